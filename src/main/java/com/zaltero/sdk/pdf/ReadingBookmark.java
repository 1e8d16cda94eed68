package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.DateTime;

/**
 * The <b><code>ReadingBookmark</code></b> class provides access to a reading <i>bookmark</i> in a <i>PDF</i> file.
 */
public class ReadingBookmark extends Base {

    /**
     * The constructor of <b><code>ReadingBookmark</code></b> class.
     */
    public ReadingBookmark(ReadingBookmark other) {
        // Copy constructor. A null source becomes a pointer of 0.
        this(PDFModuleJNI.new_ReadingBookmark(getCPtr(other), other), true);
    }

    /**
     * The method <b><code>isEmpty</code></b> is used to determine whether the reading <i>bookmark</i>
     * object is empty or not.
     *
     * @return true means the reading <i>bookmark</i> object is empty, false means not empty.
     */
    public boolean isEmpty() {
        // Declares no PDFException, so it can test a wrapper before the throwing accessors.
        return PDFModuleJNI.ReadingBookmark_isEmpty(swigCPtr, this);
    }

    /**
     * The method <b><code>getTitle</code></b> is used to get title for a reading <i>bookmark</i>.
     *
     * @return title of the reading <i>bookmark</i>.
     * @exception PDFException
     *               Thrown if fail to get reading bookMark's title.
     */
    public String getTitle() throws PDFException {
        return PDFModuleJNI.ReadingBookmark_getTitle(swigCPtr, this);
    }

    /**
     * The method <b><code>setTitle</code></b> is used to set title for a reading <i>bookmark</i>.
     *
     * @param title [in] Specifies the title of a reading <i>bookmark</i>.
     * @exception PDFException
     *               Thrown if fail to set reading bookMark's title.
     */
    public void setTitle(String title) throws PDFException {
        PDFModuleJNI.ReadingBookmark_setTitle(swigCPtr, this, title);
    }

    /**
     * The method <b><code>getPageIndex</code></b> is used to get page index for a reading <i>bookmark</i>.
     *
     * @return Index of page to set for location of the reading <i>bookmark</i>.
     * @exception PDFException
     *               Thrown if fail to get reading bookmark's page index.
     */
    public int getPageIndex() throws PDFException {
        // Returns the page index stored in the bookmark; getTitle and getDateTime read the other
        // stored fields.
        return PDFModuleJNI.ReadingBookmark_getPageIndex(swigCPtr, this);
    }

    /**
     * The method <b><code>setPageIndex</code></b> is used to set page index for a reading <i>bookmark</i>.
     *
     * @param pageIndex [in] Specify index of page to set for location of the reading <i>bookmark</i>.
     * @exception PDFException
     *               Thrown if fail to set reading bookmark's pageIndex.
     */
    public void setPageIndex(int pageIndex) throws PDFException {
        // pageIndex is the page the bookmark points to.
        PDFModuleJNI.ReadingBookmark_setPageIndex(swigCPtr, this, pageIndex);
    }

    /**
     * The method <b><code>getDateTime</code></b> is used to get the date time info for a reading <i>bookmark</i>.
     *
     * @param isLocalTime [in] If it's true, get local date time, otherwise get UTC date time.
     * @return Date time info.
     * @exception PDFException
     *               Thrown if fail to get reading bookmark's date time.
     */
    public DateTime getDateTime(boolean isLocalTime) throws PDFException {
        // The same stored moment reads differently by flag. In a UTC+2 timezone, 10:00 read with
        // true is 08:00 read with false.
        return new DateTime(PDFModuleJNI.ReadingBookmark_getDateTime(swigCPtr, this, isLocalTime), true);
    }

    /**
     * The method <b><code>setDateTime</code></b> is used to set the date time info for a reading <i>bookmark</i>.
     *
     * @param dateTime [in] A <b><code>DateTime</code></b> object.
     * @param isLocalTime [in] If it's true, <i>dateTime</i> will be the local date time, otherwise dateTime will be
     * UTC date time.
     * @exception PDFException
     *               Thrown if fail to set reading bookmark's date time.
     */
    public void setDateTime(DateTime dateTime, boolean isLocalTime) throws PDFException {
        // isLocalTime says how dateTime is to be read. Passing the wrong flag shifts the stored
        // time by the timezone offset. dateTime is passed with its pointer so it stays reachable
        // during the call.
        PDFModuleJNI.ReadingBookmark_setDateTime(swigCPtr, this, DateTime.getCPtr(dateTime), dateTime, isLocalTime);
    }


    /**
     * The base class gets the upcast pointer, and swigCPtr keeps the bookmark pointer for the
     * calls above.
     */
    public ReadingBookmark(long cPtr, boolean cMemoryOwn) {
        super(PDFModuleJNI.ReadingBookmark_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(ReadingBookmark obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Ownership is cleared first and the pointer zeroed after, so repeat calls and finalize do
     * nothing.
     */
    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PDFModuleJNI.delete_ReadingBookmark(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    private transient long swigCPtr;
}
