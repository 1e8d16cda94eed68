package com.ralderia.app;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide state of the document engine: the one lock that every native call of DN_Core
 * holds for its length, so native calls from different threads run one at a time.
 */
public class App {
    private static final App sInstance = new App();

    private final JniLock mJniLock = new JniLock();

    private App() {
    }

    public static App getInstance() {
        return sInstance;
    }

    public JniLock getJniLock() {
        return mJniLock;
    }

    /**
     * Lock held around one native call; the same thread may take it again while holding it.
     */
    public static class JniLock {
        private final ReentrantLock mLock = new ReentrantLock();

        public void acquire() {
            mLock.lock();
        }

        public void release() {
            mLock.unlock();
        }
    }
}
