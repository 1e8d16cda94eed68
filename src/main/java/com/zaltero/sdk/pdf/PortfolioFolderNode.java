package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;

/**
 * The <b><code>PortfolioNode</code></b> class takes the following subclasses: <b><code>PortfolioFolderNode</code></b>
 * and <b><code>PortfolioFileNode</code></b>
 * <p>A <b><code>PortfolioFolderNode</code></b> contains information about a folder node, which can contain not only
 * some files but also sub folder.</p>
 * <p>A <b><code>PortfolioFileNode</code></b> contains information about a portfolio file node, which represents a file
 * in portfolio tree.</p>
 */
public class PortfolioFolderNode extends PortfolioNode {

    /**
     * The constructor of <b><code>PortfolioFolderNode</code></b> class.
     */
    public PortfolioFolderNode(PortfolioNode other) {
        // Wraps a generic node as a folder node. The source is passed with its pointer so it stays
        // reachable during the call.
        this(PDFModuleJNI.new_PortfolioFolderNode(PortfolioNode.getCPtr(other), other), true);
    }

    /**
     * The method <b><code>isRoot</code></b> is used to check whether the folder node is a root folder or not.
     *
     * @return Return true if it is a root folder; otherwise return false.
     * @exception PDFException
     *               Thrown if fail to get portfolio folder node's state.
     */
    public boolean isRoot() throws PDFException  {
        // Only the node returned by Portfolio.getRootNode is expected to report true.
        return PDFModuleJNI.PortfolioFolderNode_isRoot(swigCPtr, this);
    }

    /**
     * The method <b><code>getDescription</code></b> is used to get the description of the portfolio folder node.
     *
     * @return The description of the portfolio folder node.
     * @exception PDFException
     *               Thrown if fail to get portfolio folder node's description.
     */
    public String getDescription() throws PDFException  {
        return PDFModuleJNI.PortfolioFolderNode_getDescription(swigCPtr, this);
    }

    /**
     * The method <b><code>getName</code></b> is used to get the name of the portfolio folder node.
     *
     * @return The name of the portfolio folder node
     * @exception PDFException
     *               Thrown if fail to get portfolio folder node's name.
     */
    public String getName() throws PDFException  {
        return PDFModuleJNI.PortfolioFolderNode_getName(swigCPtr, this);
    }

    /**
     * The method <b><code>getCreationDateTime</code></b> is used to get the local creation date and time
     * when the portfolio folder node was created.
     *
     * @return A <b><code>DateTime</code></b> which locates in the device 's local timezone.
     * @exception PDFException
     *               Thrown if fail to get portfolio folder node's creation info.
     */
    public DateTime getCreationDateTime() throws PDFException  {
        // The returned DateTime is in the device's local timezone, not UTC.
        return new DateTime(PDFModuleJNI.PortfolioFolderNode_getCreationDateTime(swigCPtr, this), true);
    }

    /**
     * The method <b><code>getModifiedDateTime</code></b> is used to get the local date and time
     * when the portfolio folder node was modified.
     *
     * @return A <b><code>DateTime</code></b> which locates in the device 's local timezone.
     * @exception PDFException
     *               Thrown if fail to get portfolio folder node's modified info.
     */
    public DateTime getModifiedDateTime() throws PDFException  {
        return new DateTime(PDFModuleJNI.PortfolioFolderNode_getModifiedDateTime(swigCPtr, this), true);
    }

    /**
     * The method <b><code>getSortedSubNodes</code></b> is used to get a sorted array of all portfolio nodes.
     *
     * @return An array of all portfolio nodes.
     * @exception PDFException
     *               Thrown if fail to get portfolio folder node's sub nodes.
     */
    public PortfolioNodeArray getSortedSubNodes() throws PDFException {
        // Returns an owning array. Every getAt on it creates yet another owning PortfolioNode
        // wrapper.
        return new PortfolioNodeArray(PDFModuleJNI.PortfolioFolderNode_getSortedSubNodes(swigCPtr, this), true);
    }

    /**
     * The method <b><code>addSubFolder</code></b> is used to add a sub folder to portfolio folder node as its child node.
     * <p>The name of a portfolio folder node should be unique in a portfolio.</p>
     *
     * @param name [in] Specifies the name of the portfolio folder node to be added.
     * @return A portfolio folder node object, which stands for the sub folder as the child node.
     * @exception PDFException
     *               Thrown if fail to add sub folder to portfolio folder node.
     */
    public PortfolioFolderNode addSubFolder(String name) throws PDFException  {
        // name should be unique across the whole portfolio, not just within this folder.
        return new PortfolioFolderNode(PDFModuleJNI.PortfolioFolderNode_addSubFolder(swigCPtr, this, name), true);
    }

    /**
     * The method <b><code>addFile</code></b> is used to add a file to portfolio folder node as a child node.
     * <p>A portfolio folder node may have child file nodes only when add file to them; the childe file node 's name
     * must be set when it is added to a portfolio folder node.</p>
     *
     * @param filePath [in] Specify a file to be imported into a portfolio folder node.
     * @return A portfolio file node added to the portfolio folder node.
     * @exception PDFException
     *               Thrown if fail to add a file at file 's path to portfolio folder node.
     */
    public PortfolioFileNode addFile(String filePath) throws PDFException  {
        // The child file node's name is set from this import. The returned node owns its native
        // wrapper.
        return new PortfolioFileNode(PDFModuleJNI.PortfolioFolderNode_addFile__SWIG_0(swigCPtr, this, filePath), true);
    }

    /**
     * The method <b><code>addFile</code></b> is used to add a file to portfolio folder node as a child node.
     * <p>A portfolio folder node may have child file nodes only when add file to them; the childe file node 's name
     * must be set when it is added to a portfolio folder node.</p>
     *
     * @param fileStream [in] Specify a file stream to be imported into a portfolio folder node.
     * @param fileName [in] The name by which to associate the file.
     * @return A portfolio file node added to the portfolio folder node.
     * @exception PDFException
     *               Thrown if fail to add a file at file stream to portfolio folder node.
     */
    public PortfolioFileNode addFile(FileStreamCallback fileStream, String fileName) throws PDFException  {
        // fileStream is passed with its pointer so the callback object stays reachable during the
        // native call. fileName becomes the file's key name.
        return new PortfolioFileNode(PDFModuleJNI.PortfolioFolderNode_addFile__SWIG_1(swigCPtr, this,
                FileStreamCallback.getCPtr(fileStream), fileStream, fileName), true);
    }

    /**
     * The method <b><code>addPDFDoc</code></b> is used to add a file to portfolio folder node as a child node.
     *
     * @param pdfDoc [in] Specify a pdf doc object to be imported into a portfolio folder node.
     * @param name [in] The name by which to associate the file. The name corresponds to the key in the portfolio dictionary.
     * @return A portfolio file node added to the portfolio folder node.
     * @exception PDFException
     *               Thrown if fail to add a pdf doc to portfolio folder node.
     */
    public PortfolioFileNode addPDFDoc(PDFDoc pdfDoc, String name) throws PDFException {
        // name is the key under which the document is stored in the portfolio dictionary. A later
        // setInitialFileSpecKeyName can refer to it.
        return new PortfolioFileNode(PDFModuleJNI.PortfolioFolderNode_addPDFDoc(swigCPtr, this, PDFDoc.getCPtr(pdfDoc),
                pdfDoc, name), true);
    }

    /**
     * The method <b><code>setDescription</code></b> is used to modify the description of portfolio folder node.
     *
     * @param description [in] New description.
     * @exception PDFException
     *               Thrown if fail to set portfolio folder node's description.
     */
    public void setDescription(String description) throws PDFException  {
        // Replaces the description. getDescription returns the new value afterwards.
        PDFModuleJNI.PortfolioFolderNode_setDescription(swigCPtr, this, description);
    }

    /**
     * The method <b><code>removeSubNode</code></b> is used to remove <i>subNode</i> from current node.
     *
     * @param subNode [in] specifies which node is to be removed.
     * @exception PDFException
     *               Thrown if fail to remove portfolio folder node.
     */
    public void removeSubNode(PortfolioNode subNode) throws PDFException  {
        // subNode is passed with its pointer so it stays reachable while the native side removes
        // it.
        PDFModuleJNI.PortfolioFolderNode_removeSubNode(swigCPtr, this, PortfolioNode.getCPtr(subNode), subNode);
    }


    /**
     * The base gets the upcast pointer, and swigCPtr keeps the folder pointer used by the folder
     * calls above.
     */
    public PortfolioFolderNode(long cPtr, boolean cMemoryOwn) {
        super(PDFModuleJNI.PortfolioFolderNode_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(PortfolioFolderNode obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Release order matches the other wrappers. Clearing ownership first makes repeat calls
     * harmless.
     */
    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PDFModuleJNI.delete_PortfolioFolderNode(swigCPtr);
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
