/*
 * Maps style and theme names to the int resource identifiers accepted by calls such as
 * Context.setTheme or the Dialog(Context, int) constructor; every value begins with 0x7f12. The
 * fields are non-final static ints, so they are read at run time and cannot be used as switch case
 * labels.
 */
package com.zaltero.uiextensions;

public final class R$style {
  public static int AppBaseTheme = 0x7f120009;

  public static int AppTheme = 0x7f12000a;

  public static int BaseDialogTheme = 0x7f1200e6;

  public static int DialogFullScreen = 0x7f1200eb;

  public static int PB_PopupAnimation = 0x7f1200fe;

  public static int ThumbnailDialogTheme = 0x7f120214;

  public static int TransparentTheme = 0x7f120216;

  public static int View_Animation_BtoT = 0x7f120217;

  public static int View_Animation_LtoR = 0x7f120218;

  public static int View_Animation_RtoL = 0x7f120219;

  public static int View_Animation_TtoB = 0x7f12021a;

  public static int dialog_style_no_mask = 0x7f1202d2;

  public static int fx_app_theme = 0x7f1202dc;

  public static int fx_dialog_text_edit_title_style = 0x7f1202dd;

  public static int fx_title_style = 0x7f1202e0;

  public static int rd_circle_progress_style = 0x7f1202e2;

  public static int rd_circle_progress_style_2 = 0x7f1202e3;

  public static int rd_dialog_fullscreen_style = 0x7f1202e4;

  public static int rd_dialog_no_title_style = 0x7f1202e5;

  public static int rv_dialog_style = 0x7f1202e9;

  private R$style() {
  }
}
