package com.pellenia.android.appframework;

/**
 * This class is used to provide a default implementation of the document session edit listener.
 * <p>
 * All methods do nothing; subclasses override the events they are interested in.
 * </p>
 */
public class DefaultDocumentSessionEditListener implements DocumentSessionEditListener {

	/**
	 * Empty so that a subclass overrides only the events it needs.
	 */
	@Override
	public void onDidMovePage(DocumentSession documentSession, int fromIndex, int toIndex) {
		// Does nothing by default.
	}
	
	@Override
	public void onDidRemovePage(DocumentSession documentSession, int index) {
		// Does nothing by default.
	}

	@Override
	public void onDidReplacePage(DocumentSession documentSession, int index) {
		// Does nothing by default.
	}

	/**
	 * Does nothing; index is the position of the new page.
	 */
	@Override
	public void onPageAdded(DocumentSession documentSession, int index) {
		// Does nothing by default.
	}

}
