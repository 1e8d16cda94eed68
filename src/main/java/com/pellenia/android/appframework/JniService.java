package com.pellenia.android.appframework;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the ids that link the framework's Java objects to their native counterparts. Ids
 * start at 1 and are never reused: 0 marks an object without a native part.
 */
final class JniService {
    private static final AtomicInteger lastId = new AtomicInteger();

    private JniService() {
    }

    static int nextId() {
        return lastId.incrementAndGet();
    }
}
