/*
 * Declares an empty final class with no members.
 */
package com.zaltero.appcontext;

public final class AppResource {
}
