/*
 * Backs a RecyclerView list of SignatureBean rows and the side resources tied to them. Deletes go
 * through removeItem: when ready is true and pageIndex is 1, the online defaults are cleared in
 * the background first, and ResultCallback then removes the row or shows an error on the main
 * thread. Two lists capped at 30 bound memory and work: cached thumbnails in updateCache and
 * queued bitmap tasks in addTask2. The progress dialog is shown and hidden through the toolbar's
 * runOnMain.
 */
package com.fx.module.esign.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.utils.Event;
import com.fx.app.ui.AppActivity;
import com.fx.module.esign.ESignState;
import com.fx.module.esign.EsignBitmapTask;
import com.fx.module.esign.EsignDao;
import com.fx.module.esign.EsignManager;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.module.AppController;
import dialog.ProgressDialogs;
import app.esign.EsignApi;
import app.model.Label;
import app.model.SignatureBean;

abstract class SignatureListAdapter extends SuperAdapter {
    /**
     * Items whose thumbnails are held, oldest first. updateCache caps this list at 30 and nulls
     * the thumbnails of any item that leaves it.
     */
    private final ArrayList cachedItems = new ArrayList();
    /**
     * Bitmap tasks handed to the reader's view controller. Every access is synchronized on this
     * list, and addTask2 caps it at 30.
     */
    private final ArrayList pendingTasks = new ArrayList();
    /**
     * Backing list for the rows. setItems swaps the reference and getItems exposes it directly, so
     * changes made outside show up here.
     */
    List items = new ArrayList();
    /**
     * Created lazily and reused by showMessageDialog.
     */
    private UITextEditDialog messageDialog;
    /**
     * Replaced by showProgress whenever no dialog is showing; hideProgress dismisses it.
     */
    private ProgressDialog progressDialog;

    public SignatureListAdapter(Context context) {
        super(context);
    }

    /**
     * Deletes the online default signature of each slot the item fills, on a background thread;
     * success only if every delete succeeded. The progress dialog is shown first and hidden after
     * the listener has been called.
     */
    private void checkItemAsync(SignatureBean item, Event.Callback listener) {
        this.showProgress();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                // The secondary check is folded in with &&. An item with neither slot gives false.
                boolean result = item.primary != null || item.secondary != null;
                if (item.primary != null) {
                    result = EsignApi.deleteDefaultSignature(true);
                }

                if (item.secondary != null) {
                    result = result && EsignApi.deleteDefaultSignature(false);
                }

                if (listener != null) {
                    listener.result((Event) null, result);
                }

                // Runs after the listener, so the dialog stays up while the result is handed off.
                // hideProgress posts its own work to the main thread, so it can be called from
                // this background thread.
                SignatureListAdapter.this.hideProgress();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    void addTask2(EsignBitmapTask task) {
        synchronized (this.pendingTasks) {
            // With 30 already queued, exactly one task is dropped before the new one goes in, so
            // the size stays at most 30.
            if (this.pendingTasks.size() >= 30) {
                // Queue is full: evict a task whose item is off-screen, else the oldest one.
                EsignBitmapTask find = null;
                Iterator iterator = this.pendingTasks.iterator();

                while (iterator.hasNext()) {
                    EsignBitmapTask t = (EsignBitmapTask) iterator.next();
                    // Scans in insertion order, so the earliest queued off-screen task is chosen.
                    // Example: with tasks for rows 2, 15 and 16 and rows 10 to 20 visible, the row
                    // 2 task is evicted.
                    if (!this.isItemVisible(t.getSignature())) {
                        find = t;
                        break;
                    }
                }

                if (find == null) {
                    find = (EsignBitmapTask) this.pendingTasks.get(0);
                }

                // The evicted task is also withdrawn from the view controller, and its signature's
                // signed flag is set to false.
                AppController.getInstance().getReader().getViewCtrl().removeTask(find);
                this.pendingTasks.remove(find);
                find.getSignature().signed = false;
            }

            this.pendingTasks.add(task);
            // The task is queued both here and in the view controller; removeTask2 drops it only
            // from this list.
            AppController.getInstance().getReader().getViewCtrl().addTask(task);
        }

    }

    void hideProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (SignatureListAdapter.this.progressDialog != null && SignatureListAdapter.this.progressDialog.isShowing()) {
                    SignatureListAdapter.this.progressDialog.dismiss();
                }

            }
        });
    }

    @Override
    public SignatureBean getDataItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside items. The cast assumes the list
        // holds only SignatureBean objects.
        return (SignatureBean) this.items.get(position);
    }

    public List getItems() {
        // Returns the live list, not a copy.
        return this.items;
    }

    public void notifyUpdateData() {
        this.notifyDataSetChanged();
    }

    /**
     * A null result makes isItemVisible report false for every item.
     */
    abstract LinearLayoutManager getLayoutManager();

    public void updateItem(SignatureBean item) {
        for (int i = 0; i < this.items.size(); ++i) {
            SignatureBean si = (SignatureBean) this.items.get(i);
            // Rows are matched by timestamp alone. A match replaces the old bean at the same index
            // and drops it from the cache, which clears its thumbnails. With no match, the item is
            // appended and the whole list is refreshed.
            if (si.timestamp == item.timestamp) {
                this.items.remove(si);
                this.updateCache(si, false);
                this.items.add(i, item);
                this.notifyItemChanged(i);
                return;
            }
        }

        this.items.add(item);
        this.notifyUpdateData();
    }

    boolean isItemVisible(SignatureBean item) {
        if (this.getLayoutManager() == null) {
            return false;
        } else {
            // indexOf gives -1 for an item not in items. Example: with the visible range 3 to 8,
            // an item at index 5 gives true and one at index 9 gives false.
            int position = this.items.indexOf(item);
            return position >= this.getLayoutManager().findFirstVisibleItemPosition() && position <= this.getLayoutManager().findLastVisibleItemPosition();
        }
    }

    void removeItem(boolean ready, int position, SignatureBean item) {
        // Only when ready is true and pageIndex is 1 are the online default signatures deleted
        // first; the row goes only if that succeeds. Every other case removes the row at once.
        if (ready && item.pageIndex == 1) {
            this.checkItemAsync(item, new ResultCallback(this, position, item));
        } else {
            this.removeItemAt(position, item);
        }

    }

    void removeItemAt(int position, SignatureBean item) {
        // position is passed to notifyItemRemoved as given, so it must be the index the item held
        // before this removal. The stored copy is deleted through EsignDao before the view is
        // told.
        this.items.remove(item);
        this.updateCache(item, false);
        EsignDao.deleteSignature(item);
        this.notifyItemRemoved(position);
        EsignManager.getInstance().addStyle(item);
    }

    void removeTask2(EsignBitmapTask task) {
        // Locks the same list as addTask2, so a removal cannot interleave with an eviction.
        synchronized (this.pendingTasks) {
            this.pendingTasks.remove(task);
        }
    }

    public void setItems(List items) {
        // Swaps the reference without any notify call, so the view reflects the new list only
        // after a later notifyUpdateData.
        this.items = items;
    }

    void showProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built and shown only when none is visible, so repeated calls
                // while one is up add nothing. It cannot be cancelled, so it closes only through
                // hideProgress.
                if (SignatureListAdapter.this.progressDialog == null || !SignatureListAdapter.this.progressDialog.isShowing()) {
                    AppActivity activity = AppController.getInstance().getActivity();
                    SignatureListAdapter.this.progressDialog = ProgressDialogs.create(activity);
                    SignatureListAdapter.this.progressDialog.setCancelable(false);
                    SignatureListAdapter.this.progressDialog.setIndeterminate(false);
                    SignatureListAdapter.this.progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
                    SignatureListAdapter.this.progressDialog.show();
                }
            }
        });
    }

    /**
     * Not posted to the main thread here; ResultRunnable calls it from inside a runOnMain task.
     */
    void showMessageDialog(int errorCode) {
            // Built once with the cancel button hidden, then reused on later calls.
            if (this.messageDialog == null) {
                messageDialog = new UITextEditDialog(AppController.getInstance().getActivity(), 0);
                messageDialog.getCancelButton().setVisibility(View.GONE);
            }

            // Codes 0, 1 and 2 pick fixed title and prompt strings. Any other code, such as the
            // 100 from ResultRunnable, shows the label text from ESignState, or a generic
            // unknown-error text when that label is null.
            if (errorCode == 0) {
                messageDialog.setTitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_warning));
            messageDialog.getPromptTextView().setText(FmResource.getString(R.string.esign_is_in_use_tips));
            } else if (errorCode == 1) {
                messageDialog.setTitle(FmResource.getString(R.string.cloud_toolbar_more_upload));
            messageDialog.getPromptTextView().setText(FmResource.getString(R.string.esign_upload_success));
            } else if (errorCode == 2) {
                messageDialog.setTitle(FmResource.getString(R.string.cloud_toolbar_more_upload));
            messageDialog.getPromptTextView().setText(FmResource.getString(R.string.esign_upload_failed));
            } else {
                messageDialog.setTitle(FmResource.getString(com.zaltero.uiextensions.R.string.fx_string_warning));
                Label label = ESignState.getInstance().getSignatureInfo();
                String errorText = label != null ? label.text : FmResource.getString(R.string.esign_unknown_error_occurred);
            messageDialog.getPromptTextView().setText(errorText);
            }

            // The OK listener is set again on each call and only dismisses the dialog.
            messageDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.show();

    }

    void updateCache(SignatureBean item, boolean added) {
        if (added) {
            // Adding an item that is already cached does not move it, so eviction follows
            // first-added order.
            if (!this.cachedItems.contains(item)) {
                // Example: with 30 items cached, adding a new one nulls the thumbnails of the item
                // at index 0, drops that item and appends the new one, leaving 30.
                if (this.cachedItems.size() >= 30) {
                    SignatureBean firstItem = (SignatureBean) this.cachedItems.get(0);
                    if (firstItem.primary != null) {
                        firstItem.primary.thumbnail = null;
                    }

                    if (firstItem.secondary != null) {
                        firstItem.secondary.thumbnail = null;
                    }

                    this.cachedItems.remove(0);
                }

                this.cachedItems.add(item);
            }
        } else if (this.cachedItems.contains(item)) {
            this.cachedItems.remove(item);
            if (item.primary != null) {
                item.primary.thumbnail = null;
            }

            if (item.secondary != null) {
                item.secondary.thumbnail = null;
            }
        }

    }
}
