package com.microsoft.intune.mam.policy.appconfig;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Intune App SDK's MAMAppConfig (Intune MAM is not served): an unmanaged app has no configuration values.
 */
public class MAMAppConfig {
    public enum BooleanQueryType {
        And
    }

    public enum StringQueryType {
        Any
    }

    public List<Boolean> getAllBooleansForKey(String key) {
        return Collections.emptyList();
    }

    public Boolean getBooleanForKey(String key, BooleanQueryType queryType) {
        return null;
    }

    public String getStringForKey(String key, StringQueryType queryType) {
        return null;
    }
}
