package com.fx.data;

public interface ResultCallback {
	void onResult(boolean outOfTime, Object recording,Object fmResult,Object param);
}
