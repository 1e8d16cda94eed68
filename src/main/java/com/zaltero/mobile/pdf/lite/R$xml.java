/*
 * Holds the int IDs of XML resources, which Resources.getXml(id) opens as a parser.
 */
package com.zaltero.mobile.pdf.lite;

public final class R$xml {
  public static int file_paths = 2132017153;
  
  public static int network_security_config = 2132017155;
  
  private R$xml() {}
}
