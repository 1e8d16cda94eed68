/*
 * Subclasses FxFileProvider without adding or overriding any members.
 */
package com.ralderia.app.common;

import com.fx.app.plat.FxFileProvider;

public class AppFileProvider extends FxFileProvider {


}
