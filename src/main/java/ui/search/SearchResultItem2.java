/*
 * A file-list record that carries a ready-made view for its row.
 */
package ui.search;

import android.view.View;

import app.files.FileRecord;

public class SearchResultItem2 extends FileRecord {
    View view;

    SearchResultItem2() {}
}
