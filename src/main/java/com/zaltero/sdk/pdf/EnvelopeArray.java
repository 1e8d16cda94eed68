package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.fxcrt.BasicArray;
import com.zaltero.sdk.PDFException;

/**
 * Wrapper over the native EnvelopeArray; its calls go to SecurityModuleJNI.
 */
public class EnvelopeArray extends BasicArray {
  private transient long swigCPtr;

  public EnvelopeArray(long cPtr, boolean cMemoryOwn) {
    super(SecurityModuleJNI.EnvelopeArray_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(EnvelopeArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SecurityModuleJNI.delete_EnvelopeArray(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public EnvelopeArray() {
    this(SecurityModuleJNI.new_EnvelopeArray__SWIG_0(), true);
  }

  public EnvelopeArray(EnvelopeArray envelopeArray) {
    this(SecurityModuleJNI.new_EnvelopeArray__SWIG_1(EnvelopeArray.getCPtr(envelopeArray), envelopeArray), true);
  }

  public int getSize() throws PDFException {
    return SecurityModuleJNI.EnvelopeArray_getSize(swigCPtr, this);
  }

  public int getUpperBound() throws PDFException {
    return SecurityModuleJNI.EnvelopeArray_getUpperBound(swigCPtr, this);
  }

  public void removeAll() throws PDFException {
    SecurityModuleJNI.EnvelopeArray_removeAll(swigCPtr, this);
  }

  public Envelope getAt(int index) throws PDFException {
    return new Envelope(SecurityModuleJNI.EnvelopeArray_getAt(swigCPtr, this, index), true);
  }

  public boolean setAt(int index, Envelope envelop) throws PDFException {
    return SecurityModuleJNI.EnvelopeArray_setAt(swigCPtr, this, index, Envelope.getCPtr(envelop), envelop);
  }

  public boolean add(Envelope envelop) throws PDFException {
    return SecurityModuleJNI.EnvelopeArray_add(swigCPtr, this, Envelope.getCPtr(envelop), envelop);
  }

  public int find(Envelope envelop, int startsearch) throws PDFException {
    return SecurityModuleJNI.EnvelopeArray_find(swigCPtr, this, Envelope.getCPtr(envelop), envelop, startsearch);
  }

  public boolean removeAt(int index, int count) throws PDFException {
    return SecurityModuleJNI.EnvelopeArray_removeAt(swigCPtr, this, index, count);
  }

  public boolean insertAt(int index, Envelope envelop, int count) throws PDFException {
    return SecurityModuleJNI.EnvelopeArray_insertAt__SWIG_0(swigCPtr, this, index, Envelope.getCPtr(envelop), envelop, count);
  }

  public boolean setSize(int count, int growby) throws PDFException {
    return SecurityModuleJNI.EnvelopeArray_setSize(swigCPtr, this, count, growby);
  }

  public boolean setAtGrow(int index, Envelope envelop) throws PDFException {
    return SecurityModuleJNI.EnvelopeArray_setAtGrow(swigCPtr, this, index, Envelope.getCPtr(envelop), envelop);
  }

  public boolean insertAt(int nStartIndex, BasicArray pNewArray) throws PDFException {
    return SecurityModuleJNI.EnvelopeArray_insertAt__SWIG_1(swigCPtr, this, nStartIndex, BasicArray.getCPtr(pNewArray), pNewArray);
  }

}
