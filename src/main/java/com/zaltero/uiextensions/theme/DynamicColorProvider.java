package com.zaltero.uiextensions.theme;

/**
 * Gives a color for the day or the night mode.
 */
public interface DynamicColorProvider {
    int getColor(boolean nightMode);
}
