/*
 * Plain mutable holder of a text span: its index range, text, bounding rectangle, page index, word
 * list, label (empty by default) and file path.
 */
package com.zaltero.uiextensions.modules.tts;

import android.graphics.RectF;

import java.util.ArrayList;

public class TextSegment {
    public int startIndex;
    public int endIndex;
    public String text;
    public RectF bounds;
    public int pageIndex;
    public ArrayList wordList = new ArrayList();
    public String label = "";
    public String filePath;
}
