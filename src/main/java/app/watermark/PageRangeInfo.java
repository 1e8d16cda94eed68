/*
 * Holds a page range as a type, a subtype, from and to bounds, and a page list string. It is
 * either blank or copied from a Watermark's range fields. The blank constructor leaves from and to
 * at zero and the page list empty. Only type, subtype and pages have setters, so the bounds change
 * only by building a new instance from a Watermark.
 */
package app.watermark;

public class PageRangeInfo {
    private int rangeType;
    private int rangeSubtype;
    private int rangeFrom;
    private int rangeTo;
    private String pages;

    public PageRangeInfo() {
        rangeType = 0;
        rangeSubtype = 0;
        pages = "";
    }

    public PageRangeInfo(Watermark wm) {
        rangeType = wm.getRangeType();
        rangeSubtype = wm.getRangeSubtype();
        rangeFrom = wm.getRangeFrom();
        rangeTo = wm.getRangeTo();
        pages = wm.getPages();
    }

    public int getRangeFrom() {
        return rangeFrom;
    }

    public String getPages() {
        return pages;
    }

    public int getRangeSubtype() {
        return rangeSubtype;
    }

    public int getRangeTo() {
        return rangeTo;
    }

    public int getRangeType() {
        return rangeType;
    }


    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setRangeSubtype(int rangeSubtype) {
        this.rangeSubtype = rangeSubtype;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }
}
