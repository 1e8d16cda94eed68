/*
 * Exposes three integer constants from the native module through static getters, each read by a
 * fresh JNI call.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public class AIAssExtratorModule {
	public static int getE_AIBookmark() {
		return AIAssExtratorModuleJNI.e_AIBookmark_get();
	}

	public static int getE_ProcessCancel() {
		return AIAssExtratorModuleJNI.e_ProcessCancel_get();
	}

	public static int getE_ProcessFinish() {
		return AIAssExtratorModuleJNI.e_ProcessFinish_get();
	}
}
