/*
 * Abstract ResultCallback that leaves onResult for subclasses to implement.
 */
package com.fx.data;

public abstract class ResultHandlerBase<T1, T2, T3> implements ResultCallback<T1, T2, T3> {

}
