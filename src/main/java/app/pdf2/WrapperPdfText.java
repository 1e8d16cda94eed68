/*
 * Product-derived creator name and wrapper message for wrapper PDF files, read from the app
 * controller when the class first initialises.
 */
package app.pdf2;

import app.module.AppController;

public abstract class WrapperPdfText {
	public static final String productName = AppController.getInstance().getVersionInfo().getProductName();
	public static final String wrapperText = "This is a wrapper PDF file, created by "+ AppController.getInstance().getVersionInfo().getProductName() +".";

	public static final String creatorName = productName;
	public static final String wrapperMessage = wrapperText;
}
