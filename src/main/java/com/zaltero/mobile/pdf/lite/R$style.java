/*
 * Holds the int IDs of style resources, which callers pass to APIs such as Context.setTheme(resid)
 * or a Dialog(Context, themeResId) constructor. The first value, 2131886615, is 0x7F120217:
 * package 0x7F, type 0x12, entry 535. The values rise through the class up to 2131886827, which is
 * entry 747 (0x7F1202EB).
 */
package com.zaltero.mobile.pdf.lite;

public final class R$style {
  public static int View_Animation_BtoT = 2131886615;
  
  public static int View_Animation_RtoL = 2131886617;
  
  public static int fm_app_act_theme = 2131886803;
  
  public static int fm_app_theme = 2131886804;
  
  public static int fm_biz_act_theme = 2131886805;
  
  public static int fm_cn_act_theme = 2131886806;
  
  public static int fm_dlg_theme = 2131886807;
  
  public static int fm_dlg_theme_fullscreen = 2131886808;
  
  public static int fm_dlg_theme_no_title = 2131886809;
  
  public static int fm_dlg_theme_without_mask = 2131886810;
  
  public static int fm_gen_act_theme = 2131886811;
  
  public static int fx_loading_dialog_style = 2131886814;
  
  public static int fx_title_style = 2131886816;
  
  public static int nui_dlg_title_tv_style = 2131886817;
  
  public static int rms_actionbar_charcoal = 2131886822;
  
  public static int rms_charcoal = 2131886823;
  
  public static int rms_title_style = 2131886824;
  
  public static int selectorDialog = 2131886826;
  
  public static int setting_timeout_dialog_style = 2131886827;
  
  private R$style() {}
}
