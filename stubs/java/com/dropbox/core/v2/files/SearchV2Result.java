// Stand-in for the Dropbox Core SDK: the matches of a search.
package com.dropbox.core.v2.files;

import java.util.List;

public class SearchV2Result {
    private final List<SearchMatchV2> matches;

    public SearchV2Result(List<SearchMatchV2> matches) {
        this.matches = matches;
    }

    public List<SearchMatchV2> getMatches() {
        return matches;
    }
}
