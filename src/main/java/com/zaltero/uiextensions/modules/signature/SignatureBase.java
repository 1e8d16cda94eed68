/*
 * Empty abstract base type that declares no members.
 */
package com.zaltero.uiextensions.modules.signature;

public abstract class SignatureBase {
}
