/*
 * Shows and edits the source and target translation languages, which are stored in PrefUtil under
 * "orginLanguage" and "targetLanguage" (default auto-detect and Chinese). Tapping either row opens
 * TranslateLanguageActivity with the current name and request code 1 or 2. When the result comes
 * back with a matching result code, the name is re-read from preferences rather than from the
 * result intent. The name is then shown, and its short code is stored under "orginCode" or
 * "targetCode" via getLanguageCode, which looks it up in the languageCodes map filled during
 * initViews.
 */
package com.ralderia.view.propertybar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.ralderia.app.logger.AppLogger;
import com.lantelix.commonlibrary.utils.PrefUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 机器翻译设置语言
 */
public class TranslateSetActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout originLanguageLayout;
    private RelativeLayout targetLanguageLayout;
    private TextView originLanguageText;
    private TextView targetLanguageText;
    /**
     * Maps each Chinese display name to its short code, for example 英语 to "en" and 自动检测 to "auto".
     */
    private Map<String, String> languageCodes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setToolbarTitle("翻译设置");

        originLanguageLayout = (RelativeLayout) findViewById(R.id.rl_orgin_language);
        targetLanguageLayout = (RelativeLayout) findViewById(R.id.rl_target_language);
        originLanguageText = (TextView) findViewById(R.id.tv_orgin_language);
        targetLanguageText = (TextView) findViewById(R.id.tv_target_language);

        originLanguageLayout.setOnClickListener(this);
        targetLanguageLayout.setOnClickListener(this);

        // The same defaults are repeated in onClick and onActivityResult, so all three places must
        // agree.
        String language = PrefUtil.getInstance(this).getString("orginLanguage","自动检测");
        originLanguageText.setText(language);
        String language1 = PrefUtil.getInstance(this).getString("targetLanguage", "中文");
        targetLanguageText.setText(language1);
        // getLanguageCode reads this map, so it must be filled before any result is handled.
        initLanguageCodes();

    }

    private void initLanguageCodes() {
        languageCodes = new HashMap<>();
        languageCodes.put("自动检测","auto");
        languageCodes.put("英语","en");
        languageCodes.put("中文","zh");
        languageCodes.put("日语","ja");
        languageCodes.put("韩语","ko");
        languageCodes.put("法语","fr");
        languageCodes.put("西班牙语","es");
        languageCodes.put("意大利语","it");
        languageCodes.put("德语","de");
        languageCodes.put("土耳其语","tr");
        languageCodes.put("俄语","ru");
        languageCodes.put("葡萄牙语","pt");
        languageCodes.put("越南语","vi");
        languageCodes.put("印尼语","id");
        languageCodes.put("泰语","th");
        languageCodes.put("马来西亚语","ms");
        languageCodes.put("阿拉伯语","ar");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_orgin_language:
                intent = new Intent(TranslateSetActivity.this,TranslateLanguageActivity.class);
                // The extra key tells the selection screen which list to show, and its value tells
                // it which entry to mark.
                intent.putExtra("orginLanguage", PrefUtil.getInstance(this).getString("orginLanguage","自动检测"));
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_target_language:
                intent = new Intent(TranslateSetActivity.this,TranslateLanguageActivity.class);
                intent.putExtra("targetLanguage", PrefUtil.getInstance(this).getString("targetLanguage", "中文"));
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 1/1 for the source language, 2/2 for the target. Any other
        // result, such as a cancel (0), leaves the display and the stored codes unchanged.
        if (requestCode == 1 && resultCode == 1) {
            String language = PrefUtil.getInstance(this).getString("orginLanguage", "自动检测");
            originLanguageText.setText(language);
            // For example, a stored name of 日语 is saved as code "ja".
            PrefUtil.getInstance(this).putString("orginCode",getLanguageCode(language));
            AppLogger.log("TranslateSetActivity", "orginCode:"+getLanguageCode(language));
        }
        if (requestCode == 2 && resultCode == 2) {
            String language = PrefUtil.getInstance(this).getString("targetLanguage", "中文");
            targetLanguageText.setText(language);
            PrefUtil.getInstance(this).putString("targetCode",getLanguageCode(language));
            AppLogger.log("TranslateSetActivity", "targetCode:"+getLanguageCode(language));

        }
    }

    /**
     * Scans the map's keys in a straight line, comparing each with equals. It returns the mapped
     * code, or "" when the name is not a key.
     */
    private String getLanguageCode(String language) {
        String code = "";
        Iterator <String> iterator = languageCodes.keySet().iterator();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            if (language.equals(key)) {
                code = languageCodes.get(key);
                break;
            }
        }
        return code;
    }
}
