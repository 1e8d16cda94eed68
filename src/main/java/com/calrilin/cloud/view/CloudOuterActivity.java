/*
 * Entry activity for files sent from other apps. It marks the launch as external, logs an
 * analytics event for VIEW or SEND intents, then continues the parent's creation.
 */
package com.calrilin.cloud.view;

import android.content.Intent;
import android.os.Bundle;

import com.ralderia.app.frame.AppActivity;
import com.lantelix.commonlibrary.utils.AnalyticsUtils;

/**
 * 上传文档界面
 */
public class CloudOuterActivity extends AppActivity {

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        isFromOuter = true;
        // Any other intent action logs no event.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            AnalyticsUtils.getInstance().trackEvent("New_Chooseotherapplicationstoopen_Allfiles_Click_UploadtoZalteroCloudDocument");
        } else if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            AnalyticsUtils.getInstance().trackEvent("New_SystemSharePopup_AllFiles_Click_SendtoZalteroCloudDocument");
        }
        // The flag is set and the event logged before the parent's creation runs.
        super.onActivityCreate(savedInstanceState);
    }
}
