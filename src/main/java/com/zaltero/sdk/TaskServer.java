/*
 * Queues tasks in seven priority lists and runs them one at a time through a TaskMachine, choosing
 * the head of the highest-indexed non-empty list. trigger() starts a task only while mCurTask is
 * null. Completion comes back as a Message to a main-looper handler, which calls finish() and, for
 * completed runs, clears mCurTask and calls trigger() again so the queue drains. Cancellations are
 * reported through the same messages without freeing the running slot.
 */
package com.zaltero.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

class TaskServer {

	protected static final int MSG_TASKFINISH = 1;
	protected static final int MSG_OOMOCCUR = 2;
	protected static final int MSG_MODTASKFINISH = 3;

	private TaskMachine mTaskMachine;
	/**
	 * Indexed by Task.getPriority(), so a priority outside 0..6 makes get() throw.
	 */
	private ArrayList<ArrayList<Task>> mTaskLists;
	/**
	 * The task handed to the machine and not yet finished; while it is non-null, trigger() starts
	 * nothing.
	 */
	private Task mCurTask;
	private ArrayList<Task> mTmpList;
	private Handler mAsynHandler, mSyncHandler;
	private PDFViewCtrl mPdfViewCtrl;
	private boolean mCanAddTask;

	protected TaskServer(final PDFViewCtrl pdfViewCtrl) {
		mPdfViewCtrl = pdfViewCtrl;
		mTaskMachine = new TaskMachine(this);
		mCanAddTask = true;
		mCurTask = null;
		mTaskLists = new ArrayList<ArrayList<Task>>();
		for (int i = 0; i < 7; ++i) {
			mTaskLists.add(new ArrayList<Task>(8));
		}
		mTmpList = new ArrayList<Task>(8);

		/** sub thread messages */
		mAsynHandler = new Handler(Looper.getMainLooper()) {
			// Runs on the main thread; clearing mCurTask after finish() and before trigger() is
			// what lets the next queued task start.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_OOMOCCUR:
					break;
				case MSG_TASKFINISH:
				case MSG_MODTASKFINISH:
					((Task) msg.obj).finish();
					mCurTask = null;
					trigger();
					break;
				default:
					break;
				}
			}
		};
		/** ui thread messages */
		mSyncHandler = new Handler(Looper.getMainLooper()) {
			// Cancellations arrive here as MSG_TASKFINISH, so a cancelled queued task is finished
			// without touching the running one.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_TASKFINISH:
					((Task) msg.obj).finish();
					break;
				case MSG_MODTASKFINISH:
					((Task) msg.obj).finish();
					mCurTask = null;
					trigger();
				default:
					break;
				}
			}
		};
	}

	/**
	 * Returns the head of a list without removing it; trigger() does the removal. With
	 * Constants.ST_FOR_AUTOSCROLL set and the view auto-scrolling, only list 4 is checked and its
	 * head gets maximum thread priority, so null can come back while other lists hold tasks.
	 */
	private Task getTask() {
		if (Constants.ST_FOR_AUTOSCROLL) {
			if (mPdfViewCtrl.isAutoScrolling()) {
				ArrayList<Task> list = mTaskLists.get(4);
				if (list.size() > 0) {
					Task task = list.get(0);
					task.setThreadPriority(Thread.MAX_PRIORITY);
					return task;
				}
			} else {
				for (int i = 6; i >= 0; --i) {
					ArrayList<Task> list = mTaskLists.get(i);
					if (list.size() > 0)
						return list.get(0);
				}
			}
		} else {
			for (int i = 6; i >= 0; --i) {
				ArrayList<Task> list = mTaskLists.get(i);
				if (list.size() > 0)
					return list.get(0);
			}
		}
		return null;
	}

	private boolean removeTask(Task task) {
		ArrayList<Task> list = mTaskLists.get(task.getPriority());
		return list.remove(task);
	}

	/**
	 * Appends to the tail of the task's priority list; returns null when adding is disabled or the
	 * machine status is 3 or 4.
	 */
	protected Task addTask(Task task) {
		Task ret = null;
		if (mCanAddTask) {
			if (mTaskMachine.getMachineStatus() == 3
					|| mTaskMachine.getMachineStatus() == 4) {
				return null;
			}
			ArrayList<Task> list = mTaskLists.get(task.getPriority());
			list.add(task);
			ret = task;
			trigger();
		}
		return ret;
	}

	protected Task addTaskSync(Task task) {
		task.setSync(true);
		addTask(task);
		return task;
	}

	/**
	 * Puts the task first in its priority list without the checks addTask makes.
	 */
	protected Task addTaskToHead(Task task) {
		ArrayList<Task> list = mTaskLists.get(task.getPriority());
		list.add(0, task);
		Task ret = task;
		trigger();
		return ret;
	}

	protected void cancelAllTasks(boolean einkFull) {
		for (ArrayList<Task> list : mTaskLists) {
			Iterator<Task> iter = list.iterator();
			while (iter.hasNext()) {
				Task task = iter.next();
				if (task.canCancel()) {
					task.cancel();
					handleTaskResult(task, true, false);
					mTmpList.add(task);
				}
			}
			// Removal waits until the whole list has been walked, so the list is not changed while
			// its iterator is open.
			list.removeAll(mTmpList);
			mTmpList.clear();
		}
	}

	/**
	 * Only a cancellable task still found in its queue is cancelled and reported; the result is
	 * true either way.
	 */
	protected boolean cancelTask(Task task) {
		if (task.canCancel()) {
			if (removeTask(task)) {
				task.cancel();
				handleTaskResult(task, true, false);
			}
		}
		return true;
	}

	protected void disableAddTask() {
		mCanAddTask = false;
	}

	protected void enableAddTask() {
		mCanAddTask = true;
	}

	protected Task getCurTask() {
		return mCurTask;
	}

	protected void handleTaskResult(Task task, boolean isSync,
			boolean paramModify) {
		Message msg = Message.obtain();
		msg.obj = task;
		if (isSync) {
			if (paramModify)
				msg.what = MSG_MODTASKFINISH;
			else
				msg.what = MSG_TASKFINISH;
			mSyncHandler.sendMessage(msg);
		} else {
			if (task.isModify())
				msg.what = MSG_MODTASKFINISH;
			else
				msg.what = MSG_TASKFINISH;
			mAsynHandler.sendMessage(msg);
		}
	}

	protected boolean isServerStopped() {
		return mTaskMachine.getMachineStatus() == 4;
	}

	protected void stopServer() {
		mTaskMachine.setMachineStatus(3);
	}

	protected void trigger() {
		if (mCurTask == null) {
			mCurTask = getTask();
			if (mCurTask != null) {
				removeTask(mCurTask);
				if (mCurTask.isSync())
					mTaskMachine
							.executeSync(mCurTask);
				else
					mTaskMachine
							.execute(mCurTask);
			}
		}
	}
}
