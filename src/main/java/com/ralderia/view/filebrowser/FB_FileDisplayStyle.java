/*
 * Names the two file display styles, List and Thumb.
 */
package com.ralderia.view.filebrowser;

public enum FB_FileDisplayStyle {
    List,
    Thumb,
}
