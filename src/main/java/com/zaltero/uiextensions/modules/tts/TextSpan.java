/*
 * Plain holder for a piece of text and its start and end indices.
 */
package com.zaltero.uiextensions.modules.tts;

public class TextSpan {

    public String text;
    public int startIndex;
    public int endIndex;

}
