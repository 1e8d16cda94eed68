/*
 * Carries one untyped result in a public field, which stays null until the caller assigns it.
 */
package com.ralderia.app;

public class AppResult {
    public Object mResult;

    public AppResult() {
    }
}
