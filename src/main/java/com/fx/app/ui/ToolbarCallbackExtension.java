/*
 * Extends ToolbarCallback without adding any methods.
 */
package com.fx.app.ui;

public interface ToolbarCallbackExtension extends ToolbarCallback{

}
