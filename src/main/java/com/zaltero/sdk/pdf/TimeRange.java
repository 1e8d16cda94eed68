/*
 * Wraps a native pair of start and end DateTime values, making every native call through
 * LTVVerifierModuleJNI. The getters wrap the stored dates without taking ownership and return null
 * for a zero pointer. Allocating constructors own the pair, and delete frees it once.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.DateTime;

public class TimeRange {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    public TimeRange(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    public TimeRange(DateTime dateTime, DateTime dateTime2) {
        // The first date is passed before the second, the same order set uses; a null date becomes
        // pointer 0.
        this(LTVVerifierModuleJNI.new_TimeRange__SWIG_0(DateTime.getCPtr(dateTime), dateTime, DateTime.getCPtr(dateTime2), dateTime2), true);
    }

    public TimeRange(TimeRange timeRange) {
        this(LTVVerifierModuleJNI.new_TimeRange__SWIG_2(getCPtr(timeRange), timeRange), true);
    }

    public static long getCPtr(TimeRange timeRange) {
        return timeRange == null ? 0L : timeRange.swigCPtr;
    }

    /**
     * Frees an owned pair once, then zeroes swigCPtr so repeat calls and finalization do nothing.
     */
    public synchronized void delete() {
        long ptr = this.swigCPtr;
        if (ptr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                LTVVerifierModuleJNI.delete_TimeRange(ptr);
            }
            this.swigCPtr = 0L;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    public DateTime getEnd_time() {
        long TimeRange_end_time_get = LTVVerifierModuleJNI.TimeRange_end_time_get(this.swigCPtr, this);
        // A zero pointer means no date and maps to null.
        if (TimeRange_end_time_get == 0) {
            return null;
        }
        return new DateTime(TimeRange_end_time_get, false);
    }

    public DateTime getStart_time() {
        long TimeRange_start_time_get = LTVVerifierModuleJNI.TimeRange_start_time_get(this.swigCPtr, this);
        if (TimeRange_start_time_get == 0) {
            return null;
        }
        return new DateTime(TimeRange_start_time_get, false);
    }

    public void set(DateTime dateTime, DateTime dateTime2) {
        // Writes both dates in one native call.
        LTVVerifierModuleJNI.TimeRange_set(this.swigCPtr, this, DateTime.getCPtr(dateTime), dateTime, DateTime.getCPtr(dateTime2), dateTime2);
    }

    public void setEnd_time(DateTime dateTime) {
        LTVVerifierModuleJNI.TimeRange_end_time_set(this.swigCPtr, this, DateTime.getCPtr(dateTime), dateTime);
    }

    public void setStart_time(DateTime dateTime) {
        LTVVerifierModuleJNI.TimeRange_start_time_set(this.swigCPtr, this, DateTime.getCPtr(dateTime), dateTime);
    }

    public TimeRange() {
        this(LTVVerifierModuleJNI.new_TimeRange__SWIG_1(), true);
    }
}
