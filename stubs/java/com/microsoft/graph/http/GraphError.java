// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.http;

import com.microsoft.graph.core.GraphErrorCodes;

public class GraphError {
    public String code;

    public boolean isError(GraphErrorCodes expected) {
        return codeOf(expected).equals(code);
    }

    /** The service's text for a code, e.g. ITEM_NOT_FOUND is "itemNotFound". */
    static String codeOf(GraphErrorCodes value) {
        StringBuilder text = new StringBuilder();
        for (String word : value.name().toLowerCase().split("_"))
            text.append(text.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        return text.toString();
    }
}
