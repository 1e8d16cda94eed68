package watermark;

import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.GraphState;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.fx.security.rms.watermark.PageLayoutHelper;

import app.file.FileUtils2;
import app.file.StoragePaths;
import app.watermark.Watermark;
import app.watermark.WatermarkSettings;
import app.watermark.WatermarkXml;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * The dynamic watermark an RMS policy puts on a protected document: the watermark settings the
 * policy carries (WatermarkSettings XML), drawn over every rendered page, their macros filled
 * with the policy's content id, its owner and the document's name.
 */
public class DynamicWatermark {
    private final PDFDoc doc;
    private final String contentId;
    private final String ownerEmail;
    private final String documentName;
    /** The rights the policy grants the reader. */
    private final String rights;
    private WatermarkSettings settings;

    public DynamicWatermark(PDFDoc doc, String contentId, String ownerEmail, String documentName, String rights) {
        this.doc = doc;
        this.contentId = contentId;
        this.ownerEmail = ownerEmail;
        this.documentName = documentName;
        this.rights = rights;
    }

    /** Reads the watermark settings; settings that do not parse leave the pages unmarked. */
    public void load(String resource) {
        settings = null;
        if (resource == null || resource.length() == 0) {
            return;
        }
        String path = StoragePaths.nextTempPath() + ".xml";
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(resource.getBytes(Charset.forName("UTF-8")));
            } finally {
                out.close();
            }
            settings = WatermarkXml.load(new File(path));
        } catch (Exception e) {
            settings = null;
        } finally {
            FileUtils2.deleteFile(path);
        }
    }

    /** Draws each watermark text of the settings centred on the page. */
    public void render(PDFPage page, Renderer renderer, Matrix2D matrix) {
        if (settings == null || settings.getTextMarkups() == null) {
            return;
        }
        try {
            float width = page.getWidth();
            float height = page.getHeight();
            for (Object o : settings.getTextMarkups()) {
                Watermark item = (Watermark) o;
                String text = PageLayoutHelper.expandMacros(fillPolicyMacros(item.getContent()));
                if (text.length() == 0) {
                    continue;
                }
                float fontSize = item.getFontSize() > 0 ? item.getFontSize() : 24f;
                float x = width / 2 - text.length() * fontSize / 4 + item.getHorizontalOffset();
                float y = height / 2 + item.getVerticalOffset();
                int alpha = Math.round(item.getOpacity() * 255 / 100f);
                int argb = (alpha << 24) | (item.getColor() & 0xFFFFFF);
                renderer.drawTextString(doc, text, new GraphState(), x, y, new Font(Font.e_StdIDHelvetica), fontSize,
                        matrix, argb, argb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The macros the policy itself answers: its content id, its owner and the document's name. */
    private String fillPolicyMacros(String text) {
        if (text == null) {
            return "";
        }
        if (contentId != null) {
            text = text.replace("$CONTENTID$", contentId);
        }
        if (ownerEmail != null) {
            text = text.replace("$AUTHOR_EMAIL$", ownerEmail).replace("$AUTHOR$", ownerEmail);
        }
        if (documentName != null) {
            text = text.replace("$DOCUMENTTITLE$", documentName);
        }
        return text;
    }
}
