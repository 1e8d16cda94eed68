package com.zaltero.sdk.pdf.objects;

import com.zaltero.sdk.common.fxcrt.BasicArray;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.pdf.PDFDoc;

/**
 * Native entry points of this package's wrappers, one static method per native call; an object
 * argument comes as its native address followed by its wrapper, which stays reachable during the call.
 */
public class ObjectsModuleJNI {
  static {
    swig_module_init();
  }

  public final static native void delete_PDFObject(long jarg1);
  public final static native long PDFDictionary_SWIGUpcast(long jarg1);
  public final static native void delete_PDFDictionary(long jarg1);
  public final static native long PDFStream_SWIGUpcast(long jarg1);
  public final static native long PDFStream_create(long jarg1, PDFDictionary jarg1_);
  public final static native long PDFStream_getDictionary(long jarg1, PDFStream jarg1_);
  public final static native int PDFStream_getStreamFilter(long jarg1, PDFStream jarg1_);
  public final static native int PDFStream_getDataSize(long jarg1, PDFStream jarg1_, boolean jarg2);
  public final static native boolean PDFStream_getData(long jarg1, PDFStream jarg1_, boolean jarg2, long jarg3, byte[] jarg4);
  public final static native void PDFStream_setData(long jarg1, PDFStream jarg1_, byte[] jarg2);
  public final static native long PDFStream_exportData(long jarg1, PDFStream jarg1_, boolean jarg2);
  public final static native void PDFStream_importData(long jarg1, PDFStream jarg1_, long jarg2, FileReaderCallback jarg2_, int jarg3);
  public final static native void delete_PDFStream(long jarg1);
  public final static native long PDFNameTree_SWIGUpcast(long jarg1);
  public final static native long new_PDFNameTree__SWIG_0(long jarg1, PDFDoc jarg1_, int jarg2);
  public final static native long new_PDFNameTree__SWIG_1();
  public final static native long new_PDFNameTree__SWIG_2(long jarg1, PDFNameTree jarg1_);
  public final static native boolean PDFNameTree_add(long jarg1, PDFNameTree jarg1_, String jarg2, long jarg3, PDFObject jarg3_);
  public final static native boolean PDFNameTree_hasName(long jarg1, PDFNameTree jarg1_, String jarg2);
  public final static native int PDFNameTree_getCount(long jarg1, PDFNameTree jarg1_);
  public final static native String PDFNameTree_getName(long jarg1, PDFNameTree jarg1_, int jarg2);
  public final static native long PDFNameTree_getObj(long jarg1, PDFNameTree jarg1_, String jarg2);
  public final static native int PDFNameTree_getType(long jarg1, PDFNameTree jarg1_);
  public final static native boolean PDFNameTree_isEmpty(long jarg1, PDFNameTree jarg1_);
  public final static native boolean PDFNameTree_removeAllObjs(long jarg1, PDFNameTree jarg1_);
  public final static native boolean PDFNameTree_removeObj(long jarg1, PDFNameTree jarg1_, String jarg2);
  public final static native boolean PDFNameTree_rename(long jarg1, PDFNameTree jarg1_, String jarg2, String jarg3);
  public final static native boolean PDFNameTree_setObj(long jarg1, PDFNameTree jarg1_, String jarg2, long jarg3, PDFObject jarg3_);
  public final static native void delete_PDFNameTree(long jarg1);
  public final static native long PDFArray_SWIGUpcast(long jarg1);
  public final static native void delete_PDFArray(long jarg1);
  public final static native long PDFNumberTree_SWIGUpcast(long jarg1);
  public final static native long new_PDFNumberTree__SWIG_0(long jarg1, PDFDoc jarg1_, int jarg2);
  public final static native long new_PDFNumberTree__SWIG_1();
  public final static native long new_PDFNumberTree__SWIG_2(long jarg1, PDFNumberTree jarg1_);
  public final static native boolean PDFNumberTree_hasNumber(long jarg1, PDFNumberTree jarg1_, int jarg2);
  public final static native long PDFNumberTree_getObj(long jarg1, PDFNumberTree jarg1_, int jarg2);
  public final static native int PDFNumberTree_getType(long jarg1, PDFNumberTree jarg1_);
  public final static native boolean PDFNumberTree_isEmpty(long jarg1, PDFNumberTree jarg1_);
  public final static native boolean PDFNumberTree_removeAllObjs(long jarg1, PDFNumberTree jarg1_);
  public final static native boolean PDFNumberTree_removeObj(long jarg1, PDFNumberTree jarg1_, int jarg2);
  public final static native boolean PDFNumberTree_setObj(long jarg1, PDFNumberTree jarg1_, int jarg2, long jarg3, PDFObject jarg3_);
  public final static native void delete_PDFNumberTree(long jarg1);
  public final static native long PDFDictionaryArray_SWIGUpcast(long jarg1);
  public final static native long new_PDFDictionaryArray__SWIG_0();
  public final static native long new_PDFDictionaryArray__SWIG_1(long jarg1, PDFDictionaryArray jarg1_);
  public final static native void PDFDictionaryArray_removeAll(long jarg1, PDFDictionaryArray jarg1_);
  public final static native boolean PDFDictionaryArray_add(long jarg1, PDFDictionaryArray jarg1_, long jarg2, PDFDictionary jarg2_);
  public final static native int PDFDictionaryArray_getSize(long jarg1, PDFDictionaryArray jarg1_);
  public final static native int PDFDictionaryArray_getUpperBound(long jarg1, PDFDictionaryArray jarg1_);
  public final static native boolean PDFDictionaryArray_setSize(long jarg1, PDFDictionaryArray jarg1_, int jarg2, int jarg3);
  public final static native int PDFDictionaryArray_find(long jarg1, PDFDictionaryArray jarg1_, long jarg2, PDFDictionary jarg2_, int jarg3);
  public final static native long PDFDictionaryArray_getAt(long jarg1, PDFDictionaryArray jarg1_, int jarg2);
  public final static native boolean PDFDictionaryArray_setAt(long jarg1, PDFDictionaryArray jarg1_, int jarg2, long jarg3, PDFDictionary jarg3_);
  public final static native boolean PDFDictionaryArray_setAtGrow(long jarg1, PDFDictionaryArray jarg1_, int jarg2, long jarg3, PDFDictionary jarg3_);
  public final static native boolean PDFDictionaryArray_insertAt__SWIG_0(long jarg1, PDFDictionaryArray jarg1_, int jarg2, long jarg3, PDFDictionary jarg3_, int jarg4);
  public final static native boolean PDFDictionaryArray_insertAt__SWIG_1(long jarg1, PDFDictionaryArray jarg1_, int jarg2, long jarg3, BasicArray jarg3_);
  public final static native boolean PDFDictionaryArray_removeAt(long jarg1, PDFDictionaryArray jarg1_, int jarg2, int jarg3);
  public final static native void delete_PDFDictionaryArray(long jarg1);
  public final static native long PDFObject_createFromString(String jarg1);
  public final static native int PDFObject_getObjNum(long jarg1, PDFObject jarg1_);
  public final static native int PDFObject_getInteger(long jarg1, PDFObject jarg1_);
  public final static native float PDFObject_getFloat(long jarg1, PDFObject jarg1_);
  public final static native byte[] PDFObject_getString(long jarg1, PDFObject jarg1_);
  public final static native String PDFObject_getWideString(long jarg1, PDFObject jarg1_);
  public final static native long PDFObject_getRect(long jarg1, PDFObject jarg1_);
  public final static native long PDFObject_getArray(long jarg1, PDFObject jarg1_);
  public final static native long PDFObject_getDict(long jarg1, PDFObject jarg1_);
  public final static native long PDFObject_getStream(long jarg1, PDFObject jarg1_);
  public final static native long PDFDictionary_create();
  public final static native boolean PDFDictionary_hasKey(long jarg1, PDFDictionary jarg1_, String jarg2);
  public final static native long PDFDictionary_getElement(long jarg1, PDFDictionary jarg1_, String jarg2);
  public final static native void PDFDictionary_setAt(long jarg1, PDFDictionary jarg1_, String jarg2, long jarg3, PDFObject jarg3_);
  public final static native void PDFDictionary_setAtString(long jarg1, PDFDictionary jarg1_, String jarg2, String jarg3);
  public final static native void PDFDictionary_setAtReference(long jarg1, PDFDictionary jarg1_, String jarg2, long jarg3, PDFObject jarg3_, long jarg4, PDFDoc jarg4_);
  public final static native int PDFArray_getElementCount(long jarg1, PDFArray jarg1_);
  public final static native long PDFArray_getElement(long jarg1, PDFArray jarg1_, int jarg2);
  public final static native boolean PDFObject_getBoolean(long jarg1, PDFObject jarg1_);
  public final static native long PDFObject_getDirectObject(long jarg1, PDFObject jarg1_);
  public final static native void PDFDictionary_setAtInteger(long jarg1, PDFDictionary jarg1_, String jarg2, int jarg3);
  private final static native void swig_module_init();
}
