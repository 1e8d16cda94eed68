package com.fx.module.cpdf.jscore;

import static com.fx.app.ui.FileMenu.onePagePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.app.ui.FileMenu;
import com.fx.module.account.AccountSignInTest;
import com.fx.module.account.AppZalteroAccount;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Arrays;

import app.module.AppController;
import config.FeatureFlags;
import localservice.LocalCpdfService;

/**
 * JavaScript plug-ins: when the account changes (here: signing out from the home screen after a
 * sign-in), the plug-in module loads the plug-in folder's list from the connected-PDF service (the
 * local replacement, set through the program's server setting), then the platform script and each
 * listed plug-in. Running them is the PDF library's JavaScript engine's work, past the library's
 * licence refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginsTest {

    @Test
    public void accountChangeLoadsThePluginsFromTheService() throws Exception {
        LocalCpdfService service = LocalCpdfService.start();
        FeatureFlags.switchServer(service.getBaseUrl(), null);
        // the device is online
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        AppZalteroAccount account = AccountSignInTest.signInFromHome();
        account.showSignOutDialog();
        FileMenu.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                AppController.getInstance().getActivity().getString(R.string.fx_string_ok));

        JSC_Module module = (JSC_Module) AppController.getInstance().findModule("JSCoreModule");
        assertNotNull("the plug-in module is registered", module);
        JSC_ToolHandler.PluginManager plugins = module.toolHandler.mPluginMgr;
        for (int i = 0; i < 100 && plugins.serverPluginIds == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("/* platform.js */", plugins.pluginList);
        assertEquals(Arrays.asList(service.getBaseUrl() + "/plugins/notes.js"), plugins.serverPluginIds);
    }

    /** Removing all pins takes a tool's entry off the More menu's submenu it was added to. */
    @Test
    public void removingAllPinsTakesTheirMenuEntryOff() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        AppController.getInstance().getReader().openDocument(onePagePdf("pins").getAbsolutePath(), null);
        FileMenu.idle();
        JSC_PinToolMgr pinMgr = ((JSC_Module) AppController.getInstance().findModule("JSCoreModule")).toolHandler.mPinToolMgr;
        SubgroupMenuItemImpl more = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(3);

        pinMgr.addPin("Connect", 5, "notes", "Notes", null, null, null);
        assertNotNull(more.getSubItem(205));
        pinMgr.removeAllPins();
        assertNull(more.getSubItem(205));
    }
}
