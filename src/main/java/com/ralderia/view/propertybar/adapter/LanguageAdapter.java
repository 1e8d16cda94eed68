package com.ralderia.view.propertybar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantelix.commonlibrary.utils.PrefUtil;

/**
 * The languages to pick for translation, one row each, the current one marked. Picking a row
 * saves it as the source language (type 0, under "orginLanguage") or the target language (type 1,
 * under "targetLanguage") and closes the chooser with result code 1 or 2.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    private static final int SELECTED_COLOR = 0xFF179CD8;

    private final Activity activity;
    private final String[] languages;
    private String selectedLanguage;
    private int type;

    public LanguageAdapter(Activity activity, String[] languages) {
        this.activity = activity;
        this.languages = languages;
    }

    public void setSelectedLanguage(String language, int type) {
        this.selectedLanguage = language;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LanguageHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        final String language = languages[position];
        holder.nameView.setText(language);
        holder.nameView.setTextColor(language.equals(selectedLanguage) ? SELECTED_COLOR : Color.BLACK);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage = language;
                PrefUtil.getInstance(activity).putString(type == 0 ? "orginLanguage" : "targetLanguage", language);
                activity.setResult(type + 1);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }

    static class LanguageHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        LanguageHolder(TextView view) {
            super(view);
            nameView = view;
        }
    }
}
