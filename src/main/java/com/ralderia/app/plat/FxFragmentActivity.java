package com.ralderia.app.plat;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the older fragment screens: onCreate hands the saved state to handleCreate, where a
 * screen builds its views.
 */
public class FxFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleCreate(savedInstanceState);
    }

    protected void handleCreate(Bundle savedInstanceState) {
    }
}
