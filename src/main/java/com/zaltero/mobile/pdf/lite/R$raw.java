/*
 * Holds the int IDs of raw resources, which Resources.openRawResource(id) returns as an
 * InputStream. Each ID has the 0x7F10 prefix; for example, 2131755008 is 0x7F100000, entry 0.
 */
package com.zaltero.mobile.pdf.lite;

public final class R$raw {
  public static int auth_config_intune_gen_customintune = 2131755008;
  
  public static int auth_config_intune_gen_customintune_l = 2131755009;
  
  public static int auth_config_intune_google_gen = 2131755010;
  
  public static int auth_config_intune_google_gen_l = 2131755011;
  
  public static int auth_config_onedrive_google_gen = 2131755012;
  
  public static int auth_config_onedrive_google_gen_l = 2131755013;
  
  public static int auth_config_onedrive_other = 2131755014;
  
  public static int auth_config_rms_google_gen = 2131755015;
  
  public static int auth_config_rms_google_gen_l = 2131755016;
  
  public static int auth_config_rms_other = 2131755017;
  
  /**
   * 2131755025 is 0x7F100011, entry 17.
   */
  public static int uiextensions_config = 2131755025;
  
  private R$raw() {}
}
