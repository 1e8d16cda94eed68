/*
 * Declares an empty public class with no fields or methods.
 */
package com.zaltero.sdk;

public class EditorPageCallbackModule {
}
