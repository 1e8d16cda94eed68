package com.fx.data;

import com.zaltero.sdk.common.fxcrt.FileReaderCallback;

/**
 * A source for fill byte[]. Can be any kinds of source. 
 */
public abstract class BlockDataSource extends FileReaderCallback {
}
