package com.pellenia.android.appframework;

/**
 * <p>
 * The default implementation of the document listener.
 * </p>
 */
public class DefaultDocumentSessionProgressListener implements DocumentSessionProgressListener {

	//////////////////////////////////////////////////////
	// Implemented methods
	//////////////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see com.pellenia.android.appframework.DocumentSessionProgressListener#onCanceledAction(com.pellenia.android.appframework.DocumentSession)
	 */
	@Override
	public void onCanceledAction(DocumentSession documentSession) {
		// Does nothing by default.
	}

	/* (non-Javadoc)
	 * @see com.pellenia.android.appframework.DocumentSessionProgressListener#onFinishedAction(com.pellenia.android.appframework.DocumentSession, com.pellenia.android.appframework.Document)
	 */
	@Override
	public void onFinishedAction(DocumentSession documentSession, Document document) {
		// Does nothing by default.
	}
	
	/* (non-Javadoc)
	 * @see com.pellenia.android.appframework.DocumentSessionProgressListener#onStartedAction(com.pellenia.android.appframework.DocumentSession, java.lang.String)
	 */
	@Override
	public void onStartedAction(DocumentSession documentSession, String filename) {
		// Does nothing by default.
	}

	/* (non-Javadoc)
	 * @see com.pellenia.android.appframework.DocumentSessionProgressListener#onUpdateProgress(com.pellenia.android.appframework.DocumentSession, int, int)
	 */
	@Override
	public void onUpdateProgress(DocumentSession documentSession, int numerator, int denominator) {
		// Does nothing by default.
	}

}
