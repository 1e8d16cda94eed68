package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

/**
 * The <b><code>PortfolioNode</code></b> class takes the following subclasses: <b><code>PortfolioFolderNode</code></b>
 * and <b><code>PortfolioFileNode</code></b>
 * <p>A <b><code>PortfolioFolderNode</code></b> contains information about a folder node, which can contain not only
 * some files but also sub folder.</p>
 * <p>A <b><code>PortfolioFileNode</code></b> contains information about a portfolio file node, which represents a file
 * in portfolio tree.</p>
 */
public class PortfolioFileNode extends PortfolioNode {

    /**
     * The constructor of <b><code>PortfolioFileNode</code></b> class.
     */
    public PortfolioFileNode(PortfolioNode other) {
        // Wraps a generic node as a file node, such as one taken from getSortedSubNodes. The
        // source is passed with its pointer so it stays reachable during the call.
        this(PDFModuleJNI.new_PortfolioFileNode(PortfolioNode.getCPtr(other), other), true);
    }

    /**
     * The method <b><code>getFileSpec</code></b> is used to get a file spec, which is associated with portfolio file node.
     *
     * @return A file spec object.
     * @exception PDFException
     *               Thrown if fail to get portfolio file node's fileSpec.
     */
    public FileSpec getFileSpec() throws PDFException  {
        // Returns a new owning FileSpec wrapper on each call.
        return new FileSpec(PDFModuleJNI.PortfolioFileNode_getFileSpec(swigCPtr, this), true);
    }

    /**
     * The method <b><code>getKeyName</code></b> is used to get key name of portfolio file node.
     *
     * @return The key name of portfolio file node.
     * @exception PDFException
     *               Thrown if fail to get portfolio file node's key name.
     */
    public String getKeyName() throws PDFException  {
        // This key is the value setInitialFileSpecKeyName expects.
        return PDFModuleJNI.PortfolioFileNode_getKeyName(swigCPtr, this);
    }


    /**
     * The base class keeps the upcast PortfolioNode pointer, and swigCPtr keeps the file node
     * pointer for the file-node calls.
     */
    public PortfolioFileNode(long cPtr, boolean cMemoryOwn) {
        super(PDFModuleJNI.PortfolioFileNode_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(PortfolioFileNode obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Same release order as the other wrappers: clear ownership, free, zero the pointer, then let
     * PortfolioNode release its own.
     */
    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PDFModuleJNI.delete_PortfolioFileNode(swigCPtr);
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
