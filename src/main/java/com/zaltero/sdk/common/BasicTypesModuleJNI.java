package com.zaltero.sdk.common;

/**
 * Native entry points of this package's wrappers, one static method per native call; an object
 * argument comes as its native address followed by its wrapper, which stays reachable during the call.
 */
public class BasicTypesModuleJNI {
  static {
    swig_module_init();
  }

  public final static native void delete_DateTime(long jarg1);
  public final static native long new_DateTime__SWIG_1();
  public final static native long new_DateTime__SWIG_0(int jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, short jarg8, int jarg9);
  public final static native long new_DateTime__SWIG_2(long jarg1, DateTime jarg1_);
  public final static native long DateTime_getLocalTime();
  public final static native long DateTime_getUTCTime();
  public final static native long DateTime_toLocalTime(long jarg1, DateTime jarg1_);
  public final static native long DateTime_toUTCTime(long jarg1, DateTime jarg1_);
  public final static native boolean DateTime_equal(long jarg1, DateTime jarg1_, long jarg2, DateTime jarg2_);
  public final static native int DateTime_year_get(long jarg1, DateTime jarg1_);
  public final static native void DateTime_year_set(long jarg1, DateTime jarg1_, int jarg2);
  public final static native int DateTime_month_get(long jarg1, DateTime jarg1_);
  public final static native void DateTime_month_set(long jarg1, DateTime jarg1_, int jarg2);
  public final static native int DateTime_day_get(long jarg1, DateTime jarg1_);
  public final static native void DateTime_day_set(long jarg1, DateTime jarg1_, int jarg2);
  public final static native int DateTime_hour_get(long jarg1, DateTime jarg1_);
  public final static native void DateTime_hour_set(long jarg1, DateTime jarg1_, int jarg2);
  public final static native int DateTime_minute_get(long jarg1, DateTime jarg1_);
  public final static native void DateTime_minute_set(long jarg1, DateTime jarg1_, int jarg2);
  public final static native int DateTime_second_get(long jarg1, DateTime jarg1_);
  public final static native void DateTime_second_set(long jarg1, DateTime jarg1_, int jarg2);
  public final static native int DateTime_milliseconds_get(long jarg1, DateTime jarg1_);
  public final static native void DateTime_milliseconds_set(long jarg1, DateTime jarg1_, int jarg2);
  public final static native short DateTime_utc_hour_offset_get(long jarg1, DateTime jarg1_);
  public final static native void DateTime_utc_hour_offset_set(long jarg1, DateTime jarg1_, short jarg2);
  public final static native int DateTime_utc_minute_offset_get(long jarg1, DateTime jarg1_);
  public final static native void DateTime_utc_minute_offset_set(long jarg1, DateTime jarg1_, int jarg2);
  public final static native boolean DateTime_isValid(long jarg1, DateTime jarg1_);
  public final static native void DateTime_set(long jarg1, DateTime jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, short jarg9, int jarg10);
  public final static native long new_WStringArray__SWIG_0();
  public final static native long new_WStringArray__SWIG_1(long jarg1, WStringArray jarg1_);
  public final static native void delete_WStringArray(long jarg1);
  public final static native void WStringArray_add(long jarg1, WStringArray jarg1_, String jarg2);
  public final static native long WStringArray_getSize(long jarg1, WStringArray jarg1_);
  public final static native String WStringArray_getAt(long jarg1, WStringArray jarg1_, long jarg2);
  public final static native void WStringArray_insertAt(long jarg1, WStringArray jarg1_, long jarg2, String jarg3);
  public final static native void WStringArray_removeAll(long jarg1, WStringArray jarg1_);
  public final static native void WStringArray_removeAt(long jarg1, WStringArray jarg1_, long jarg2);
  public final static native long new_StringArray__SWIG_0();
  public final static native long new_StringArray__SWIG_1(long jarg1, StringArray jarg1_);
  public final static native void delete_StringArray(long jarg1);
  public final static native void StringArray_add(long jarg1, StringArray jarg1_, String jarg2);
  public final static native long StringArray_getSize(long jarg1, StringArray jarg1_);
  public final static native String StringArray_getAt(long jarg1, StringArray jarg1_, long jarg2);
  public final static native void StringArray_insertAt(long jarg1, StringArray jarg1_, long jarg2, String jarg3);
  public final static native void StringArray_removeAll(long jarg1, StringArray jarg1_);
  public final static native void StringArray_removeAt(long jarg1, StringArray jarg1_, long jarg2);
  private final static native void swig_module_init();
}
