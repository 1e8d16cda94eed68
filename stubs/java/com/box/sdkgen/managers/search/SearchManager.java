// Stand-in for the Box Java SDK (sdkgen): the Box server can't be reached here; see
// client/BoxClient for the local folder that holds the account's files.
package com.box.sdkgen.managers.search;

import com.box.sdkgen.client.BoxClient;
import com.box.sdkgen.schemas.searchresultitem.SearchResultItem;
import com.box.sdkgen.schemas.searchresults.SearchResults;
import com.box.sdkgen.schemas.searchresultsresponse.SearchResultsResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchManager {
    private final BoxClient client;

    public SearchManager(BoxClient client) {
        this.client = client;
    }

    /** Files under the ancestor folders (else everywhere) whose name holds the query, ignoring case. */
    public SearchResultsResponse searchForContent(SearchForContentQueryParams params) {
        List<SearchResultItem> entries = new ArrayList<>();
        List<String> ancestors = params.ancestorFolderIds == null || params.ancestorFolderIds.isEmpty()
                ? java.util.Collections.singletonList("0") : params.ancestorFolderIds;
        String query = params.query == null ? "" : params.query.toLowerCase();
        for (String id : ancestors) collect(client.fileOf(id, true), query, entries);
        return new SearchResultsResponse(new SearchResults(entries));
    }

    private void collect(File dir, String query, List<SearchResultItem> entries) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) collect(child, query, entries);
            else if (child.getName().toLowerCase().contains(query)) entries.add(new SearchResultItem(client.fileFullOf(child)));
        }
    }
}
