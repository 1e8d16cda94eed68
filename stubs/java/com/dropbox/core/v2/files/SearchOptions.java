// Stand-in for the Dropbox Core SDK: a search's scope (the folder searched).
package com.dropbox.core.v2.files;

public class SearchOptions {
    final String path;

    SearchOptions(String path) {
        this.path = path;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String path;

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public SearchOptions build() {
            return new SearchOptions(path);
        }
    }
}
