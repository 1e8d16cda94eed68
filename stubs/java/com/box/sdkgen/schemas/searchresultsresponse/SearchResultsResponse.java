// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.schemas.searchresultsresponse;

import com.box.sdkgen.schemas.searchresults.SearchResults;

public class SearchResultsResponse {
    private final SearchResults results;

    public SearchResultsResponse(SearchResults results) {
        this.results = results;
    }

    public boolean isSearchResults() {
        return results != null;
    }

    public SearchResults getSearchResults() {
        return results;
    }
}
