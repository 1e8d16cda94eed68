package com.ralderia.doc;

/**
 * Describes where an open document comes from: its id, its real path and the path shown to the
 * user, or an external source. stateChanged is set whenever the document's modified state is
 * written.
 */
public class DocListener {
    public String fileId;
    public String filePath;
    public String displayPath;
    public Object externalSource;
    public boolean stateChanged;
}
