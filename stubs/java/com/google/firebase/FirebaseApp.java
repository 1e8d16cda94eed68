package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseApp (an online service, which can't run here): the one default
 * app, with data collection off.
 */
public class FirebaseApp {
    public String getPersistenceKey() {
        return "default";
    }

    public boolean isDefaultApp() {
        return true;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return false;
    }
}
