package com.pellenia.android.appframework;

/**
 * This class holds the compression parameters used when exporting a document.
 * <p>   
 * It selects the coders, the qualities of the image components, the layered mode
 * and the PDF/A conformance of the created file.
 * </p>
 * */
public class CompressionParameter {

    // ---------------------------------------------------------------------------------------------
    // Public constants
    // ---------------------------------------------------------------------------------------------
    /** The minimum value for the quality parameters of the foreground and background image components. */
    public static final int MinimumQuality = 0;
    
    /** The maximum value for the quality parameters of the foreground and background image components. */
    public static final int MaximumQuality = 10;

    // ---------------------------------------------------------------------------------------------
    // Private fields
    // ---------------------------------------------------------------------------------------------
    
    /** The coder to be used in layered images for the text. */
    private BitonalCoder m_bitonalCoder = BitonalCoder.jbig2;
    
    /** The coder to be used for the foreground image. */
    private ImageCoder m_foregroundCoder = ImageCoder.jpeg2000;
    
    /** The coder to be used in layered images for the background. */
    private ImageCoder m_backgroundCoder = null;

    /** The version of PDF/A that is to be created, 2U by default. */
    private Document.PDFAVersion m_version = Document.PDFAVersion.PDFA_2U;

    /** The quality of the foreground. */
    private int m_foregroundQuality;
    
    /** The quality of the background. */
    private int m_backgroundQuality;
    
    /** The quality of the segmentation foreground. */
    private int m_segForegroundQuality;
    
    /** The quality of the segmentation background. */
    private int m_segBackgroundQuality;

    /** The text sensitivity. */
    private int m_textSensitivity;
    
    /** Whether the page is exported in layered mode. */
    private boolean m_layeredPage;
    
    /** The flag whether a lossless coder should be used for JBIG compression. */
    private boolean m_losslessJBIG;
    
    /** Whether the bitonal mask is additionally written out. */
    private boolean m_extraMaskOutput;
    
    /** The path where the extra mask output is stored. */
    private String m_extraMaskPath;
    
    // ---------------------------------------------------------------------------------------------
    // Construction and finalization
    // ---------------------------------------------------------------------------------------------
    public CompressionParameter() {
        // All four qualities start at the maximum value of 10.
        m_foregroundQuality = 10;
        m_backgroundQuality = 10;
        m_segForegroundQuality = 10;
        m_segBackgroundQuality = 10;
        // The background coder starts as the foreground coder, JPEG 2000.
        m_backgroundCoder = m_foregroundCoder;
        m_layeredPage = false;
        // JBIG2 is lossless unless setLosslessJBIG2(false) is called.
        m_losslessJBIG = true;
        m_extraMaskOutput = false;
        // The mask path is empty until set; it is used only with extra mask output.
        m_extraMaskPath = "";
    }

    // ---------------------------------------------------------------------------------------------
    // Public types
    // ---------------------------------------------------------------------------------------------
    /**
     * The algorithm selection for layered export of bitonal images.
     */
    public enum BitonalCoder {
        /** The FaxG4 algorithm. */
        FaxG4,
        /** The default, the JBIG2 algorithm. */
        jbig2
    }
    
    /**
     * The algorithm selection for layered export of image images.
     */
    public enum ImageCoder {
        /** The JPEG algorithm. */
        jpeg,
        /** The JPEG 2000 algorithm. */
        jpeg2000
    }

    // ---------------------------------------------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------------------------------------------
    public ImageCoder backgroundCoder() {
      return m_backgroundCoder;
    };
    public int backgroundQuality() {
        return m_backgroundQuality;
    };
    public BitonalCoder bitonalCoder() {
        return m_bitonalCoder;
    };
    public ImageCoder foregroundCoder() {
        return m_foregroundCoder;
    };
    public int foregroundQuality() {
        return m_foregroundQuality;
    };
    public boolean getExtraMaskOutput() {
        return m_extraMaskOutput;
    }
    public String getExtraMaskPath() {
        return m_extraMaskPath;
    }
    public int segmentationBackgroundQuality() {
        return m_segBackgroundQuality;
    }
    public int segmentationForegroundQuality() {
        return m_segForegroundQuality;
    }
    /**
     * The value is stored without a range check; valid values run from MinimumQuality to
     * MaximumQuality.
     */
    public void setBackgroundQuality(int backgroundQuality){
        m_backgroundQuality = backgroundQuality;
    }
    public void setExtraMaskOutput(boolean extraMaskOutput) {
        this.m_extraMaskOutput = extraMaskOutput;
    }
    public void setExtraMaskPath(String extraMaskPath) {
        this.m_extraMaskPath = extraMaskPath;
    }
    /**
     * Stored unchecked; valid values run from 0 to 10.
     */
    public void setForegroundQuality(int foregroundQuality){
        m_foregroundQuality = foregroundQuality;
    }
    /**
     * Only the flag is stored here; the foreground and background coders are not changed.
     */
    public void setLayered(boolean layered) {
        m_layeredPage = layered;
    }
    public void setLosslessJBIG2(boolean losslessJBIG2) {
        m_losslessJBIG = losslessJBIG2;
    }
    public void setPdfAConformance(Document.PDFAVersion pdfAConformance) {
        m_version = pdfAConformance;
    }
    /**
     * Stored unchecked, like the other quality setters.
     */
    public void setSegmentationBackgroundQuality(int i) {
        m_segBackgroundQuality = i;
    }
    public void setSegmentationForegroundQuality(int i){
        m_segForegroundQuality = i;
    }
    /**
     * No setter exists, so this stays at 0.
     */
    public int textSensitivity() {
        return m_textSensitivity;
    }
    public Document.PDFAVersion version() {
        return m_version;
    }
}
