package com.fx.module.ai;

import android.graphics.Bitmap;

import com.fx.app.old.DM_Event;

import app.file.StoragePaths;
import app.log.AppLog;
import app.module.AppModule;
import app.ui.support.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The AI assistant ("ZalteroAiModule"): hands the reader's images and the users' feedback to the
 * assistant service through AiAssistantApi, whose address comes from the service configuration.
 */
public class AiModule extends AppModule.ModuleBase {
    private AiAssistantApi assistantApi;

    @Override
    public String getName() {
        return "ZalteroAiModule";
    }

    @Override
    public boolean loadModule() {
        assistantApi = new AiAssistantApi();
        return true;
    }

    @Override
    public boolean unloadModule() {
        assistantApi = null;
        return true;
    }

    /**
     * Sends the image (an image object picked in the editor) to the assistant: it is written to a
     * PNG file in the cache folder, read back as base64 and posted through the assistant bridge.
     */
    public void analyzeImage(Bitmap bitmap) {
        if (bitmap == null || assistantApi == null) return;
        File file = new File(StoragePaths.getCachePath(), "ai_image_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ChunkedFileReader reader = new ChunkedFileReader();
        reader.open(file.getAbsolutePath());
        String content = reader.readContent();
        reader.close();
        file.delete();
        // readContent gives "" when memory is low or the file can't be read.
        if (CommonUtil.isEmpty(content)) return;
        try {
            JSONObject params = new JSONObject();
            params.put("product", "Zaltero MobilePDF for Android");
            params.put("feature", "analyze_image");
            params.put("mime_type", "image/png");
            params.put("content", content);
            assistantApi.callBridge(params, new DM_Event.EventCallback() {
                @Override
                public void onEventDispatched(DM_Event event, boolean success, int errorCode) {
                    AppLog.debug("ai", "analyzeImage: " + (success ? String.valueOf(event.mDatas.getValue(1)) : "failed"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a feedback record (from AiFeedbackDialog) through the assistant bridge; the callback
     * tells whether the service took it.
     */
    public void submitFeedback(FeedbackItem item, DM_Event.EventCallback callback) {
        if (assistantApi == null) {
            callback.onEventDispatched(null, false, 0);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("type", item.type);
            params.put("name", item.name);
            params.put("label", item.label);
            params.put("displayMode", item.displayMode);
            params.put("content", item.content);
            params.put("items", new JSONArray(item.items));
            assistantApi.callBridge(params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onEventDispatched(null, false, 0);
        }
    }
}
