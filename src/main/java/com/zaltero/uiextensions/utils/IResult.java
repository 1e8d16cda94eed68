package com.zaltero.uiextensions.utils;

/**
 * The result of a task: whether it succeeded, and up to three values.
 */
public interface IResult<T1, T2, T3> {
    void onResult(boolean success, T1 p1, T2 p2, T3 p3);
}
