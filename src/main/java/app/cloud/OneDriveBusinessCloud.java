/*
 * Offers a second cloud provider entry, "OneDrive Business", that hands nearly every operation to
 * the module registered as "OneDrive", looking it up through AppController on each call. Before
 * forwarding quota, transfer, status, sync, login, listing and bulk-delete calls it sets the
 * static busy flag on OneDriveCloud, and the delegate clears it later. Only its provider id and
 * name are its own. The display name, and every stored row, come from the delegate. Registration
 * with the "cloud" service happens in onAppReady and is undone in unloadModule.
 */
package app.cloud;

import android.app.Activity;

import app.module.AppController;
import app.module.AppModule;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.cloud.CloudService;
import com.fx.module.cloud.CloudState;
import app.files.FileRecord;
import app.cloud2.CloudPermissions;

import java.util.List;

public class OneDriveBusinessCloud extends AppModule.ModuleBase implements CloudProvider {

    /**
     * Set in onAppReady, after this provider has been registered with the cloud service.
     */
    OneDriveCloud oneDrive;

    @Override
    public int fetchQuota(CloudState cloudState, FileRecord fileInfo, String path) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        // busy is static on OneDriveCloud, so this marks the whole OneDrive module as working. The
        // delegate resets it, for example in ensureClient when its client is already current.
        oneDrive.busy = true;
        return oneDrive.fetchQuota(cloudState, fileInfo, path);
    }

    @Override
    public int download(CloudState cloudState, FileRecord fileInfo, String localPath, ProgressListener listener) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        oneDrive.busy = true;
        return oneDrive.download(cloudState, fileInfo, localPath, listener);
    }

    @Override
    public boolean isLoggedIn(CloudState cloudState, FileRecord fileInfo) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        return oneDrive.isLoggedIn(cloudState, fileInfo);
    }

    @Override
    public String getProviderId() {
        // Differs from the delegate's ONEDRIVE_PATH, so the two entries report different ids even
        // though they share one implementation.
        return CloudModule.ONEDRIVE_ROOT_PATH;
    }

    @Override
    public int authorize(Activity activity, CloudState cloudState, FileRecord fileInfo, String localPath, int requestCode) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        return oneDrive.authorize(activity, cloudState, fileInfo, localPath, requestCode);
    }

    @Override
    public int checkStatus(CloudState cloudState, FileRecord fileInfo) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        oneDrive.busy = true;
        return oneDrive.checkStatus(cloudState, fileInfo);
    }

    @Override
    public int getSyncState(CloudState cloudState, FileRecord fileInfo) {
        // Fixed at 0 for any input, as in the delegate.
        return 0;
    }

    @Override
    public String getDisplayName() {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        // Only the name below is this entry's own. Rows the delegate writes to cloudserver are
        // keyed by the delegate's name, "OneDrive", not by "OneDrive Business".
        return oneDrive.getDisplayName();
    }

    @Override
    public String getName() {
        return "OneDrive Business";
    }

    @Override
    public void onAppReady() {
        // Registers this provider before caching the delegate. unloadModule removes it again with
        // deleteFile.
        CloudService mgr = (CloudService)AppController.getInstance().findModule("cloud");
        mgr.refreshFile(this);
        oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
    }

    @Override
    public void login(Activity activity, String action, ErrorListener callback) {
        // The permission check runs before busy is set, so a refused login reports its code
        // without marking the delegate busy.
        if(!CloudPermissions.hasOneDriveAccess()){
            if(callback != null){
                callback.onError(33619968,null,null);
            }
            return;
        }

        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        oneDrive.busy = true;
        oneDrive.login(activity, action, callback);
    }

    @Override
    public int upload(CloudState cloudState, FileRecord fileInfo, String localPath, ProgressListener listener) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        oneDrive.busy = true;
        return oneDrive.upload(cloudState, fileInfo, localPath, listener);
    }

    @Override
    public int sync(CloudState cloudState, FileRecord fileInfo, String localPath, ProgressListener listener) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        oneDrive.busy = true;
        return oneDrive.sync(cloudState, fileInfo, localPath, listener);
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    @Override
    public int pickFiles(Activity activity, CloudState cloudState, FileRecord fileInfo, List out) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        oneDrive.busy = true;
        // Returns the delegate's result, which can itself be a non-zero code.
        return oneDrive.pickFiles(activity, cloudState, fileInfo, out);
    }

    @Override
    public int delete(CloudState cloudState, FileRecord fileInfo, String path) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        // Unlike the transfer methods, this forwards the call without setting busy.
        return oneDrive.delete(cloudState, fileInfo, path);
    }

    @Override
    public int moveFiles(CloudState cloudState, String keyword, FileRecord current, List out) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        return oneDrive.moveFiles(cloudState, keyword, current, out);
    }

    @Override
    public void logout() {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        oneDrive.logout();
    }

    @Override
    public int deleteFiles(CloudState cloudState, List out) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        oneDrive.busy = true;
        return oneDrive.deleteFiles(cloudState, out);
    }

    @Override
    public void checkAuthorization(FileRecord fileInfo, CloudState cloudState, ResultListener listener) {

    }

    @Override
    public long getAvailableSpace(CloudState cloudState, long fileSize) {
        // Always 0. No space lookup is made.
        return 0;
    }

    @Override
    public boolean unloadModule() {
        // Undoes the registration made in onAppReady.
        CloudService mgr = (CloudService)AppController.getInstance().findModule("cloud");
        mgr.deleteFile(this);
        return true;
    }

    @Override
    public void updateTheme() {

    }

    @Override
    public String getRemotePath(CloudState cloudState, FileRecord fileInfo) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        return oneDrive.getRemotePath(cloudState, fileInfo);
    }

    @Override
    public int importFile(Activity activity, CloudState cloudState, FileRecord fileInfo, String fileName, String folderId, int requestCode) {
        OneDriveCloud oneDrive = (OneDriveCloud)AppController.getInstance().findModule("OneDrive");
        return oneDrive.importFile(activity, cloudState, fileInfo, fileName, folderId, requestCode);
    }
}
