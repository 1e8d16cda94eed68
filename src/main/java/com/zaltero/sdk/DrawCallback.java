/*
 * Abstract Task callback carrying a reference count that retain raises and release lowers by one.
 */
package com.zaltero.sdk;

abstract class DrawCallback implements Task.CallBack{
    int mRefCount;

    DrawCallback() {
    }

    int getRefCount() {
        return mRefCount;
    }

    void release() {
        mRefCount--;
    }

    void retain() {
        mRefCount++;
    }
}
