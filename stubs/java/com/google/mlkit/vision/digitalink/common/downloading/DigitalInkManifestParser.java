package com.google.mlkit.vision.digitalink.common.downloading;

import android.content.Context;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ML Kit digital ink's model manifest parser (ML Kit digital ink is not served; its model-download service and native recognizer can't be had here): no model manifest can be read,
 * so parseManifestFromAsset fails with IOException.
 */
public class DigitalInkManifestParser {
    public DigitalInkManifestParser(Context context) {
    }

    public Map<String, Pack> parseManifestFromAsset(String assetName) throws IOException {
        throw new IOException("The model manifest " + assetName + " can't be read here");
    }

    /** One downloadable model pack: name, download URLs, compressed size and SHA-1. */
    public static class Pack {
        private final String name;
        private final List<String> downloadUrls;
        private final long compressedSize;
        private final String sha1Checksum;

        public Pack(String name, List<String> downloadUrls, long compressedSize, String sha1Checksum) {
            this.name = name;
            this.downloadUrls = downloadUrls;
            this.compressedSize = compressedSize;
            this.sha1Checksum = sha1Checksum;
        }

        public String getName() {
            return name;
        }

        public List<String> getDownloadUrls() {
            return downloadUrls;
        }

        public long getCompressedSize() {
            return compressedSize;
        }

        public String getSha1Checksum() {
            return sha1Checksum;
        }
    }
}
