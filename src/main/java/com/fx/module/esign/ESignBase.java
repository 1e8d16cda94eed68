/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.fx.module.esign;

public abstract class ESignBase {
}
