package com.fx.security.rms.watermark;

import app.watermark.WatermarkProperties;

/**
 * Reports a watermark that the text dialog has finished making.
 */
interface TextMarkupCallback
{
	void onTextMarkupCreated(WatermarkProperties watermark);
}
