/*
 * Second attempt, posted by ListFocusTask, to focus row 0 of its list.
 */
package com.fx.module.tags;

class ListFocusRetryTask implements Runnable {
 final ListFocusTask task;

 ListFocusRetryTask(ListFocusTask task) {
  this.task = task;
 }

 @Override
 public void run() {
  task.owner.focusItemAt(task.listView, 0);
 }
}
