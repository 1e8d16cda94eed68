package com.zaltero.sdk;

import com.zaltero.sdk.addon.xfa.AppProviderCallback;

/**
 * The XFA app provider DocManager registers with the library when the app has set none
 * (setAppProvider): it overrides nothing, so every request is answered by the library's defaults.
 */
class XFAAppProvider extends AppProviderCallback {
}
