/*
 * Parses a text-markup XML description into Markup entries and draws their text over pages of
 * protected documents. The constructor fixes the document facts and the current date and time that
 * expandPlaceholders substitutes. parseMarkupXml adds one Markup for each closed TextMarkup
 * element, so it must run before drawMarkups has anything to draw. For each rendered page,
 * drawMarkups lays each matching markup out at font size 1, then scales and rotates it through a
 * text matrix. It places the text's page-space bounds from computeBounds using the alignment
 * offsets, maps the base point into device and text space, and draws each line with the renderer.
 */
package app.pdf2;

import android.text.TextUtils;
import android.util.Xml;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.GraphState;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

import app.module.AppController;
import app.pdf.PdfDocumentUtil;
import app.ui.support.CommonUtil;

public class TextMarkupApplier {
    /**
     * Markups from every parseMarkupXml call, in document order; drawMarkups only reads them.
     */
    private ArrayList markups;
    private PDFDoc pdfDoc;
    private String author;
    private String currentUser;
    private String documentTitle;
    /**
     * Date and time parts, fixed at construction, that every expanded markup shares.
     */
    private String date;
    private String year;
    private String month;
    private String day;
    private String time;
    private String hour;
    private String minute;
    private String second;
    private String contentId;

    public TextMarkupApplier(PDFDoc pdfDoc, String author, String currentUser, String documentTitle, String contentId) {
        this.pdfDoc = pdfDoc;
        this.author = author;
        this.currentUser = currentUser;
        this.documentTitle = documentTitle;
        this.contentId = contentId;

        markups = new ArrayList();

        // The date and time are captured once here and used for every markup expanded later. MONTH
        // is zero-based, hence the +1. HOUR_OF_DAY is the 24-hour field, so 15:05:09 gives "15:05:09".
        Calendar calendar = new GregorianCalendar();
        date = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        year = String.format("%04d", calendar.get(Calendar.YEAR));
        month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
        day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        time = String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        hour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
        minute = String.format("%02d", calendar.get(Calendar.MINUTE));
        second = String.format("%02d", calendar.get(Calendar.SECOND));

    }

    /**
     * Null or empty text gives "". Each placeholder is replaced wherever it occurs. $CURRENTUSER$
     * and $CURRENTUSER_EMAIL$ both take currentUser, and the shorter name can't match inside the
     * longer one, since the longer has "_" where the shorter ends in "$". None of the substituted
     * values may be null when text is non-empty, because String.replace throws on a null
     * replacement.
     */
    private String expandPlaceholders(String text) {
        if (TextUtils.isEmpty(text))
            return "";

        // A literal "&#x0D;&#x0A;" sequence becomes a newline, and a tab right before a newline is
        // dropped, so drawMarkups splits lines on plain "\n".
        return text.replace("&#x0D;&#x0A;", "\n").replace("\t\n", "\n")
                .replace("$AUTHOR$", author).replace("$CURRENTUSER$", currentUser)
                .replace("$CURRENTUSER_EMAIL$", currentUser).replace("$DOCUMENTTITLE$", documentTitle)
                .replace("$DATE$", date)
                .replace("$YEAR$", year).replace("$MONTH$", month).replace("$DAY$", day)
                .replace("$TIME$", time)
                .replace("$HOUR$", hour).replace("$MINUTE$", minute).replace("$SECOND$", second)
                .replace("$CONTENTID$", contentId);
    }

    /**
     * Appends to markups, so calling it again adds entries rather than replacing them. Any
     * exception, such as malformed XML or a missing or non-numeric attribute, is printed and stops
     * the parse; markups already closed are kept.
     */
    public void parseMarkupXml(String textMarkupXml) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new ByteArrayInputStream(textMarkupXml.getBytes(Charset.forName("UTF-8"))), "UTF-8");
            int eventType = parser.getEventType();

            Markup markup = null;
            // tagName keeps the latest start tag's name through later events; that is how TEXT
            // events are tied to an element.
            String tagName = "";
            while(eventType != XmlPullParser.END_DOCUMENT){

                switch(eventType){
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();

                        if (tagName.equalsIgnoreCase("TextMarkup")) {
                            markup = new Markup();
                            // The first attribute, whatever its name, becomes the id.
                            markup.markupId = parser.getAttributeValue(0);
                        }
                        else if (tagName.equalsIgnoreCase("Font")) {
                            // A child element before any TextMarkup ends the whole parse, not just
                            // that element.
                            if (markup == null)
                                return;

                            markup.fontStyle.fontName = parser.getAttributeValue("", "name");
                            markup.fontStyle.fontSize = Float.parseFloat(parser.getAttributeValue("", "size"));
                            markup.fontStyle.underline = Boolean.parseBoolean(parser.getAttributeValue("", "underline"));
                        } else if (tagName.equalsIgnoreCase("Color")) {
                            if (markup == null)
                                return;

                            // Packs 0-255 channels as 0xRRGGBB: r=255, g=128, b=0 gives 0xFF8000.
                            // drawMarkups adds the alpha byte later.
                            markup.color = (Integer.parseInt(parser.getAttributeValue("", "r")) << 16)|
                                    (Integer.parseInt(parser.getAttributeValue("", "g")) << 8) |
                                    (Integer.parseInt(parser.getAttributeValue("", "b")));
                        } else if (tagName.equalsIgnoreCase("TextAlign")) {
                            if (markup == null)
                                return;

                            markup.alignment = Integer.parseInt(parser.getAttributeValue("", "value"));
                        } else if (tagName.equalsIgnoreCase("Rotation")) {
                            if (markup == null)
                                return;

                            markup.rotation = Integer.parseInt(parser.getAttributeValue("", "value"));
                        } else if (tagName.equalsIgnoreCase("Opacity")) {
                            if (markup == null)
                                return;

                            markup.opacity = Integer.parseInt(parser.getAttributeValue("", "value"));
                        } else if (tagName.equalsIgnoreCase("Scale")) {
                            if (markup == null)
                                return;

                            markup.scale = Integer.parseInt(parser.getAttributeValue("", "value"));
                        } else if (tagName.equalsIgnoreCase("PageRange")) {
                            if (markup == null)
                                return;

                            // type indexes PageRangeType by ordinal (0 All, 1 FromTo, 2 List); a
                            // value outside 0-2 throws and ends the parse. XML pages are one-based
                            // and are stored zero-based.
                            int pageRangeType = Integer.parseInt(parser.getAttributeValue("", "type"));
                            int pageRangeSubType = Integer.parseInt(parser.getAttributeValue("", "subtype"));
                            if (PageRangeType.values()[pageRangeType] == PageRangeType.All) {
                                markup.allPages = true;
                            } else if (PageRangeType.values()[pageRangeType] == PageRangeType.List) {
                                markup.allPages = false;
                                String pages = parser.getAttributeValue("", "pages").replace(" ", "");
                                pages = CommonUtil.trimChar(pages, ',');
                                StringBuilder sb = new StringBuilder(pages);
                                // The leading comma lets every single page, the first one
                                // included, match ",digits". A cleaned list "1,3-5,8" becomes
                                // ",1,3-5,8". The range pass adds 2-4 and deletes "3-5", leaving
                                // ",1,,8", and the single pass then adds 0 and 7.
                                sb.insert(0, ',');
                                pages = sb.toString();

                                Pattern pattern = Pattern.compile("(\\d+)-(\\d+)");
                                Matcher matcher = pattern.matcher(pages);
                                // Each range is deleted once found, so the start of "3-5" isn't
                                // read again as page 3. The matcher scans the string it was made
                                // on, so reassigning pages doesn't disturb the loop.
                                while (matcher.find()) {
                                    pages = pages.replace(matcher.group(), "");
                                    String[] ary = matcher.group().split("-");
                                    markup.pageRange.addSegment(Integer.parseInt(ary[0]) - 1, Integer.parseInt(ary[1]) - 1, pageRangeSubType);
                                }

                                pattern = Pattern.compile("(,\\d+)");
                                matcher = pattern.matcher(pages);
                                while (matcher.find()) {
                                    int pageNum = Integer.parseInt(matcher.group().substring(1)) - 1;
                                    markup.pageRange.addSegment(pageNum, pageNum, pageRangeSubType);
                                }

                            } else {
                                markup.allPages = false;
                                int from = Integer.parseInt(parser.getAttributeValue("", "from")) - 1;
                                int to = Integer.parseInt(parser.getAttributeValue("", "to")) - 1;
                                // from and to are made zero-based with the same -1 that List pages
                                // get.
                                markup.pageRange.addSegment(from, to, pageRangeSubType);
                            }

                        } else if (tagName.equalsIgnoreCase("Location")) {
                            if (markup == null)
                                return;

                            int type = Integer.parseInt(parser.getAttributeValue("", "type"));
                            // type packs both alignments as horizontal*3 + vertical: type 5 gives
                            // horizontal 1 (centre) and vertical 2 (bottom).
                            markup.position.horizontalAlign = type / 3;
                            markup.position.verticalAlign = type % 3;
                            markup.position.unit = Integer.parseInt(parser.getAttributeValue("", "unit"));
                            float horizValue = Float.parseFloat(parser.getAttributeValue("", "horizvalue"));
                            float vertValue = Float.parseFloat(parser.getAttributeValue("", "vertvalue"));

                            // Offsets are kept in points, converted from the unit given on the
                            // same element.
                            markup.position.horizontalOffset = PdfDocumentUtil.toPoints(markup.position.unit, horizValue);
                            markup.position.verticalOffset = PdfDocumentUtil.toPoints(markup.position.unit, vertValue);
                        }
                        break;

                    case XmlPullParser.TEXT:
                        if (markup == null)
                            break;

                        // Only text right after the TextMarkup start tag counts, because tagName
                        // switches to the first child's name. If several TEXT events come before
                        // that child, the last one wins.
                        if (tagName.equalsIgnoreCase("TextMarkup")) {
                            markup.text = expandPlaceholders(parser.getText());
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (markup == null)
                            break;

                        // A markup is stored only when its end tag is reached, so an unclosed
                        // TextMarkup is never drawn.
                        if (parser.getName().equalsIgnoreCase("TextMarkup")) {
                            markups.add(markup);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Float pi for turning rotation degrees into radians: 90 gives about 1.5708.
     */
    static float PI =  3.14159265358979323846f;
    public void drawMarkups(PDFPage page, Renderer renderer, Matrix2D dm) {
        // Nothing is drawn unless the reader reports the document as protected and page, renderer
        // and dm are all present. A PDFException is printed and drops the remaining markups for
        // this page.
        if (pdfDoc == null || !AppController.getInstance().getReader().isProtectedDoc(pdfDoc))
            return;

        if (markups == null || page == null)
            return;

        try {
            if (page.isEmpty() || renderer == null || renderer.isEmpty() || dm == null)
                return;

            float w = page.getWidth();
            float h = page.getHeight();

            // pageMatrix maps PDF page space to an unrotated layout the size of the page; its
            // inverse takes a placed point back to page space.
            Matrix2D pageMatrix = page.getDisplayMatrix(0, 0, (int)w, (int)h, 0);
            Matrix2D pageReverseMatrix = new Matrix2D();
            pageReverseMatrix.setReverse(pageMatrix);

            GraphState state = new GraphState();
            state.setLine_width(1.0f);

            for (int index = 0; index < markups.size(); index++) {
                Markup markup = (Markup)markups.get(index);
                if (markup.allPages || markup.pageRange.isInRange(page.getIndex())) {
                    // Opacity becomes a 0-255 alpha in the top byte, giving 0xAARRGGBB.
                    int color = markup.color | (PdfDocumentUtil.opacity100To255(markup.opacity) << 24);

                    ArrayList<String> lines = new ArrayList<String>();
                    int start = 0;
                    String text = markup.text;
                    int len = text.length();
                    // Splits at "\n", dropping the separator. "ab\n\ncd" gives "ab", " ", "cd": an
                    // empty line becomes one space so it still takes a row, and a trailing newline
                    // adds no extra line. Empty text gives no lines, so nothing is drawn for it.
                    for (int i = 0; i < len; i++) {
                        if (text.charAt(i) == '\n'|| i == len - 1) {
                            int length = i - start + (i == len - 1 && text.charAt(i) != '\n' ? 1 : 0);
                            if (length > 0)
                                lines.add(text.substring(start, start + length));
                            else
                                lines.add(" ");
                            start = i + 1;
                        }

                    }

                    // Layout is done at size 1 with line height 1.2, so textWidth and textHeight
                    // are in font-size units; textMatrix scales them to their final size.
                    float sampleText = 1f;
                    float fontSize = sampleText;
                    float lineHeight = 1.2f;
                    float textHeight = lineHeight * lines.size();

                    Font font = new Font(markup.fontStyle.fontName, 1, 1, 0);
                    float textWidth = 0.0f;
                    // textWidth is the widest line's width, and the line alignment below
                    // measures each line against it.
                    for (int line_index = 0; line_index < lines.size(); line_index++) {
                        String s = (String)lines.get(line_index);
                        float lineWidth = 0.0f;
                        for (int j = 0; j < s.length(); j++) {
                            char c = s.charAt(j);
                            // Character widths count in thousandths of the font size, so a width
                            // of 500 adds 0.5.
                            lineWidth += fontSize * font.getCharWidth(c) / 1000.0f;
                        }
                        textWidth = Math.max(textWidth, lineWidth);
                    }

                    Matrix2D textMatrix = new Matrix2D();
                    // scale is a percentage of the page. The rotated box is measured in page
                    // space, and the factor is the largest that fits within scale% of both width
                    // and height. On a 600 x 800 page at 50%, a box 10 wide and 1.2 high gives
                    // min(300/10, 400/1.2) = 30. Without scale, the Font tag's size is used.
                    if (markup.scale != 0) {
                        Matrix2D matrix = new Matrix2D();
                        matrix.rotate(markup.rotation / 180f * PI , false);

                        RectF rect = new RectF(0.0f, 0.0f, textWidth, textHeight);
                        PointF[] points = new PointF[4];
                        points[0] = new PointF(0.0f, 0.0f);
                        points[1] = new PointF(textWidth, 0.0f);
                        points[2] = new PointF(textWidth, textHeight);
                        points[3] = new PointF(0.0f, textHeight);
                        rect = computeBounds(points, matrix, pageMatrix);

                        float scale = Math.min(w * markup.scale / 100.0f / rect.width(), h * markup.scale / 100.0f / rect.height());
                        textMatrix.scale(scale, scale, false);
                    } else {
                        textMatrix.scale(markup.fontStyle.fontSize, markup.fontStyle.fontSize, false);
                    }

                    // Rotation comes after scaling, about the text origin.
                    textMatrix.rotate(markup.rotation / 180f * PI , false);

                    // objctMatrix maps text space to device space (textMatrix, then dm); its
                    // inverse brings the base point back into text space.
                    Matrix2D objctMatrix = new Matrix2D(textMatrix.getA(),
                                                        textMatrix.getB(),
                                                        textMatrix.getC(),
                                                        textMatrix.getD(),
                                                        textMatrix.getE(),
                                                        textMatrix.getF());
                    objctMatrix.concat(dm, false);
                    Matrix2D objectReverseMatrix = new Matrix2D();
                    objectReverseMatrix.setReverse(objctMatrix);

                    RectF rect = new RectF(0.0f, 0.0f, textWidth, textHeight);
                    PointF[] points = new PointF[4];
                    points[0] = new PointF(0.0f, 0.0f);
                    points[1] = new PointF(textWidth, 0.0f);
                    points[2] = new PointF(textWidth, textHeight);
                    points[3] = new PointF(0.0f, textHeight);
                    // computeBounds overwrites points with their page-space positions, so
                    // afterwards points[0] is where the text origin lands; the offsets below add
                    // it back.
                    rect = computeBounds(points, textMatrix, pageMatrix);

                    float offsetX = 0.0f;
                    // Left puts the box's left edge at the offset, Center centres the box and then
                    // adds the offset, and Right puts the right edge the offset in from w.
                    switch(toAlignment(markup.position.horizontalAlign)) {
                        case Left_Top:
                            offsetX = 0.0f - rect.getLeft();
                            offsetX += markup.position.horizontalOffset;
                            break;
                        case Center:
                            offsetX = w / 2.0f - (rect.getLeft() + rect.getRight()) / 2.0f;
                            offsetX += markup.position.horizontalOffset;
                            break;
                        case Right_Bottom:
                            offsetX = w - rect.getRight();
                            offsetX -= markup.position.horizontalOffset;
                            break;
                    }
                    offsetX += points[0].getX();

                    float offsetY = 0.0f;
                    // In computeBounds' convention, bottom is the smallest y and top the largest.
                    // Top puts the smallest y at the offset, Center centres and then subtracts it,
                    // and Bottom puts the largest y the offset short of h.
                    switch(toAlignment(markup.position.verticalAlign)) {
                        case Left_Top:
                            offsetY = 0.0f - rect.getBottom();
                            offsetY += markup.position.verticalOffset;
                            break;
                        case Center:
                            offsetY = h / 2.0f - (rect.getTop() + rect.getBottom()) / 2.0f;
                            offsetY -= markup.position.verticalOffset;
                            break;
                        case Right_Bottom:
                            offsetY = h - rect.getTop();
                            offsetY -= markup.position.verticalOffset;
                            break;
                    }
                    offsetY += points[0].getY();

                    float baseX = offsetX;
                    float baseY = offsetY;
                    RectF rectF = new RectF();
                    rectF.setLeft(baseX);
                    rectF.setRight(baseX);
                    rectF.setTop(baseY);
                    rectF.setBottom(baseY);
                    // Takes the base point from layout space to page space, then to device space.
                    // A zero-size RectF is used so that transformRect maps a single point.
                    pageReverseMatrix.transformRect(rectF);
                    dm.transformRect(rectF);

                    baseX = rectF.getLeft();
                    baseY = rectF.getTop();

                    rectF = new RectF(); // 直接drawTextString 会按照baseY + 距离走的 特殊处理 提前把基值转过来
                    rectF.setLeft(baseX);
                    rectF.setRight(baseX);
                    rectF.setTop(baseY);
                    rectF.setBottom(baseY);
                    objectReverseMatrix.transformRect(rectF); // 逆转 已经包含了旋转

                    baseX = rectF.getLeft();
                    baseY = rectF.getTop();
                    // Moves the base point 0.3 font-size units along text-space y.
                    baseY += 0.3f;

                    for (int lineIndex = lines.size() - 1; lineIndex >= 0; lineIndex--) {
                        float x = 0.0f;
                        float y = baseY + lineHeight * (lines.size() - 1 - lineIndex);

                        String s = (String)lines.get(lineIndex);
                        float lineWidth = 0.0f;
                        for (int j = 0; j < s.length(); j++) {
                            char c = s.charAt(j);
                            lineWidth += fontSize * font.getCharWidth(c) / 1000.0f;
                        }

                        switch (toAlignment(markup.alignment)) {
                            case Left_Top:
                                 x = baseX;
                                break;
                            case Center:
                                x = baseX + (textWidth - lineWidth) / 2.0f;
                                break;
                            case Right_Bottom:
                                x = baseX + textWidth - lineWidth;
                                break;
                        }

                        RectF rf = new RectF(); // 旋转到相对坐标系的投影
                        rf.setLeft(x);
                        rf.setRight(x);
                        rf.setTop(y);
                        rf.setBottom(y);
                        objctMatrix.transformRect(rf);
                        x = rf.getLeft();
                        y = rf.getTop();

                        renderer.drawTextString(pdfDoc, s, state, x, y, font, fontSize, objctMatrix, color, 0xFFFFFF);
                    }

                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each point through matrix and then dm, overwriting the caller's array, and returns the
     * axis-aligned box around the results. top holds the largest y and bottom the smallest.
     */
    RectF computeBounds(PointF[] points, Matrix2D matrix, Matrix2D dm) {
        RectF ft = new RectF();
        for(int i = 0; i < points.length; i++) {
            float x = points[i].getX();
            float y = points[i].getY();
            ft.setLeft(x);
            ft.setRight(x);
            ft.setTop(y);
            ft.setBottom(y);
            matrix.transformRect(ft);
            dm.transformRect(ft);
            points[i].set(ft.getLeft(), ft.getTop());
        }

        RectF rect = new RectF();
        rect.setLeft(points[0].getX());
        rect.setRight(points[0].getX());
        rect.setBottom(points[0].getY());
        rect.setTop(points[0].getY());
        for(int i= 0; i < points.length; i++) {
            if (rect.getLeft() > points[i].getX()) rect.setLeft(points[i].getX());
            if (rect.getRight() < points[i].getX()) rect.setRight(points[i].getX());
            if (rect.getTop() < points[i].getY()) rect.setTop(points[i].getY());
            if (rect.getBottom() > points[i].getY()) rect.setBottom(points[i].getY());
        }
        return rect;
    }

    /**
     * Out-of-range values fall back to Left_Top, so 3 or -1 both give Left_Top.
     */
    private static Alignment toAlignment(int value) {
        Alignment[] values = Alignment.values();
        return value >= 0 && value < values.length ? values[value] : Alignment.Left_Top;
    }

    /**
     * Ordinals match PageRange's type attribute.
     */
    enum PageRangeType {
        All,
        FromTo,
        List,
    }

    /**
     * Ordinals 0-2 match the XML alignment numbers and the values derived from Location's type.
     */
    enum Alignment {
        Left_Top,
        Center,
        Right_Bottom
    }

    class Position {
        int unit;
        int horizontalAlign;  // Left(0), Center(1), Right(2)
        int verticalAlign;  // Top(0), middle(1), bottom(2)
        float horizontalOffset;
        float verticalOffset;
    }

    class FontStyle {
        String fontName;
        float fontSize;
        boolean underline;
    }

    /**
     * One parsed TextMarkup element, with defaults for anything its children leave out.
     */
    class Markup
    {
        String markupId;
        FontStyle fontStyle = new FontStyle();
        Position position = new Position();
        /**
         * Zero-based page segments, consulted only when allPages is false.
         */
        Range pageRange = new Range();
        boolean allPages = false;
        String text = "";
        int opacity;
        int color = 0x000000;
        int scale = 0; // Percentage, 0 as not set.
        /**
         * In degrees.
         */
        int rotation = 0;
        int alignment = 0; // Left(0), Center(1), Right(2)

        /**
         * Helvetica at size 1, placed top-left with no offset, is what an element without Font or
         * Location gets.
         */
        Markup() {
            fontStyle.fontName = "Helvetica";
            fontStyle.fontSize = 1.0f;
            fontStyle.underline = false;

            position.unit = 0;
            position.horizontalAlign = 0; // Left(0), Center(1), Right(2)
            position.verticalAlign = 0; // Top(0), middle(1), bottom(2)
            position.horizontalOffset = 0;
            position.verticalOffset = 0;
        }
    }

}
