/*
 * Extracts a PDF page's text as runs of neighbouring text objects, and later redraws that page
 * with replacement strings where the runs were. extractText parses the page if needed, runs the
 * SDK's layout extractor over the whole page, and walks sections, tables, lists, figures and text
 * elements down to their text objects. For each page index it caches two parallel lists: run
 * geometry and style in textRuns, and run strings in translatedRuns. replaceText removes the
 * page's text objects, writes each replacement string into the matching run's rectangle and
 * regenerates the content. setDocument must come first, and reset drops the caches and the
 * document.
 */
package app.pdftext;

import android.util.ArrayMap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.aiassextrator.AIAssElementData;
import com.zaltero.sdk.pdf.aiassextrator.AIAssElementDataArray;
import com.zaltero.sdk.pdf.aiassextrator.AIAssExtrator;
import com.zaltero.sdk.pdf.aiassextrator.AIAssListItemData;
import com.zaltero.sdk.pdf.aiassextrator.AIAssListItemDataArray;
import com.zaltero.sdk.pdf.aiassextrator.AIAssTableRowData;
import com.zaltero.sdk.pdf.aiassextrator.AIAssTableRowDataArray;
import com.zaltero.sdk.pdf.aiassextrator.AIAssTextDataArray;
import com.zaltero.sdk.pdf.aiassextrator.LRElementType;
import com.zaltero.sdk.pdf.annots.RichTextStyle;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.sdk.pdf.graphics.GraphicsObjectArray;
import com.zaltero.sdk.pdf.graphics.TextObject;
import com.zaltero.sdk.pdf.graphics.TextState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.log.AppLog;

public class PageTextRewriter {
    /**
     * Null until setDocument is called; findPage returns null while it is unset.
     */
    private PDFDoc pdfDoc = null;
    /**
     * Page index to a list of TextRun; entry i of a page's list pairs with entry i of that page's
     * list in translatedRuns.
     */
    private final Map textRuns = new ArrayMap();
    /**
     * Page index to a list of run strings; it holds the extracted text, which extractText returns.
     */
    private final Map translatedRuns = new ArrayMap();

    /**
     * Dispatches on element type: sections recurse into their children, tables visit every cell,
     * lists go to collectListText, and figures and all other types read their text arrays; each
     * path ends in collectGraphicsText.
     */
    private void collectElementText(AIAssElementData element, int pageIndex, PDFPage page) {
        int i;

        if (element.getType() == LRElementType.e_Section) {
            AIAssElementDataArray children = element.getStSectionElement().getElement_array();

            for(i = 0; (long)i < children.getSize(); ++i) {
                this.collectElementText(children.getAt((long)i), pageIndex, page);
            }
        } else if (element.getType() == LRElementType.e_Table) {
            AIAssTableRowDataArray rows = element.getStTableElement().getRow_array();

            for(int rowI = 0; (long)rowI < rows.getSize(); ++rowI) {
                AIAssTableRowData row = rows.getAt((long)rowI);

                for(int cellI = 0; (long)cellI < row.getCell_array().getSize(); ++cellI) {
                    this.collectGraphicsText(row.getCell_array().getAt((long)cellI).getGraphicsobject_array(), pageIndex, page);
                }
            }
        } else if (element.getType() == LRElementType.e_List) {
            this.collectListText(element.getStListElement().getItem_array(), pageIndex, page);
        } else {
            AIAssTextDataArray text_array;
            if (element.getType() == LRElementType.e_Figure) {
                text_array = element.getStFigureElement().getText_array();

                for(i = 0; (long)i < text_array.getSize(); ++i) {
                    this.collectGraphicsText(text_array.getAt((long)i).getGraphicsobject_array(), pageIndex, page);
                }
            } else {
                text_array = element.getStTextElement().getText_array();

                for(i = 0; (long)i < text_array.getSize(); ++i) {
                    this.collectGraphicsText(text_array.getAt((long)i).getGraphicsobject_array(), pageIndex, page);
                }
            }
        }

    }

    private void collectListText(AIAssListItemDataArray arrayData, int pageIndex, PDFPage page) {
        for(int i = 0; (long)i < arrayData.getSize(); ++i) {
            AIAssListItemData item = arrayData.getAt((long)i);

            int j;
            for(j = 0; (long)j < item.getText_array().getSize(); ++j) {
                this.collectGraphicsText(item.getText_array().getAt((long)j).getGraphicsobject_array(), pageIndex, page);
            }

            // Recurses into the sublist, so each sublist entry's own text and its nested sublists
            // are collected.
            this.collectListText(item.getSublist().getItem_array(), pageIndex, page);
        }

    }

    /**
     * Matches a page by its position in the document. An unparsed page is
     * parsed to completion, and null is returned if it did not finish.
     */
    private PDFPage findPage(int objNum) {
        // Pages are fetched one by one until the index matches, so an index outside 0 to count-1
        // or a null document gives null; exceptions are printed and also give null.
        try {
            if (this.pdfDoc != null) {
                int pageCount = this.pdfDoc.getPageCount();

                for(int i = 0; i < pageCount; ++i) {
                    PDFPage page = this.pdfDoc.getPage(i);
                    if (i == objNum) {
                        if (!page.isParsed()) {
                            Progressive progressive = page.startParse(0, null, true);

                            int state;
                            // resume is called for as long as the state stays 1; only a final
                            // state of 2 counts as a finished parse.
                            for(state = 1; state == 1; state = progressive.resume()) {
                            }

                            // The progressive object is released before the state is checked, on
                            // success and failure alike.
                            progressive.delete();
                            if (state != 2) {
                                return null;
                            }
                        }

                        return page;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only type-1 objects are treated as text, and each one either extends the last run or starts
     * a new one. Both page lists must exist already, otherwise the method returns at the first
     * text object.
     */
    private void collectGraphicsText(GraphicsObjectArray array, int pageIndex, PDFPage page) {
        for(int i = 0; i < array.getSize(); ++i) {
            try {
                GraphicsObject graphicsObject = array.getAt(i);
                if (graphicsObject.getType() == 1) {
                    int degree = 0;
                    TextObject textObject = graphicsObject.getTextObject();
                    TextState textState = textObject.getTextState(page);
                    List<TextRun> runs = (List)this.textRuns.get(pageIndex);
                    if (runs == null) {
                        return;
                    }

                    int color = textObject.getFillColor();
                    Font font = new Font(textState.getFont());
                    float[] matrix = textState.getTextmatrix();
                    float fontSize = textState.getFont_size();
                    if (matrix != null) {
                        double c = 0.0D;
                        double a = 0.0D;
                        // Sorting puts the largest matrix entry last, and the size becomes the
                        // larger of the state size and size times that entry: size 10 with largest
                        // entry 1.5 gives 15. The sorted array is the one the new run keeps.
                        Arrays.sort(matrix);
                        double f = (double)(fontSize * matrix[matrix.length - 1]);
                        fontSize = (float)Math.max(fontSize, f);
                        c = textObject.getMatrix().getC();
                        a = textObject.getMatrix().getA();
                        // The matrix angle in whole degrees is folded into 0 to 359: c=1, a=0
                        // gives 90 and then 270; c=-1, a=0 gives -90 and then 90.
                        int _degree = (int)(Math.atan2(c, a) * 180.0D / 3.141592653589793D);
                        degree = _degree > 0 ? 360 - _degree % 360 : -_degree % 360;
                    }

                    List<String> value = (List)this.translatedRuns.get(pageIndex);
                    if (value == null) {
                        return;
                    }

                    // The first object of each array always starts a run. Later ones join the last
                    // run when boldness, fill color and rotation all match, appending their text
                    // and growing its rectangle to the union: spans 10 to 50 and 40 to 90 give 10
                    // to 90.
                    if (i > 0 && runs.size() > 0) {
                        TextRun run = (TextRun)runs.get(runs.size() - 1);
                        if (run.font.isBold() == font.isBold() && run.color == color && run.rotation == degree) {
                            String oldValue = (String)value.get(value.size() - 1);
                            value.set(value.size() - 1, oldValue + textObject.getText());
                            RectF rect = ((TextRun)runs.get(runs.size() - 1)).rect;
                            rect.setLeft(Math.min(run.rect.getLeft(), textObject.getRect().getLeft()));
                            rect.setBottom(Math.min(run.rect.getBottom(), textObject.getRect().getBottom()));
                            rect.setRight(Math.max(run.rect.getRight(), textObject.getRect().getRight()));
                            rect.setTop(Math.max(run.rect.getTop(), textObject.getRect().getTop()));
                        } else {
                            value.add(textObject.getText());
                            // Both lists grow together, which keeps each string at the same index
                            // as its run.
                            runs.add(new TextRun(font, fontSize, degree, matrix, color, textObject.getRect(), textObject));
                        }
                    } else {
                        value.add(textObject.getText());
                        runs.add(new TextRun(font, fontSize, degree, matrix, color, textObject.getRect(), textObject));
                    }
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Clears both caches so the next extractText rebuilds; the cached lists are keyed only by page
     * index, so this belongs before switching documents.
     */
    public void reset() {
        this.textRuns.clear();
        this.translatedRuns.clear();
        this.pdfDoc = null;
    }

    /**
     * Returns null when the page can't be found or parsed. A page already in both caches is
     * returned without a new extraction; otherwise both lists are created before the walk, as the
     * collectors require. A PDFException partway through is printed, and the partly filled list is
     * returned.
     */
    public List extractText(int pageIndex) {
        try {
            AIAssExtrator aiassExtrator = new AIAssExtrator();
            PDFPage pdfPage = this.findPage(pageIndex);
            if (pdfPage == null) {
                return null;
            }

            List<TextRun> runs = (List)this.textRuns.get(pageIndex);
            List<String> value = (List)this.translatedRuns.get(pageIndex);
            if (value != null && runs != null) {
                return (List)this.translatedRuns.get(pageIndex);
            }

            this.translatedRuns.put(pageIndex, new ArrayList());
            this.textRuns.put(pageIndex, new ArrayList());
            // The region covers the whole page, from the origin to its width and height.
            AIAssElementDataArray array = aiassExtrator.exportDataForChatGPT(pdfPage, false, null, new RectF(0.0F, 0.0F, pdfPage.getWidth(), pdfPage.getHeight()), false);

            for(int i = 0; (long)i < array.getSize(); ++i) {
                this.collectElementText(array.getAt((long)i), pageIndex, pdfPage);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        return (List)this.translatedRuns.get(pageIndex);
    }

    public PDFDoc getDocument() {
        return this.pdfDoc;
    }

    public void setDocument(PDFDoc doc) {
        this.pdfDoc = doc;
    }

    /**
     * translatedTexts is matched by index against the page's runs, so it follows the order
     * extractText returned; nothing is changed if the page or its runs are missing.
     */
    public void replaceText(int pageIndex, List translatedTexts) {
        AppLog.debug("mira", "translate Text ~");

        try {
            PDFPage page = this.findPage(pageIndex);
            List<TextRun> textRunList = (List)this.textRuns.get(pageIndex);
            if (page != null && textRunList != null) {
                List<String> translatedTextList = (List)this.translatedRuns.get(pageIndex);
                if (translatedTextList != null) {
                    // Text objects are gathered first and removed afterwards, so removal cannot
                    // shift indices while the count loop runs.
                    List<GraphicsObject> textObjects = new ArrayList();

                    int i;
                    for(i = 0; i < page.getGraphicsObjectCount(); ++i) {
                        GraphicsObject graphicsObject = page.getGraphicsObject(i);
                        if (graphicsObject.getType() == 1) {
                            textObjects.add(graphicsObject);
                        }
                    }

                    for (GraphicsObject object : textObjects) {
                        page.removeGraphicsObject(object);
                    }
                }

                for(int i = 0; i < textRunList.size(); ++i) {
                    TextRun run = (TextRun)textRunList.get(i);
                    RichTextStyle style = new RichTextStyle();
                    // Every run is drawn with the same base font, its own color and size, and its
                    // rotation.
                    style.setFont(new Font(0));
                    style.setText_color(run.color);
                    style.setMark_style(1);
                    style.setText_size(run.fontSize);
                    // With fewer translations than runs, drawing stops here and the content is
                    // still generated.
                    if (i == translatedTexts.size()) {
                        break;
                    }

                    // Each string goes into its run's rectangle; strings beyond the number of runs
                    // are never drawn.
                    page.addText((String)translatedTexts.get(i), run.rect, style, run.rotation, 0, true);
                }

                // Content is regenerated once after all additions, so the removals and the new
                // text reach the page content together.
                page.generateContent();
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

    }
}
