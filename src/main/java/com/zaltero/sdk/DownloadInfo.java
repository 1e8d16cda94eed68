/*
 * Serializable holder of download state: an all-downloaded flag, a size and an optional Integer
 * history.
 */
package com.zaltero.sdk;

import java.io.Serializable;
import java.util.ArrayList;

class DownloadInfo implements Serializable{
    public boolean downloadAll = false;
    public long downloadSize = 0;
    public ArrayList<Integer> history = null;
}
