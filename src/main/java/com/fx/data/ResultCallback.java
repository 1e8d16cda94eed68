/*
 * Callback taking a timeout flag plus three generically typed result values.
 */
package com.fx.data;

public interface ResultCallback<T1, T2, T3> {
	void onResult(boolean outOfTime, T1 recording,T2 fmResult,T3 param);
}
