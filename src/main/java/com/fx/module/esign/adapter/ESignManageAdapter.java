/*
 * Backs the signature-management list. Each row shows a saved signature's full-name and initials
 * thumbnails, rendering any missing ones through an EsignBitmapTask, and shows a cloud icon when
 * the row's pageIndex is 1. Tapping a row's more button records selectedPosition and opens one
 * shared sheet menu. Its items make the row the default signature, open it in ESignCreateFragment,
 * or delete it after a confirmation dialog. selectSignature rewrites the default signatures
 * through EsignApi off the main thread and moves the pageIndex 1 marker to the chosen row.
 * showMoreMenu and restoreMenuAfterScroll re-anchor an open menu to the selected row, scrolling
 * first when that row has no view yet.
 */
package com.fx.module.esign.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.controls.dialog.sheetmenu.ISheetMenu;
import com.zaltero.uiextensions.modules.tts.BaseSheetMenu;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.utils.AppDevice;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.Event;
import com.fx.data.ResultCallback;
import com.fx.module.esign.EsignBitmapTask;
import com.fx.module.esign.EsignDao;
import com.fx.module.esign.EsignManager;
import com.fx.module.esign.ESignCreateFragment;
import com.fx.module.esign.ESignManageDialog;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.esign.EsignApi;
import app.model.SignatureBean;
import ui.DisplayUtil;

public class ESignManageAdapter extends SignatureListAdapter {
    /**
     * Dialog that owns the list. It supplies the layout manager and has setUpdating(true) called
     * on it before signature data is changed from this adapter.
     */
    final ESignManageDialog host;
    private final UIExtensionsManager uiManager;
    /**
     * Created on the first more-button click and reused for every later click; cleared only in
     * destroy.
     */
    private ISheetMenu sheetMenu;
    /**
     * Adapter position of the row whose menu is open. It is set on each more click and reset to -1
     * when the menu is dismissed.
     */
    private int selectedPosition;
    /**
     * Confirmation dialog for deletes, built on first use and reconfigured for each row.
     */
    UITextEditDialog deleteDialog;
    /**
     * True from the moment showMoreMenu scrolls toward a row that has no view until
     * restoreMenuAfterScroll handles it.
     */
    private boolean scrollPending = false;

    public ESignManageAdapter(Context context, ESignManageDialog dialog, UIExtensionsManager uiManager) {
        super(context);
        host = dialog;
        this.uiManager = uiManager;
    }

    @Override
    LinearLayoutManager getLayoutManager() {
        // Delegates to the host dialog, so the adapter reads the same layout manager and scroll
        // state the dialog uses.
        return host.getLayoutManager();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.esign_manage_signatures_item, parent, false);
        return new SignatureViewHolder(view);
    }

    /**
     * Does nothing when the menu was never created or is already hidden. Each menu action and
     * destroy call it first.
     */
    final void dismissSheetMenu() {
        if (sheetMenu != null && sheetMenu.isShowing()) {
            sheetMenu.dismiss();
        }
    }

    /**
     * Posts notifyItemChanged to the main thread, because selectSignature may change rows while
     * running on a background thread.
     */
    private void notifyItemOnUi(final int pos) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(pos);
            }
        });
    }

    /**
     * Rewrites the stored default signature to match item. On success it moves the pageIndex 1
     * marker from whichever row held it to pos, persisting the marker through
     * EsignDao.updateCloudFlag keyed by timestamp. The callback receives the outcome whether or
     * not the save worked.
     */
    final void selectSignature(int pos, SignatureBean item, final Event.Callback callback) {
        showProgress();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread (network calls), so list changes are posted to the UI
                // through notifyItemOnUi instead of being notified directly.
                host.setUpdating(true);
                //clear
                EsignApi.deleteDefaultSignature(true);
                EsignApi.deleteDefaultSignature(false);
                // Because both defaults were cleared first, an item with only one part leaves no
                // default for the other. rst holds the result of the last save attempted: with
                // both parts present it is the secondary save's result, and with neither part it
                // stays false.
                boolean rst = false;
                if (item.primary != null) {
                    rst = EsignApi.saveDefaultSignature(true, item.primary.name);
                }
                if (item.secondary != null) {
                    rst = EsignApi.saveDefaultSignature(false, item.secondary.name);
                }
                if (rst) {
                    // Clears the first row still flagged with pageIndex 1 and stops, before the
                    // chosen row is flagged. If the chosen row was already the flagged one, it is
                    // cleared here and re-flagged just below.
                    for (int i = 0; i < items.size(); i++) {
                        SignatureBean signature = (SignatureBean) items.get(i);
                        if (signature.pageIndex == 1) {
                            signature.pageIndex = 0;
                            EsignDao.updateCloudFlag(signature.timestamp, 0);
                            notifyItemOnUi(i);
                            break;
                        }
                    }
                    item.pageIndex = 1;
                    EsignDao.updateCloudFlag(item.timestamp, 1);
                    notifyItemOnUi(pos);
                }
                if (callback != null) {
                    callback.result(null, rst);
                }
                // Runs after the callback on both the success and failure paths, so the progress
                // shown at the start is hidden.
                hideProgress();
            }
        };
        // Called on the main thread, the default-signature update is moved to a background
        // thread; elsewhere it runs at once.
        if (AppController.getInstance().getToolbar().isMainThread()) {
            AppController.getInstance().getToolbar().runInBackground(runnable);
        } else {
            runnable.run();
        }

    }

    /**
     * Re-shows an already open menu at its row, and returns at once if no menu is showing. View
     * positions are read only after a 300 ms delay on the calling thread's looper.
     */
    public void showMoreMenu() {
        if (sheetMenu == null || !sheetMenu.isShowing()) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Phones anchor the menu to the selected row's more button; other devices anchor
                // it to the root view.
                if (DisplayUtil.isPhone()) {
                    View itemView = getLayoutManager().findViewByPosition(selectedPosition);
                    if (itemView != null) {
                        View anchor = itemView.findViewById(R.id.esign_manage_item_more_iv);
                        showSheetMenuAt(anchor);
                    } else {
                        // item not laid out yet: scroll to it and show the menu afterwards
                        scrollPending = true;
                        // Scrolls one row past the selection, capped at the last row, to bring the
                        // selected row into view. With 5 rows, selectedPosition 2 scrolls to 3 and
                        // selectedPosition 4 scrolls to 4. restoreMenuAfterScroll then places the
                        // menu.
                        int nextPos = Math.min(getItemCount() - 1, selectedPosition + 1);
                        getLayoutManager().scrollToPosition(nextPos);
                    }
                } else {
                    showSheetMenuAt(uiManager.getRootView());
                }
            }
        }, 300);
    }

    /**
     * Converts the anchor's rectangle into coordinates for sheetMenu.show relative to the root
     * view, then shows the menu. sheetMenu must already exist when this is called.
     */
    private void showSheetMenuAt(View anchor) {
        Rect viewRect = new Rect();
        anchor.getGlobalVisibleRect(viewRect);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // On ChromeOS the rect is rebuilt at the anchor's screen position minus the root view's
        // screen position, keeping the visible size. An anchor at (900, 400) with the root at
        // (100, 50) gives a rect starting at (800, 350).
        if (AppDevice.isChromeOs(uiManager.getAttachedActivity())) {
            // position relative to the root view
            uiManager.getRootView().getLocationOnScreen(location);
            int ox = x - location[0];
            int oy = y - location[1];
            viewRect.set(ox, oy, ox + viewRect.width(), oy + viewRect.height());
        } else {
            // Otherwise the global visible rect is shifted by the window's own screen offset,
            // which is the screen position minus the in-window position. Screen (100, 500) and
            // in-window (100, 380) shift it by (0, 120).
            anchor.getLocationInWindow(location);
            x -= location[0];
            y -= location[1];
            viewRect.offset(x, y);
        }

        sheetMenu.show(uiManager.getRootView(), viewRect);
    }


    /**
     * Completes a pending showMoreMenu scroll. With a row selected and a scroll pending, it shows
     * the menu at that row's more button, or dismisses the menu if the row still has no view. The
     * flag is cleared first, so later calls do nothing until another scroll is requested.
     */
    public void restoreMenuAfterScroll(LinearLayoutManager layoutManager) {
        if (selectedPosition != -1 && scrollPending) {
            scrollPending = false;
            View itemView = layoutManager.findViewByPosition(selectedPosition);
            if (itemView != null) {
                View anchor = itemView.findViewById(R.id.esign_manage_item_more_iv);
                showSheetMenuAt(anchor);
            } else {
                dismissSheetMenu();
            }
        }
    }

    /**
     * Dismisses and drops the menu; the next more click builds a new one.
     */
    public void destroy() {
        dismissSheetMenu();
        sheetMenu = null;
    }

    /**
     * Row holder; the more button is the only view it registers for clicks.
     */
    class SignatureViewHolder extends SuperViewHolder {
        private final ImageView fullNameIv;
        private final ImageView initialsIv;
        private final ImageView cloudIv;
        private final ImageView moreIv;

        public SignatureViewHolder(View itemView) {
            super(itemView);
            fullNameIv = (ImageView) itemView.findViewById(R.id.esign_manage_item_fullname_iv);
            initialsIv = (ImageView) itemView.findViewById(R.id.esign_manage_item_initials_iv);
            cloudIv = (ImageView) itemView.findViewById(R.id.esign_manage_item_cloud_iv);
            moreIv = (ImageView) itemView.findViewById(R.id.esign_manage_item_more_iv);
            moreIv.setOnClickListener(this);
        }

        @Override
        public void bind(BaseBean bean, int position) {
            SignatureBean item = (SignatureBean) bean;
            // pageIndex 1 marks the row that selectSignature made the default, and the cloud icon
            // shows that mark.
            cloudIv.setVisibility(item.pageIndex == 1 ? View.VISIBLE : View.GONE);
            moreIv.setColorFilter(FmResource.getColor(R.color.ui_color_6E6E6E));

            // Thumbnails already on the item are reused. A primary thumbnail is shown, and the
            // initials are set further down. An item with only a secondary thumbnail shows it
            // alone and returns. A signed item without thumbnails shows nothing and returns. Any
            // other case renders the bitmaps asynchronously.
            if (item.primary != null && item.primary.thumbnail != null) {
                fullNameIv.setImageBitmap(item.primary.thumbnail);
            } else if (item.primary == null && item.secondary != null && item.secondary.thumbnail != null) {
                fullNameIv.setImageBitmap(null);
                initialsIv.setVisibility(View.VISIBLE);
                initialsIv.setImageBitmap(item.secondary.thumbnail);
                return;
            } else if (item.signed) {
                fullNameIv.setImageBitmap(null);
                initialsIv.setImageBitmap(null);
                return;
            } else {
                // The task yields bitmaps[0] for the primary part and bitmaps[1] for the
                // secondary. Each new bitmap recycles the old thumbnail and replaces it before
                // being shown, then the cache is updated and the task unregistered. A failed
                // result changes nothing.
                EsignBitmapTask task = new EsignBitmapTask(item, new ResultCallback() {
                    public void handleResult(boolean rst, EsignBitmapTask task, SignatureBean bean, Bitmap[] bitmaps) {
                        if (rst) {
                            if (bitmaps[0] != null) {
                                if (bean.primary.thumbnail != null && !bean.primary.thumbnail.isRecycled()) {
                                    bean.primary.thumbnail.recycle();
                                }
                                bean.primary.thumbnail = bitmaps[0];

                                fullNameIv.setImageBitmap(bitmaps[0]);
                                fullNameIv.invalidate();
                            }
                            if (bitmaps[1] != null) {
                                if (bean.secondary.thumbnail != null && !bean.secondary.thumbnail.isRecycled()) {
                                    bean.secondary.thumbnail.recycle();
                                }
                                bean.secondary.thumbnail = bitmaps[1];

                                initialsIv.setVisibility(View.VISIBLE);
                                initialsIv.setImageBitmap(bitmaps[1]);
                                initialsIv.invalidate();
                            } else {
                                initialsIv.setVisibility(View.INVISIBLE);
                            }

                            updateCache(bean, true);
                            removeTask2(task);
                        }
                    }

                    @Override
                    public void onResult(boolean rst, Object task, Object bean, Object bitmaps) {
                        handleResult(rst, (EsignBitmapTask) task, (SignatureBean) bean, (Bitmap[]) bitmaps);
                    }
                });
                // Stays registered with the adapter until the success callback removes it.
                addTask2(task);
            }

            // Reached in the primary-thumbnail case and while a render is pending. The initials
            // view shows the secondary thumbnail, which may still be null until the task finishes.
            // It is hidden but keeps its space when the item has no secondary part.
            if (item.secondary != null) {
                initialsIv.setVisibility(View.VISIBLE);
                initialsIv.setImageBitmap(item.secondary.thumbnail);
            } else {
                initialsIv.setVisibility(View.INVISIBLE);
            }

            moreIv.setContentDescription(FmResource.getString(com.zaltero.uiextensions.R.string.atb_more_actions));
        }

        @Override
        public void onClick(final View view) {
            int viewId = view.getId();
            // An unbound holder has no position, so the click is ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION)
                return;
            // Recorded before the menu opens, so showMoreMenu and restoreMenuAfterScroll can find
            // this row later.
            selectedPosition = adapterPosition;
            final SignatureBean item = (SignatureBean) items.get(adapterPosition);
            // The menu and its three items (ids 17, 14 and 4) are built once; on a pad the menu
            // gets a fixed width.
            if (sheetMenu == null) {
                sheetMenu = BaseSheetMenu.create((FragmentActivity) uiManager.getAttachedActivity());
                if (AppDisplay.isPad()) {
                    sheetMenu.setWidth(AppResource.getDimensionPixelSize(ESignManageAdapter.this.getContext(),
                            com.zaltero.uiextensions.R.dimen.ux_pad_more_menu_width));
                }
                sheetMenu.addSheetItem(17);
                sheetMenu.addSheetItem(14);
                sheetMenu.addSheetItem(4);
            }
            // The listeners are replaced on each click because they capture this row's position
            // and item.
            sheetMenu.setSheetItemClickListener(new ISheetMenu.OnSheetItemClickListener() {
                @Override
                public void onItemClick(int itemId) {
                    dismissSheetMenu();
                    // Item 17 makes this row the default through selectSignature. It then shows
                    // message dialog 1 on success or 2 on failure, posted to the main thread
                    // because the callback may arrive on a background thread.
                    if (itemId == 17) {
                        ESignManageAdapter.this.selectSignature(adapterPosition, item, new Event.Callback() {
                            @Override
                            public void result(Event event, final boolean rst) {
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMessageDialog(rst ? 1 : 2);
                                    }
                                });
                            }
                        });
                    } else if (itemId == 14) {
                        // Items 14 and 4 are refused with message dialog 0 when this row's
                        // timestamp equals the current envelope id; an id of 0 never matches. Item
                        // 14 otherwise opens ESignCreateFragment with this item.
                        long cur = EsignManager.getInstance().getCurrentEnvelopeId();
                        if (cur != 0 && cur == item.timestamp) {
                            ESignManageAdapter.this.showMessageDialog(0);
                            return;
                        }
                        ESignCreateFragment.launch(item.order, true, item, new ESignCreateFragment.SignatureCallback2() {
                            @Override
                            public void onSaved(SignatureBean bean) {
                                // Both a save and a change mark the host as updating before the
                                // row is replaced with the returned bean.
                                host.setUpdating(true);
                                ESignManageAdapter.this.updateItem(bean);
                            }

                            @Override
                            public void onChanged(final SignatureBean bean) {
                                host.setUpdating(true);
                                updateItem(bean);
                            }
                        });
                    } else if (itemId == 4) {
                        long cur = EsignManager.getInstance().getCurrentEnvelopeId();
                        if (cur != 0 && cur == item.timestamp) {
                            ESignManageAdapter.this.showMessageDialog(0);
                            return;
                        }

                        if (deleteDialog == null) {
                            deleteDialog = new UITextEditDialog(AppController.getInstance().getActivity(), 2);
                            deleteDialog.setTitle(FmResource.getString(R.string.fx_string_delete));
                            deleteDialog.getPromptTextView().setText(FmResource.getString(R.string.esign_delete_signature_tips));
                            deleteDialog.getCheckTextView().setText(FmResource.getString(R.string.esign_delete_cloud_signature_tips));
                        }

                        // The cloud-delete checkbox is offered only for the row with pageIndex 1.
                        // It is unchecked each time, so an earlier choice does not carry over.
                        deleteDialog.getCheckLayout().setVisibility(item.pageIndex == 1 ? View.VISIBLE : View.GONE);
                        deleteDialog.getCancelButton().setVisibility(View.VISIBLE);
                        deleteDialog.getCheckBox().setChecked(false);
                        deleteDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                                if (deleteDialog.getCancelButton().getVisibility() == View.VISIBLE) {
                                    // The checkbox state is passed to removeItem together with the
                                    // position and item captured at click time.
                                    removeItem(deleteDialog.getCheckBox().isChecked(), adapterPosition, item);
                                }
                            }
                        });
                        deleteDialog.show();
                    }
                }
            });

            sheetMenu.setOnSheetDismissListener(new ISheetMenu.OnSheetDismissListener() {
                @Override
                public void onDismiss(ISheetMenu sheetMenu) {
                    // Resetting the selection to -1 stops restoreMenuAfterScroll from reopening a
                    // menu the user closed.
                    selectedPosition = -1;
                }
            });

            // The menu is anchored to the tapped more button.
            showSheetMenuAt(view);
        }
    }
}
