package shadows.fpv;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Event;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdfcore.FPV_PDFCore;
import com.zaltero.pdfviewer.pdfcore.IFPV_AppProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the older viewer's native PDF core "FxPDFCore" behind FPV_PDFCore (not rebuilt).
 * That core has no licence or unlock call, so this plain stand-in does the plain work: it opens
 * an unencrypted local PDF file (answering 0, or 1 for a file that is missing or not a PDF),
 * tells its page count and each page's MediaBox size (US Letter where none is given), loads
 * each page's annotations (the /Subtype and /Rect of the objects its /Annots names) into the
 * RM_Page and keeps them in memory, deletes one there when a DELETE_ANNOT event asks, and renders
 * every page blank (white). The opener is the owner with all permissions. Natives not listed here
 * throw UnsatisfiedLinkError.
 */
@Implements(value = FPV_PDFCore.class, callNativeMethodsByDefault = true)
public class ShadowFPVPDFCore {
  private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
  private static final Pattern MEDIA_BOX = Pattern.compile(
      "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

  private static final Pattern ANNOTS = Pattern.compile("/Annots\\s*\\[([^\\]]*)\\]");
  private static final Pattern REF = Pattern.compile("(\\d+)\\s+(\\d+)\\s+R");
  private static final Pattern SUBTYPE = Pattern.compile("/Subtype\\s*/(\\w+)");
  private static final Pattern RECT = Pattern.compile(
      "/Rect\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

  private final List<float[]> boxes = new ArrayList<>();
  // per page: its annotations' type and rectangle (left, bottom, right, top), in page order
  private final List<List<Object[]>> annots = new ArrayList<>();

  @Implementation
  protected int openDocument(String path, boolean isPriPdf, String password, String recipient,
      String consumerID, String activationID, IFPV_AppProvider appProvider) {
    boxes.clear();
    annots.clear();
    String text;
    try {
      text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
    } catch (Exception e) {
      return 1;
    }
    if (!text.startsWith("%PDF-")) {
      return 1;
    }
    Matcher page = PAGE.matcher(text);
    while (page.find()) {
      int end = text.indexOf("endobj", page.end());
      String pageText = text.substring(Math.max(0, text.lastIndexOf(" obj", page.start())),
          end < 0 ? text.length() : end);
      Matcher box = MEDIA_BOX.matcher(pageText);
      boxes.add(box.find()
          ? new float[] {Float.parseFloat(box.group(1)), Float.parseFloat(box.group(2)),
              Float.parseFloat(box.group(3)), Float.parseFloat(box.group(4))}
          : new float[] {0, 0, 612, 792});
      List<Object[]> pageAnnots = new ArrayList<>();
      Matcher list = ANNOTS.matcher(pageText);
      if (list.find()) {
        Matcher ref = REF.matcher(list.group(1));
        while (ref.find()) {
          Matcher object = Pattern.compile("(?<!\\d)" + ref.group(1) + "\\s+" + ref.group(2) + "\\s+obj")
              .matcher(text);
          if (!object.find()) {
            continue;
          }
          int start = object.start();
          int stop = text.indexOf("endobj", start);
          String annotText = text.substring(start, stop < 0 ? text.length() : stop);
          Matcher subtype = SUBTYPE.matcher(annotText);
          Matcher rect = RECT.matcher(annotText);
          if (subtype.find() && rect.find()) {
            pageAnnots.add(new Object[] {subtype.group(1), new float[] {
                Float.parseFloat(rect.group(1)), Float.parseFloat(rect.group(2)),
                Float.parseFloat(rect.group(3)), Float.parseFloat(rect.group(4))}});
          }
        }
      }
      annots.add(pageAnnots);
    }
    return 0;
  }

  @Implementation
  protected int closeDocument() {
    boxes.clear();
    annots.clear();
    return 0;
  }

  @Implementation
  protected int getPageCount() {
    return boxes.size();
  }

  @Implementation
  protected boolean isOwner() {
    return true;
  }

  @Implementation
  protected int getPermissions() {
    return -1;
  }

  @Implementation
  protected int getPageSize(int pageIndex, PointF bboxSize, PointF bboxMin, Matrix boxMatrix) {
    float[] box = boxes.get(pageIndex);
    bboxMin.set(box[0], box[1]);
    bboxSize.set(box[2] - box[0], box[3] - box[1]);
    boxMatrix.reset();
    return 0;
  }

  @Implementation
  protected int loadPage(int pageIndex, RM_Page page) {
    if (pageIndex >= boxes.size()) {
      return 1;
    }
    try {
      // the core fills the page through its ndk members, as JNI does
      Method add = RM_Page.class.getDeclaredMethod("ndkAddAnnot", RM_Annot.class);
      add.setAccessible(true);
      for (Object[] record : annots.get(pageIndex)) {
        float[] r = (float[]) record[1];
        RM_Annot annot = new RM_Annot(page);
        annot.ndkSetGeneralInfo((String) record[0], new RM_RectF(r[0], r[3], r[2], r[1]), 0xFF000000, 1,
            "", "", "");
        add.invoke(page, annot);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return 0;
  }

  /**
   * Runs an annotation event on the page's annotations: a delete (event type 2) removes the one
   * at the event's index. Answers 0 when done, 1 when there is no such annotation, -1 for other
   * events.
   */
  @Implementation
  protected int handleJniEvent(int eventType, String orignFilePath, RM_Event rmEvent) {
    if (rmEvent.mType != 2) {
      return -1;
    }
    if (rmEvent.mPageIndex < 0 || rmEvent.mPageIndex >= annots.size()) {
      return 1;
    }
    List<Object[]> pageAnnots = annots.get(rmEvent.mPageIndex);
    if (rmEvent.mAnnotIndex < 0 || rmEvent.mAnnotIndex >= pageAnnots.size()) {
      return 1;
    }
    pageAnnots.remove(rmEvent.mAnnotIndex);
    return 0;
  }

  @Implementation
  protected int drawPage(int pageIndex, Bitmap bitmap, Rect device, Point bboxSize, int reserved, int flags) {
    bitmap.eraseColor(Color.WHITE);
    return 0;
  }
}
