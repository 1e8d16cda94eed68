/*
 * Groups custom view attributes so a view can read them from XML. Each int[] lists attribute
 * resource IDs in ascending order, and each int field beside it is the position of one attribute
 * in that array. A view passes the array to Context.obtainStyledAttributes, then reads values from
 * the returned TypedArray by those positions, for example getColor(CenterSeekBar_backColor,
 * fallback).
 */
package com.zaltero.uiextensions;

public final class R$styleable {
  /**
   * This array holds nineteen attribute IDs, indexed 0 to 18 by the CenterSeekBar_ fields below.
   * The arrays are public, static and mutable, so changing an element in place changes what every
   * later obtainStyledAttributes call with this array reads.
   */
  public static int[] CenterSeekBar = {
      0x7f040040, 0x7f040041, 0x7f040042, 0x7f040043, 0x7f04008e,
      0x7f040224, 0x7f040227, 0x7f040251, 0x7f040254, 0x7f040255,
      0x7f040256, 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f0402f5,
      0x7f040328, 0x7f04032a, 0x7f04032b, 0x7f04035d
  };

  public static int CenterSeekBar_backColor = 0;

  public static int CenterSeekBar_backFrameColor = 1;

  public static int CenterSeekBar_backFrameSize = 2;

  public static int CenterSeekBar_backHeight = 3;

  public static int CenterSeekBar_centerState = 4;

  public static int CenterSeekBar_maxProgress = 5;

  public static int CenterSeekBar_minProgress = 6;

  public static int CenterSeekBar_progress = 7;

  public static int CenterSeekBar_progressColor = 8;

  public static int CenterSeekBar_progressHeight = 9;

  public static int CenterSeekBar_progressMinusColor = 10;

  public static int CenterSeekBar_textBackColor = 11;

  public static int CenterSeekBar_textBackRadius = 12;

  public static int CenterSeekBar_textColor = 13;

  public static int CenterSeekBar_textSize = 14;

  public static int CenterSeekBar_thumbColor = 15;

  public static int CenterSeekBar_thumbNormalRadius = 16;

  public static int CenterSeekBar_thumbPressRadius = 17;

  public static int CenterSeekBar_width = 18;

  public static int[] CircleProgressBar = { 0x7f0400b0, 0x7f040250, 0x7f04026c, 0x7f0402ee, 0x7f0402f5 };

  public static int CircleProgressBar_circleWidth = 0;

  public static int CircleProgressBar_primaryColor = 1;

  public static int CircleProgressBar_secondaryColor = 2;

  /**
   * Index 3 selects 0x7f0402ee, the same ID as CenterSeekBar_textColor at index 13, so both views
   * read one shared attribute. The same applies to textSize, at index 4 here and index 14 in
   * CenterSeekBar.
   */
  public static int CircleProgressBar_textColor = 3;

  public static int CircleProgressBar_textSize = 4;

  public static int[] ImmersiveLayout = { 0x7f04034a };

  public static int ImmersiveLayout_topImmersiveColor = 0;

  public static int[] ThicknessImage = { 0x7f040063, 0x7f040065 };

  public static int ThicknessImage_borderColor = 0;

  public static int ThicknessImage_borderThickness = 1;

  public static int[] UIFillView = { 0x7f040064, 0x7f040066, 0x7f040155, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299 };

  public static int UIFillView_borderDrawable = 0;

  public static int UIFillView_borderWidth = 1;

  public static int UIFillView_fillDrawble = 2;

  public static int UIFillView_srcType = 3;

  public static int UIFillView_src_image = 4;

  public static int UIFillView_src_text = 5;

  public static int UIFillView_src_textColor = 6;

  public static int UIFillView_src_textSize = 7;

  private R$styleable() {
  }
}
