package com.fx.app.event;

/**
 * App-wide screen events fanned out by AppEventMgr to the listeners added with addScreenListener.
 */
public interface AppEventListener {
	// startPolling: the modules are ready and the one-second polling has begun
	void onPollingStarted();
	// startScreenListeners: the reader exists and the SDK callbacks are registered on it
	void onPdfListenersRegistered();
	// notifyScreenCreated: the modules are readied and the current policy is accepted
	void onScreenCreated();
	// notifyScreenOpened: the startup page is done and the app screen is open
	void onScreenOpened();
	// notifyScreenClosed: the user declined the policy
	void onScreenClosed();

	/**
	 * Every event is a no-op, so a subclass overrides only the events it handles.
	 */
	public abstract class AppEventAdapter implements AppEventListener {
		@Override
		public void onPollingStarted() {}
		@Override
		public void onPdfListenersRegistered() {}
		@Override
		public void onScreenCreated() {}
		@Override
		public void onScreenOpened() {}
		@Override
		public void onScreenClosed() {}
	}
}
