/*
 * Declares an empty class that has no fields and no methods.
 */
package com.zaltero.sdk.pdf;

public class EditorModule {

}
