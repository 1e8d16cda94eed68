/*
 * One-shot signal over a CountDownLatch of one: reset must run first, then await blocks until
 * signal; interruption is printed and swallowed.
 */
package com.fx.security.rms;

import java.util.concurrent.CountDownLatch;

class SignalLatch {
    private CountDownLatch latch;

    public void await() {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void signal() {
        this.latch.countDown();
    }

    public void reset() {
        this.latch = new CountDownLatch(1);
    }
}
