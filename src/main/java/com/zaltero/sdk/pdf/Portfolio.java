package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

/**
 * The <b><code>Portfolio</code></b> class provides access to PDF files, which consist of other PDF files and other
 * types of files.
 */
public class Portfolio extends Base {

    /**
     * Initial view mode values. setInitialViewMode accepts them and getInitialViewMode returns
     * them. 0 is the unknown mode.
     */
    public final static int e_InitialViewUnknownMode = 0;
    public final static int e_InitialViewDetailMode = 1;
    public final static int e_InitialViewTileMode = 2;
    public final static int e_InitialViewHidden = 3;

    /**
     * The constructor of <b><code>Portfolio</code></b> class.
     */
    public Portfolio(Portfolio other) {
        // Copy constructor. The source wrapper is passed along with its native pointer, which
        // keeps it reachable while the native copy is made, so its finalizer cannot free the
        // object mid-call. A null source becomes a pointer of 0.
        this(PDFModuleJNI.new_Portfolio(getCPtr(other), other), true);
    }

    /**
     * Create a new portfolio.
     *
     * @return the new portfolio.
     * @exception PDFException
     *               Thrown if fail to create portfolio doc.
     */
    public static Portfolio createPortfolio()  throws PDFException  {
        // The wrapper is created with ownership set to true, so delete() or finalization frees the
        // new native portfolio.
        return new Portfolio(PDFModuleJNI.Portfolio_createPortfolio__SWIG_0(), true);
    }

    /**
     * Create a Portfolio from a PDF doc object.
     * @param pdfDoc [in] A PDF doc object.
     * @return A Portfolio object.
     * @exception PDFException
     *               Thrown if fail to create Portfolio.
     */
    public static Portfolio createPortfolio(PDFDoc pdfDoc) throws PDFException  {
        // pdfDoc is passed along with its pointer so it stays reachable during the native call.
        // The returned Portfolio owns its own native object, separate from the pdfDoc wrapper.
        return new Portfolio(PDFModuleJNI.Portfolio_createPortfolio__SWIG_1(PDFDoc.getCPtr(pdfDoc), pdfDoc), true);
    }

    /**
     * The method <b><code>isEmpty</code></b> is used to determine whether a portfolio object is empty or not.
     *
     * @return true means the portfolio object is empty, false means not empty.
     */
    public boolean isEmpty() {
        // Unlike the other accessors, isEmpty declares no PDFException, so it can test a wrapper
        // before any call that may throw.
        return PDFModuleJNI.Portfolio_isEmpty(swigCPtr, this);
    }

    /**
     * The method <b><code>getPortfolioPDFDoc</code></b> is used to get the PDFDoc of a portfolio.
     *
     * @return A PDF doc object.
     * @exception PDFException
     *               Thrown if fail to get portfolio pdf doc.
     */
    public PDFDoc getPortfolioPDFDoc() throws PDFException {
        // Each call returns a new owning PDFDoc wrapper, and each one must be released on its own.
        return new PDFDoc(PDFModuleJNI.Portfolio_getPortfolioPDFDoc(swigCPtr, this), true);
    }

    /**
     * The method <b><code>getRootNode</code></b> is used to get the root folder node of portfolio.
     *
     * @return The root node object.
     * @exception PDFException
     *               Thrown if fail to get portfolio 's root node.
     */
    public PortfolioNode getRootNode() throws PDFException  {
        return new PortfolioNode(PDFModuleJNI.Portfolio_getRootNode(swigCPtr, this), true);
    }

    /**
     * The method <b><code>getSortingFieldKeyName</code></b> is used to get the key name of the schema field that is used
     * for sorting the file in the portfolio.
     * <p>This <i>key_name</i> must be the key_name of some <i>Schema Field</i>, otherwise call method <i>setSchemaFields</i>
     * at first.</p>
     *
     * @return The key name of the schema field that is used for sorting the file in the portfolio.
     */
    public String getSortingFieldKeyName() throws PDFException  {
        // The returned key only has meaning once setSchemaFields has defined a field with that
        // key.
        return PDFModuleJNI.Portfolio_getSortingFieldKeyName(swigCPtr, this);
    }

    /**
     * The method <b><code>setSortingFieldKeyName</code></b> is used to set the key name of the schema field that is
     * used for sorting the file in the portfolio.
     * <p>This <i>key_name</i> must be the key_name of some <i>Schema Field</i>, otherwise call method
     * <i>setSchemaFields</i> at first.</p>
     *
     * @param keyName [in] The key name of the schema field that is used for sorting the file in the portfolio.
     * @exception PDFException
     *               Thrown if fail to set portfolio sorting field.
     */
    public void setSortingFieldKeyName(String keyName) throws PDFException  {
        // Call setSchemaFields first, so that keyName names one of its fields.
        PDFModuleJNI.Portfolio_setSortingFieldKeyName(swigCPtr, this, keyName);
    }

    /**
     * The method <b><code>isSortedInAscending</code></b> is used to get the flag that indicates whether sorting file
     * in the portfolio is in ascending order or not .
     * <p>Set this flag to true to indicate files in the portfolio to be sorted in ascending order on this
     * <i>Schema Field</i>; set this flag to false to indicate files in the portfolio to be sorted in descending order.</p>
     *
     * @return true means the file sort in ascending order, false means descending order.
     */
    public boolean isSortedInAscending() throws PDFException  {
        // true means ascending and false means descending on the sorting field.
        return PDFModuleJNI.Portfolio_isSortedInAscending(swigCPtr, this);
    }

    /**
     * The method <b><code>setSortingOrder</code></b> is used to set the flag that indicates whether sorting files
     * in the portfolio is in ascending order or not .
     *
     * @param ascending [in] If true, the files in the portfolio will be sorted in ascending order on Schema Field;
     *                       if false, the files in the portfolio will be sorted in descending order.
     * @exception PDFException
     *               Thrown if fail to set portfolio sorting order.
     */
    public void setSortingOrder(boolean ascending) throws PDFException  {
        PDFModuleJNI.Portfolio_setSortingOrder(swigCPtr, this, ascending);
    }

    /**
     * The method <b><code>getInitialViewMode</code></b> is used to get the initial view mode when the portfolio is
     * revealed to the user for the first time.
     *
     * @return The initial view mode of the portfolio.
     * @exception PDFException
     *               Thrown if fail to get portfolio initial view mode.
     */
    public int getInitialViewMode() throws PDFException  {
        return PDFModuleJNI.Portfolio_getInitialViewMode(swigCPtr, this);
    }

    /**
     * The method <b><code>setInitialViewMode</code></b> is used to set the initial view mode when the portfolio is
     * revealed to the user for the first time.
     *
     * @param mode [in] Type of view mode which specifies how the list of the files in the portfolio is to be displayed.
     * @exception PDFException
     *               Thrown if fail to set portfolio initial view mode.
     */
    public void setInitialViewMode(int mode) throws PDFException  {
        // mode should be one of the e_InitialView constants above.
        PDFModuleJNI.Portfolio_setInitialViewMode(swigCPtr, this, mode);
    }

    /**
     * The method <b><code>getInitialFileSpecKeyName</code></b> is used to get a key name of a file in portfolio. This
     * file should be visible in initial view.
     *
     * @return The key name of a file which is visible in initial view.
     * @exception PDFException
     *               Thrown if fail to get initial fileSpec's key name.
     */
    public String getInitialFileSpecKeyName() throws PDFException  {
        return PDFModuleJNI.Portfolio_getInitialFileSpecKeyName(swigCPtr, this);
    }

    /**
     * The method <b><code>setInitialFileSpecKeyName</code></b> is used to set a file a key name which is visible
     * in initial view.
     * <p>This file should be a file in portfolio at first.</p>
     *
     * @param keyName [in] The key name of a file in portfolio, which should be visible in initial view.
     * @exception PDFException
     *               Thrown if fail to set initial fileSpec's keyName.
     */
    public void setInitialFileSpecKeyName(String keyName) throws PDFException  {
        // keyName should be the key of a file already added to this portfolio.
        PDFModuleJNI.Portfolio_setInitialFileSpecKeyName(swigCPtr, this, keyName);
    }

    /**
     * The method <b><code>getSchemaFields</code></b> is used to get all <i>schema fields</i>.
     *
     * @return An array of <i>schema fields</i>.
     * @exception PDFException
     *               Thrown if fail to get portfolio schema fields.
     */
    public SchemaFieldArray getSchemaFields() throws PDFException  {
        return new SchemaFieldArray(PDFModuleJNI.Portfolio_getSchemaFields(swigCPtr, this), true);
    }

    /**
     * The method <b><code>setSchemaFields</code></b> is used to set all <i>Schema Fields</i>.
     *
     * @param arrFields [in] An array of <i>SchemaField</i>.
     * @exception PDFException
     *               Thrown if fail to set portfolio schema fields.
     */
    public void setSchemaFields(SchemaFieldArray arrFields) throws PDFException  {
        // Replaces the full set of schema fields. The sorting key must remain among them.
        PDFModuleJNI.Portfolio_setSchemaFields(swigCPtr, this, SchemaFieldArray.getCPtr(arrFields), arrFields);
    }


    /**
     * Wraps an existing native pointer. The base class gets the upcast pointer, while swigCPtr
     * keeps the Portfolio pointer for the calls above. cMemoryOwn decides whether delete() frees
     * it.
     */
    public Portfolio(long cPtr, boolean cMemoryOwn) {
        super(PDFModuleJNI.Portfolio_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(Portfolio obj) {
        // null maps to 0, which delete() treats as already released.
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Ownership is cleared before the native delete and the pointer is zeroed afterwards, so a
     * second call (explicit, then from finalize) frees nothing twice. synchronized stops a
     * concurrent delete and finalize from racing. super.delete() runs last so the base releases
     * its own reference.
     */
    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PDFModuleJNI.delete_Portfolio(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    /**
     * Frees the native object if the wrapper is collected without an explicit delete().
     */
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    /**
     * transient, so the native address is never serialized; a deserialized copy holds 0.
     */
    private transient long swigCPtr;
}
