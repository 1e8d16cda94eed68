/*
 * Builds a ThreadFactory that wraps a delegate factory and adjusts each thread it makes. The
 * delegate is Executors.defaultThreadFactory() unless one was set. The name pattern, daemon flag,
 * priority and uncaught-exception handler are each applied only when non-null, so an unset option
 * leaves the delegate's value in place. build() copies the current settings into the returned
 * factory, so changing the builder afterwards does not affect factories already built.
 */
package com.google.common.util.concurrent;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadFactoryBuilder {
    private String name = null;
    private Boolean daemon = null;
    private Integer priority = null;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
    private ThreadFactory threadFactory = null;

    public ThreadFactory build() {
        return buildThreadFactory(this);
    }

    /**
     * Stored boxed so that null can mean "not set" and the delegate's daemon flag is kept.
     */
    public ThreadFactoryBuilder setDaemon(boolean daemon) {
        this.daemon = Boolean.valueOf(daemon);
        return this;
    }

    private static ThreadFactory buildThreadFactory(ThreadFactoryBuilder builder) {
        final String name = builder.name;
        final Boolean daemon = builder.daemon;
        final Integer priority = builder.priority;
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = builder.uncaughtExceptionHandler;
        ThreadFactory threadFactory = builder.threadFactory;
        if (threadFactory == null) {
            threadFactory = Executors.defaultThreadFactory();
        }
        final ThreadFactory delegate = threadFactory;
        // Each built factory gets its own counter starting at 0, and the counter exists only when
        // a name pattern is set. getAndIncrement keeps numbering unique across threads calling
        // newThread at once.
        final AtomicLong count = name != null ? new AtomicLong(0L) : null;
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = delegate.newThread(runnable);
                String str = name;
                if (str != null) {
                    // The name is a format pattern fed the counter: with "worker-%d" the first two
                    // threads are named worker-0 and worker-1.
                    thread.setName(ThreadFactoryBuilder.formatName(str, Long.valueOf(count.getAndIncrement())));
                }
                Boolean bool = daemon;
                if (bool != null) {
                    thread.setDaemon(bool.booleanValue());
                }
                Integer num = priority;
                if (num != null) {
                    thread.setPriority(num.intValue());
                }
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler2 = uncaughtExceptionHandler;
                if (uncaughtExceptionHandler2 != null) {
                    thread.setUncaughtExceptionHandler(uncaughtExceptionHandler2);
                }
                return thread;
            }
        };
    }

    private static String formatName(String str, Object... objArr) {
        // Locale.ROOT keeps the formatted numbers the same whatever the device locale is.
        return String.format(Locale.ROOT, str, objArr);
    }
}
