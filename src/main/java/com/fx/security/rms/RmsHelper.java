/*
 * Static helpers for the RMS module: debug logging under one tag, mapping a rights policy to PDF
 * permission bits, and reading or storing the current RMS user in app settings.
 */
package com.fx.security.rms;

import app.module.AppController;
import com.microsoft.rightsmanagement.UserPolicy;
import app.log.AppLog;

public abstract class RmsHelper
{
	protected static void log(Object obj)
	{
		AppLog.debug("##RMS Module##", obj.toString());
	}

	/**
	 * OWNER short-circuits to 1, the bit PdfRmsHandler treats as full rights, and a null policy
	 * gives 0. Other rights OR in masks; for example, PRINT plus COMMENT gives 0x804|0x120 =
	 * 0x924.
	 */
	protected static int getPermissionFlags(UserPolicy policy)
	{
		int ret = 0;
		if (policy == null) {
			return 0;
		}
		if (policy.accessCheck("OWNER")) {
			return 1;
		}
		if (policy.accessCheck("EDIT")) {
			ret = 1320;
		}
		if ((policy.accessCheck("PRINT")) || (policy.accessCheck("PRINTHIGH"))) {
			ret |= 0x804;
		}
		if (policy.accessCheck("PRINTLOW")) {
			ret |= 0x1000;
		}
		if (policy.accessCheck("FILLFORM")) {
			ret |= 0x100;
		}
		if ((policy.accessCheck("COMMENT")) || (policy.accessCheck("ANNOTATE"))) {
			ret |= 0x120;
		}
		if (policy.accessCheck("ASSEMBLE")) {
			ret |= 0x400;
		}
		if (policy.accessCheck("MODIFY")) {
			ret |= 0x508;
		}
		if ((policy.accessCheck("EXPORT")) || (policy.accessCheck("EXTRACT"))) {
			ret |= 0x210;
		}
		if (policy.accessCheck("EXTRACTACCESS")) {
			ret |= 0x200;
		}
		if (policy.accessCheck("RUNJAVASCRIPT")) {
			ret |= 0x2000;
		}
		return ret;
	}

	public static String getCurrentPath()
	{
		return AppController.getInstance().getSettings().getRmsCurUser();
	}

	protected static void setCurrentPath(String mPath)
	{
		AppController.getInstance().getSettings().setRmsCurUser(mPath);
	}
}
