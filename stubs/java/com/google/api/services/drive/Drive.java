// Stand-in for the Google Drive API v3 client: the Drive server can't be reached here, so the
// account's files live in a local folder, ${cloud.stub.dir:-$TMPDIR/cloud-stub}/gdrive, and the
// requests get, list, create, update and download there for real. A file's id is its path in that
// folder (URL-safe Base64, so it holds no "/"); "root" is the folder itself.
package com.google.api.services.drive;

import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.FileList;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Drive {
    static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    private final java.io.File root;

    Drive() {
        String base = System.getProperty("cloud.stub.dir",
                new java.io.File(System.getProperty("java.io.tmpdir"), "cloud-stub").getPath());
        root = new java.io.File(base, "gdrive");
        root.mkdirs();
    }

    public Files files() {
        return new Files();
    }

    public static class Builder {
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) {
        }

        public Drive build() {
            return new Drive();
        }
    }

    java.io.File fileOf(String id) throws FileNotFoundException {
        java.io.File file = "root".equals(id) ? root
                : new java.io.File(root, new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
        if (!file.exists()) throw new FileNotFoundException("File not found: " + id);
        return file;
    }

    String idOf(java.io.File file) {
        if (file.equals(root)) return "root";
        String rel = file.getAbsolutePath().substring(root.getAbsolutePath().length() + 1);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(rel.getBytes(StandardCharsets.UTF_8));
    }

    com.google.api.services.drive.model.File metadataOf(java.io.File file) throws IOException {
        com.google.api.services.drive.model.File meta = new com.google.api.services.drive.model.File();
        meta.setId(idOf(file));
        meta.setName(file.equals(root) ? "My Drive" : file.getName());
        meta.setMimeType(file.isDirectory() ? FOLDER_MIME : "application/octet-stream");
        meta.setParents(file.equals(root) ? new ArrayList<>() : Collections.singletonList(idOf(file.getParentFile())));
        BasicFileAttributes attrs = java.nio.file.Files.readAttributes(file.toPath(), BasicFileAttributes.class);
        meta.setCreatedTime(new DateTime(attrs.creationTime().toMillis()));
        meta.setModifiedTime(new DateTime(file.lastModified()));
        if (file.isFile()) meta.setSize(file.length());
        return meta;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    public class Files {
        public Get get(String fileId) {
            return new Get(fileId);
        }

        public List list() {
            return new List();
        }

        public Create create(com.google.api.services.drive.model.File content) {
            return new Create(content, null);
        }

        public Create create(com.google.api.services.drive.model.File content, AbstractInputStreamContent media) {
            return new Create(content, media);
        }

        public Update update(String fileId, com.google.api.services.drive.model.File content, AbstractInputStreamContent media) {
            return new Update(fileId, content, media);
        }

        public class Get {
            private final String fileId;

            Get(String fileId) {
                this.fileId = fileId;
            }

            public Get setFields(String fields) {
                return this;
            }

            public com.google.api.services.drive.model.File execute() throws IOException {
                return metadataOf(fileOf(fileId));
            }

            public void executeMediaAndDownloadTo(OutputStream out) throws IOException {
                try (InputStream in = new FileInputStream(fileOf(fileId))) {
                    copy(in, out);
                }
            }
        }

        /** Takes the query's "'id' in parents" (else the whole drive) and its mimeType test. */
        public class List {
            private String q = "";

            public List setQ(String q) {
                this.q = q == null ? "" : q;
                return this;
            }

            public List setFields(String fields) {
                return this;
            }

            public List setPageToken(String pageToken) {
                return this;
            }

            public FileList execute() throws IOException {
                Matcher parent = Pattern.compile("'([^']*)' in parents").matcher(q);
                boolean recursive = !parent.find();
                java.io.File dir = recursive ? root : fileOf(parent.group(1));
                java.util.List<com.google.api.services.drive.model.File> out = new ArrayList<>();
                collect(dir, recursive, out);
                return new FileList(out);
            }

            private void collect(java.io.File dir, boolean recursive, java.util.List<com.google.api.services.drive.model.File> out) throws IOException {
                java.io.File[] children = dir.listFiles();
                if (children == null) return;
                for (java.io.File child : children) {
                    boolean folder = child.isDirectory();
                    if (!(q.contains("mimeType != '" + FOLDER_MIME + "'") && folder)
                            && !(q.contains("mimeType = '" + FOLDER_MIME + "'") && !folder)) out.add(metadataOf(child));
                    if (recursive && folder) collect(child, true, out);
                }
            }
        }

        /** A folder when the metadata says so, else a file from the media (a name taken gets " (n)"). */
        public class Create {
            private final com.google.api.services.drive.model.File content;
            private final AbstractInputStreamContent media;

            Create(com.google.api.services.drive.model.File content, AbstractInputStreamContent media) {
                this.content = content;
                this.media = media;
            }

            public Create setFields(String fields) {
                return this;
            }

            public com.google.api.services.drive.model.File execute() throws IOException {
                java.util.List<String> parents = content.getParents();
                java.io.File dir = fileOf(parents == null || parents.isEmpty() ? "root" : parents.get(0));
                String name = content.getName();
                int dot = name.lastIndexOf('.');
                java.io.File file = new java.io.File(dir, name);
                for (int i = 1; file.exists(); i++)
                    file = new java.io.File(dir, dot > 0 ? name.substring(0, dot) + " (" + i + ")" + name.substring(dot) : name + " (" + i + ")");
                if (FOLDER_MIME.equals(content.getMimeType())) {
                    if (!file.mkdirs()) throw new IOException("cannot create " + name);
                } else {
                    try (InputStream in = media == null ? new java.io.ByteArrayInputStream(new byte[0]) : media.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                }
                return metadataOf(file);
            }
        }

        /** Renames when the metadata has a name, replaces the content when media is given. */
        public class Update {
            private final String fileId;
            private final com.google.api.services.drive.model.File content;
            private final AbstractInputStreamContent media;

            Update(String fileId, com.google.api.services.drive.model.File content, AbstractInputStreamContent media) {
                this.fileId = fileId;
                this.content = content;
                this.media = media;
            }

            public com.google.api.services.drive.model.File execute() throws IOException {
                java.io.File file = fileOf(fileId);
                if (media != null) {
                    try (InputStream in = media.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                }
                if (content != null && content.getName() != null && !content.getName().equals(file.getName())) {
                    java.io.File renamed = new java.io.File(file.getParentFile(), content.getName());
                    if (renamed.exists() || !file.renameTo(renamed)) throw new IOException("cannot rename to " + content.getName());
                    file = renamed;
                }
                if (content != null && content.getModifiedTime() != null) file.setLastModified(content.getModifiedTime().getValue());
                return metadataOf(file);
            }
        }
    }
}
