/*
 * Maps between plain file paths on secondary storage volumes and Storage Access Framework
 * documents, using document-tree URIs kept in preferences. Tree URIs are added with
 * addDocumentTree and read back by loadDocumentTrees. resolveDocumentFile turns a path or an
 * external-storage document URI into path segments, and findDocumentInTree walks a matching stored
 * tree down to that document. canWriteLocation and DocumentWriter try a direct file or a
 * single-URI document first and fall back to that tree lookup; DocumentWriter then streams blocks
 * to the resolved document through the content resolver. uriToFilePath goes the other way and
 * rebuilds a file path from a document URI's volume id and segments.
 */
package app.file;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import app.module.AppController;
import app.settings.AppSettings;
import app.ui.support.CommonUtil;

import com.zaltero.uiextensions.pdfreader.config.AppBuildConfig;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.data.BlockWriter;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class DocumentFileUtil
{
    public static void addDocumentTree(String pathDocumentUri)
    {
        // Reads the whole list and returns early if an equal URI is already stored; otherwise it
        // appends and rewrites the full joined preference value, keeping insertion order.
        ArrayList trees = loadDocumentTrees();
        for (int i = 0; i < trees.size(); i++)
        {
            if (AppUtil.isEqual(pathDocumentUri, (CharSequence) trees.get(i)))
                return;
        }

        trees.add(pathDocumentUri);
        saveDocumentTrees(trees);
    }

    static String decodeUri(String docUri)
    {
        try {
            // If Uri.decode throws, the input is returned unchanged instead of failing the caller.
            return Uri.decode(docUri);
        }
        catch (Exception e) {
            return docUri;
        }
    }

    public static boolean canWriteLocation(String location)
    {
        // Below KitKat the check is skipped and every location is reported as writable.
        if (AppBuildConfig.SDK_VERSION < Build.VERSION_CODES.KITKAT)
            return true;

        try {
            // A document URI is checked first as a single document. If the provider reports it as
            // not writable, the stored trees are searched for the same document, and a writable
            // result there wins.
            if (isDocumentUri(location)) {
                Uri doc = Uri.parse(location);

                DocumentFile documentFile = DocumentFile.fromSingleUri(AppController.getInstance().getContext(), doc);
                boolean canWrite = documentFile.canWrite();
                if (!canWrite) {
                    DocumentFile documentFile1 = resolveDocumentFile(location);
                    if (documentFile1 != null && documentFile1.canWrite())
                        return true;
                }
                return canWrite;
            } else {
                // For a plain path, File.canWrite decides unless it returns false. In that case a
                // path under a secondary volume, such as /storage/1234-ABCD/Docs/a.pdf, may still
                // be writable through a stored tree.
                boolean canWrite = new File(location).canWrite();
                if (!canWrite) {
                    DocumentFile documentFile = resolveDocumentFile(location);
                    if (documentFile != null && documentFile.canWrite())
                        return true;
                }
                return canWrite;
            }
        }
        catch (Exception e) {
            // Any exception during either check reports the location as not writable.
            return false;
        }
    }

    public static DocumentFile toDocumentFile(String docUri)
    {
        try {
            Uri doc = Uri.parse(docUri);
            // Wraps the URI as a single document without checking that it exists. Null is returned
            // only when parsing or wrapping throws.
            return DocumentFile.fromSingleUri(AppController.getInstance().getContext(), doc);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Walks each stored tree whose id is a prefix of docIds down to the requested document.
    static DocumentFile findDocumentInTree(String[] docIds)
    {
        ArrayList documentTrees = loadDocumentTrees();
        for (int i = 0; i < documentTrees.size(); i++)
        {
            String treeUri = (String) documentTrees.get(i);
            Uri treeDocument = Uri.parse(treeUri);
            if (treeDocument == null)
                return null;

            // Turns the stored tree URI into its segments. For example,
            // .../tree/1234-ABCD%3ADocs%2FPDF gives [Docs, PDF]. A tree at a volume root ends in
            // %3A and splits to [""], which becomes an empty prefix on the next line.
            String[] strings = splitDocumentId(treeUri);
            if (strings == null)
                continue;
            if (strings.length == 1 && strings[0].isEmpty())
                strings = new String[0];

            // At least one requested segment must lie below the tree's own segments, so a tree as
            // deep as the target, or deeper, is skipped.
            if (strings.length >= docIds.length)
                continue;

            DocumentFile documentFile = DocumentFile.fromTreeUri(AppController.getInstance().getContext(), treeDocument);
            DocumentFile foundFile = null;
            for (int j = 0; j < docIds.length; j++) {
                // Leading segments must equal the tree's segments, compared either raw or
                // percent-decoded. A mismatch breaks out with foundFile still null, so the next
                // tree is tried.
                if (j < strings.length) {
                    if (CommonUtil.isEqual(strings[j], docIds[j]) ||
                            CommonUtil.isEqual(Uri.decode(strings[j]), Uri.decode(docIds[j])))
                        continue;

                    break;
                }
                DocumentFile file;
                // Each remaining segment is looked up as a child, first by its raw name and then
                // by its decoded name. A missing child ends the walk with foundFile null.
                foundFile = documentFile.findFile(docIds[j]);
                if (foundFile == null) {
                    foundFile = documentFile.findFile(Uri.decode(docIds[j]));
                    if (foundFile == null)
                        break;
                }
                // The last segment's document becomes the result. For example, tree [Docs] with
                // request [Docs, PDF, a.pdf] matches Docs, then finds PDF and a.pdf beneath it.
                if (j == docIds.length - 1) {
                    file = foundFile;
                    documentFile = foundFile;
                    foundFile = file;
                }
                else
                    documentFile = foundFile;
            }
            // foundFile is non-null here only when every remaining segment was found, and
            // documentFile then holds the last of them.
            if (foundFile != null)
                return documentFile;
        }
        return null;
    }

    static String matchExternalRoot(String location)
    {
        try {
            // Returns the first secondary root that is a string prefix of the location. A null
            // root list throws inside the try, and the method returns null.
            String[] strings = getExternalRoots();
            for (int k = 0; k < strings.length; k++)
                if (location.startsWith(strings[k]))
                    return strings[k];
        }
        catch (Exception e) {
        }
        return null;
    }

    static String[] getExternalRoots()
    {
        try {
            List paths = new ArrayList();
            // Derives each volume root from the app-specific external directories. For example,
            // /storage/1234-ABCD/Android/data/<package>/files/external becomes /storage/1234-ABCD,
            // canonicalised when that succeeds.
            File[] dirs = AppController.getInstance().getContext().getExternalFilesDirs("external");
            for (int i = 0; i < dirs.length; i++)
            {
                File dir = dirs[i];
                if (dir == null)
                    continue;

                // Skips the primary volume's directory, so the result holds only secondary volumes
                // and may be empty.
                if (dir.equals(AppController.getInstance().getContext().getExternalFilesDir("external")))
                    continue;

                int rindex = dir.getAbsolutePath().lastIndexOf("/Android/data");
                if (rindex < 0)
                    continue;

                String rpath = dir.getAbsolutePath().substring(0, rindex);
                try {
                    rpath = new File(rpath).getCanonicalPath();
                } catch (IOException e) {
                }
                paths.add(rpath);
            }
            return (String[]) paths.toArray(new String[paths.size()]);
        }
        catch (Exception e) {
            return null;
        }
    }

    public static String toRealPath(String docUri) {
        try {
            if (isDocumentUri(docUri)) {
                // The decoded URI has every colon turned into a slash, so
                // ...primary%3ADocs%2Fa.pdf becomes .../primary/Docs/a.pdf before
                // FileUtils2.getFileName is applied.
                String strings = decodeUri(docUri);
                strings = strings.replace(":", "/");
                return FileUtils2.getFileName(strings);
            }
            return FileUtils2.getFileName(docUri);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // The trees are stored as one string joined by "////".
    static ArrayList loadDocumentTrees() {
        // A missing or empty preference gives an empty list. Otherwise there is one entry per
        // stored tree.
        ArrayList trees = new ArrayList();
        String jsonString = AppController.getInstance().getPreferences().getString2(AppSettings.SETTINGS_NAME, "EXT_SD_DOCUMENT_TREES", null);
        if (!AppUtil.isEmpty(jsonString)) {
            String[] strings = jsonString.split("////");
            if (strings != null && strings.length != 0)
                for (int i = 0; i < strings.length; i++)
                    trees.add(strings[i]);
        }
        return trees;
    }

    public static DocumentFile resolveDocumentFile(String location) {
        try {
            if (isDocumentUri(location)) {
                // A document URI is split straight into its document-id segments. A plain path
                // loses its matched root and the following slash, so /storage/1234-ABCD/Docs/a.pdf
                // gives [Docs, a.pdf].
                return findDocumentInTree(splitDocumentId(location));
            }

            String rootPath = matchExternalRoot(location);
            if (rootPath == null)
                return null;

            String docId;
            try {
                // If the location is exactly the root, nothing follows the slash, substring
                // throws, and null is returned.
                docId = location.substring(rootPath.length() + 1);
            }
            catch (Exception e) {
                return null;
            }
            return findDocumentInTree(docId.split("\\/"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isAccessibleLocation(String location) {
        if (AppBuildConfig.SDK_VERSION < Build.VERSION_CODES.KITKAT)
            return false;

        if (AppUtil.isEmpty(location))
            return false;

        // Accepts any external-storage document URI, and plain paths only under a secondary root.
        // It does not check whether a stored tree actually covers the location.
        if (isDocumentUri(location))
            return true;
        return !AppUtil.isEmpty(matchExternalRoot(location));
    }

    public static boolean isDocumentUri(String location)
    {
        if (AppBuildConfig.SDK_VERSION < Build.VERSION_CODES.KITKAT)
            return false;

        if (AppUtil.isEmpty(location))
            return false;

        // Only the external-storage documents authority counts; content URIs from other providers
        // give false.
        if (location.startsWith(StoragePaths.EXTERNAL_STORAGE_URI))
            return true;
        return false;
    }

    public static String uriToFilePath(String documentUri) {
        try {
            String volumeId = getVolumeId(documentUri);
            String[] docIds = splitDocumentId(documentUri);
            ArrayList strings = new ArrayList();
            for (int j = 0; j < docIds.length; j++) {
                strings.add(Uri.decode(docIds[j]));
            }

            // The primary volume maps to the external storage root. A secondary volume is matched
            // by comparing the last element of each root, such as 1234-ABCD, with the end of the
            // volume id.
            if (volumeId.endsWith("/primary")) {
                String path = StoragePaths.getExternalRootPath();
                for (int i = 0; i < strings.size(); i++) {
                    path += "/" + strings.get(i);
                }

                File file = new File(path);
                // The rebuilt path is returned only if it exists on disk; otherwise the method
                // ends with null.
                if (file.exists()) {
                    return path;
                }
            } else {
                String[] externalRoots = getExternalRoots();
                if (externalRoots.length > 0) {
                    for (int i = 0; i < externalRoots.length; i++) {
                        String volumeName = externalRoots[i].substring(externalRoots[i].lastIndexOf("/") + 1);
                        if (volumeId.endsWith(volumeName)) {
                            String path = externalRoots[i];

                            for (int k = 0; k < strings.size(); k++) {
                                path += "/" + strings.get(k);
                            }
                            File file = new File(path);
                            if (file.exists()) {
                                return path;
                            }
                        }
                    }
                }
            }

            return null;
        }
        catch (Exception e) {
        }
        return null;
    }

    static String getVolumeId(String docUri) {
        try {
            // Keeps everything before the first encoded colon (%3A). Without one, substring(0, -1)
            // throws and null is returned.
            int ix = docUri.indexOf("%3A");
            docUri = docUri.substring(0, ix);
            return docUri;
        }
        catch (Exception e) {
            return null;
        }
    }

    static void saveDocumentTrees(ArrayList trees) {
        String treeList = "";
        // Joins with the same separator that loadDocumentTrees splits on. An empty list is stored
        // as the empty string, which loads back as no trees.
        for (int i = 0; i < trees.size(); i++) {
            treeList += trees.get(i);
            if (i < trees.size() - 1)
                treeList += "////";
        }
        AppController.getInstance().getPreferences().putString2(AppSettings.SETTINGS_NAME, "EXT_SD_DOCUMENT_TREES", treeList);
    }

    static String[] splitDocumentId(String docUri) {
        int ix = 0;
        try {
            int colon = docUri.indexOf("%3A");
            // Drops everything up to and including the first %3A, then turns encoded slashes into
            // real ones before splitting.
            ix = colon + "%3A".length();
            docUri = docUri.substring(ix);
        }
        catch (Exception e) {
            return null;
        }
        return docUri.replaceAll("%2F", "/").split("\\/");
    }

    /**
     * Block writer whose target document is chosen in the constructor. The output stream is opened
     * on the first writeBlock and kept until release.
     */
    public static class DocumentWriter extends BlockWriter
    {
        public DocumentFile document;
        OutputStream outputStream;
        /**
         * Running total of the lengths passed to successful writeBlock calls.
         */
        int size;

        public DocumentWriter(String path) {
            try {
                if (isDocumentUri(path)) {
                    document = toDocumentFile(path);
                }
                // Plain paths, URIs that could not be wrapped and documents reported read-only all
                // go through the stored-tree lookup, which can leave document null.
                if (document == null || !document.canWrite()) {
                    document = resolveDocumentFile(path);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean flush() {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Reports success even when flush threw or no stream has been opened yet.
            return true;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public void release() {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean writeBlock(byte[] bs, int offset, long length) {
            try {
                // The stream is opened lazily for the document's URI. A null document throws here,
                // and the call returns false.
                if (outputStream == null) {
                    ContentResolver cr = AppController.getInstance().getContext().getContentResolver();
                    outputStream = MAMContentResolverManagement.openOutputStream(cr, document.getUri());
                }
                outputStream.write(bs, 0, (int)length);
                // Only blocks whose write did not throw are counted.
                size = (int)(size + length);
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }
}
