/*
 * Process-wide fair ReentrantLock behind a lazily created singleton; callers pair lock() with
 * unlock(), and waiting threads acquire it in arrival order.
 */
package com.zaltero.sdk;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton fair lock. It works as a synchronizer.
 * 
 * */
class TaskThreadManager {
	private ReentrantLock mLock;

	private TaskThreadManager() {
		mLock = new ReentrantLock(true);
	}

	public static TaskThreadManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void lock() {
		mLock.lock();
	}

	public void unlock() {
		mLock.unlock();
	}

	/**
	 * The holder class defers creation until the first getInstance() call.
	 */
	private static class SingletonHolder {
		private static final TaskThreadManager INSTANCE = new TaskThreadManager();
	}

	private Object readResolve() {
		return getInstance();
	}
}
