/*
 * Bridges Java and native code for point, rectangle and 2D matrix values, growable typed arrays,
 * and file-stream and pause callbacks. Java wrapper classes keep each native object as a long
 * handle and reach it only through the static native methods here, passing the handle together
 * with the wrapper object itself. Class initialization prepares the native module once, before any
 * of these methods can run. Calls also run the other way: native code invokes the public static
 * SwigDirector_ methods at the end, which forward to the Java callback objects registered through
 * director_connect.
 */
package com.zaltero.sdk.common.fxcrt;

/**
 * Holds only static members and no fields, so object state lives behind the handle arguments, and
 * any number of wrappers can share this class without sharing Java state.
 */
public class FXCRTModuleJNI {
  static {
    // Class initialization finishes this call before any static method of the class can run, so
    // every entry point below sees a prepared module. If it throws, an Error such as
    // UnsatisfiedLinkError propagates as is (any other exception arrives wrapped in
    // ExceptionInInitializerError), and every later use of the class throws NoClassDefFoundError.
    swig_module_init();
  }

  /**
   * Each new_ method returns the long handle of a newly created native object. Numbered suffixes
   * separate overloads, each a distinct entry point: _0 takes nothing, _1 the two floats, and _2
   * an existing PointF given by handle and wrapper.
   */
  public final static native long new_PointF__SWIG_0();
  public final static native long new_PointF__SWIG_1(float jarg1, float jarg2);
  /**
   * jarg1_ travels beside its handle jarg1 so the wrapper stays reachable until the native call
   * returns; passing the bare long alone would let the wrapper become unreachable partway through
   * the call.
   */
  public final static native long new_PointF__SWIG_2(long jarg1, PointF jarg1_);
  /**
   * Takes only the raw handle, with no wrapper argument, so it can still be called when no wrapper
   * object is left to pass.
   */
  public final static native void delete_PointF(long jarg1);
  /**
   * Every field is read and written through its own _get/_set pair, one JNI crossing each, so
   * reading both x and y costs two native calls; code in tight loops can hold the values in Java
   * locals.
   */
  public final static native float PointF_x_get(long jarg1, PointF jarg1_);
  public final static native void PointF_x_set(long jarg1, PointF jarg1_, float jarg2);
  public final static native float PointF_y_get(long jarg1, PointF jarg1_);
  public final static native void PointF_y_set(long jarg1, PointF jarg1_, float jarg2);
  public final static native void PointF_reset(long jarg1, PointF jarg1_);
  public final static native void PointF_add(long jarg1, PointF jarg1_, float jarg2, float jarg3);
  public final static native void PointF_subtract(long jarg1, PointF jarg1_, float jarg2, float jarg3);
  /**
   * The two set overloads differ only in their source: _0 takes two floats, _1 another PointF
   * named by handle and wrapper.
   */
  public final static native void PointF_set__SWIG_0(long jarg1, PointF jarg1_, float jarg2, float jarg3);
  public final static native void PointF_set__SWIG_1(long jarg1, PointF jarg1_, long jarg2, PointF jarg2_);
  /**
   * Private, so only the static initializer can call it, which keeps it from running more than
   * once per loaded class.
   */
  private final static native void swig_module_init();
  /**
   * PointF, Float, RectF, Int32 and UInt32 arrays share one shape: the first two arguments name
   * the array, indexes and counts are int, and mutating calls return a boolean from native code
   * instead of throwing.
   */
  public final static native void delete_PointFArray(long jarg1);
  public final static native boolean PointFArray_setSize(long jarg1, PointFArray jarg1_, int jarg2, int jarg3);
  public final static native int PointFArray_getSize(long jarg1, PointFArray jarg1_);
  public final static native int PointFArray_getUpperBound(long jarg1, PointFArray jarg1_);
  public final static native void PointFArray_removeAll(long jarg1, PointFArray jarg1_);
  /**
   * Elements of object type come back as a long handle, not as a Java value, so the caller has to
   * wrap the result before use, unlike FloatArray_getAt, which returns the float itself.
   */
  public final static native long PointFArray_getAt(long jarg1, PointFArray jarg1_, int jarg2);
  public final static native boolean PointFArray_setAt(long jarg1, PointFArray jarg1_, int jarg2, long jarg3, PointF jarg3_);
  public final static native boolean PointFArray_setAtGrow(long jarg1, PointFArray jarg1_, int jarg2, long jarg3, PointF jarg3_);
  public final static native boolean PointFArray_add(long jarg1, PointFArray jarg1_, long jarg2, PointF jarg2_);
  /**
   * The _0 form takes an index, one element and an int; the _1 form takes an index and a whole
   * second array typed as BasicArray, which is where the handle from PointFArray_SWIGUpcast is
   * needed.
   */
  public final static native boolean PointFArray_insertAt__SWIG_0(long jarg1, PointFArray jarg1_, int jarg2, long jarg3, PointF jarg3_, int jarg4);
  public final static native boolean PointFArray_insertAt__SWIG_1(long jarg1, PointFArray jarg1_, int jarg2, long jarg3, BasicArray jarg3_);
  public final static native boolean PointFArray_removeAt(long jarg1, PointFArray jarg1_, int jarg2, int jarg3);
  public final static native int PointFArray_find(long jarg1, PointFArray jarg1_, long jarg2, PointF jarg2_, int jarg3);
  /**
   * Converts a PointFArray handle into the handle used for its BasicArray base type; the two longs
   * need not be equal, so one must not be passed where the other is expected.
   */
  public final static native long PointFArray_SWIGUpcast(long jarg1);
  /**
   * _0 takes no arguments, while _1 takes an existing PointFArray by handle and wrapper as its
   * source.
   */
  public final static native long new_PointFArray__SWIG_0();
  public final static native long new_PointFArray__SWIG_1(long jarg1, PointFArray jarg1_);
  /**
   * Point mirrors PointF with int coordinates, so its accessors, constructors, add, subtract and
   * set all take and return int values.
   */
  public final static native void delete_Point(long jarg1);
  public final static native int Point_x_get(long jarg1, Point jarg1_);
  public final static native void Point_x_set(long jarg1, Point jarg1_, int jarg2);
  public final static native int Point_y_get(long jarg1, Point jarg1_);
  public final static native void Point_y_set(long jarg1, Point jarg1_, int jarg2);
  public final static native long new_Point__SWIG_0();
  public final static native long new_Point__SWIG_1(int jarg1, int jarg2);
  public final static native long new_Point__SWIG_2(long jarg1, Point jarg1_);
  public final static native void Point_reset(long jarg1, Point jarg1_);
  public final static native void Point_add(long jarg1, Point jarg1_, int jarg2, int jarg3);
  public final static native void Point_subtract(long jarg1, Point jarg1_, int jarg2, int jarg3);
  public final static native void Point_set__SWIG_0(long jarg1, Point jarg1_, int jarg2, int jarg3);
  public final static native void Point_set__SWIG_1(long jarg1, Point jarg1_, long jarg2, Point jarg2_);
  /**
   * Float elements cross the boundary as plain floats, so getAt, setAt, add and find need no
   * element handle or wrapper to keep alive.
   */
  public final static native boolean FloatArray_setSize(long jarg1, FloatArray jarg1_, int jarg2, int jarg3);
  public final static native int FloatArray_getSize(long jarg1, FloatArray jarg1_);
  public final static native int FloatArray_getUpperBound(long jarg1, FloatArray jarg1_);
  public final static native void FloatArray_removeAll(long jarg1, FloatArray jarg1_);
  public final static native float FloatArray_getAt(long jarg1, FloatArray jarg1_, int jarg2);
  public final static native boolean FloatArray_setAt(long jarg1, FloatArray jarg1_, int jarg2, float jarg3);
  public final static native boolean FloatArray_setAtGrow(long jarg1, FloatArray jarg1_, int jarg2, float jarg3);
  public final static native boolean FloatArray_add(long jarg1, FloatArray jarg1_, float jarg2);
  public final static native boolean FloatArray_insertAt__SWIG_0(long jarg1, FloatArray jarg1_, int jarg2, float jarg3, int jarg4);
  public final static native boolean FloatArray_insertAt__SWIG_1(long jarg1, FloatArray jarg1_, int jarg2, long jarg3, BasicArray jarg3_);
  public final static native boolean FloatArray_removeAt(long jarg1, FloatArray jarg1_, int jarg2, int jarg3);
  public final static native int FloatArray_find(long jarg1, FloatArray jarg1_, float jarg2, int jarg3);
  public final static native long FloatArray_SWIGUpcast(long jarg1);
  public final static native void delete_FloatArray(long jarg1);
  public final static native long new_FloatArray__SWIG_0();
  public final static native long new_FloatArray__SWIG_1(long jarg1, FloatArray jarg1_);
  /**
   * RectF stores four float edges, each with its own get/set pair, so reading a whole rectangle
   * takes four native calls.
   */
  public final static native void delete_RectF(long jarg1);
  public final static native float RectF_left_get(long jarg1, RectF jarg1_);
  public final static native void RectF_left_set(long jarg1, RectF jarg1_, float jarg2);
  public final static native float RectF_top_get(long jarg1, RectF jarg1_);
  public final static native void RectF_top_set(long jarg1, RectF jarg1_, float jarg2);
  public final static native float RectF_right_get(long jarg1, RectF jarg1_);
  public final static native void RectF_right_set(long jarg1, RectF jarg1_, float jarg2);
  public final static native float RectF_bottom_get(long jarg1, RectF jarg1_);
  public final static native void RectF_bottom_set(long jarg1, RectF jarg1_, float jarg2);
  public final static native long new_RectF__SWIG_0();
  /**
   * _1 takes the four edge values as separate floats; _2 builds a float rectangle from a RectI
   * handle, and no overload here takes another RectF.
   */
  public final static native long new_RectF__SWIG_1(float jarg1, float jarg2, float jarg3, float jarg4);
  public final static native long new_RectF__SWIG_2(long jarg1, RectI jarg1_);
  public final static native void RectF_reset(long jarg1, RectF jarg1_);
  public final static native float RectF_width(long jarg1, RectF jarg1_);
  public final static native float RectF_height(long jarg1, RectF jarg1_);
  /**
   * contains has two forms: _0 tests against another RectF by handle, _1 against a pair of float
   * coordinates.
   */
  public final static native boolean RectF_contains__SWIG_0(long jarg1, RectF jarg1_, long jarg2, RectF jarg2_);
  public final static native boolean RectF_contains__SWIG_1(long jarg1, RectF jarg1_, float jarg2, float jarg3);
  public final static native void RectF_translate(long jarg1, RectF jarg1_, float jarg2, float jarg3);
  public final static native void RectF_union(long jarg1, RectF jarg1_, long jarg2, RectF jarg2_);
  /**
   * inflate, and deflate below, each have three forms: two floats, four floats, or a RectF given
   * by handle.
   */
  public final static native void RectF_inflate__SWIG_0(long jarg1, RectF jarg1_, float jarg2, float jarg3);
  public final static native void RectF_inflate__SWIG_1(long jarg1, RectF jarg1_, float jarg2, float jarg3, float jarg4, float jarg5);
  public final static native void RectF_inflate__SWIG_2(long jarg1, RectF jarg1_, long jarg2, RectF jarg2_);
  public final static native void RectF_deflate__SWIG_0(long jarg1, RectF jarg1_, float jarg2, float jarg3);
  public final static native void RectF_deflate__SWIG_1(long jarg1, RectF jarg1_, float jarg2, float jarg3, float jarg4, float jarg5);
  public final static native void RectF_deflate__SWIG_2(long jarg1, RectF jarg1_, long jarg2, RectF jarg2_);
  public final static native void RectF_normalize(long jarg1, RectF jarg1_);
  /**
   * Takes the Matrix2D by handle and wrapper, so that matrix must stay alive until the call
   * returns, like the rectangle itself.
   */
  public final static native void RectF_transform(long jarg1, RectF jarg1_, long jarg2, Matrix2D jarg2_);
  /**
   * Unlike its neighbours, its first pair names a PointF rather than a RectF, followed by an int,
   * and it returns a new long handle.
   */
  public final static native long RectF_getBBox(long jarg1, PointF jarg1_, int jarg2);
  public final static native void RectF_updateRect(long jarg1, RectF jarg1_, float jarg2, float jarg3);
  public final static native void RectF_initRect(long jarg1, RectF jarg1_, float jarg2, float jarg3);
  /**
   * These three return a long handle for their result instead of a value, so the caller has to
   * wrap what comes back.
   */
  public final static native long RectF_getOuterRect(long jarg1, RectF jarg1_);
  public final static native long RectF_getInnerRect(long jarg1, RectF jarg1_);
  public final static native long RectF_getClosestRect(long jarg1, RectF jarg1_);
  public final static native void RectF_intersect(long jarg1, RectF jarg1_, long jarg2, RectF jarg2_);
  public final static native boolean RectF_isRectAdjacent(long jarg1, RectF jarg1_, long jarg2, RectF jarg2_, float jarg3, float jarg4, int jarg5);
  public final static native boolean RectF_isEmpty(long jarg1, RectF jarg1_);
  /**
   * RectFArray repeats the PointFArray shape, with RectF handles as elements and
   * RectFArray_SWIGUpcast to reach the BasicArray form.
   */
  public final static native boolean RectFArray_setSize(long jarg1, RectFArray jarg1_, int jarg2, int jarg3);
  public final static native int RectFArray_getSize(long jarg1, RectFArray jarg1_);
  public final static native int RectFArray_getUpperBound(long jarg1, RectFArray jarg1_);
  public final static native void RectFArray_removeAll(long jarg1, RectFArray jarg1_);
  public final static native long RectFArray_getAt(long jarg1, RectFArray jarg1_, int jarg2);
  public final static native boolean RectFArray_setAt(long jarg1, RectFArray jarg1_, int jarg2, long jarg3, RectF jarg3_);
  public final static native boolean RectFArray_setAtGrow(long jarg1, RectFArray jarg1_, int jarg2, long jarg3, RectF jarg3_);
  public final static native boolean RectFArray_add(long jarg1, RectFArray jarg1_, long jarg2, RectF jarg2_);
  public final static native boolean RectFArray_insertAt__SWIG_0(long jarg1, RectFArray jarg1_, int jarg2, long jarg3, RectF jarg3_, int jarg4);
  public final static native boolean RectFArray_insertAt__SWIG_1(long jarg1, RectFArray jarg1_, int jarg2, long jarg3, BasicArray jarg3_);
  public final static native boolean RectFArray_removeAt(long jarg1, RectFArray jarg1_, int jarg2, int jarg3);
  public final static native int RectFArray_find(long jarg1, RectFArray jarg1_, long jarg2, RectF jarg2_, int jarg3);
  public final static native long RectFArray_SWIGUpcast(long jarg1);
  public final static native long new_RectFArray__SWIG_0();
  public final static native long new_RectFArray__SWIG_1(long jarg1, RectFArray jarg1_);
  public final static native void delete_RectFArray(long jarg1);
  /**
   * RectI keeps four int edges; it offers offset where RectF offers translate, and intersect with
   * either another RectI handle or four ints.
   */
  public final static native void delete_RectI(long jarg1);
  public final static native int RectI_bottom_get(long jarg1, RectI jarg1_);
  public final static native void RectI_bottom_set(long jarg1, RectI jarg1_, int jarg2);
  public final static native int RectI_left_get(long jarg1, RectI jarg1_);
  public final static native void RectI_left_set(long jarg1, RectI jarg1_, int jarg2);
  public final static native int RectI_right_get(long jarg1, RectI jarg1_);
  public final static native void RectI_right_set(long jarg1, RectI jarg1_, int jarg2);
  public final static native int RectI_top_get(long jarg1, RectI jarg1_);
  public final static native void RectI_top_set(long jarg1, RectI jarg1_, int jarg2);
  public final static native long new_RectI__SWIG_0();
  public final static native long new_RectI__SWIG_1(int jarg1, int jarg2, int jarg3, int jarg4);
  public final static native int RectI_width(long jarg1, RectI jarg1_);
  public final static native int RectI_height(long jarg1, RectI jarg1_);
  public final static native boolean RectI_contains__SWIG_0(long jarg1, RectI jarg1_, long jarg2, RectI jarg2_);
  public final static native boolean RectI_contains__SWIG_1(long jarg1, RectI jarg1_, int jarg2, int jarg3);
  public final static native void RectI_intersect__SWIG_0(long jarg1, RectI jarg1_, long jarg2, RectI jarg2_);
  public final static native void RectI_intersect__SWIG_1(long jarg1, RectI jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native boolean RectI_isEmpty(long jarg1, RectI jarg1_);
  public final static native void RectI_normalize(long jarg1, RectI jarg1_);
  public final static native void RectI_offset(long jarg1, RectI jarg1_, int jarg2, int jarg3);
  public final static native void RectI_union(long jarg1, RectI jarg1_, long jarg2, RectI jarg2_);
  public final static native boolean RectI_valid(long jarg1, RectI jarg1_);
  /**
   * Int32 elements cross the boundary as plain int values, so no element handle or wrapper is
   * involved.
   */
  public final static native boolean Int32Array_setSize(long jarg1, Int32Array jarg1_, int jarg2, int jarg3);
  public final static native int Int32Array_getSize(long jarg1, Int32Array jarg1_);
  public final static native int Int32Array_getUpperBound(long jarg1, Int32Array jarg1_);
  public final static native void Int32Array_removeAll(long jarg1, Int32Array jarg1_);
  public final static native int Int32Array_getAt(long jarg1, Int32Array jarg1_, int jarg2);
  public final static native boolean Int32Array_setAt(long jarg1, Int32Array jarg1_, int jarg2, int jarg3);
  public final static native boolean Int32Array_setAtGrow(long jarg1, Int32Array jarg1_, int jarg2, int jarg3);
  public final static native boolean Int32Array_add(long jarg1, Int32Array jarg1_, int jarg2);
  public final static native boolean Int32Array_insertAt__SWIG_0(long jarg1, Int32Array jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native boolean Int32Array_insertAt__SWIG_1(long jarg1, Int32Array jarg1_, int jarg2, long jarg3, BasicArray jarg3_);
  public final static native boolean Int32Array_removeAt(long jarg1, Int32Array jarg1_, int jarg2, int jarg3);
  public final static native int Int32Array_find(long jarg1, Int32Array jarg1_, int jarg2, int jarg3);
  public final static native long Int32Array_SWIGUpcast(long jarg1);
  public final static native void delete_Int32Array(long jarg1);
  public final static native long new_Int32Array__SWIG_0();
  public final static native long new_Int32Array__SWIG_1(long jarg1, Int32Array jarg1_);
  /**
   * Callback types add entry points that value types lack: director_connect ties a Java object to
   * the native object at cptr so native calls reach its overrides, mem_own and weak_global choose
   * ownership of the native object and whether the Java object is held weakly, and
   * change_ownership moves that responsibility later.
   */
  public final static native void delete_FileReaderCallback(long jarg1);
  public final static native void FileReaderCallback_director_connect(FileReaderCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void FileReaderCallback_change_ownership(FileReaderCallback obj, long cptr, boolean take_or_release);
  public final static native long new_FileReaderCallback();
  public final static native int FileReaderCallback_getSize(long jarg1, FileReaderCallback jarg1_);
  /**
   * The _0 form takes a buffer, an int offset and a long size and returns a boolean; the _1 form
   * takes a buffer and a long size and returns a long. Offset is int because Java array indexes
   * are int.
   */
  public final static native boolean FileReaderCallback_readBlock__SWIG_0(long jarg1, FileReaderCallback jarg1_, byte[] jarg2, int jarg3, long jarg4);
  public final static native long FileReaderCallback_readBlock__SWIG_1(long jarg1, FileReaderCallback jarg1_, byte[] jarg2, long jarg3);
  /**
   * A separate entry point for the two-argument readBlock, so the native base behaviour can be
   * called without being routed back into a Java override of the same method; only this overload
   * has one.
   */
  public final static native long FileReaderCallback_readBlockSwigExplicitFileReaderCallback__SWIG_1(long jarg1, FileReaderCallback jarg1_, byte[] jarg2, long jarg3);
  public final static native void FileReaderCallback_release(long jarg1, FileReaderCallback jarg1_);
  public final static native void delete_FileWriterCallback(long jarg1);
  public final static native void FileWriterCallback_director_connect(FileWriterCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void FileWriterCallback_change_ownership(FileWriterCallback obj, long cptr, boolean take_or_release);
  public final static native long new_FileWriterCallback();
  public final static native int FileWriterCallback_getSize(long jarg1, FileWriterCallback jarg1_);
  /**
   * Same buffer, offset and size layout as the three-argument readBlock, returning a boolean.
   */
  public final static native boolean FileWriterCallback_writeBlock(long jarg1, FileWriterCallback jarg1_, byte[] jarg2, int jarg3, long jarg4);
  public final static native boolean FileWriterCallback_flush(long jarg1, FileWriterCallback jarg1_);
  public final static native void FileWriterCallback_release(long jarg1, FileWriterCallback jarg1_);
  public final static native void delete_FileStreamCallback(long jarg1);
  public final static native void FileStreamCallback_director_connect(FileStreamCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void FileStreamCallback_change_ownership(FileStreamCallback obj, long cptr, boolean take_or_release);
  public final static native long new_FileStreamCallback();
  public final static native boolean FileStreamCallback_isEOF(long jarg1, FileStreamCallback jarg1_);
  public final static native int FileStreamCallback_getPosition(long jarg1, FileStreamCallback jarg1_);
  public final static native boolean FileStreamCallback_flush(long jarg1, FileStreamCallback jarg1_);
  /**
   * Returns a long handle, which the caller has to wrap to get a FileStreamCallback back.
   */
  public final static native long FileStreamCallback_retain(long jarg1, FileStreamCallback jarg1_);
  public final static native int FileStreamCallback_getSize(long jarg1, FileStreamCallback jarg1_);
  public final static native boolean FileStreamCallback_writeBlock(long jarg1, FileStreamCallback jarg1_, byte[] jarg2, int jarg3, long jarg4);
  public final static native boolean FileStreamCallback_readBlock__SWIG_0(long jarg1, FileStreamCallback jarg1_, byte[] jarg2, int jarg3, long jarg4);
  public final static native long FileStreamCallback_readBlock__SWIG_1(long jarg1, FileStreamCallback jarg1_, byte[] jarg2, long jarg3);
  public final static native void FileStreamCallback_release(long jarg1, FileStreamCallback jarg1_);
  /**
   * Values travel as Java long because Java has no unsigned 32-bit int: 4294967295 fits in a long,
   * but read through an int it would show as -1.
   */
  public final static native boolean UInt32Array_setSize(long jarg1, UInt32Array jarg1_, int jarg2, int jarg3);
  public final static native int UInt32Array_getSize(long jarg1, UInt32Array jarg1_);
  public final static native int UInt32Array_getUpperBound(long jarg1, UInt32Array jarg1_);
  public final static native void UInt32Array_removeAll(long jarg1, UInt32Array jarg1_);
  public final static native long UInt32Array_getAt(long jarg1, UInt32Array jarg1_, int jarg2);
  public final static native boolean UInt32Array_setAt(long jarg1, UInt32Array jarg1_, int jarg2, long jarg3);
  public final static native boolean UInt32Array_setAtGrow(long jarg1, UInt32Array jarg1_, int jarg2, long jarg3);
  public final static native boolean UInt32Array_add(long jarg1, UInt32Array jarg1_, long jarg2);
  /**
   * The element value is a long, matching setAt and add, while the index and the trailing count
   * stay int.
   */
  public final static native boolean UInt32Array_insertAt__SWIG_0(long jarg1, UInt32Array jarg1_, int jarg2, long jarg3, int jarg4);
  public final static native boolean UInt32Array_insertAt__SWIG_1(long jarg1, UInt32Array jarg1_, int jarg2, long jarg3, BasicArray jarg3_);
  public final static native boolean UInt32Array_removeAt(long jarg1, UInt32Array jarg1_, int jarg2, int jarg3);
  public final static native int UInt32Array_find(long jarg1, UInt32Array jarg1_, long jarg2, int jarg3);
  public final static native long UInt32Array_SWIGUpcast(long jarg1);
  public final static native void delete_UInt32Array(long jarg1);
  public final static native long new_UInt32Array__SWIG_0();
  public final static native long new_UInt32Array__SWIG_1(long jarg1, UInt32Array jarg1_);
  /**
   * Matrix2D keeps six float coefficients, a to f, each reached through its own get/set pair.
   */
  public final static native void delete_Matrix2D(long jarg1);
  public final static native float Matrix2D_a_get(long jarg1, Matrix2D jarg1_);
  public final static native void Matrix2D_a_set(long jarg1, Matrix2D jarg1_, float jarg2);
  public final static native float Matrix2D_b_get(long jarg1, Matrix2D jarg1_);
  public final static native void Matrix2D_b_set(long jarg1, Matrix2D jarg1_, float jarg2);
  public final static native float Matrix2D_c_get(long jarg1, Matrix2D jarg1_);
  public final static native void Matrix2D_c_set(long jarg1, Matrix2D jarg1_, float jarg2);
  public final static native float Matrix2D_d_get(long jarg1, Matrix2D jarg1_);
  public final static native void Matrix2D_d_set(long jarg1, Matrix2D jarg1_, float jarg2);
  public final static native float Matrix2D_e_get(long jarg1, Matrix2D jarg1_);
  public final static native void Matrix2D_e_set(long jarg1, Matrix2D jarg1_, float jarg2);
  public final static native float Matrix2D_f_get(long jarg1, Matrix2D jarg1_);
  public final static native void Matrix2D_f_set(long jarg1, Matrix2D jarg1_, float jarg2);
  public final static native long new_Matrix2D__SWIG_0();
  /**
   * Takes the six coefficients as separate floats; _0 takes none.
   */
  public final static native long new_Matrix2D__SWIG_1(float jarg1, float jarg2, float jarg3, float jarg4, float jarg5, float jarg6);
  public final static native void Matrix2D_reset(long jarg1, Matrix2D jarg1_);
  public final static native boolean Matrix2D_is90Rotated(long jarg1, Matrix2D jarg1_);
  public final static native boolean Matrix2D_isInvertible(long jarg1, Matrix2D jarg1_);
  public final static native boolean Matrix2D_isScaled(long jarg1, Matrix2D jarg1_);
  public final static native float Matrix2D_getUnitArea(long jarg1, Matrix2D jarg1_);
  public final static native float Matrix2D_getXUnit(long jarg1, Matrix2D jarg1_);
  public final static native float Matrix2D_getYUnit(long jarg1, Matrix2D jarg1_);
  public final static native boolean Matrix2D_isIdentity(long jarg1, Matrix2D jarg1_);
  public final static native void Matrix2D_setIdentity(long jarg1, Matrix2D jarg1_);
  public final static native void Matrix2D_copy(long jarg1, Matrix2D jarg1_, long jarg2, Matrix2D jarg2_);
  /**
   * concat, translate, rotate, scale and shear all end with a boolean that passes unchanged to
   * native code; concat takes its other matrix either as six floats (_0) or as a Matrix2D handle
   * (_1).
   */
  public final static native void Matrix2D_concat__SWIG_0(long jarg1, Matrix2D jarg1_, float jarg2, float jarg3, float jarg4, float jarg5, float jarg6, float jarg7, boolean jarg8);
  public final static native void Matrix2D_concat__SWIG_1(long jarg1, Matrix2D jarg1_, long jarg2, Matrix2D jarg2_, boolean jarg3);
  public final static native void Matrix2D_concatInverse(long jarg1, Matrix2D jarg1_, long jarg2, Matrix2D jarg2_, boolean jarg3);
  public final static native void Matrix2D_setReverse(long jarg1, Matrix2D jarg1_, long jarg2, Matrix2D jarg2_);
  public final static native void Matrix2D_translate(long jarg1, Matrix2D jarg1_, float jarg2, float jarg3, boolean jarg4);
  /**
   * Integer twin of translate: the offsets are int, followed by the same trailing boolean.
   */
  public final static native void Matrix2D_translateI(long jarg1, Matrix2D jarg1_, int jarg2, int jarg3, boolean jarg4);
  public final static native void Matrix2D_rotate(long jarg1, Matrix2D jarg1_, float jarg2, boolean jarg3);
  public final static native void Matrix2D_rotateAt(long jarg1, Matrix2D jarg1_, float jarg2, float jarg3, float jarg4, boolean jarg5);
  public final static native void Matrix2D_scale(long jarg1, Matrix2D jarg1_, float jarg2, float jarg3, boolean jarg4);
  public final static native void Matrix2D_shear(long jarg1, Matrix2D jarg1_, float jarg2, float jarg3, boolean jarg4);
  public final static native void Matrix2D_set__SWIG_0(long jarg1, Matrix2D jarg1_, float jarg2, float jarg3, float jarg4, float jarg5, float jarg6, float jarg7);
  /**
   * Takes the values as one float array instead of the six separate floats that set__SWIG_0 takes.
   */
  public final static native void Matrix2D_set__SWIG_1(long jarg1, Matrix2D jarg1_, float[] jarg2);
  /**
   * Three forms: two floats returning a float, two ints returning an int, and a single float.
   */
  public final static native float Matrix2D_transformDistance__SWIG_0(long jarg1, Matrix2D jarg1_, float jarg2, float jarg3);
  public final static native int Matrix2D_transformDistance__SWIG_1(long jarg1, Matrix2D jarg1_, int jarg2, int jarg3);
  public final static native float Matrix2D_transformDistance__SWIG_2(long jarg1, Matrix2D jarg1_, float jarg2);
  public final static native float Matrix2D_transformXDistance__SWIG_0(long jarg1, Matrix2D jarg1_, float jarg2);
  public final static native int Matrix2D_transformXDistance__SWIG_1(long jarg1, Matrix2D jarg1_, int jarg2);
  public final static native float Matrix2D_transformYDistance__SWIG_0(long jarg1, Matrix2D jarg1_, float jarg2);
  public final static native int Matrix2D_transformYDistance__SWIG_1(long jarg1, Matrix2D jarg1_, int jarg2);
  public final static native void Matrix2D_transformPoint__SWIG_0(long jarg1, Matrix2D jarg1_, Float jarg2, Float jarg3);
  public final static native void Matrix2D_transformPoint__SWIG_1(long jarg1, Matrix2D jarg1_, Integer jarg2, Integer jarg3);
  /**
   * transformRect takes either a RectF or a RectI by handle, and both forms return nothing.
   */
  public final static native void Matrix2D_transformRect__SWIG_0(long jarg1, Matrix2D jarg1_, long jarg2, RectF jarg2_);
  public final static native void Matrix2D_transformRect__SWIG_1(long jarg1, Matrix2D jarg1_, long jarg2, RectI jarg2_);
  /**
   * Takes two RectF handles, each with its wrapper, so both rectangles must stay alive for the
   * call.
   */
  public final static native void Matrix2D_matchRect(long jarg1, Matrix2D jarg1_, long jarg2, RectF jarg2_, long jarg3, RectF jarg3_);
  /**
   * Returns a long handle that the caller has to wrap.
   */
  public final static native long Matrix2D_getUnitRect(long jarg1, Matrix2D jarg1_);
  /**
   * PauseCallback follows the same director pattern as the file callbacks, with a single boolean
   * query.
   */
  public final static native void delete_PauseCallback(long jarg1);
  public final static native void PauseCallback_director_connect(PauseCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void PauseCallback_change_ownership(PauseCallback obj, long cptr, boolean take_or_release);
  public final static native long new_PauseCallback();
  public final static native boolean PauseCallback_needToPauseNow(long jarg1, PauseCallback jarg1_);

  // Upcalls from native code into Java callback implementations.
  public static int SwigDirector_FileReaderCallback_getSize(FileReaderCallback jself) {
    // jself is the object registered through director_connect; the call dispatches virtually, so a
    // subclass override runs, and any exception it throws returns to native code as a pending JNI
    // exception.
    return jself.getSize();
  }
  /**
   * Passes buffer, offset and size straight to the override with no bounds check, so the override
   * must keep offset plus size within buffer.length: for a 4096-byte buffer at offset 1024, at
   * most 3072 bytes fit before an ArrayIndexOutOfBoundsException.
   */
  public static boolean SwigDirector_FileReaderCallback_readBlock__SWIG_0(FileReaderCallback jself, byte[] buffer, int offset, long size) {
    return jself.readBlock(buffer, offset, size);
  }
  /**
   * Returns the override's long unchanged, so native code sees exactly what the Java method
   * returned, negative values included.
   */
  public static long SwigDirector_FileReaderCallback_readBlock__SWIG_1(FileReaderCallback jself, byte[] buffer, long size) {
    return jself.readBlock(buffer, size);
  }
  /**
   * Returns nothing, so a failure in the override can reach native code only as a thrown
   * exception.
   */
  public static void SwigDirector_FileReaderCallback_release(FileReaderCallback jself) {
    jself.release();
  }
  public static boolean SwigDirector_FileStreamCallback_flush(FileStreamCallback jself) {
    return jself.flush();
  }
  public static int SwigDirector_FileStreamCallback_getPosition(FileStreamCallback jself) {
    // Positions and sizes in these callbacks are int, so the most they can report is
    // Integer.MAX_VALUE, 2147483647, while block sizes passed to readBlock and writeBlock are
    // long.
    return jself.getPosition();
  }
  public static int SwigDirector_FileStreamCallback_getSize(FileStreamCallback jself) {
    return jself.getSize();
  }
  public static boolean SwigDirector_FileStreamCallback_isEOF(FileStreamCallback jself) {
    return jself.isEOF();
  }
  /**
   * Same bounds rule as the reader's three-argument readBlock: the override must keep offset plus
   * size within the buffer it is given.
   */
  public static boolean SwigDirector_FileStreamCallback_readBlock__SWIG_0(FileStreamCallback jself, byte[] buffer, int offset, long size) {
    return jself.readBlock(buffer, offset, size);
  }
  public static long SwigDirector_FileStreamCallback_readBlock__SWIG_1(FileStreamCallback jself, byte[] buffer, long size) {
    return jself.readBlock(buffer, size);
  }
  public static void SwigDirector_FileStreamCallback_release(FileStreamCallback jself) {
    jself.release();
  }
  /**
   * retain returns a Java object, but native code expects a handle, so getCPtr converts the object
   * the override returns, which need not be jself, into the long handle of its native counterpart.
   */
  public static long SwigDirector_FileStreamCallback_retain(FileStreamCallback jself) {
    return FileStreamCallback.getCPtr(jself.retain());
  }
  /**
   * The override receives the caller's buffer with offset and size unchanged and must read only
   * from offset up to offset plus size.
   */
  public static boolean SwigDirector_FileStreamCallback_writeBlock(FileStreamCallback jself, byte[] buffer, int offset, long size) {
    return jself.writeBlock(buffer, offset, size);
  }
  public static boolean SwigDirector_FileWriterCallback_flush(FileWriterCallback jself) {
    return jself.flush();
  }
  /**
   * Like the stream's getSize, this returns an int, so its range tops out at 2147483647.
   */
  public static int SwigDirector_FileWriterCallback_getSize(FileWriterCallback jself) {
    return jself.getSize();
  }
  public static void SwigDirector_FileWriterCallback_release(FileWriterCallback jself) {
    jself.release();
  }
  /**
   * Forwards to the writer's override with no bounds check; offset plus size must stay within
   * buffer.length.
   */
  public static boolean SwigDirector_FileWriterCallback_writeBlock(FileWriterCallback jself, byte[] buffer, int offset, long size) {
    return jself.writeBlock(buffer, offset, size);
  }
  /**
   * Native code gets the override's boolean directly, and each query is a full JNI upcall, so a
   * cheap override keeps it from slowing the native work that asks.
   */
  public static boolean SwigDirector_PauseCallback_needToPauseNow(PauseCallback jself) {
    return jself.needToPauseNow();
  }
}
