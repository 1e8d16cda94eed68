/*
 * Declares two static native methods whose bodies are bound through JNI.
 */
package com.zaltero.modules.fxcoreutil;

/**
 * 本地文件工具的原生接口.
 */
public class FXC_Util {
	public static native int schemaGetFileSize(byte[] szBuffer);
	public static native int isRmsEncrypted(String szPath);
}
