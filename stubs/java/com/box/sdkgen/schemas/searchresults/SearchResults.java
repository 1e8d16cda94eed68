// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.searchresults;

import com.box.sdkgen.schemas.searchresultitem.SearchResultItem;

import java.util.List;

public class SearchResults {
    private final List<SearchResultItem> entries;

    public SearchResults(List<SearchResultItem> entries) {
        this.entries = entries;
    }

    public List<SearchResultItem> getEntries() {
        return entries;
    }
}
