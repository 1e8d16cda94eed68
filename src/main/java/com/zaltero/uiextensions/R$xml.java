/*
 * Holds the int ID of one XML resource, for Android calls that take such an ID.
 */
package com.zaltero.uiextensions;

public final class R$xml {
  public static int filepaths = 0x7f140002;

  private R$xml() {
  }
}
