/*
 * Parses an XML watermark description into a list of text markups and draws them onto PDF pages.
 * The constructor stores the document, the user details and a timestamp. parse must run before
 * render: it fills mTextMarkups and replaces the $...$ tokens in each markup's text with those
 * stored values. render handles each markup whose page range covers the page. It splits the text
 * into lines, measures them with the font's glyph widths and builds a scale-and-rotate text
 * matrix. It anchors the rotated bounding box on the page in display coordinates, maps that anchor
 * back into text space and draws each line through the renderer.
 */
package com.zaltero.sdk.rms;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Xml;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.GraphState;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class RMSWatermark {


    /**
     * The date and time pieces are formatted once in the constructor, so every token that
     * replaceVariables fills reflects construction time, not parse or render time.
     */
    private String mDate;
    private String mYear;
    private String mMonth;
    private String mDay;
    private String mTime;
    private String mHour;
    private String mMinute;
    private String mSecond;

    /**
     * The Align ordinals 0, 1 and 2 are what the XML numbers index. Location's type is split into
     * two of them and TextAlign's value is used as one directly, so each must be 0 to 2.
     */
    enum Align {
        Left_Top,
        Center,
        Right_Bottom,
    }

    /**
     * Names the PageRange subtype numbers 0 none, 1 even and 2 odd. parse passes the raw number to
     * Range.addSegment, not an enum value.
     */
    enum SubPageRangeType {
        None,
        Even,
        Odd,
    }

    /**
     * parse picks its branch with PageRangeType.values()[type], so type must be 0, 1 or 2.
     */
    enum PageRangeType {
        All,
        FromTo,
        List
    }

    class Font {
        String name;
        float size;
        boolean underline;
    }

    /**
     * horzAlign and vertAlign hold Align ordinals. dx and dy are offsets that RMSUtil.toPoints has
     * already converted according to unit.
     */
    class Location {
        int unit;
        int horzAlign;
        int vertAlign;
        float dx;
        float dy;
    }

    /**
     * A field that no child element sets keeps these defaults: font size 1, left/top alignment,
     * zero rotation and scale. opacity keeps Java's default of 0.
     */
    class TextMarkup {
        TextMarkup() {
            font.name = "Helvetica";
            font.size = 1.0f;
            font.underline = false;
            location.unit = 0;
            location.horzAlign = 0;
            location.vertAlign = 0;
            location.dx = 0;
            location.dy = 0;
        }

        String name;
        Font font = new Font();
        Location location = new Location();
        /**
         * Consulted only when isMarkAll is false. parse stores zero-based page indexes here so
         * they can be matched against PDFPage.getIndex.
         */
        Range pageRange = new Range();
        boolean isMarkAll = false;
        String content = "";
        /**
         * Packed with red in the low byte, green next and blue above. render ORs the opacity into
         * the top byte to form ARGB.
         */
        int color = 0;
        /**
         * Passed through RMSUtil.opacity100To255 before it is used as the alpha byte.
         */
        int opacity;
        /**
         * Zero means the text is sized from font.size. A non-zero value is a percentage of the
         * page that the rotated text should fill.
         */
        int scale = 0;
        int rotation = 0;
        int alignment = RMSWatermark.Align.Left_Top.ordinal();
    }

    private ArrayList<TextMarkup> mTextMarkups;
    private String mOwner;
    private String mUser;
    private String mDocTitle;
    private String mContentId;

    /**
     * Keeps the document for drawTextString, keeps the strings used as token replacements, and
     * snapshots the current local date and time.
     */
    @SuppressLint("DefaultLocale")
    public RMSWatermark(PDFDoc pdfDoc, String owner, String userid, String title, String contentId) {
        mPdfDoc = pdfDoc;
        mOwner = owner;
        mUser = userid;
        mDocTitle = title;
        mContentId = contentId;
        mTextMarkups = new ArrayList<>();

        Calendar calendar = new GregorianCalendar();
        // Calendar.MONTH is zero-based
        mDate = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        mYear = String.format("%04d", calendar.get(Calendar.YEAR));
        mMonth = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
        mDay = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        mTime = String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        // Each piece is zero-padded to a fixed width, e.g. hour 7 becomes "07".
        mHour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
        mMinute = String.format("%02d", calendar.get(Calendar.MINUTE));
        mSecond = String.format("%02d", calendar.get(Calendar.SECOND));
    }

    /**
     * Returns "" for null or empty input. The encoded CR/LF pair becomes '\n' first, so render can
     * split lines on it, and a tab before a newline is dropped. Each $NAME$ token is then replaced
     * everywhere it occurs. $CURRENTUSER$ is not a substring of $CURRENTUSER_EMAIL$, so both
     * tokens get the user id.
     */
    private String replaceVariables(String strText) {
        if (TextUtils.isEmpty(strText)) {
            return "";
        }
        strText = strText.replace("&#x0D;&#x0A;", "\n");
        strText = strText.replace("\t\n", "\n");
        strText = strText.replace("$AUTHOR$", mOwner);
        strText = strText.replace("$CURRENTUSER$", mUser);
        strText = strText.replace("$CURRENTUSER_EMAIL$", mUser);
        strText = strText.replace("$DOCUMENTTITLE$", mDocTitle);
        strText = strText.replace("$DATE$", mDate);
        strText = strText.replace("$YEAR$", mYear);
        strText = strText.replace("$MONTH$", mMonth);
        strText = strText.replace("$DAY$", mDay);
        strText = strText.replace("$TIME$", mTime);
        strText = strText.replace("$HOUR$", mHour);
        strText = strText.replace("$MINUTE$", mMinute);
        strText = strText.replace("$SECOND$", mSecond);
        strText = strText.replace("$CONTENTID$", mContentId);
        return strText;
    }

    /**
     * Walks the pull-parser events once. A TextMarkup start tag opens a new markup, child tags
     * fill its fields, and text directly after the TextMarkup tag becomes its content. Its end tag
     * appends it to mTextMarkups. Any exception, such as a missing attribute or a bad number, is
     * printed and ends parsing. Markups already appended are kept; the one in progress is dropped.
     */
    public void parse(String wmcText) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            InputStream input = new ByteArrayInputStream(wmcText.getBytes(Charset.forName("UTF-8")));
            parser.setInput(input, "UTF-8");
            // Holds the most recent start-tag name. TEXT events check it to tell whether text
            // belongs directly to TextMarkup.
            String name = "";
            TextMarkup textMarkup = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (name.equalsIgnoreCase("TextMarkup")) {
                            textMarkup = new TextMarkup();
                            // The markup's name is its first attribute, whatever that attribute is
                            // called.
                            textMarkup.name = parser.getAttributeValue(0);
                        } else if (name.equalsIgnoreCase("Font")) {
                            // A child element seen before any TextMarkup ends parsing at once and
                            // leaves mTextMarkups as it is.
                            if (textMarkup == null)
                                return;
                            textMarkup.font.name = parser.getAttributeValue("", "name");
                            textMarkup.font.size = Float.parseFloat(parser.getAttributeValue("", "size"));
                            textMarkup.font.underline = Boolean.parseBoolean(parser.getAttributeValue("", "underline"));
                        } else if (name.equalsIgnoreCase("Color")) {
                            if (textMarkup == null)
                                return;
                            int r = Integer.parseInt(parser.getAttributeValue("", "r"));
                            int g = Integer.parseInt(parser.getAttributeValue("", "g"));
                            int b = Integer.parseInt(parser.getAttributeValue("", "b"));
                            // Example: r=255, g=128, b=0 gives 0x0080FF.
                            textMarkup.color = r | (g << 8) | (b << 16);
                        } else if (name.equalsIgnoreCase("TextAlign")) {
                            if (textMarkup == null)
                                return;
                            textMarkup.alignment = Integer.parseInt(parser.getAttributeValue("", "value"));
                        } else if (name.equalsIgnoreCase("Rotation")) {
                            if (textMarkup == null)
                                return;
                            textMarkup.rotation = Integer.parseInt(parser.getAttributeValue("", "value"));
                        } else if (name.equalsIgnoreCase("Opacity")) {
                            if (textMarkup == null)
                                return;
                            textMarkup.opacity = Integer.parseInt(parser.getAttributeValue("", "value"));
                        } else if (name.equalsIgnoreCase("Scale")) {
                            if (textMarkup == null)
                                return;
                            textMarkup.scale = Integer.parseInt(parser.getAttributeValue("", "value"));
                        } else if (name.equalsIgnoreCase("PageRange")) {
                            if (textMarkup == null)
                                return;
                            int type = Integer.parseInt(parser.getAttributeValue("", "type"));// 0 all/1 from to/2 list
                            int subtype = Integer.parseInt(parser.getAttributeValue("", "subtype"));// 0 none/1 even/2 odd
                            // Type 0 marks every page, type 2 parses a list of pages and ranges,
                            // and type 1 reads one from/to pair.
                            if (RMSWatermark.PageRangeType.values()[type] == RMSWatermark.PageRangeType.All) {
                                textMarkup.isMarkAll = true;
                            } else if (RMSWatermark.PageRangeType.values()[type] == RMSWatermark.PageRangeType.List) {
                                textMarkup.isMarkAll = false;
                                String pages = parser.getAttributeValue("", "pages");
                                // Spaces are dropped and outer commas trimmed. One comma is then
                                // prefixed so every item, the first included, starts with a comma
                                // the regexes can anchor on.
                                pages = pages.replace(" ", "");
                                pages = RMSUtil.trim(pages, ',');

                                StringBuilder builder = new StringBuilder(pages);
                                builder.insert(0, ',');
                                pages = builder.toString();

                                // Ranges are matched first and cut out of pages, so the
                                // single-page pass does not see their numbers. The matcher keeps
                                // scanning the string it was created on, so reassigning pages does
                                // not disturb it. Example: "1-3, 5" becomes ",1-3,5". The range
                                // pass adds segment 0..2 and leaves ",5", and the single pass adds
                                // page 4.
                                Pattern pattern = Pattern.compile(",(\\d+)-(\\d+)");
                                Matcher matcher = pattern.matcher(pages);
                                while (matcher.find()) {
                                    String pageRange = matcher.group();
                                    pages = pages.replace(pageRange, "");
                                    int pos = pageRange.indexOf("-");
                                    int from = Integer.parseInt(pageRange.substring(1, pos)) - 1;
                                    int to = Integer.parseInt(pageRange.substring(pos + 1)) - 1;
                                    textMarkup.pageRange.addSegment(from, to, subtype);
                                }

                                Pattern patternSingle = Pattern.compile("(,\\d+)");
                                Matcher matcherSingle = patternSingle.matcher(pages);
                                while (matcherSingle.find()) {
                                    String pageSingle = matcherSingle.group();
                                    int page = Integer.parseInt(pageSingle.substring(1)) - 1;
                                    textMarkup.pageRange.addSegment(page, page, subtype);
                                }
                            } else {
                                textMarkup.isMarkAll = false;
                                // from and to are made zero-based with the same -1 that the list
                                // branch applies.
                                int from = Integer.parseInt(parser.getAttributeValue("", "from")) - 1;
                                int to = Integer.parseInt(parser.getAttributeValue("", "to")) - 1;
                                textMarkup.pageRange.addSegment(from, to, subtype);
                            }
                        } else if (name.equalsIgnoreCase("Location")) {
                            if (textMarkup == null)
                                return;
                            int type = Integer.parseInt(parser.getAttributeValue("", "type"));// value 0 to 8.
                            // Type 0..8 packs two Align ordinals. Example: type 5 gives horzAlign
                            // 1 (Center) and vertAlign 2 (Right_Bottom).
                            textMarkup.location.horzAlign = type / 3;
                            textMarkup.location.vertAlign = type % 3;
                            textMarkup.location.unit = Integer.parseInt(parser.getAttributeValue("", "unit"));
                            float horizvalue = Float.parseFloat(parser.getAttributeValue("", "horizvalue"));
                            float vertvalue = Float.parseFloat(parser.getAttributeValue("", "vertvalue"));
                            textMarkup.location.dx = RMSUtil.toPoints(textMarkup.location.unit, horizvalue);
                            textMarkup.location.dy = RMSUtil.toPoints(textMarkup.location.unit, vertvalue);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Only text whose last start tag was TextMarkup is taken, so the content
                        // must come before the first child element. Text after a child tag still
                        // carries that child's name and is ignored.
                        if (textMarkup != null && name.equalsIgnoreCase("TextMarkup")) {
                            textMarkup.content = replaceVariables(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The markup is added at its own end tag. The next TextMarkup start tag
                        // creates a fresh object.
                        if (textMarkup != null && parser.getName().equalsIgnoreCase("TextMarkup"))
                            mTextMarkups.add(textMarkup);
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PDFDoc mPdfDoc;
    /**
     * Converts degrees to radians below, e.g. rotation 90 gives 90/180*PI ≈ 1.5708.
     */
    static float PI = 3.1415927f;

    /**
     * Coordinates pass through three spaces. Text space is in em units. Display space comes from
     * getDisplayMatrix at the page's own size with no rotation. Device space comes from
     * deviceMatrix. Null or empty inputs return without drawing, and a PDFException is printed and
     * skips the remaining markups.
     */
    public void render(PDFPage pdfPage, Renderer renderer, Matrix2D deviceMatrix) {
        if (mTextMarkups == null || pdfPage == null)
            return;
        try {
            if (pdfPage.isEmpty() || renderer == null || renderer.isEmpty() || deviceMatrix == null)
                return;
            float pageWidth  = pdfPage.getWidth();
            float pageHeight = pdfPage.getHeight();
            // Display space spans pageWidth by pageHeight, so the anchoring arithmetic below can
            // use the page size directly. Its inverse maps an anchored point back to page space.
            Matrix2D displayMatrix = pdfPage.getDisplayMatrix(0, 0, (int) pageWidth, (int) pageHeight, 0);
            Matrix2D revertDisplayMatrix = new Matrix2D();
            revertDisplayMatrix.setReverse(displayMatrix);

            GraphState graphState = new GraphState();
            graphState.setLine_width(1.0f);

            for (int i = 0; i < mTextMarkups.size(); i++) {
                TextMarkup textMarkup = mTextMarkups.get(i);
                // isMarkAll overrides pageRange. Otherwise the zero-based page index must fall
                // inside one of the parsed segments.
                if (!textMarkup.isMarkAll && !textMarkup.pageRange.isInRange(pdfPage.getIndex())) {
                    continue;
                }
                int opacity = RMSUtil.opacity100To255(textMarkup.opacity);
                // Example: opacity mapped to 255 and color 0x0080FF give 0xFF0080FF.
                int argb = textMarkup.color | (opacity << 24);

                ArrayList<String> lines = new ArrayList<>();
                String content = textMarkup.content;
                int lines_count = 0;
                int lines_start = 0;
                int lines_end = 0;
                int content_len = content.length();
                // Splits content on '\n'. A segment ending at a newline leaves the newline out.
                // The last character counts only when it is not a newline, so "AB\nC" yields "AB"
                // and "C", while "A\n" yields just "A". An empty segment, as in "\nA", becomes one
                // space so it still takes a row. Empty content yields no lines at all.
                for (int charindex = 0; charindex < content_len; charindex++) {
                    if (content.charAt(charindex) == '\n' || charindex == content_len - 1) {
                        lines_end = charindex;
                        int n = (lines_end - lines_start) + ((charindex == content_len - 1 && content.charAt(charindex) != '\n') ? 1 : 0);
                        if (n > 0)
                            lines.add(lines_count, content.substring(lines_start, lines_start + n));
                        else
                            lines.add(lines_count, " ");
                        lines_count++;
                        lines_start = charindex + 1;
                    }
                }
                // Each line is 1.2 em tall and 0.2 em is kept for the descent. All layout below
                // stays in em units until a matrix scales it.
                float textHeight = lines.size() * 1.2f;
                float textDesc = 0.2f;
                // Built at size 1: it is used for glyph widths and drawing, while the text matrix
                // carries the actual size.
                com.zaltero.sdk.common.Font font = new com.zaltero.sdk.common.Font(textMarkup.font.name, 1, 1, 0);
                float textWidth = 0;
                for (int lineindex = 0; lineindex < lines.size(); lineindex++) {
                    String strText = lines.get(lineindex);
                    float lineWidth = 0;
                    for (int c = 0; c < strText.length(); c++) {
                        // Glyph widths are in 1/1000 em. textWidth is the widest line's width.
                        lineWidth += font.getCharWidth(strText.charAt(c)) / 1000.0f;
                    }
                    textWidth = Math.max(textWidth, lineWidth);
                }
                Matrix2D textMatrix = new Matrix2D();
                // With scale set, the rotated unit-size box is measured in display space. One
                // uniform factor is chosen so the box reaches scale percent of the tighter page
                // dimension. Example: page 600 by 800, scale 50, box 3 by 1 gives scalex 100 and
                // scaley 400, so 100 is used.
                if (textMarkup.scale != 0) {
                    Matrix2D matrix = new Matrix2D();
                    matrix.rotate(textMarkup.rotation / 180.0f * PI, false);
                    RectF viewBBox = new RectF(0, 0, textWidth, textHeight);
                    PointF[] points = { new PointF(0, 0), new PointF(textWidth, 0), new PointF(textWidth, textHeight), new PointF(0, textHeight)};
                    RectF bboxText = transformContentPoints(points, matrix, displayMatrix);
                    float scalex = pageWidth  * textMarkup.scale / 100.0f / bboxText.width();
                    float scaley = pageHeight * textMarkup.scale / 100.0f / bboxText.height();
                    textMatrix.scale(Math.min(scalex, scaley), Math.min(scalex, scaley), false);
                } else {
                    textMatrix.scale(textMarkup.font.size, textMarkup.font.size, false);
                }
                // Rotation comes after scaling in both branches, so the block turns about the text
                // origin.
                textMatrix.rotate(textMarkup.rotation / 180.0f * PI, false);
                Matrix2D textMatrixShow = new Matrix2D(textMatrix.getA(), textMatrix.getB(),
                        textMatrix.getC(), textMatrix.getD(),
                        textMatrix.getE(), textMatrix.getF());
                // textMatrixShow maps text space straight to device space. Its inverse brings the
                // anchored origin back into text space.
                textMatrixShow.concat(deviceMatrix, false);
                float dx = 0;
                float dy = 0;
                Matrix2D revertTextMatrixShow = new Matrix2D();
                revertTextMatrixShow.setReverse(textMatrixShow);

                RectF viewBBox = new RectF(0, 0, textWidth, textHeight);
                PointF[] points =  { new PointF(0, 0), new PointF(textWidth, 0), new PointF(textWidth, textHeight), new PointF(0, textHeight)};
                // transformContentPoints overwrites points, so points[0] below is the text origin
                // already in display space.
                RectF bboxText = transformContentPoints(points, textMatrix, displayMatrix);

                // sign applied to the configured offset, depending on the anchor side
                int direction = 1;
                // Horizontal anchoring moves the box's left edge to 0, its centre to the page
                // centre, or its right edge to pageWidth. Only the right anchor negates the
                // configured offset, so the offset moves inward from that edge.
                switch (Align.values()[textMarkup.location.horzAlign]) {
                    case Left_Top:
                        dx += 0 - bboxText.getLeft();
                        break;
                    case Center:
                        dx += pageWidth / 2 - (bboxText.getLeft() + bboxText.getRight()) / 2;
                        break;
                    case Right_Bottom:
                        dx += pageWidth - bboxText.getRight();
                        direction = -1;
                        break;
                    default:
                        break;
                }
                float x0 = points[0].getX() + dx + direction * textMarkup.location.dx;
                // Vertically, Left_Top puts the box's smallest y at 0 and Right_Bottom puts its
                // largest y at pageHeight. The configured offset keeps its sign only for Left_Top
                // and is negated for Center and Right_Bottom.
                switch (Align.values()[textMarkup.location.vertAlign]) {
                    case Left_Top:
                        dy += 0 - bboxText.getBottom();
                        direction = 1;
                        break;
                    case Center:
                        dy += pageHeight / 2 - (bboxText.getTop() + bboxText.getBottom()) / 2;
                        direction = -1;
                        break;
                    case Right_Bottom:
                        dy += pageHeight - bboxText.getTop();
                        direction = -1;
                        break;
                    default:
                        break;
                }
                float y0 = points[0].getY() + dy + direction * textMarkup.location.dy;

                // The anchored display-space origin goes to page space, then to device space, then
                // through the inverse text matrix into text space, where lines are laid out in em.
                float x1 = revertDisplayMatrix.getA() * x0 + revertDisplayMatrix.getC() * y0 + revertDisplayMatrix.getE();
                float y1 = revertDisplayMatrix.getB() * x0 + revertDisplayMatrix.getD() * y0 + revertDisplayMatrix.getF();

                float x2 = deviceMatrix.getA() * x1 + deviceMatrix.getC() * y1 + deviceMatrix.getE();
                float y2 = deviceMatrix.getB() * x1 + deviceMatrix.getD() * y1 + deviceMatrix.getF();

                float x3 = revertTextMatrixShow.getA() * x2 + revertTextMatrixShow.getC() * y2 + revertTextMatrixShow.getE();
                float y3 = revertTextMatrixShow.getB() * x2 + revertTextMatrixShow.getD() * y2 + revertTextMatrixShow.getF();
                // Raises the baseline by the 0.2 em descent plus 0.1 em above the anchored origin.
                y3 += (textDesc + 0.1f);
                // lines are drawn bottom-up, the last line on the baseline
                for (int lineindex = lines.size() - 1; lineindex >= 0; lineindex--) {
                    // Example with three lines: index 2 sits at y3, index 1 at y3+1.2 and index 0
                    // at y3+2.4.
                    float lineY = (lines.size() - 1 - lineindex) * 1.2f + y3;
                    float lineTextWidth = 0;
                    String strText = lines.get(lineindex);
                    for (int charindex = 0; charindex < strText.length(); charindex++) {
                        lineTextWidth += font.getCharWidth(strText.charAt(charindex)) / 1000.0f;
                    }
                    float lineX;
                    // Lines are aligned within the widest line's width textWidth.
                    switch (Align.values()[textMarkup.alignment]) {
                        // Example: with textWidth 5 and a 3 em line, Center offsets the line by 1
                        // and Right_Bottom by 2.
                        case Center:
                            lineX = x3 + (textWidth - lineTextWidth) / 2;
                            break;
                        case Right_Bottom:
                            lineX = x3 + textWidth - lineTextWidth;
                            break;
                        case Left_Top:
                        default:
                            lineX = x3;
                            break;
                    }

                    // The line origin is mapped to device space and drawn at size 1, with
                    // textMatrixShow supplying the scale and rotation.
                    float x4 = textMatrixShow.getA() * lineX + textMatrixShow.getC() * lineY + textMatrixShow.getE();
                    float y4 = textMatrixShow.getB() * lineX + textMatrixShow.getD() * lineY + textMatrixShow.getF();

                    renderer.drawTextString(mPdfDoc, strText, graphState, x4, y4, font, 1.0f, textMatrixShow, argb, 0xFFFFFF);
                }

            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each point through txMatrix and then displayMatrix, writes the results back into the
     * caller's array, and returns their axis-aligned bounds. Top holds the largest y and bottom
     * the smallest. The array needs at least one point.
     */
    RectF transformContentPoints(PointF[] points, Matrix2D txMatrix, Matrix2D displayMatrix) {
        for (int i = 0; i < points.length; i++) {
            float x7 = points[i].getX();
            float y7 = points[i].getY();

            float x8 = txMatrix.getA() * x7 + txMatrix.getC() * y7 + txMatrix.getE();
            float y8 = txMatrix.getB() * x7 + txMatrix.getD() * y7 + txMatrix.getF();
            float x9 = displayMatrix.getA() * x8 + displayMatrix.getC() * y8 + displayMatrix.getE();
            float y9 = displayMatrix.getB() * x8 + displayMatrix.getD() * y8 + displayMatrix.getF();

            points[i].set(x9, y9);
        }
        RectF bbox = new RectF();
        bbox.setLeft(points[0].getX());
        bbox.setRight(points[0].getX());
        bbox.setBottom(points[0].getY());
        bbox.setTop(points[0].getY());
        for (int i = 0; i < points.length; i++) {
            if (bbox.getLeft() > points[i].getX())
                bbox.setLeft(points[i].getX());
            if (bbox.getRight() < points[i].getX())
                bbox.setRight(points[i].getX());

            if (bbox.getTop() < points[i].getY())
                bbox.setTop(points[i].getY());
            if (bbox.getBottom() > points[i].getY())
                bbox.setBottom(points[i].getY());
        }
        return bbox;
    }
}
