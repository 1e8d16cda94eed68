package app.fdf;

import com.fx.data.ResultHandlerBase;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.fdf.FDFDoc;
import com.zaltero.sdk.pdf.PDFDoc;

import java.io.File;

import app.log.AppLog;
import app.module.AppController;

/**
 * Carries the annotations of the document open in the reader out to an FDF file and back in:
 * the email review moves a reviewer's comments onto the master file this way. Each call reports
 * its success to the handler it is given, on the calling thread.
 */
public class FdfExporter {
    /** The type of a new document: FDF. */
    private static final int FDF_TYPE = 0;
    /** The kind of data carried: annotations (not form fields). */
    private static final int ANNOTATIONS = 2;

    /** Writes the annotations of every page of the open document to a new FDF file at path. */
    public void exportFdf(String path, ResultHandlerBase<Void, Void, Void> handler) {
        boolean success = false;
        PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
        if (doc != null) {
            FDFDoc fdfDoc = null;
            try {
                File parent = new File(path).getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                fdfDoc = new FDFDoc(FDF_TYPE);
                success = doc.exportToFDF(fdfDoc, ANNOTATIONS, new Range(Range.e_All)) && fdfDoc.saveAs(path);
            } catch (PDFException e) {
                AppLog.error("FdfExporter", "export failed: " + e.getMessage());
            } finally {
                if (fdfDoc != null) {
                    fdfDoc.delete();
                }
            }
        }
        if (handler != null) {
            handler.onResult(success, null, null, null);
        }
    }

    /** Adds the annotations of the FDF file at path to every page of the open document. */
    public void importFdf(String path, ResultHandlerBase<Integer, Void, Void> handler) {
        boolean success = false;
        PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
        if (doc != null && new File(path).exists()) {
            FDFDoc fdfDoc = null;
            try {
                fdfDoc = new FDFDoc(path);
                success = doc.importFromFDF(fdfDoc, ANNOTATIONS, new Range(Range.e_All));
            } catch (PDFException e) {
                AppLog.error("FdfExporter", "import failed: " + e.getMessage());
            } finally {
                if (fdfDoc != null) {
                    fdfDoc.delete();
                }
            }
        }
        if (handler != null) {
            handler.onResult(success, null, null, null);
        }
    }
}
