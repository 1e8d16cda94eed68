/*
 * Reports progress as a total and a current count, both long values.
 */
package com.fx.module.cloud;

public interface ProgressCallback {
	void onProgress(long total, long current);
}
