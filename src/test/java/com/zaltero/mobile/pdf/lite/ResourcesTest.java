package com.zaltero.mobile.pdf.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources the code names resolve: ids pinned from the tree, and layouts with the views the code looks up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.fm_app_theme);
    }

    @Test
    public void stringReadByIdRecordedInTheTree() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("OK", c.getString(2131821834));
        // a string the code formats with an argument keeps the placeholder
        assertTrue(c.getString(R.string.expiration_date, "2030-01-01").endsWith("2030-01-01"));
    }

    @Test
    public void layoutsOfDifferentPartsHoldTheViewsTheCodeLooksUp() {
        LayoutInflater inflater = LayoutInflater.from(themed());

        // start path: AppActivity's root and its container
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout._editor_root_layout, null);
        assertNotNull((RelativeLayout) root.findViewById(R.id.editor_root_container));
        assertNotNull(root.findViewById(R.id.editor_top_padding));

        // home tabs: FilesPage's list page
        View files = inflater.inflate(R.layout.nui_recycler_root, null);
        assertNotNull((RecyclerView) files.findViewById(R.id.root_recycler_view));
        assertNotNull((ImageView) files.findViewById(R.id.empty_iv));
        assertNotNull((TextView) files.findViewById(R.id.empty_tv));

        // scan module: FormatFragment's list item
        View format = inflater.inflate(R.layout.fx_photo2pdf_fragment_format_item, null);
        assertNotNull((TextView) format.findViewById(R.id.formatName));
        assertNotNull((CheckBox) format.findViewById(R.id.checkedFormat));

        // reader UI: the read-aloud sheet's item
        View sheet = inflater.inflate(R.layout.tts_sheet_item, null);
        assertNotNull((TextView) sheet.findViewById(R.id.tv_item_name));
        assertNotNull((ImageView) sheet.findViewById(R.id.tv_item_checked));
    }
}
