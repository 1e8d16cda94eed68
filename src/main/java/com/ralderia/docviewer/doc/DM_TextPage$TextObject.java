/*
 * Text object data for a character: address, text-space matrix and vertical-writing flag.
 */
package com.ralderia.docviewer.doc;

import android.graphics.Matrix;

public class DM_TextPage$TextObject {
	public int mAddr;
	public Matrix mMatrix;
	public boolean mVert;
};
