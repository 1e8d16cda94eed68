/*
 * Runs on the main thread as the last step of a row icon load: it caches the loaded drawable on
 * the panel item and shows it in the row's image view.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.drawable.BitmapDrawable;

class IconApplier implements Runnable {
    final  BitmapDrawable bitmap;
    final IconLoader loader;

    IconApplier(IconLoader iconLoader, BitmapDrawable bitmapDrawable) {
        this.loader = iconLoader;
        this.bitmap = bitmapDrawable;
    }

    @Override
    public void run() {
        // A failed load leaves item.icon null, so the next bind of that row starts another load.
        if (this.bitmap != null) {
            this.loader.item.icon = this.bitmap;
            this.loader.icon.setImageDrawable(this.bitmap);
        }
    }
}
