// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here,
// so the signed-in user's drive is a local folder, ${cloud.stub.dir:-$TMPDIR/cloud-stub}/onedrive,
// and the requests list, upload, download, rename, delete and search there for real. An item's id
// is its path in that folder (URL-safe Base64); the root's id is "root". Each request asks the
// authentication provider for its header first; without a token it fails as the server would,
// with "InvalidAuthenticationToken".
package com.microsoft.graph.requests.extensions;

import com.google.gson.JsonElement;
import com.microsoft.graph.authentication.IAuthenticationProvider;
import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.GraphErrorCodes;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.http.HttpMethod;
import com.microsoft.graph.http.IHttpRequest;
import com.microsoft.graph.models.extensions.Drive;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.DriveItemUploadableProperties;
import com.microsoft.graph.models.extensions.Folder;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.models.extensions.ItemReference;
import com.microsoft.graph.models.extensions.Permission;
import com.microsoft.graph.models.extensions.SharingLink;
import com.microsoft.graph.models.extensions.UploadSession;
import com.microsoft.graph.models.extensions.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class GraphServiceClient implements IGraphServiceClient {
    private final IAuthenticationProvider auth;
    private final File root;

    private GraphServiceClient(IAuthenticationProvider auth) {
        this.auth = auth;
        String base = System.getProperty("cloud.stub.dir",
                new File(System.getProperty("java.io.tmpdir"), "cloud-stub").getPath());
        root = new File(base, "onedrive");
        root.mkdirs();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private IAuthenticationProvider auth;

        public Builder authenticationProvider(IAuthenticationProvider auth) {
            this.auth = auth;
            return this;
        }

        public IGraphServiceClient buildClient() {
            return new GraphServiceClient(auth);
        }
    }

    @Override
    public UserRequestBuilder me() {
        return new UserRequestBuilder();
    }

    /** Lets the provider sign the request; a request it leaves without a token is refused. */
    private void authenticate(final HttpMethod method) {
        final String[] header = new String[1];
        auth.authenticateRequest(new IHttpRequest() {
            @Override
            public HttpMethod getHttpMethod() {
                return method;
            }

            @Override
            public void addHeader(String name, String value) {
                if ("Authorization".equals(name)) header[0] = value;
            }
        });
        if (method != HttpMethod.PUT && (header[0] == null || header[0].equals("Bearer null") || header[0].equals("Bearer ")))
            throw new ClientException("InvalidAuthenticationToken: access token is empty", null);
    }

    private File fileOf(String id) {
        File file = "root".equals(id) ? root : new File(root, new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
        if (!file.exists()) throw new GraphServiceException(GraphErrorCodes.ITEM_NOT_FOUND, "item not found: " + id);
        return file;
    }

    private String relOf(File file) {
        return file.equals(root) ? "" : file.getAbsolutePath().substring(root.getAbsolutePath().length() + 1).replace(File.separatorChar, '/');
    }

    private DriveItem itemOf(File file) {
        DriveItem item = new DriveItem();
        String rel = relOf(file);
        item.id = rel.isEmpty() ? "root" : Base64.getUrlEncoder().withoutPadding().encodeToString(rel.getBytes(StandardCharsets.UTF_8));
        item.name = file.equals(root) ? "root" : file.getName();
        Calendar modified = Calendar.getInstance();
        modified.setTimeInMillis(file.lastModified());
        item.lastModifiedDateTime = modified;
        item.createdDateTime = (Calendar) modified.clone();
        if (file.isDirectory()) {
            item.folder = new Folder();
            String[] children = file.list();
            item.folder.childCount = children == null ? 0 : children.length;
        } else {
            item.size = file.length();
        }
        if (!file.equals(root)) {
            item.parentReference = new ItemReference();
            String parent = relOf(file.getParentFile());
            item.parentReference.path = "/drive/root:" + (parent.isEmpty() ? "" : "/" + parent);
        }
        return item;
    }

    private static boolean renameOnConflict(java.util.Map<String, JsonElement> data) {
        JsonElement behavior = data.get("@microsoft.graph.conflictBehavior");
        return behavior != null && "rename".equals(behavior.getAsString());
    }

    private static File freeName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File free = file;
        for (int i = 1; free.exists(); i++)
            free = new File(file.getParentFile(), dot > 0 ? name.substring(0, dot) + " " + i + name.substring(dot) : name + " " + i);
        return free;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    public class UserRequestBuilder {
        public DriveRequestBuilder drive() {
            return new DriveRequestBuilder();
        }

        public DriveCollectionRequestBuilder drives() {
            return new DriveCollectionRequestBuilder();
        }

        public UserRequest buildRequest() {
            return new UserRequest();
        }
    }

    public class UserRequest {
        public void get(ICallback<User> callback) {
            try {
                authenticate(HttpMethod.GET);
                User user = new User();
                user.displayName = "Local OneDrive";
                user.mail = "local@onedrive";
                user.userPrincipalName = user.mail;
                callback.success(user);
            } catch (ClientException ex) {
                callback.failure(ex);
            }
        }
    }

    public class DriveCollectionRequestBuilder {
        public DriveCollectionRequest buildRequest() {
            return new DriveCollectionRequest();
        }
    }

    public class DriveCollectionRequest {
        public IDriveCollectionPage get() {
            authenticate(HttpMethod.GET);
            final Drive drive = new Drive();
            drive.driveType = "personal";
            return new IDriveCollectionPage() {
                @Override
                public List<Drive> getCurrentPage() {
                    return Collections.singletonList(drive);
                }
            };
        }
    }

    public class DriveRequestBuilder {
        public DriveItemRequestBuilder root() {
            return new DriveItemRequestBuilder(root);
        }

        public DriveItemRequestBuilder items(String id) {
            return new DriveItemRequestBuilder(id);
        }
    }

    /** One item, by id, or by a path under a folder (which need not exist yet). */
    public class DriveItemRequestBuilder {
        private final String id;
        private final File path;

        DriveItemRequestBuilder(String id) {
            this.id = id;
            this.path = null;
        }

        DriveItemRequestBuilder(File path) {
            this.id = null;
            this.path = path;
        }

        File file() {
            if (path == null) return fileOf(id);
            if (!path.exists() && path.equals(root)) path.mkdirs();
            return path;
        }

        public DriveItemRequestBuilder itemWithPath(String subPath) {
            String rel = subPath.startsWith("/") ? subPath.substring(1) : subPath;
            return new DriveItemRequestBuilder(new File(file(), rel));
        }

        public DriveItemRequest buildRequest() {
            return new DriveItemRequest(this);
        }

        public DriveItemCollectionRequestBuilder children() {
            return new DriveItemCollectionRequestBuilder(this);
        }

        public ContentStreamRequestBuilder content() {
            return new ContentStreamRequestBuilder(this);
        }

        public DeltaRequestBuilder delta() {
            return new DeltaRequestBuilder(this);
        }

        public CreateLinkRequestBuilder createLink(String type, String scope, Calendar expiration, String password, String message) {
            return new CreateLinkRequestBuilder(this);
        }

        public CreateUploadSessionRequestBuilder createUploadSession(DriveItemUploadableProperties properties) {
            return new CreateUploadSessionRequestBuilder(this, properties);
        }
    }

    public class DriveItemRequest {
        private final DriveItemRequestBuilder target;

        DriveItemRequest(DriveItemRequestBuilder target) {
            this.target = target;
        }

        public DriveItem get() {
            authenticate(HttpMethod.GET);
            return itemOf(target.file());
        }

        public void delete() {
            authenticate(HttpMethod.DELETE);
            GraphServiceClient.delete(target.file());
        }

        /** Renames the item when the patch carries a new name. */
        public DriveItem patch(DriveItem changes) {
            authenticate(HttpMethod.PATCH);
            File file = target.file();
            if (changes.name != null && !changes.name.equals(file.getName())) {
                File renamed = new File(file.getParentFile(), changes.name);
                if (renamed.exists()) throw new GraphServiceException(GraphErrorCodes.NAME_ALREADY_EXISTS, changes.name);
                if (!file.renameTo(renamed)) throw new ClientException("cannot rename " + file.getName(), null);
                file = renamed;
            }
            return itemOf(file);
        }
    }

    public class DriveItemCollectionRequestBuilder {
        private final DriveItemRequestBuilder parent;

        DriveItemCollectionRequestBuilder(DriveItemRequestBuilder parent) {
            this.parent = parent;
        }

        public DriveItemCollectionRequest buildRequest() {
            return new DriveItemCollectionRequest(parent);
        }
    }

    public class DriveItemCollectionRequest {
        private final DriveItemRequestBuilder parent;

        DriveItemCollectionRequest(DriveItemRequestBuilder parent) {
            this.parent = parent;
        }

        public IDriveItemCollectionPage get() {
            authenticate(HttpMethod.GET);
            final List<DriveItem> items = new ArrayList<>();
            File[] children = parent.file().listFiles();
            if (children != null) for (File child : children) items.add(itemOf(child));
            return new IDriveItemCollectionPage() {
                @Override
                public List<DriveItem> getCurrentPage() {
                    return items;
                }

                @Override
                public DriveItemCollectionRequestBuilder getNextPage() {
                    return null;
                }
            };
        }

        /** Creates a folder (the only child posted here). */
        public DriveItem post(DriveItem item) {
            authenticate(HttpMethod.POST);
            File dir = new File(parent.file(), item.name);
            if (dir.exists()) {
                if (!renameOnConflict(item.additionalDataManager()))
                    throw new GraphServiceException(GraphErrorCodes.NAME_ALREADY_EXISTS, item.name);
                dir = freeName(dir);
            }
            if (!dir.mkdirs()) throw new ClientException("cannot create " + item.name, null);
            return itemOf(dir);
        }
    }

    public class ContentStreamRequestBuilder {
        private final DriveItemRequestBuilder target;

        ContentStreamRequestBuilder(DriveItemRequestBuilder target) {
            this.target = target;
        }

        public ContentStreamRequest buildRequest() {
            return new ContentStreamRequest(target);
        }
    }

    public class ContentStreamRequest {
        private final DriveItemRequestBuilder target;

        ContentStreamRequest(DriveItemRequestBuilder target) {
            this.target = target;
        }

        public InputStream get() {
            authenticate(HttpMethod.GET);
            try {
                return new FileInputStream(target.file());
            } catch (FileNotFoundException e) {
                throw new ClientException(e.getMessage(), e);
            }
        }
    }

    public class DeltaRequestBuilder {
        private final DriveItemRequestBuilder target;

        DeltaRequestBuilder(DriveItemRequestBuilder target) {
            this.target = target;
        }

        public DeltaRequest buildRequest() {
            return new DeltaRequest(target);
        }
    }

    /** Every item under the folder, at any depth. */
    public class DeltaRequest {
        private final DriveItemRequestBuilder target;

        DeltaRequest(DriveItemRequestBuilder target) {
            this.target = target;
        }

        public IDriveItemDeltaCollectionPage get() {
            authenticate(HttpMethod.GET);
            final List<DriveItem> items = new ArrayList<>();
            collect(target.file(), items);
            return new IDriveItemDeltaCollectionPage() {
                @Override
                public List<DriveItem> getCurrentPage() {
                    return items;
                }

                @Override
                public DeltaRequestBuilder getNextPage() {
                    return null;
                }
            };
        }

        private void collect(File dir, List<DriveItem> items) {
            File[] children = dir.listFiles();
            if (children == null) return;
            for (File child : children) {
                items.add(itemOf(child));
                if (child.isDirectory()) collect(child, items);
            }
        }
    }

    public class CreateLinkRequestBuilder {
        private final DriveItemRequestBuilder target;

        CreateLinkRequestBuilder(DriveItemRequestBuilder target) {
            this.target = target;
        }

        public CreateLinkRequest buildRequest() {
            return new CreateLinkRequest(target);
        }
    }

    /** A view link to the item; here the local file's URI. */
    public class CreateLinkRequest {
        private final DriveItemRequestBuilder target;

        CreateLinkRequest(DriveItemRequestBuilder target) {
            this.target = target;
        }

        public Permission post() {
            authenticate(HttpMethod.POST);
            Permission permission = new Permission();
            permission.link = new SharingLink();
            permission.link.webUrl = target.file().toURI().toString();
            return permission;
        }
    }

    public class CreateUploadSessionRequestBuilder {
        private final DriveItemRequestBuilder target;
        private final DriveItemUploadableProperties properties;

        CreateUploadSessionRequestBuilder(DriveItemRequestBuilder target, DriveItemUploadableProperties properties) {
            this.target = target;
            this.properties = properties;
        }

        public CreateUploadSessionRequest buildRequest() {
            return new CreateUploadSessionRequest(target, properties);
        }
    }

    public class CreateUploadSessionRequest {
        private final DriveItemRequestBuilder target;
        private final DriveItemUploadableProperties properties;

        CreateUploadSessionRequest(DriveItemRequestBuilder target, DriveItemUploadableProperties properties) {
            this.target = target;
            this.properties = properties;
        }

        public UploadSession post() {
            authenticate(HttpMethod.POST);
            File file = target.path != null ? target.path : target.file();
            return new UploadSession(file, renameOnConflict(properties.additionalDataManager()), f -> itemOf(f));
        }
    }
}
