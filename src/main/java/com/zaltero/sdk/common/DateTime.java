package com.zaltero.sdk.common;

/**
 * Date and time value backed by a native object.
 * <p>
 * It is composed of year, month, day, hour, minute, second, millisecond, utc_hour_offset and
 * utc_minute_offset.
 * </p>
 * <p>
 * utc_hour_offset: Offset hour number to UTC.
 * </p>
 * <p>
 * utc_minute_offset: Offset minute number to UTC. Most of time, it is 0. Some areas use
 * non-integer hour offsets.
 * </p>
 */
public class DateTime {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public DateTime(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(DateTime obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        BasicTypesModuleJNI.delete_DateTime(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Default construction.
   */
  public DateTime() {
    // Like every constructor here, the new wrapper owns its native object and frees it in
    // delete().
    this(BasicTypesModuleJNI.new_DateTime__SWIG_1(), true);
  }
  
  /**
   * Construction.
   */
  public DateTime(int year, int month, int day, int hour, int minute, int second, int milliseconds, short utcHourOffset, int utcMinuteOffset) {
    // utcHourOffset is a short to match the native field type. A non-integer offset is split
    // between the hour and minute arguments.
    this(BasicTypesModuleJNI.new_DateTime__SWIG_0(year, month, day, hour, minute, second, milliseconds, utcHourOffset, utcMinuteOffset), true);
  }
  
  public DateTime(DateTime datetime) {
    // The Java reference is passed along with the native address so the source stays reachable
    // during the call. A null source is passed as address 0.
    this(BasicTypesModuleJNI.new_DateTime__SWIG_2(DateTime.getCPtr(datetime), datetime), true);
  }
  
  /**
   * Get local time.
   */
  public static DateTime getLocalTime() {
    // The result is owned and freed by its own delete().
    return new DateTime(BasicTypesModuleJNI.DateTime_getLocalTime(), true);
  }
  
  /**
   * Get UTC time.
   */
  public static DateTime getUTCTime() {
    return new DateTime(BasicTypesModuleJNI.DateTime_getUTCTime(), true);
  }
  
  /**
   * To local time.
   */
  public DateTime toLocalTime() {
    // The returned wrapper does not own its native object, so calling delete() on it only clears
    // the address.
    return new DateTime(BasicTypesModuleJNI.DateTime_toLocalTime(swigCPtr, this), false);
  }
  
  /**
   * To utc time.
   */
  public DateTime toUTCTime() {
    return new DateTime(BasicTypesModuleJNI.DateTime_toUTCTime(swigCPtr, this), false);
  }
  
  /**
   * Check whether this datetime equals another one.
   */
  public boolean equal(DateTime datetime) {
    // A null argument is passed as address 0.
    return BasicTypesModuleJNI.DateTime_equal(swigCPtr, this, DateTime.getCPtr(datetime), datetime);
  }
  
  /**
   * Get year.
   */
  public int getYear() {
    return BasicTypesModuleJNI.DateTime_year_get(swigCPtr, this);
  }

  /**
   * Set year.
   */
  public void setYear(int year) {
    BasicTypesModuleJNI.DateTime_year_set(swigCPtr, this, year);
  }

  /**
   * Get month.
   */
  public int getMonth() {
    return BasicTypesModuleJNI.DateTime_month_get(swigCPtr, this);
  }

  /**
   * Set month.
   */
  public void setMonth(int month) {
    BasicTypesModuleJNI.DateTime_month_set(swigCPtr, this, month);
  }

  /**
   * Get day.
   */
  public int getDay() {
    return BasicTypesModuleJNI.DateTime_day_get(swigCPtr, this);
  }

  /**
   * Set day.
   */
  public void setDay(int day) {
    BasicTypesModuleJNI.DateTime_day_set(swigCPtr, this, day);
  }

  /**
   * Get hour.
   */
  public int getHour() {
    return BasicTypesModuleJNI.DateTime_hour_get(swigCPtr, this);
  }

  /**
   * Set hour.
   */
  public void setHour(int hour) {
    BasicTypesModuleJNI.DateTime_hour_set(swigCPtr, this, hour);
  }

  /**
   * Get minute.
   */
  public int getMinute() {
    return BasicTypesModuleJNI.DateTime_minute_get(swigCPtr, this);
  }

  /**
   * Set minute.
   */
  public void setMinute(int minute) {
    BasicTypesModuleJNI.DateTime_minute_set(swigCPtr, this, minute);
  }

  /**
   * Get second.
   */
  public int getSecond() {
    return BasicTypesModuleJNI.DateTime_second_get(swigCPtr, this);
  }

  /**
   * Set second.
   */
  public void setSecond(int second) {
    BasicTypesModuleJNI.DateTime_second_set(swigCPtr, this, second);
  }

  /**
   * Get millisecond.
   */
  public int getMilliseconds() {
    return BasicTypesModuleJNI.DateTime_milliseconds_get(swigCPtr, this);
  }

  /**
   * Set millisecond.
   */
  public void setMilliseconds(int milliseconds) {
    BasicTypesModuleJNI.DateTime_milliseconds_set(swigCPtr, this, milliseconds);
  }

  /**
   * Get utc_hour_offset.
   */
  public short getUtc_hour_offset() {
    return BasicTypesModuleJNI.DateTime_utc_hour_offset_get(swigCPtr, this);
  }

  /**
   * Set utc_hour_offset.
   */
  public void setUtc_hour_offset(short utc_hour_offset) {
    BasicTypesModuleJNI.DateTime_utc_hour_offset_set(swigCPtr, this, utc_hour_offset);
  }

  /**
   * Get utc_minute_offset.
   */
  public int getUtc_minute_offset() {
    return BasicTypesModuleJNI.DateTime_utc_minute_offset_get(swigCPtr, this);
  }

  /**
   * Set utc_minute_offset.
   */
  public void setUtc_minute_offset(int utc_minute_offset) {
    BasicTypesModuleJNI.DateTime_utc_minute_offset_set(swigCPtr, this, utc_minute_offset);
  }

  /**
   * Determine whether a datetime object is valid.
   */
  public boolean isValid() {
    // The setters take values as given, so check validity before relying on a value built field by
    // field.
    return BasicTypesModuleJNI.DateTime_isValid(swigCPtr, this);
  }

  /**
   * Set all date and time fields at once.
   */
  public void set(int year, int month, int day, int hour, int minute, int second, int milliseconds, short utc_hour_offset, int utc_minute_offset) {
    // Sets all nine fields in one native call instead of nine separate setter calls.
    BasicTypesModuleJNI.DateTime_set(swigCPtr, this, year, month, day, hour, minute, second, milliseconds, utc_hour_offset, utc_minute_offset);
  }

}
