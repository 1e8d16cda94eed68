/*
 * Empty subclass of the AndroidX FileProvider that adds no behaviour.
 */
package com.fx.app.plat;

import androidx.core.content.FileProvider;

public class FxFileProvider extends FileProvider {
}
