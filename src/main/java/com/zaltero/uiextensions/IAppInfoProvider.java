/*
 * Supplies the app's name, its version and the current user's name as strings.
 */
package com.zaltero.uiextensions;

public interface IAppInfoProvider {
    public String getAppName();
    public String getAppVersion();
    public String getUserName();
}
