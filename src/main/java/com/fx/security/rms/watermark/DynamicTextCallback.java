/*
 * Receives the placeholder token a user picks in the dynamic text dialog.
 */
package com.fx.security.rms.watermark;

interface DynamicTextCallback
{
	void onContentChosen(String data);
}
