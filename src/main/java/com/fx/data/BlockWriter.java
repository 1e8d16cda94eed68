package com.fx.data;

import com.zaltero.sdk.common.fxcrt.FileWriterCallback;

/**
 * Base for writers that receive blocks of data from the SDK.
 */
public abstract class BlockWriter extends FileWriterCallback {

}
