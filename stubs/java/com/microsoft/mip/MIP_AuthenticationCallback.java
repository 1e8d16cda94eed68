package com.microsoft.mip;

import java.util.HashMap;

/**
 * Stand-in for the Microsoft Information Protection SDK's MIP_AuthenticationCallback (its native library and service
 * can't run here): asks the app for a token.
 */
public abstract class MIP_AuthenticationCallback {
    public abstract String getToken(HashMap<String, String> settings);
}
