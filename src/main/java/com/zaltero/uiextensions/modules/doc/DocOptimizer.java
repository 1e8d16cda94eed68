package com.zaltero.uiextensions.modules.doc;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.addon.optimization.ImageSettings;
import com.zaltero.sdk.addon.optimization.Optimizer;
import com.zaltero.sdk.addon.optimization.OptimizerSettings;
import com.zaltero.sdk.pdf.PDFDoc;

/**
 * Size reduction for a "reduced" copy: images are recompressed at the chosen quality and the
 * document is cleaned up.
 */
public class DocOptimizer {

    /**
     * quality is one of ImageSettings' e_ImageCompressQuality values (1 minimum to 5 maximum);
     * compression 1 keeps images lossless, any other value recompresses them as JPEG.
     */
    public static boolean optimize(PDFDoc doc, int quality, int compression, PauseCallback pause) {
        if (doc == null) {
            return false;
        }
        try {
            ImageSettings imageSettings = new ImageSettings();
            if (compression == 1) {
                imageSettings.setCompressionMode(ImageSettings.e_ImageCompressZip);
                imageSettings.setQuality(ImageSettings.e_ImageCompressQualityLossless);
            } else {
                imageSettings.setCompressionMode(ImageSettings.e_ImageCompressjpeg);
                imageSettings.setQuality(quality);
            }
            OptimizerSettings settings = new OptimizerSettings();
            settings.setColorGrayImageSettings(imageSettings);
            settings.setOptimizerOptions(OptimizerSettings.e_OptimizerCompressImages | OptimizerSettings.e_OptimizerCleanUp);
            Progressive progressive = Optimizer.optimize(doc, settings, pause);
            int state = Progressive.e_ToBeContinued;
            while (state == Progressive.e_ToBeContinued) {
                state = progressive.resume();
            }
            return state == Progressive.e_Finished;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }
}
