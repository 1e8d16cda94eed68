/*
 * Implements the signature module's custom tab for signatures handled through SignApi. Each user
 * action (page selection, lookup, download, delete, add, upload) shows the shared progress dialog
 * and hands a task to runInBackground that calls SignApi. That task then posts a result task
 * through runOnMain, which hides the dialog and updates the list view or shows a toast. The tab
 * keeps the fetched list in signatures, which download and delete index by position, and the
 * loaded flag decides whether the next page selection fetches it again. The views and the dialog
 * live on the shared PageLayoutHelper.
 */
package com.fx.app.read;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.TaskResult;
import com.zaltero.uiextensions.modules.signature.CustomSignatureTab;
import com.zaltero.uiextensions.modules.signature.SignatureListView;
import com.zaltero.uiextensions.modules.signature.SignatureImageFiles;
import com.zaltero.uiextensions.modules.signature.SignatureListItem;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.List;

import app.module.AppController;

class CloudSignatureTab implements CustomSignatureTab {
    /**
     * Filled in place by PageSelectedLoadTask, which clears it and passes it to
     * SignApi.fetchSignList; positions given to download and delete must index into this list as
     * it stood after the last load.
     */
    List signatures;
    /**
     * True means the next onPageSelected fetches the list again; it starts true, is cleared when a
     * load begins and is set again by a non-null upload result or through setLoaded.
     */
    boolean loaded;
    final PageLayoutHelper helper;

    CloudSignatureTab(PageLayoutHelper helper) {
        this.helper = helper;
        this.signatures = new ArrayList();
        this.loaded = true;
    }

    // looks up a cloud signature by id and reports it to the result
    @Override
    public void findSignature(String id, TaskResult result) {
        // The lookup fetches a fresh list of its own instead of searching signatures, so it does
        // not depend on a page load having run; FindCloudSignatureTask matches the id and hides
        // the dialog.
        this.showLoading();
        AppController.getInstance().getToolbar().runInBackground(new LoadCloudSignaturesTask(this, id, result));
    }

    // title of the tab
    @Override
    public int getTitleResId() {
        return R.string.signature_tab_cloud;
    }

    // asks the user to sign in
    @Override
    public void showSignIn() {
        AppZalteroAccount.getInstance().showFullScreenDialog();
    }

    // whether an account is signed in
    @Override
    public boolean isSignedIn() {
        // Signed in means the access token is neither null nor empty.
        return !TextUtils.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking());
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.helper.recyclerView = recyclerView;
    }

    // menu action for a menu index
    @Override
    public int getMenuAction(int position) {
        // Menu index 0 maps to download (1000), 1 to delete (1001), anything else to 0, which runMenuAction
        // treats as adding the signature.
        if (position == 0) {
            return 1000;
        } else {
            return position == 1 ? 1001 : 0;
        }
    }

    @Override
    public void setSignatureListView(SignatureListView view) {
        this.helper.signatureView = view;
    }

    @Override
    public String getName() {
        return "Cloud";
    }

    // handles a menu action on a signature
    @Override
    public void runMenuAction(int index, int type, SignatureListItem data, int anchorHeightPx) {
        // type is an action code from getMenuAction, not a menu index: 1000 downloads, 1001
        // deletes, 0 adds the signature to the page and 3 uploads a locally stored signature; any
        // other code does nothing.
        if (type == 1000) {
            this.downloadSignature(index, data);
        } else if (type == 1001) {
            this.deleteSignature(index);
        } else if (type == 0) {
            this.addSignature(index, data, anchorHeightPx);
        } else if (type == 3) {
            // For upload the image is read from the local signatures directory by the item's id
            // and type; if loading throws, the stack trace is printed and nothing is uploaded or
            // shown, because showLoading runs only inside uploadSignature.
            try {
                Bitmap png = SignatureImageFiles.loadBitmap(AppController.getInstance().getContext(), SignatureImageFiles.SIGNATURES_DIR, data.getId(), data.getType());
                this.uploadSignature(png);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // tab type
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    // menu title for a menu index
    @Override
    public String getMenuTitle(int type) {
        // Takes a menu index, like getMenuAction: 0 gives the download label, 1 the delete label
        // and any other index an empty string.
        if (type == 0) {
            return AppController.getInstance().getContext().getResources().getString(R.string.fx_string_download);
        } else {
            return type == 1 ? AppController.getInstance().getContext().getResources().getString(R.string.fx_string_delete) : "";
        }
    }

    // menu icon for a menu index
    @Override
    public Drawable getMenuIcon(int type) {
        // Uses the same index mapping as getMenuTitle; indices other than 0 and 1 get a null icon.
        if (type == 0) {
            return AppController.getInstance().getContext().getResources().getDrawable(com.zaltero.uiextensions.R.drawable.rd_download_menu);
        } else {
            return type == 1 ? AppController.getInstance().getContext().getResources().getDrawable(com.zaltero.uiextensions.R.drawable.rd_delete_menu) : null;
        }
    }

    void hideProgress() {
        // Dismissal is posted through runOnMain as a HideProgressTask, which does nothing if no
        // dialog was ever created.
        AppController.getInstance().getToolbar().runOnMain(new HideProgressTask(this));
    }

    @Override
    public void onPageSelected(int index) {
        // Fetches only while loaded is true; PageSelectedLoadTask clears the flag, so later
        // selections do nothing until an upload result or setLoaded(true) sets it again.
        if (this.loaded) {
            showLoading();
            AppController.getInstance().getToolbar().runInBackground(new PageSelectedLoadTask(this, index));
        }
    }

    void showLoading() {
        this.showProgress(FmResource.getString(R.string.rv_panel_annot_loading_start));
    }

    void showProgress(String message) {
        AppController.getInstance().getToolbar().runOnMain(new ShowProgressTask(this, message));
    }

    private void downloadSignature(int position, SignatureListItem data) {
        this.showLoading();
        // The URL comes from the tab's own list at position, while data is passed on so the result
        // task can report the item's id to the view.
        String url = ((SignatureListItem) signatures.get(position)).getUrl();
        AppController.getInstance().getToolbar().runInBackground(new DownloadSignatureTask(this, url, data));
    }

    private void deleteSignature(int position) {
        this.showLoading();
        // The id to delete is taken from the tab's list at position; the position is passed on as
        // well so the view can be told which row was removed.
        String id = ((SignatureListItem) signatures.get(position)).getId();
        AppController.getInstance().getToolbar().runInBackground(new DeleteSignatureTask(this, id, position));
    }

    private void addSignature(int position, SignatureListItem data, int anchorHeightPx) {
        // An item that already carries its bitmap is applied at once with the last flag true;
        // otherwise the bitmap is downloaded first and ApplySignatureBitmapTask applies it with
        // the flag false.
        if (data.getBitmap() != null) {
            this.helper.signatureView.applySignature(position, data, data.getBitmap(), anchorHeightPx, true);
        } else {
            this.showLoading();
            AppController.getInstance().getToolbar().runInBackground(new FetchSignatureBitmapTask(this, data, position, anchorHeightPx));
        }
    }

    private void uploadSignature(Bitmap bitmap) {
        this.showLoading();
        AppController.getInstance().getToolbar().runInBackground(new UploadSignatureTask(this, bitmap));
    }
}
