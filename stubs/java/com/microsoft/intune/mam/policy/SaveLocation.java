package com.microsoft.intune.mam.policy;

/**
 * Stand-in for the Intune App SDK's SaveLocation (Intune MAM is not served): where a file may be saved to.
 */
public enum SaveLocation {
    ONEDRIVE_FOR_BUSINESS, LOCAL, BOX, DROPBOX, GOOGLE_DRIVE, OTHER
}
