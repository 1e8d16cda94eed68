/*
 * Replaces characters not allowed in file names with underscores; the payload classes extend it,
 * though its only method is static.
 */
package com.fx.module.cpdf;

import app.ui.support.CommonUtil;

public abstract class FileNameSanitizer
{
	public FileNameSanitizer()
	{
	}

	/**
	 * Example: "a:b?.pdf" becomes "a_b_.pdf" and ".notes" becomes "_notes". Null or empty input is
	 * returned unchanged.
	 */
	public static String sanitizeFileName(String input)
	{
		String output = input;

		if (CommonUtil.isEmpty(output))
		{
			return output;
		}

		// The character class matches / \ : " * ? < > and |; the next step covers a leading dot
		// only.
		output = output.replaceAll("[\\/\\\\\\\\\\:\\\"\\*\\?\\<\\>\\|]", "_");
		output = output.replaceAll("^\\.", "_");

		return output;
	}
}
