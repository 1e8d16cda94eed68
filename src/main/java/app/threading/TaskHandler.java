/*
 * Runs Runnables on the main looper or on plain threads, and guards shared work with reentrant
 * keys: permits of a fair two-permit semaphore, one of which the constructing (owner) thread takes
 * at once. acquireKey blocks a thread until a permit is free and lists it in holders; repeated
 * calls from a holder only raise its depth in counts, and releaseKey returns the permit when that
 * depth is back to one. The semaphore object is also the lock for holders, counts and waiting.
 * runOnMainAndWait asks holdsKey before blocking, to avoid waiting on the owner.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import app.log.AppLog;

public class TaskHandler {
    private Handler mainHandler;
    /**
     * Fairness hands out permits in arrival order. After the constructor takes one, a single
     * permit is left free.
     */
    private int maxKeys = 2;
    private Semaphore semaphore = new Semaphore(maxKeys, true);
    private ArrayList holders = new ArrayList();
    private HashMap counts = new HashMap();
    private ArrayList waiting = new ArrayList();
    private long ownerThreadId;

    public TaskHandler() {
        // The owner's permit is not recorded in holders, so holdsKey sees the owner only through
        // the waiting list.
        ownerThreadId = Thread.currentThread().getId();
        try {
            semaphore.acquire();
        } catch (Exception e) {
        }
    }

    /**
     * Created on first use and bound to the main looper, so its messages are handled on the main
     * thread whichever thread calls this.
     */
    public Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    final Runnable runnable = (Runnable) msg.obj;
                    if (null != runnable)
                        runnable.run();
                }
            };

        }
        return mainHandler;
    }

    /**
     * True only when the owner thread is blocked in acquireKey and the calling thread holds a key,
     * so the owner is waiting on this thread.
     */
    boolean holdsKey() {
        synchronized (semaphore) {
            if (isWaiting()) {
                long id = Thread.currentThread().getId();
                if (holders.contains(id)) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    boolean isWaiting() {
        synchronized (semaphore) {
            return waiting.contains(ownerThreadId);
        }
    }

    public void releaseKey() {
        AppLog.info("keys", "--- ## keys ### give back key <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        long id = Thread.currentThread().getId();
        int keyCount;
        synchronized (semaphore) {
            // No entry means depth one: the key was taken once.
            Integer integer = (Integer) counts.get(Long.valueOf(id));
            if (null == integer) {
                keyCount = 1;
            } else
                keyCount = integer.intValue();
        }

        // At depth one the thread drops its key: it leaves holders, its count is cleared and the
        // permit is returned. E.g. after three acquireKey calls the depth is 3, and the third
        // releaseKey is the one that frees the permit.
        if (1 == keyCount) {
            synchronized (semaphore) {
                holders.remove(Long.valueOf(id));
                counts.put(Long.valueOf(id), null);
            }
            try {
                semaphore.release();
            } catch (Exception e) {
            }

        } else
            synchronized (semaphore) {
                counts.put(id, keyCount - 1);
            }
        AppLog.info("keys", "--- ## keys ### give back key leave ");
    }

    public void acquireKey() {
        AppLog.info("keys", "--- ## keys ### request key >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        long id = Thread.currentThread().getId();
        boolean have;
        synchronized (semaphore) {
            have = holders.contains(id);
        }

        // A thread without a key is listed in waiting while it blocks, so holdsKey can see the
        // owner waiting; the blocking acquire runs outside the lock, so other threads can still
        // read the lists meanwhile.
        if (!have) {
            synchronized (semaphore) {
                waiting.add(Long.valueOf(id));
            }
            try {
                semaphore.acquireUninterruptibly();
            } catch (Exception e) {
            }
            synchronized (semaphore) {
                holders.add(Long.valueOf(id));
                waiting.remove(Long.valueOf(id));
            }

        } else
            synchronized (semaphore) {
                // A holder's first repeat call sets depth 2, counting the first acquire plus this
                // one; later calls add one.
                if (null == counts.get(Long.valueOf(id))) {
                    counts.put(Long.valueOf(id), 2);
                } else {
                    Integer integer = (Integer) counts.get(Long.valueOf(id));
                    int i = ((Integer) integer).intValue() + 1;
                    counts.put(Long.valueOf(id), i);
                }
            }

        AppLog.info("keys", "--- ## keys ### request key leave ");
    }


    /**
     * Only the main thread gets a new thread; any other caller runs the work inline and
     * synchronously.
     */
    public void runInBackground(Runnable runnable) {
        if (isMainThread())
            new Thread(runnable).start();
        else
            runnable.run();
    }

    public void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }

        getHandler().post(runnable);
    }

    /**
     * Always posts, even from the main thread, unlike runOnMain.
     */
    public void runOnMainDelayed(Runnable runnable, long delay) {
        getHandler().postDelayed(runnable, delay);
    }

    /**
     * Returns 0 once the work has run, or 9 without running it when holdsKey is true. Off the main
     * thread the caller blocks on a latch until the posted wrapper has run the work.
     */
    public int runOnMainAndWait(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // the owner thread waits for a key held by this thread; waiting here would block both
            if (holdsKey()) {
                return 9;
            }

            final CompletionLatch latch = new CompletionLatch();
            getHandler().post(new Runnable() {

                public void run() {
                    runnable.run();
                    latch.release();
                }
            });
            latch.await();
        }

        return 0;
    }

    public void executeTask(TaskBase task, Object... objects) {
        task.execute(objects);
    }


    public void startThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * Runs the work on a new thread and blocks the caller until it finishes, with no key check as
     * in runOnMainAndWait.
     */
    public void runAndWait(final Runnable runnable) {
        final CompletionLatch latch = new CompletionLatch();
        new Thread(new Runnable() {

            public void run() {
                runnable.run();
                latch.release();

            }
        }).start();

        latch.await();
    }
}
