/*
 * An AppModule.ModuleBase whose load reports true, unload reports false, name is null and theme
 * update does nothing.
 */
package com.fx.app.ui;

import app.module.AppModule;

public class ThemeAwareModule extends AppModule.ModuleBase {

	@Override
	public String getName() {
		return null;
	}

	@Override
	public boolean loadModule() {
		return true;
	}

	@Override
	public boolean unloadModule() {
		return false;
	}
	
	@Override
	public void updateTheme() {
	}
}
