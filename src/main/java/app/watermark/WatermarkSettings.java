/*
 * Holds a titled list of Watermark objects plus a compressed string form of the settings. Calling
 * setCompressedData with compressed false hands the text to WatermarkXml.encodeAndStore. That
 * method compresses and encodes the text, then calls back with compressed true to store the
 * result. With true, the text is stored as given.
 */
package app.watermark;

import java.util.ArrayList;

public class WatermarkSettings {
    private String title = "";
    /**
     * Raw list holding Watermark objects, cast when read.
     */
    private ArrayList textMarkups;
    private String compressedData;
    private boolean compressed = false;

    public WatermarkSettings() {
        textMarkups = new ArrayList();
    }

    /**
     * Each watermark is copied individually, bounds and center included.
     */
    public WatermarkSettings(WatermarkSettings es) {
        title = es.getTitle();
        textMarkups = new ArrayList();
        ArrayList esTextMarkups = es.getTextMarkups();
        for (int i = 0; i < esTextMarkups.size(); i++) {
            textMarkups.add(new Watermark((Watermark) esTextMarkups.get(i)));
        }
        compressedData = es.getCompressedData();
        compressed = es.isCompressed();
    }

    public String getTitle() {
        return title;
    }

    public ArrayList getTextMarkups() {
        return textMarkups;
    }

    public String getCompressedData() {
        return compressedData;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the given list itself, so the caller's later changes show here.
     */
    public void setTextMarkups(ArrayList textMarkups) {
        this.textMarkups = textMarkups;
    }

    public void setCompressedData(String compressedData, boolean compressed) {
        this.compressed = compressed;
        if (compressed) {
            this.compressedData = compressedData;
            return;
        }
        // compressed is already false at this point; if encoding fails, compressedData keeps its
        // earlier value and compressed stays false.
        WatermarkXml.encodeAndStore(compressedData, this, null);
    }
}
