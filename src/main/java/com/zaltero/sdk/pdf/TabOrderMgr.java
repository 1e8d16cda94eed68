/*
 * Exposes a page's annotation tab order through a native manager built from a PDFPage or copied
 * from another manager. A walk starts at getFirstAnnot or getLastAnnot and steps with getNextAnnot
 * or getPrevAnnot, each handing back a new Annot wrapper that owns its native object. Order types
 * travel as plain ints through setOrderType and getOrderType. Every call passes swigCPtr to
 * PDFModuleJNI, and delete zeroes it.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.AnnotArray;

public class TabOrderMgr extends Base
{
  private transient long swigCPtr;
  /**
   * Order types as plain ints; setOrderType passes any int to native code with no Java-side range
   * check.
   */
  public static final int e_None = 0;
  public static final int e_Row = 1;
  public static final int e_Column = 2;
  public static final int e_Structure = 3;

  public TabOrderMgr(long cPtr, boolean cMemoryOwn)
  {
    super(PDFModuleJNI.TabOrderMgr_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(TabOrderMgr mgr)
  {
    if (mgr == null)
      return 0L;
    return mgr.swigCPtr;
  }

  public TabOrderMgr(PDFPage page)
  {
    this(PDFModuleJNI.new_TabOrderMgr__SWIG_0(PDFPage.getCPtr(page), page), true);
  }

  /**
   * Copy constructor; a null other reaches the native copy as pointer 0 through getCPtr.
   */
  public TabOrderMgr(TabOrderMgr other)
  {
    this(PDFModuleJNI.new_TabOrderMgr__SWIG_1(getCPtr(other), other), true);
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so repeated calls free once; the superclass
   * delete runs last.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        PDFModuleJNI.delete_TabOrderMgr(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  public boolean adjustStructureOrder(AnnotArray annots)
    throws PDFException
  {
    return PDFModuleJNI.TabOrderMgr_adjustStructureOrder(this.swigCPtr, this, AnnotArray.getCPtr(annots), annots);
  }

  /**
   * The wrapper is built with ownership true, so each call yields a separate object that frees its
   * own native Annot when deleted or finalized.
   */
  public Annot getFirstAnnot()
    throws PDFException
  {
    return new Annot(PDFModuleJNI.TabOrderMgr_getFirstAnnot(this.swigCPtr, this), true);
  }

  public Annot getLastAnnot()
    throws PDFException
  {
    return new Annot(PDFModuleJNI.TabOrderMgr_getLastAnnot(this.swigCPtr, this), true);
  }

  /**
   * The given annot is the step's starting point; a null annot is sent as pointer 0.
   */
  public Annot getNextAnnot(Annot annot)
    throws PDFException
  {
    return new Annot(PDFModuleJNI.TabOrderMgr_getNextAnnot(this.swigCPtr, this, Annot.getCPtr(annot), annot), true);
  }

  public int getOrderType()
    throws PDFException
  {
    return PDFModuleJNI.TabOrderMgr_getOrderType(this.swigCPtr, this);
  }

  public Annot getPrevAnnot(Annot annot)
    throws PDFException
  {
    return new Annot(PDFModuleJNI.TabOrderMgr_getPrevAnnot(this.swigCPtr, this, Annot.getCPtr(annot), annot), true);
  }

  public boolean isEmpty()
  {
    return PDFModuleJNI.TabOrderMgr_isEmpty(this.swigCPtr, this);
  }

  public void reload()
    throws PDFException
  {
    PDFModuleJNI.TabOrderMgr_reload(this.swigCPtr, this);
  }

  public void setOrderType(int orderType)
    throws PDFException
  {
    PDFModuleJNI.TabOrderMgr_setOrderType(this.swigCPtr, this, orderType);
  }
}
