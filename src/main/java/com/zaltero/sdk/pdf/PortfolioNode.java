package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

/**
 * The <b><code>PortfolioNode</code></b> class takes the following subclasses: <b><code>PortfolioFolderNode</code></b>
 * and <b><code>PortfolioFileNode</code></b>
 * <p>A <b><code>PortfolioFolderNode</code></b> contains information about a folder node, which can contain not only
 * some files but also sub folder.</p>
 * <p>A <b><code>PortfolioFileNode</code></b> contains information about a portfolio file node, which represents a file
 * in portfolio tree.</p>
 */
public class PortfolioNode extends Base {

    /**
     * Node type values returned by getNodeType. They tell which subclass constructor fits a
     * generic node.
     */
    public final static int e_TypeUnknown = 0;
    public final static int e_TypeFolder = 1;
    public final static int e_TypeFile = 2;

    /**
     * The constructor of <b><code>PortfolioNode</code></b> class.
     */
    public PortfolioNode(PortfolioNode other) {
        // Copy constructor. A null source becomes a pointer of 0.
        this(PDFModuleJNI.new_PortfolioNode(getCPtr(other), other), true);
    }

    /**
     * The method <b><code>getNodeType</code></b> is used to get the type of portfolio node.
     *
     * @return Type of portfolio node.
     * @exception PDFException
     *               Thrown if fail to get portfolio node's type.
     */
    public int getNodeType() throws PDFException  {
        return PDFModuleJNI.PortfolioNode_getNodeType(swigCPtr, this);
    }

    /**
     * The method <b><code>isEmpty</code></b> is used to check whether this node is empty or not.
     *
     * @return true means this node is empty.
     */
    public boolean isEmpty() {
        // Declares no PDFException, so it can be checked before getNodeType.
        return PDFModuleJNI.PortfolioNode_isEmpty(swigCPtr, this);
    }


    /**
     * Subclasses pass their own upcast pointer here, so each level holds the pointer type its
     * calls need.
     */
    public PortfolioNode(long cPtr, boolean cMemoryOwn) {
        super(PDFModuleJNI.PortfolioNode_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(PortfolioNode obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Runs after a subclass has released its own pointer, then lets Base release the rest.
     */
    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                PDFModuleJNI.delete_PortfolioNode(swigCPtr);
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
