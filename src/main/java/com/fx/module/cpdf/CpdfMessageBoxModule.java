/*
 * Wraps a PositionPopup as an app module: loading registers it, unloading unregisters it, and
 * getMessageBox returns its request handler.
 */
package com.fx.module.cpdf;

import app.module.AppModule;

public class CpdfMessageBoxModule extends AppModule.ModuleBase
{
	public PositionPopup controller;

	public CpdfMessageBoxModule()
	{
		controller = new PositionPopup();
	}

	public CtpMessageBox getMessageBox()
	{
		return controller.getRequestHandler();
	}

	@Override
	public boolean loadModule()
	{
		controller.register();
		return true;
	}

	@Override
	public boolean unloadModule()
	{
		controller.unregister();
		return true;
	}

	@Override
	public void updateTheme()
	{
	}

	@Override
	public String getName()
	{
		return "Zaltero_CTP_MessageBox";
	}
}
