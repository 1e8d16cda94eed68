/*
 * Exposes the single SessionManagerImpl instance, fetched once when this class initializes.
 */
package com.lorronor.mobile.scanning;

public class DocumentSessionManagerFactory {
    private static DocumentSessionManager manager = SessionManagerImpl.getInstance();

    private DocumentSessionManagerFactory() {
    }

    public static DocumentSessionManager getInstance() {
        return manager;
    }

}
