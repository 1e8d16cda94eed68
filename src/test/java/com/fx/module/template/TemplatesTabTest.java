package com.fx.module.template;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.module.cpdf.ServiceConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.module.AppController;
import config.FeatureFlags;
import localservice.LocalCpdfService;

/**
 * The Templates tab: with the service set to the local connected-PDF service, the start loads
 * its service list, and opening the tab loads the template list page from the address that list
 * gives for templates.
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
    }
}
