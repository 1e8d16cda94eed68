/*
 * Declares two display styles, List and Thumb, as enum constants.
 */
package com.fx.uicontrol.filebrowser;

public enum FB_FileDisplayStyle {
    List,
    Thumb;
}
