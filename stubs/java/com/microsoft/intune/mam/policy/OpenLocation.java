package com.microsoft.intune.mam.policy;

/**
 * Stand-in for the Intune App SDK's OpenLocation (Intune MAM is not served): where a file may be opened from.
 */
public enum OpenLocation {
    ONEDRIVE_FOR_BUSINESS, LOCAL, CAMERA, PHOTO_LIBRARY, OTHER
}
