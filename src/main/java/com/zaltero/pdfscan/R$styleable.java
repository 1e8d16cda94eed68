/*
 * Pairs the CenterSeekBar attribute array with constants that give each attribute's index in it,
 * so a custom view can read its XML attributes from one TypedArray.
 */
package com.zaltero.pdfscan;

public final class R$styleable {
    /**
     * Each entry equals the R$attr field with the same suffix, in the same order.
     * obtainStyledAttributes returns a TypedArray whose slots follow this array, so
     * CenterSeekBar_progress, which is 7, reads entry 2130969169, the value of R$attr.progress.
     */
    public static int[] CenterSeekBar = new int[]{2130968640, 2130968641, 2130968642, 2130968643, 2130968718, 2130969124, 2130969127, 2130969169, 2130969172, 2130969173, 2130969174, 2130969324, 2130969325, 2130969326, 2130969333, 2130969384, 2130969386, 2130969387, 2130969437};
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

    private R$styleable() {
    }
}
