/*
 * Shows a detailed machine-translation entry: a title, a phonetic line, a content text and an
 * optional list of word-type entries, all taken from the launching intent's extras. onCreate calls
 * initViews, which binds the views, sets up a vertical RecyclerView with a WordTypeAdapter and
 * then calls loadData to fill them. loadData also fetches a TTS engine, and updateTtsState keeps
 * it as a TtsController when it is one. Tapping the phonetic text sends the title text to that
 * controller's search method, and onDestroy releases the controller.
 */
package com.ralderia.view.propertybar.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.TtsEngine;
import com.ralderia.doc.model.DM_TextPage;
import com.ralderia.read.tts.TtsController;
import com.ralderia.view.propertybar.adapter.WordTypeAdapter;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.log.LogUtil;

import java.util.ArrayList;

/**
 * 机译详细释义
 */
public class DetailExplainActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView2;
    private TextView phoneticView;
    private TextView contentView;
    private LinearLayout englishExplanLayout;
    private RecyclerView wordTypeList;
    private WordTypeAdapter wordAdapter;
    private TtsEngine ttsEngine;
    /**
     * onClick and onDestroy both read this field, and both check it for null before using it.
     */
    private TtsController ttsController;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_explain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setToolbarTitle("详细释义");

        titleView2 = (TextView) findViewById(R.id.tv_title_text);
        phoneticView = (TextView) findViewById(R.id.tv_phonetic);
        contentView = (TextView) findViewById(R.id.tv_content);
        englishExplanLayout = (LinearLayout) findViewById(R.id.ll_english_explan);
        wordTypeList = (RecyclerView) findViewById(R.id.rv_word_type);

        phoneticView.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(AppContext.getInstance().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        wordTypeList.setLayoutManager(manager);
        wordAdapter = new WordTypeAdapter();
        wordTypeList.setAdapter(wordAdapter);
        // This runs last because loadData writes into the views and the adapter created above.
        loadData();

    }
    private void loadData() {
        // updateTtsState must follow this lookup so that ttsController is assigned before any
        // phonetic click can arrive.
        ttsEngine = AppContext.getInstance().getTtsEngine("Zaltero_TTS");
        updateTtsState();
        titleView2.setText(getIntent().getStringExtra("titleText"));
        phoneticView.setText(getIntent().getStringExtra("phonetic"));
        contentView.setText(getIntent().getStringExtra("content"));
        // The extra is cast to a raw ArrayList. When "list" is absent the cast yields null and the
        // English explanation section is hidden. An empty but non-null list still shows the
        // section, with no rows in it.
        ArrayList dfList = (ArrayList) getIntent().getSerializableExtra("list");
        LogUtil.log("dfList:"+dfList);
        if (dfList != null) {
            englishExplanLayout.setVisibility(View.VISIBLE);
            wordAdapter.setData(dfList);
            wordAdapter.notifyDataSetChanged();
        }else {
            englishExplanLayout.setVisibility(View.GONE);
        }

    }
    private void updateTtsState() {
        if (ttsEngine instanceof TtsController) {
            ttsController = (TtsController) ttsEngine;
            if (!ttsController.isAvailable()) {

                // Clearing all four compound drawables removes any icon from the phonetic text.
                // Its click listener stays attached, so clicks still reach onClick.
                phoneticView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_phonetic) {
            DM_TextPage.TextQuery query = new DM_TextPage.TextQuery();
            // The query uses the displayed title, which came from the "titleText" extra.
            query.text = titleView2.getText().toString();
            // ttsController is only assigned in updateTtsState, so it stays null when the engine
            // was not a TtsController.
            if (ttsController != null) {
                ttsController.search(query);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The controller is released only when the engine was a TtsController.
        if (ttsController != null) {
            ttsController.release();
        }
    }
}
