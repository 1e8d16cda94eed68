/*
 * Prepares text from PDF text-markup annotations for speech. normalizePunctuation rewrites
 * full-width and typographic punctuation into ASCII forms. buildMarkupSegment parses the
 * annotation's page when needed, then fills a TextSegment with one rectangle per quad, the char
 * index under the first quad, the text under the annotation (normalized or raw depending on the
 * module's voice state), the page index and the bounds. splitByScript cuts a string into runs that
 * share the code page findScriptCode returns from a binary search over codeRanges, and
 * isPunctuationChar lets punctuation join the current run. The two static tables are only read
 * here.
 */
package com.zaltero.uiextensions.modules.tts;

import android.graphics.RectF;
import android.text.TextUtils;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.TextPage;
import com.zaltero.sdk.pdf.annots.QuadPoints;
import com.zaltero.sdk.pdf.annots.QuadPointsArray;
import com.zaltero.sdk.pdf.annots.TextMarkup;
import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;

/**
 * Declared abstract and holds only static members, so callers use it through its static methods
 * rather than as an instance.
 */
public abstract class TtsTextUtil {

    /**
     * Applies a fixed series of replacements in order, each working on the result of the one
     * before, so later steps can rewrite characters that earlier steps produced.
     */
    public static String normalizePunctuation(String text) {
        // Null and empty input come back unchanged.
        if (TextUtils.isEmpty(text))
            return text;
        // replaceAll treats its first argument as a regular expression; these single characters
        // are not regex metacharacters, so each one matches only itself, and "." in a replacement
        // is inserted literally.
        text = text.replaceAll("，", ",");
        text = text.replaceAll("！", "!");
        text = text.replaceAll("？", "?");
        text = text.replaceAll("；", ";");
        text = text.replaceAll("：", ":");
        text = text.replaceAll("（", "(");
        text = text.replaceAll("）", ")");
        text = text.replaceAll("［", "[");
        text = text.replaceAll("］", "]");
        text = text.replaceAll("【", "[");
        text = text.replaceAll("】", "]");
        text = text.replaceAll("。", ".");
        text = text.replaceAll("「", "[");
        text = text.replaceAll("」", "]");
        text = text.replaceAll("﹁", "[");
        text = text.replaceAll("﹂", "]");
        // The enumeration comma is mapped to the same ASCII comma as the full-width comma above.
        text = text.replaceAll("、", ",");
        text = text.replaceAll("．", ".");
        text = text.replaceAll("《", "<");
        text = text.replaceAll("》", ">");
        text = text.replaceAll("〈", "<");
        text = text.replaceAll("〉", ">");
        // This produces "_", which the underscore-to-space step further down then turns into a
        // space, so "﹏" ends up as a space.
        text = text.replaceAll("﹏", "_");
        // A single ellipsis character becomes one period, not three.
        text = text.replaceAll("…", ".");
        text = text.replaceAll("—", "―");
        text = text.replaceAll("—", "―");
        text = text.replaceAll("～", "―");
        text = text.replaceAll("·", ".");
        text = text.replaceAll("_", "_");

        // Curly double and single quotes become straight ASCII quotes.
        text = text.replaceAll("“", "\"");
        text = text.replaceAll("”", "\"");
        text = text.replaceAll("‘", "'");
        text = text.replaceAll("’", "'");

        // Braces are replaced with the char overload of replace, which does no regex parsing; a
        // lone brace would be read as regex syntax by replaceAll.
        text = text.replace('{', ' ');
        text = text.replace('}', ' ');
        text = text.replaceAll("·", " ");
        // Turns every remaining underscore into a space, including the ones created earlier from
        // "﹏".
        text = text.replaceAll("_", " ");
        // A slash is read as a word break, for example "a/b" becomes "a b".
        text = text.replaceAll("/", " ");
        // The en dash becomes an ASCII hyphen.
        text = text.replaceAll("–", "-");


        // For example, "你好，世界！" comes back as "你好,世界!", because only the two full-width marks are
        // rewritten.
        return text;
    }

    // Each row: first char, last char, range id, code page (0xFFFF = none)
    private static final int[][] codeRanges = {
            new int[]{0x0000, 0x007F, 0x0000, 1252},
            new int[]{0x0080, 0x00FF, 0x0001, 1252},
            new int[]{0x0100, 0x017F, 0x0002, 1250},
            new int[]{0x0180, 0x024F, 0x0003, 1250},
            new int[]{0x0250, 0x02AF, 0x0004, 0xFFFF},
            new int[]{0x02B0, 0x02FF, 0x0005, 0xFFFF},
            new int[]{0x0300, 0x036F, 0x0006, 0xFFFF},
            new int[]{0x0370, 0x03FF, 0x0007, 1253},
            new int[]{0x0400, 0x04FF, 0x0009, 1251},
            new int[]{0x0500, 0x052F, 0x0009, 0xFFFF},
            new int[]{0x0530, 0x058F, 0x000A, 0xFFFF},
            new int[]{0x0590, 0x05FF, 0x000B, 1255},
            new int[]{0x0600, 0x06FF, 0x000D, 1256},
            new int[]{0x0700, 0x074F, 0x0047, 0xFFFF},
            new int[]{0x0750, 0x077F, 0x000D, 0xFFFF},
            new int[]{0x0780, 0x07BF, 0x0048, 0xFFFF},
            new int[]{0x07C0, 0x07FF, 0x000E, 0xFFFF},
            new int[]{0x0800, 0x08FF, 0x03E7, 0xFFFF},
            new int[]{0x0900, 0x097F, 0x000F, 0xFFFF},
            new int[]{0x0980, 0x09FF, 0x0010, 0xFFFF},
            new int[]{0x0A00, 0x0A7F, 0x0011, 0xFFFF},
            new int[]{0x0A80, 0x0AFF, 0x0012, 0xFFFF},
            new int[]{0x0B00, 0x0B7F, 0x0013, 0xFFFF},
            new int[]{0x0B80, 0x0BFF, 0x0014, 0xFFFF},
            new int[]{0x0C00, 0x0C7F, 0x0015, 0xFFFF},
            new int[]{0x0C80, 0x0CFF, 0x0016, 0xFFFF},
            new int[]{0x0D00, 0x0D7F, 0x0017, 0xFFFF},
            new int[]{0x0D80, 0x0DFF, 0x0049, 0xFFFF},
            new int[]{0x0E00, 0x0E7F, 0x0018, 874},
            new int[]{0x0E80, 0x0EFF, 0x0019, 0xFFFF},
            new int[]{0x0F00, 0x0FFF, 0x0046, 0xFFFF},
            new int[]{0x1000, 0x109F, 0x004A, 0xFFFF},
            new int[]{0x10A0, 0x10FF, 0x001A, 0xFFFF},
            new int[]{0x1100, 0x11FF, 0x001C, 949},
            new int[]{0x1200, 0x137F, 0x004B, 0xFFFF},
            new int[]{0x1380, 0x139F, 0x004B, 0xFFFF},
            new int[]{0x13A0, 0x13FF, 0x004C, 0xFFFF},
            new int[]{0x1400, 0x167F, 0x004D, 0xFFFF},
            new int[]{0x1680, 0x169F, 0x004E, 0xFFFF},
            new int[]{0x16A0, 0x16FF, 0x004F, 0xFFFF},
            new int[]{0x1700, 0x171F, 0x0054, 0xFFFF},
            new int[]{0x1720, 0x173F, 0x0054, 0xFFFF},
            new int[]{0x1740, 0x175F, 0x0054, 0xFFFF},
            new int[]{0x1760, 0x177F, 0x0054, 0xFFFF},
            new int[]{0x1780, 0x17FF, 0x0050, 0xFFFF},
            new int[]{0x1800, 0x18AF, 0x0051, 0xFFFF},
            new int[]{0x18B0, 0x18FF, 0x03E7, 0xFFFF},
            new int[]{0x1900, 0x194F, 0x005D, 0xFFFF},
            new int[]{0x1950, 0x197F, 0x005E, 0xFFFF},
            new int[]{0x1980, 0x19DF, 0x005F, 0xFFFF},
            new int[]{0x19E0, 0x19FF, 0x0050, 0xFFFF},
            new int[]{0x1A00, 0x1A1F, 0x0060, 0xFFFF},
            new int[]{0x1A20, 0x1AFF, 0x03E7, 0xFFFF},
            new int[]{0x1B00, 0x1B7F, 0x001B, 0xFFFF},
            new int[]{0x1B80, 0x1BBF, 0x0070, 0xFFFF},
            new int[]{0x1BC0, 0x1BFF, 0x03E7, 0xFFFF},
            new int[]{0x1C00, 0x1C4F, 0x0071, 0xFFFF},
            new int[]{0x1C50, 0x1C7F, 0x0072, 0xFFFF},
            new int[]{0x1C80, 0x1CFF, 0x03E7, 0xFFFF},
            new int[]{0x1D00, 0x1D7F, 0x0004, 0xFFFF},
            new int[]{0x1D80, 0x1DBF, 0x0004, 0xFFFF},
            new int[]{0x1DC0, 0x1DFF, 0x0006, 0xFFFF},
            new int[]{0x1E00, 0x1EFF, 0x001D, 1258},
            new int[]{0x1F00, 0x1FFF, 0x001E, 1253},
            new int[]{0x2000, 0x206F, 0x001F, 936},
            new int[]{0x2070, 0x209F, 0x0020, 0xFFFF},
            new int[]{0x20A0, 0x20CF, 0x0021, 0xFFFF},
            new int[]{0x20D0, 0x20FF, 0x0022, 0xFFFF},
            new int[]{0x2100, 0x214F, 0x0023, 0xFFFF},
            new int[]{0x2150, 0x215F, 0x0024, 0xFFFF},
            new int[]{0x2160, 0x216B, 0x0024, 936},
            new int[]{0x216C, 0x216F, 0x0024, 0xFFFF},
            new int[]{0x2170, 0x2179, 0x0024, 936},
            new int[]{0x217A, 0x218F, 0x0024, 0xFFFF},
            new int[]{0x2190, 0x2199, 0x0025, 949},
            new int[]{0x219A, 0x21FF, 0x0025, 0xFFFF},
            new int[]{0x2200, 0x22FF, 0x0026, 0xFFFF},
            new int[]{0x2300, 0x23FF, 0x0027, 0xFFFF},
            new int[]{0x2400, 0x243F, 0x0028, 0xFFFF},
            new int[]{0x2440, 0x245F, 0x0029, 0xFFFF},
            new int[]{0x2460, 0x2473, 0x002A, 932},
            new int[]{0x2474, 0x249B, 0x002A, 936},
            new int[]{0x249C, 0x24E9, 0x002A, 949},
            new int[]{0x24EA, 0x24FF, 0x002A, 0xFFFF},
            new int[]{0x2500, 0x2573, 0x002B, 936},
            new int[]{0x2574, 0x257F, 0x002B, 0xFFFF},
            new int[]{0x2580, 0x2580, 0x002C, 0xFFFF},
            new int[]{0x2581, 0x258F, 0x002C, 936},
            new int[]{0x2590, 0x259F, 0x002C, 0xFFFF},
            new int[]{0x25A0, 0x25FF, 0x002D, 936},
            new int[]{0x2600, 0x26FF, 0x002E, 0xFFFF},
            new int[]{0x2700, 0x27BF, 0x002F, 0xFFFF},
            new int[]{0x27C0, 0x27EF, 0x0026, 0xFFFF},
            new int[]{0x27F0, 0x27FF, 0x0025, 0xFFFF},
            new int[]{0x2800, 0x28FF, 0x0052, 0xFFFF},
            new int[]{0x2900, 0x297F, 0x0025, 0xFFFF},
            new int[]{0x2980, 0x29FF, 0x0026, 0xFFFF},
            new int[]{0x2A00, 0x2AFF, 0x0026, 0xFFFF},
            new int[]{0x2B00, 0x2BFF, 0x0025, 0xFFFF},
            new int[]{0x2C00, 0x2C5F, 0x0061, 0xFFFF},
            new int[]{0x2C60, 0x2C7F, 0x001D, 0xFFFF},
            new int[]{0x2C80, 0x2CFF, 0x0008, 0xFFFF},
            new int[]{0x2D00, 0x2D2F, 0x001A, 0xFFFF},
            new int[]{0x2D30, 0x2D7F, 0x0062, 0xFFFF},
            new int[]{0x2D80, 0x2DDF, 0x004B, 0xFFFF},
            new int[]{0x2DE0, 0x2DFF, 0x0009, 0xFFFF},
            new int[]{0x2E00, 0x2E7F, 0x001F, 0xFFFF},
            new int[]{0x2E80, 0x2EFF, 0x003B, 0xFFFF},
            new int[]{0x2F00, 0x2FDF, 0x003B, 0xFFFF},
            new int[]{0x2FE0, 0x2FEF, 0x03E7, 0xFFFF},
            new int[]{0x2FF0, 0x2FFF, 0x003B, 0xFFFF},
            new int[]{0x3000, 0x303F, 0x0030, 936},
            new int[]{0x3040, 0x309F, 0x0031, 932},
            new int[]{0x30A0, 0x30FF, 0x0032, 932},
            new int[]{0x3100, 0x3129, 0x0033, 936},
            new int[]{0x312A, 0x312F, 0x0033, 0xFFFF},
            new int[]{0x3130, 0x318F, 0x0034, 949},
            new int[]{0x3190, 0x319F, 0x003B, 0xFFFF},
            new int[]{0x31A0, 0x31BF, 0x0033, 0xFFFF},
            new int[]{0x31C0, 0x31EF, 0x003D, 0xFFFF},
            new int[]{0x31F0, 0x31FF, 0x0032, 932},
            new int[]{0x3200, 0x321C, 0x0036, 949},
            new int[]{0x321D, 0x325F, 0x0036, 0xFFFF},
            new int[]{0x3260, 0x327F, 0x0036, 949},
            new int[]{0x3280, 0x32FF, 0x0036, 0xFFFF},
            new int[]{0x3300, 0x3387, 0x0037, 0xFFFF},
            new int[]{0x3388, 0x33D0, 0x0037, 949},
            new int[]{0x33D1, 0x33FF, 0x0037, 0xFFFF},
            new int[]{0x3400, 0x4DBF, 0x003B, 0xFFFF},
            new int[]{0x4DC0, 0x4DFF, 0x0063, 0xFFFF},
            new int[]{0x4E00, 0x9FA5, 0x003B, 936},
            new int[]{0x9FA6, 0x9FFF, 0x003B, 0xFFFF},
            new int[]{0xA000, 0xA48F, 0x0053, 0xFFFF},
            new int[]{0xA490, 0xA4CF, 0x0053, 0xFFFF},
            new int[]{0xA4D0, 0xA4FF, 0x03E7, 0xFFFF},
            new int[]{0xA500, 0xA63F, 0x000C, 0xFFFF},
            new int[]{0xA640, 0xA69F, 0x0009, 0xFFFF},
            new int[]{0xA6A0, 0xA6FF, 0x03E7, 0xFFFF},
            new int[]{0xA700, 0xA71F, 0x0005, 0xFFFF},
            new int[]{0xA720, 0xA7FF, 0x001D, 0xFFFF},
            new int[]{0xA800, 0xA82F, 0x0064, 0xFFFF},
            new int[]{0xA830, 0xA8FF, 0x03E7, 0xFFFF},
            new int[]{0xA840, 0xA87F, 0x0035, 0xFFFF},
            new int[]{0xA880, 0xA8DF, 0x0073, 0xFFFF},
            new int[]{0xA8E0, 0xA8FF, 0x03E7, 0xFFFF},
            new int[]{0xA900, 0xA92F, 0x0074, 0xFFFF},
            new int[]{0xA930, 0xA95F, 0x0075, 0xFFFF},
            new int[]{0xA960, 0xA9FF, 0x03E7, 0xFFFF},
            new int[]{0xAA00, 0xAA5F, 0x0076, 0xFFFF},
            new int[]{0xAA60, 0xABFF, 0x03E7, 0xFFFF},
            new int[]{0xAC00, 0xD7AF, 0x0038, 949},
            new int[]{0xD7B0, 0xD7FF, 0x03E7, 0xFFFF},
            new int[]{0xD800, 0xDB7F, 0x0039, 0xFFFF},
            new int[]{0xDB80, 0xDBFF, 0x0039, 0xFFFF},
            new int[]{0xDC00, 0xDFFF, 0x0039, 0xFFFF},
            new int[]{0xE000, 0xE814, 0x003C, 0xFFFF},
            new int[]{0xE815, 0xE864, 0x003C, 936},
            new int[]{0xE865, 0xEFFF, 0x003C, 0xFFFF},
            new int[]{0xF000, 0xF0FF, 0x003C, 42},
            new int[]{0xF100, 0xF8FF, 0x003C, 0xFFFF},
            new int[]{0xF900, 0xFA0B, 0x003D, 949},
            new int[]{0xFA0C, 0xFA0D, 0x003D, 936},
            new int[]{0xFA0E, 0xFA2D, 0x003D, 932},
            new int[]{0xFA2E, 0xFAFF, 0x003D, 0xFFFF},
            new int[]{0xFB00, 0xFB4F, 0x003E, 0xFFFF},
            new int[]{0xFB50, 0xFDFF, 0x003F, 1256},
            new int[]{0xFE00, 0xFE0F, 0x005B, 0xFFFF},
            new int[]{0xFE10, 0xFE1F, 0x0041, 0xFFFF},
            new int[]{0xFE20, 0xFE2F, 0x0040, 0xFFFF},
            new int[]{0xFE30, 0xFE4F, 0x0041, 0xFFFF},
            new int[]{0xFE50, 0xFE6F, 0x0042, 0xFFFF},
            new int[]{0xFE70, 0xFEFF, 0x0043, 1256}, // Arabic
            new int[]{0xFF00, 0xFF5F, 0x0044, 936},
            new int[]{0xFF60, 0xFF9F, 0x0044, 932},
            new int[]{0xFFA0, 0xFFEF, 0x0044, 0xFFFF},
    };

    // Binary search for the range containing ch; returns its code page, or 0 if none
    private static int findScriptCode(int ch) {
        // The search is correct only while rows stay sorted by ascending first char, so any row
        // added to codeRanges must keep that order.
        int lower = 0;
        int upper = codeRanges.length - 1;
        // The search starts at the middle row and halves the window [lower, upper] on each miss.
        int index = (lower + upper) / 2;

        // It loops until ch falls inside the current row's inclusive bounds [first, last].
        while (ch < codeRanges[index][0] || ch > codeRanges[index][1]) {
            if (ch < codeRanges[index][0]) {
                upper = index - 1;
            } else {
                lower = index + 1;
            }
            // An empty window means no row covers ch. For example, 0xFFF0 lies above the last
            // row's end of 0xFFEF, so index becomes -1.
            if (lower > upper) {
                index = -1;
                break;
            }
            index = (lower + upper) / 2;
        }
        // Both the not-found case and rows marked 0xFFFF (65535) give 0. For example, 'A' (0x41)
        // lands in the first row and gives 1252, while 0x0250 lands in a row marked 0xFFFF and
        // gives 0.
        return (index >= 0 && codeRanges[index][3] != 65535) ? codeRanges[index][3] : 0;
    }

    /**
     * Returns null when the markup is null or empty, or when an SDK call throws PDFException;
     * otherwise it returns a segment filled from the annotation's quads, text and page.
     */
    public static TextSegment buildMarkupSegment(TextMarkup markup, TTSModule module) {
        try {
            // This check comes before any SDK call on the markup, so an empty annotation never
            // triggers page parsing.
            if (markup == null || markup.isEmpty()) return null;
            PDFPage page = markup.getPage();
            // The page is parsed to completion before the TextPage is built from it below, and a
            // page that is already parsed is left as it is.
            if (!page.isParsed()) {
                Progressive progressive = page.startParse(0, null, false);
                // keep resuming while the parser reports more work to do
                int ret = 1;
                while (ret == 1) {
                    ret = progressive.resume();
                }
                // The Progressive is released only after the loop ends, once parsing is finished.
                progressive.delete();
            }
            TextSegment segment = new TextSegment();
            QuadPointsArray pointsArray = markup.getQuadPoints();
            // When there are zero quads, the loop does not run, wordList stays empty and the
            // startIndex lookup below is skipped.
            long pointsCount = pointsArray.getSize();
            for (long j = 0; j < pointsCount; j++) {
                QuadPoints points = pointsArray.getAt(j);
                // The first and fourth quad points are used as the rectangle's corners. One
                // rectangle is added to wordList per quad, in quad order.
                RectF rectF = new RectF(points.getFirst().getX(), points.getFirst().getY(), points.getFourth().getX(), points.getFourth().getY());
                segment.wordList.add(rectF);
            }

            // The TextPage is built for the parsed page and serves both the position lookup and
            // the text extraction.
            TextPage textPage = new TextPage(page, 0);
            if (pointsCount > 0) {
                PointF firstPoint = pointsArray.getAt(0).getFirst();
                // The char index nearest the first quad's first point, with a tolerance of 5, is
                // stored in startIndex. With no quads, startIndex keeps its default.
                segment.startIndex = textPage.getIndexAtPos(firstPoint.getX(), firstPoint.getY(), 5);
            }
            // Because && binds tighter than ||, raw text is kept when the AI voice is selected, or
            // when voice lists are supported and the current voice is selected; in every other
            // case the text is normalized.
            if (module.isSupportVoiceList() && module.isSelectedCurrentVoice() || module.isAiVoiceSelected()) {
                segment.label = textPage.getTextUnderAnnot(markup);
            } else {
                segment.label = TtsTextUtil.normalizePunctuation(textPage.getTextUnderAnnot(markup));
            }
            // The page's index is stored in pageIndex.
            segment.pageIndex = page.getIndex();
            // The bounds come from the annotation's own rectangle, converted by AppUtil.toRectF,
            // and are kept separate from the per-quad rectangles in wordList.
            segment.bounds = AppUtil.toRectF(markup.getRect());
            return segment;
        } catch (PDFException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Matches both the ASCII and the full-width period, exclamation mark and question mark. After
     * normalizePunctuation only the ASCII forms remain, but raw labels can still contain the
     * full-width forms.
     */
    public static boolean isSentenceEnd(char cu) {
        return (cu == '.' || cu == '!' || cu == '?' || cu == '。' || cu == '！' || cu == '？');
    }

    /**
     * The space is in this list too, so in splitByScript a space never starts a new run of its own
     * unless it is the first character.
     */
    private static final char[] punctuationChars = {',', '.', '!', '?', ';', ':', '¿', '¡', '，', '。', '！', '？', '；', '：', '、', ' '};

    /**
     * Uses a linear scan over the punctuationChars list.
     */
    private static boolean isPunctuationChar(char cu) {
        for (char punctuationChar : punctuationChars) {
            if (cu == punctuationChar)
                return true;
        }

        return false;
    }

    // Split text into runs of characters that share the same code page.
    // Punctuation is appended to the run being formed.
    // Returns: Two arrays of same size containing the runs ('words') and their code page 'codes'
    protected static void splitByScript(String text, ArrayList<String> words, ArrayList<Integer> codes) {
        // For null or empty text, words and codes are left untouched.
        if (TextUtils.isEmpty(text))
            return;

        // scripts and runs are parallel lists, so index i in both describes the same run: its code
        // page and its text.
        ArrayList<Integer> scripts = new ArrayList<>();
        ArrayList<String> runs = new ArrayList<>();

        // for each char in the string
        for (char cu : text.toCharArray()) {
            // Converting to hex and parsing it back gives the char's numeric value, for example
            // 'A' becomes "41" and then 65. Each UTF-16 unit is looked up on its own, so both
            // halves of a surrogate pair fall in rows that give 0.
            int charValue = Integer.parseInt(Integer.toHexString(cu), 16);
            int scriptCode = TtsTextUtil.findScriptCode(charValue);
            boolean isPunct = isPunctuationChar(cu);
            int sz = scripts.size();
            // The first character always starts a run with its own code, even when it is
            // punctuation, for example a leading "," starts a run with code 1252.
            if (sz > 0) {
                // last index in scripts
                int last = sz - 1;
                // if code of cu is same as the code of the last word being formed or
                //    cu is a punctuation (',' or '.' or '?' and so on)
                if ((scripts.get(last).intValue() == scriptCode) || isPunct) {
                    // append cu to word being formed
                    runs.set(last, runs.get(last) + cu);

                    // Appended punctuation does not change the run's code, so the next character
                    // is compared against the run's code. For example, "你，A" gives "你，" with 936
                    // and then "A" with 1252.
                    continue;
                }
            }

            // new code found so add the char as new run
            scripts.add(scriptCode);
            // and initialize the new word being formed
            runs.add(String.valueOf(cu));
        } // end for

        // add words and their codes of non-empty strings to the input arrays
        for (int i = 0; i < runs.size(); i++) {
            // Results are appended to the caller's lists without clearing them first. For example,
            // "Hi 你好" adds "Hi " with 1252 and "你好" with 936, because the space joins the Latin
            // run.
            String run = runs.get(i);
            if (run.length() > 0) {
                words.add(runs.get(i));
                codes.add(scripts.get(i));
            }
        }
    }

}
