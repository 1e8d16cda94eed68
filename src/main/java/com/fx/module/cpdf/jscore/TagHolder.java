/*
 * Mutable holder for a single Integer value, null until it is assigned.
 */
package com.fx.module.cpdf.jscore;

public class TagHolder {
	Integer value;
}
