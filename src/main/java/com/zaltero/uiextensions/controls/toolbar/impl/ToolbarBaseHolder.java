/*
 * Declares an empty abstract base type with no members, state or behavior of its own.
 */
package com.zaltero.uiextensions.controls.toolbar.impl;

public abstract class ToolbarBaseHolder {
}
