package com.fx.module.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.fx.app.StartRunner;
import com.fx.app.event.DocEventListener2;
import com.fx.app.ui.AppActivity;
import com.fx.module.cpdf.ServiceConfigManager;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.pdf.PDFDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.file.StoragePaths;
import app.module.AppController;
import config.FeatureFlags;
import localservice.LocalCpdfService;

/**
 * The Templates tab: with the service set to the local connected-PDF service, the start loads
 * its service list, and opening the tab loads the template list page from the address that list
 * gives for templates. The page's blank template is written from the app's assets and opened in
 * the reader, up to the PDF library's licence refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTabTest {

    @Test
    public void templatesTabLoadsTheTemplateListFromTheService() throws Exception {
        LocalCpdfService service = LocalCpdfService.start();
        FeatureFlags.switchServer(service.getBaseUrl(), null);
        StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        TemplateModule module = (TemplateModule) AppController.getInstance().findModule("Template");
        assertNotNull("the template module is registered", module);
        for (int i = 0; i < 100 && ServiceConfigManager.getInstance().getUrl("fcp_template_url") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        AppController.getInstance().getHomeView().setCurrentTab(5);
        shadowOf(Looper.getMainLooper()).idle();

        String url = shadowOf(module.webView).getLastLoadedUrl();
        assertNotNull("the tab loaded a page", url);
        assertTrue(url, url.startsWith(service.getBaseUrl() + "/template?"));
        assertTrue(url, url.contains("showBlank=1"));

        final int[] opened = {-1};
        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc doc, int errCode) {
                opened[0] = errCode;
            }
        });
        TemplateModule.TemplageJavaScriptObject page =
                (TemplateModule.TemplageJavaScriptObject) shadowOf(module.webView).getJavascriptInterface("external");
        assertEquals("0", page.DispatchFun("Template", "OpenZalteroTemplate", "{\"templateId\":\"0\",\"name\":\"Blank\"}"));
        for (int i = 0; i < 100 && opened[0] == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        String blank = new String(Files.readAllBytes(new File(module.getTemplateDir(), "0_hash_Blank.pdf").toPath()), "ISO-8859-1");
        assertTrue(blank, blank.startsWith("%PDF-") && blank.contains("/Count 1"));
        assertTrue(new File(StoragePaths.getDownloadZalteroPath(), "Blank.pdf").exists());
        assertEquals(Constants.e_ErrInvalidLicense, opened[0]);
    }

    /**
     * With no network the device reports a host lookup error for the tab's page: the error view
     * takes the page's place with its prompt and Reload; Reload loads the page again and shows it.
     */
    @Test
    public void templatesTabShowsTheErrorViewAndReloads() throws Exception {
        LocalCpdfService service = LocalCpdfService.start();
        FeatureFlags.switchServer(service.getBaseUrl(), null);
        StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        TemplateModule module = (TemplateModule) AppController.getInstance().findModule("Template");
        for (int i = 0; i < 100 && ServiceConfigManager.getInstance().getUrl("fcp_template_url") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        AppController.getInstance().getHomeView().setCurrentTab(5);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(module.webView).getWebViewClient().onReceivedError(module.webView, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", module.webView.getUrl());
        assertEquals(View.VISIBLE, module.errorView.getVisibility());
        assertEquals(View.INVISIBLE, module.webView.getVisibility());
        assertEquals(module.errorView.getContext().getString(R.string.nui_temp_error_prompt), module.errorPrompt.getText().toString());
        assertEquals(module.errorView.getContext().getString(R.string.fx_string_reload), module.reloadButton.getText().toString());

        module.reloadButton.performClick();
        assertTrue(shadowOf(module.webView).getLastLoadedUrl().startsWith(service.getBaseUrl() + "/template?"));
        assertEquals(View.INVISIBLE, module.errorView.getVisibility());
        assertEquals(View.VISIBLE, module.webView.getVisibility());
    }
}
