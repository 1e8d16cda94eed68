/*
 * Hands a newly created Watermark back to the page container, which styles and stores it.
 */
package com.fx.security.rms.watermark;

import app.watermark.Watermark;

interface TextMarkupCallback
{
	void onTextMarkupCreated(Watermark watermark);
}
