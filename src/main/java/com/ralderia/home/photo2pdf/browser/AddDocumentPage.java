/*
 * A PDFPage whose bitmap is a bundled grey background drawable, and which refuses to be reordered
 * from any source index.
 */
package com.ralderia.home.photo2pdf.browser;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.editpdf.PDFPage;

public class AddDocumentPage extends PDFPage
{
	public AddDocumentPage(Resources resources)
	{
		// The resource is decoded again for each new instance.
		setBitmap(BitmapFactory.decodeResource(resources, R.drawable._60000_photo2pdf_general_shape_grey_bg));
	}

	@Override
	public boolean canReorder(int srcIndex)
	{
		return false;
	}
}
