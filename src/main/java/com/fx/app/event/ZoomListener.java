/*
 * Zoom callbacks for start and end, each with a position, plus a lock toggle and a fit-width
 * change.
 */
package com.fx.app.event;

public interface ZoomListener {
	void onZoomStart(int start, int pos);
	void onZoomLock(boolean locked);
	void onZoomEnd(int end, int pos);
	void onFitChanged(boolean fitWidth);

	/**
	 * Stubs all four callbacks with empty bodies.
	 */
	public abstract class ZoomListenerAdapter implements ZoomListener {
		@Override
		public void onZoomStart(int start, int pos) {

		}

		@Override
		public void onZoomLock(boolean locked) {

		}

		@Override
		public void onZoomEnd(int end, int pos) {

		}

		@Override
		public void onFitChanged(boolean fitWidth) {

		}

	}
}
