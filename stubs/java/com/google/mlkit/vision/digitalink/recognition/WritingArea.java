package com.google.mlkit.vision.digitalink.recognition;

/**
 * Stand-in for ML Kit's WritingArea (digital ink recognition is not served): the size of the area
 * the ink was written in.
 */
public class WritingArea {
    private final float width;
    private final float height;

    public WritingArea(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
