package com.zaltero.uiextensions;

import android.app.Activity;
import android.content.Intent;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.module.AppController;

@RunWith(RobolectricTestRunner.class)
public class ReaderToolsTest {
    @Test
    public void explore() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        UIExtensionsManager ui = AppController.getInstance().getReader().getUiManager();
        System.out.println("UI " + ui);
        for (String n : new String[]{"More Menu Module","PSI Signature Module","Thumbnail Module","Sound Module","Password Module","Digital Signature Module","TTS Module","Redact Module","Page Navigation Module","Multimedia Module","Reflow Module","Pan Zoom Module","Link Module","FillSign Module","Document Save as Module","Edit Object Module","Bookmark Module","Outline Module"})
            System.out.println("MOD " + n + " -> " + (ui == null ? null : ui.getModuleByName(n)));
    }
}
