/*
 * Focuses the first row of a list view; if no rows are laid out yet, it selects row 0 and posts a
 * retry to focus it.
 */
package com.fx.module.tags;

import android.widget.ListView;

class ListFocusTask implements Runnable {
 final TagsModule owner;
 final ListView listView;

 ListFocusTask(TagsModule owner, ListView listView) {
  this.owner = owner;
  this.listView = listView;
 }

 @Override
 public void run() {
  if (listView.getChildCount() == 0) {
   listView.setSelection(0);
   listView.post(new ListFocusRetryTask(this));
   return;
  }

  owner.focusItemAt(listView, 0);
 }
}
