/*
 * Shows a search screen built from the serializable "list" extra, minus its first entry, and
 * releases the view on destroy.
 */
package com.zaltero.cloud.disk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public class FCS_SearchAct extends Activity{

	private SearchView view;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		ArrayList<HashMap<String, Object>> localServerList = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("list");
		// Removes index 0, so the extra must hold a non-empty list.
		localServerList.remove(0);
		view = new SearchView(this,localServerList);
		// initialize runs before the view is set as the content view.
		view.initialize();
		this.setContentView(view);
		view.contentView.invalidate();
	}
	@Override
	protected void onDestroy() {
		view.release();
		super.onDestroy();
	}
}
