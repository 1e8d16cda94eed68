/*
 * Glide's application module hook; applyOptions only calls the base class, so Glide runs with its
 * default options.
 */
package com.calrilin.thirdparty;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public class FxAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
