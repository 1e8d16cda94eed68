package com.fx.module.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ServiceConfigManager;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.model.KeyValueItem;
import app.module.AppController;
import config.FeatureFlags;
import localservice.LocalEsignService;

/**
 * The e-sign request flow (EsignApi) up to the e-sign service's answer. The service is the local
 * replacement (stubs/java/localservice/LocalEsignService), reached through the code's own
 * settings: the service list's address, the account's region API host (stored by a sign-in) and
 * the e-sign instance host the code caches (the code's lookup of that host has a fixed address,
 * so it is filled here instead). The signed-in user is the one stored on the device: the account
 * reads it when the program starts, so this test has a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ESignServiceTest {

    static LocalEsignService service;

    static void pointTheESignServiceAtTheLocalReplacement() throws Exception {
        service = LocalEsignService.start();
        FeatureFlags.switchServer(service.getBaseUrl(), null);
        ESignState.getInstance().setAccountName(service.getBaseUrl());
    }

    /**
     * The agreement status of a signed-in user: the account's access token is exchanged for a JWT
     * and the JWT for an e-sign token at the local e-sign service, and the status page opens on
     * the service's documents list with that token.
     */
    @Test
    public void agreementStatusOpensTheESignServiceDocumentsListForTheSignedInUser() throws Exception {
        pointTheESignServiceAtTheLocalReplacement();
        RuntimeEnvironment.getApplication().getSharedPreferences("zaltero_hm_foxitaccout", 0).edit()
                .putString("zaltero_hm_accesstoken", "token-1")
                .putString("sp_region_apilist_host", service.getBaseUrl()).commit();
        ESignToolHandler handler = ESignJobsTest.startReaderESign();
        ESignJobsTest.idleUntil(() -> ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_idoxai_user_jwt") != null);
        ESignJobsTest.tapTool(handler, 704);
        ESignJobsTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null && findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null
                && shadowOf(findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl() != null);

        String token = ESignState.getInstance().getAccountId();
        assertTrue("the e-sign service issued a token", token != null && !token.isEmpty());
        WebView page = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(service.getBaseUrl() + "/documentsList?accessToken=" + token + "&lang="));
    }

    /**
     * Opening the e-sign tab loads the signed-in user's companies from the users lookup (their own
     * company here); the one company is chosen as the e-sign account. The tab's first-open guide
     * steps through its tools to the last, Switch account, which stands past the screen's width
     * and is scrolled into view, and Done closes the guide and its mask.
     */
    @Test
    public void eSignTabChoosesTheSignedInUsersCompany() throws Exception {
        pointTheESignServiceAtTheLocalReplacement();
        RuntimeEnvironment.getApplication().getSharedPreferences("zaltero_hm_foxitaccout", 0).edit()
                .putString("zaltero_hm_accesstoken", "token-1")
                .putString("sp_region_apilist_host", service.getBaseUrl()).commit();
        ESignJobsTest.startReaderESign();
        ESignJobsTest.idleUntil(() -> ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_idoxai_user_jwt") != null);
        AppController.getInstance().getReader().getUiManager().getMainFrame().setCurrentTab(ToolbarItemConfig.ITEM_ESIGN_TAB);
        ESignJobsTest.idleUntil(() -> !ESignState.getInstance().getCachedList().isEmpty());

        assertEquals(1, ESignState.getInstance().getCachedList().size());
        KeyValueItem company = (KeyValueItem) ESignState.getInstance().getCachedList().get(0);
        assertTrue(company.selected);
        assertEquals(company.key, AppController.getInstance().getSettings().getEsignAccount());

        UIExtensionsManager ui = AppController.getInstance().getReader().getUiManager();
        List<?> tools = ui.getMainFrame().getCurToolbar().getToolItems();
        View next = ui.getRootView().findViewById(R.id.guide_mask_done);
        for (int step = 1; step < tools.size(); step++) {
            next.performClick();
        }
        View last = ((ToolItemBean) tools.get(tools.size() - 1)).toolItem.getContentView();
        Rect shown = new Rect();
        assertTrue(last.getGlobalVisibleRect(shown) && shown.width() == last.getWidth());
        next.performClick();
        assertNull(ui.getRootView().findViewById(R.id.guide_image_mask));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
