/*
 * One-shot wait-for-signal wrapper around CountDownLatch that reset or resetWithCount can re-arm
 * with a new latch.
 */
package app.threading;

import java.util.concurrent.CountDownLatch;

public class CompletionLatch {
	private CountDownLatch latch = new CountDownLatch(1);

	public void await() {
		try {
			// An interrupt prints its trace and returns early.
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void release() {
		latch.countDown();
	}

	public void reset() {
		latch = new CountDownLatch(1);
	}

	public void resetWithCount(int count) {
		latch = new CountDownLatch(count);
	}
}
