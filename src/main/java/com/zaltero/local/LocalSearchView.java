package com.zaltero.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltero.appcontext.AppEventManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the local folder the file manager showed (the "path" extra of the hosting activity,
 * else external storage) for files whose names hold the typed text, and lists them; a picked
 * file opens in the reader. An app event (files changed) runs the search again.
 */
public class LocalSearchView extends LinearLayout implements AppEventManager.EventListener {
    public ListView resultView;
    private EditText searchInput;
    private ArrayAdapter<String> adapter;
    private final List<File> results = new ArrayList<File>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File root;
    private volatile int searchId;

    public LocalSearchView(Context context) {
        super(context);
    }

    public void init() {
        setOrientation(VERTICAL);
        String path = null;
        if (getContext() instanceof Activity) {
            path = ((Activity) getContext()).getIntent().getStringExtra("path");
        }
        root = path != null ? new File(path) : Environment.getExternalStorageDirectory();

        searchInput = new EditText(getContext());
        searchInput.setSingleLine(true);
        addView(searchInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        resultView = new ListView(getContext());
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        resultView.setAdapter(adapter);
        addView(resultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        resultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFile(results.get(position));
            }
        });
    }

    /**
     * Runs the search for the given text off the main thread; a newer search replaces an older
     * one's results.
     */
    public void search(final String text) {
        final int id = ++searchId;
        final String key = text.trim().toLowerCase(Locale.getDefault());
        if (key.length() == 0) {
            showResults(id, new ArrayList<File>());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> found = new ArrayList<File>();
                collect(root, key, id, found);
                showResults(id, found);
            }
        }).start();
    }

    private void collect(File dir, String key, int id, List<File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (id != searchId) {
                return;
            }
            if (file.isDirectory()) {
                collect(file, key, id, found);
            } else if (file.getName().toLowerCase(Locale.getDefault()).contains(key)) {
                found.add(file);
            }
        }
    }

    private void showResults(final int id, final List<File> found) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id != searchId || adapter == null) {
                    return;
                }
                results.clear();
                results.addAll(found);
                adapter.clear();
                for (File file : found) {
                    adapter.add(file.getName());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        intent.putExtra("cloud", false);
        intent.setClassName(getContext(), "com.zaltero.readviewer.RV_ReadViewerAct");
        getContext().startActivity(intent);
    }

    @Override
    public void onEvent(int event, Object data) {
        if (searchInput != null) {
            search(searchInput.getText().toString());
        }
    }

    /**
     * Stops a running search; its results are no longer shown.
     */
    public void release() {
        searchId++;
        handler.removeCallbacksAndMessages(null);
    }
}
