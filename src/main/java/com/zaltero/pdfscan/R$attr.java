/*
 * Holds the resource IDs of nineteen custom XML attributes; the same nineteen values appear, in
 * the same order, in R$styleable.CenterSeekBar.
 */
package com.zaltero.pdfscan;

public final class R$attr {
    /**
     * Like every field here, this is an attribute ID, not the attribute's value. The value comes
     * from the TypedArray a view obtains for its layout attributes.
     */
    public static int backColor = 2130968640;
    public static int backFrameColor = 2130968641;
    public static int backFrameSize = 2130968642;
    public static int backHeight = 2130968643;
    public static int centerState = 2130968718;
    public static int maxProgress = 2130969124;
    public static int minProgress = 2130969127;
    public static int progress = 2130969169;
    public static int progressColor = 2130969172;
    public static int progressHeight = 2130969173;
    public static int progressMinusColor = 2130969174;
    public static int textBackColor = 2130969324;
    public static int textBackRadius = 2130969325;
    public static int textColor = 2130969326;
    public static int textSize = 2130969333;
    public static int thumbColor = 2130969384;
    public static int thumbNormalRadius = 2130969386;
    public static int thumbPressRadius = 2130969387;
    public static int width = 2130969437;

    private R$attr() {
    }
}
