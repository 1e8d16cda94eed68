/*
 * Lets the user pick a translation language from a fixed list of Chinese language names. The
 * intent decides which list is shown: an "orginLanguage" extra shows the 17 source names, headed
 * by auto-detect, and a "targetLanguage" extra shows the 16 target names. Each case builds a
 * LanguageAdapter and marks the passed name as selected.
 */
package com.ralderia.view.propertybar.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.view.propertybar.adapter.LanguageAdapter;
import com.lantelix.commonlibrary.activity.BaseActivity;

/**
 * 设置翻译语言
 */
public class TranslateLanguageActivity extends BaseActivity {
    private RecyclerView languageList;
    private LanguageAdapter languageAdapter;
    private String[] originLanguages = new String[]{
            "自动检测", "英语", "中文", "日语", "韩语",
            "法语", "西班牙语", "意大利语", "德语", "土耳其语",
            "俄语", "葡萄牙语", "越南语", "印尼语", "泰语",
            "马来西亚语","阿拉伯语"
    };
    /**
     * Holds the same names as the source list, minus its first auto-detect entry.
     */
    private String[] targetLanguages = new String[]{
            "英语", "中文", "日语", "韩语",
            "法语", "西班牙语", "意大利语", "德语", "土耳其语",
            "俄语", "葡萄牙语", "越南语", "印尼语", "泰语",
            "马来西亚语","阿拉伯语"
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setToolbarTitle("选择语言");
        languageList = (RecyclerView) findViewById(R.id.rv_language);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        languageList.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        String originLanguage = getIntent().getStringExtra("orginLanguage");
        String targetLanguage = getIntent().getStringExtra("targetLanguage");
        if (!TextUtils.isEmpty(originLanguage)) {
            languageAdapter = new LanguageAdapter(this,originLanguages);
            // The second argument tells the adapter which list it holds: 0 for source, 1 for
            // target.
            languageAdapter.setSelectedLanguage(originLanguage,0);
        }
        // If both extras are present, this branch runs second and replaces the source adapter with
        // the target one.
        if (!TextUtils.isEmpty(targetLanguage)) {
            languageAdapter = new LanguageAdapter(this,targetLanguages);
            languageAdapter.setSelectedLanguage(targetLanguage,1);
        }
        languageList.setAdapter(languageAdapter);
    }

}
