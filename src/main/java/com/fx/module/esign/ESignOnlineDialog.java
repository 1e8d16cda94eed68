/*
 * Lists the default party signature images, at most one primary and one secondary, and lets the
 * user pick one to use or delete the selected one. Each time the dialog is shown, a progress
 * dialog goes up. A background task then fetches both images through EsignApi, decodes and scales
 * them into SignatureBean rows, chooses a selection and hands the list to the main thread for
 * display. The right title button passes the adapter's selected row to the SignatureSelectListener
 * and closes the dialog. The delete button runs the deletion in the background, then updates the
 * list or shows a toast on the main thread.
 */
package com.fx.module.esign;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import app.esign.EsignApi;
import app.model.DocumentInfo;
import app.model.Label;
import app.model.SignatureBean;
import app.module.AppController;
import com.fx.app.ui.AppActivity;
import com.fx.module.esign.adapter.ESignOnlineAdapter;
import com.fx.uicontrol.filelist.imp.FmFocusExitRecyclerView;
import toast.ToastUtil;
import dialog.ProgressDialogs;

import java.util.ArrayList;
import java.util.List;

public class ESignOnlineDialog
        extends UIMatchDialog {
    private FmFocusExitRecyclerView signatureList;
    private ImageView deleteButton;
    private LinearLayout emptyLayout;
    private LinearLayout deleteLayout;
    private ESignOnlineAdapter adapter;
    /**
     * Created lazily by showProgressDialog and replaced only when not showing. It is touched only
     * inside runnables posted to the main thread.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null until setSelectListener is called; while it is null, the right button just
     * notifies any dialog listener and closes.
     */
    private SignatureSelectListener listener;

    public ESignOnlineDialog(Context context) {
        super(context);

        setupButtons();
        initView();
        registerShowListener();
    }

    private void dismissProgressDialog() {
        // This is posted to the main thread because background tasks call it. A dialog that was
        // never created or is already closed is skipped.
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void registerShowListener() {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // This runs on every show, so reopening the dialog fetches both images again and
                // rebuilds the list.
                showProgressDialog();
                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        List<SignatureBean> signatures = new ArrayList<>();

                        // true requests the primary image and false the secondary. A null result
                        // leaves that row out, so the list ends up with zero, one or two entries.
                        DocumentInfo primaryImage = EsignApi.getDefaultPartySignImage(true);
                        if (primaryImage != null) {
                            SignatureBean signature = new SignatureBean();
                            // Page index and order are fixed values. The primary row is always
                            // locked and becomes the initial selection.
                            signature.pageIndex = 1;
                            signature.timestamp = System.currentTimeMillis();
                            signature.order = 4;
                            signature.locked = true;

                            SignatureBean.Thumbnail primary = new SignatureBean.Thumbnail();
                            // The image data is decoded from the title string as Base64, and the
                            // same string is kept as the row's name. If the decode yields null,
                            // scaleThumbnail returns null and the thumbnail stays empty.
                            Bitmap thumbnail = EsignBitmapUtil.decodeBase64Bitmap(primaryImage.title);
                            primary.name = primaryImage.title;
                            signature.primary = primary;
                            primary.thumbnail = scaleThumbnail(thumbnail);

                            signatures.add(signature);

                            adapter.setSelectedItem(signature);
                        }
                        DocumentInfo secondaryImage = EsignApi.getDefaultPartySignImage(false);
                        if (secondaryImage != null) {
                            SignatureBean signature = new SignatureBean();
                            signature.pageIndex = 1;
                            signature.timestamp = System.currentTimeMillis();
                            signature.order = 4;

                            SignatureBean.Thumbnail secondary = new SignatureBean.Thumbnail();
                            Bitmap thumbnail = EsignBitmapUtil.decodeBase64Bitmap(secondaryImage.title);
                            secondary.name = secondaryImage.title;
                            signature.secondary = secondary;
                            secondary.thumbnail = scaleThumbnail(thumbnail);

                            signatures.add(signature);

                            // The secondary row is locked and selected only when no primary row
                            // exists. With both images present, the primary stays selected and the
                            // secondary stays unlocked.
                            if(adapter.getSelectedItem() == null) {
                                signature.locked = true;
                                adapter.setSelectedItem(signature);
                            }
                        }
                        // The list is displayed through a main-thread post. The focus request
                        // waits 100 ms on the toolbar handler so the rows have a chance to be laid
                        // out before the first child is fetched.
                        showSignatures(signatures);
                        AppController.getInstance().getToolbar().getHandler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter.getItemCount() > 0) {
                                            View child = signatureList.getChildAt(0);
                                            if (child != null) {
                                                child.requestFocus();
                                            }
                                        }
                                    }
                                }, 100);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    private void setupButtons() {
        setBackButtonStyle(0);
        setRightButtonVisible(View.VISIBLE);
        setBackButtonText(AppResource.getString(mContext, R.string.fx_string_cancel));
        setRightButtonText(AppResource.getString(mContext, R.string.esign_download_title));
        setTitle(AppResource.getString(mContext, R.string.esign_create_download_online_title));
        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setStyle(1);

        mRightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the adapter's current selection. The loading task sets one
                // whenever at least one row exists, and showSignatures disables this button when
                // there are none.
                if (listener != null) {
                    listener.onSignatureSelected(adapter.getSelectedItem());
                }
                // Any dialog listener set on the superclass is also told about the tap before the
                // dialog closes.
                if (null != mDialogListener) {
                    mDialogListener.onTitleRightButtonClick();
                }
                dismiss();
            }
        });
    }

    private void initView() {
        View rootView = View.inflate(mContext, R.layout.esign_online_signatures_layout, null);
        signatureList = (FmFocusExitRecyclerView) rootView.findViewById(R.id.esign_online_list_view);
        signatureList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        signatureList.setItemAnimator(new DefaultItemAnimator());
        adapter = new ESignOnlineAdapter(mContext);
        signatureList.setAdapter(adapter);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.esign_online_empty_ll);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.esign_online_delete_ll);
        deleteButton = (ImageView) rootView.findViewById(R.id.esign_online_delete_iv);
        UIAcrRoleUtil.setButtonRole(deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        final SignatureBean bean = adapter.getSelectedItem();
                        // A row with a primary thumbnail deletes the primary signature, and any
                        // other row deletes the secondary one. This matches the loading task,
                        // which fills exactly one of the two per row.
                        final boolean primary = bean.primary != null;
                        final boolean result = EsignApi.deleteDefaultSignature(primary);
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // On success the row is removed, and once none remain the dialog
                                // switches to the same empty layout that showSignatures uses, with
                                // the right button disabled. On failure, the current signature
                                // info text, if any, is shown as a toast and the list is
                                // unchanged.
                                if (result) {
                                    adapter.removeItem(bean);
                                    if (adapter.getItems().size() == 0) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        deleteLayout.setVisibility(View.GONE);
                                        signatureList.setVisibility(View.GONE);
                                        setRightButtonEnable(false);
                                    }
                                } else {
                                    Label signatureInfo = ESignState.getInstance().getSignatureInfo();
                                    if (signatureInfo != null) {
                                        ToastUtil.show(signatureInfo.text);
                                    }
                                }
                            }
                        });

                        // The progress dialog is dismissed on the main thread, and this is
                        // requested after the result runnable has been handed off.
                        dismissProgressDialog();
                    }
                });
            }
        });
        ThemeUtil.setTintList(deleteButton, ThemeUtil.getPrimaryIconColor(AppController.getInstance().getContext()));

        setContentView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        signatureList.setForwardExitAnchor(deleteButton);
    }

    private void showSignatures(final List<SignatureBean> signatures) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                // A null or empty list disables the right button, so nothing can be chosen.
                // Otherwise the rows replace the adapter's items, and the list and delete bar
                // become visible.
                if (signatures == null || signatures.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    signatureList.setVisibility(View.GONE);
                    setRightButtonEnable(false);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    signatureList.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.VISIBLE);
                    setRightButtonEnable(true);
                    adapter.setItems(signatures);
                    adapter.notifyUpdateData();
                }
            }
        });
    }

    private void showProgressDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                // A new progress dialog is made only when none is showing, so the show and delete
                // paths never stack two. It is not cancelable, so the user cannot dismiss it while
                // background work runs.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    final AppActivity activity = AppController.getInstance().getActivity();
                    progressDialog = ProgressDialogs.create(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
                    progressDialog.show();
                }
            }
        });
    }

    // Scales the bitmap to the thumbnail height and recycles the source bitmap.
    Bitmap scaleThumbnail(Bitmap bitmap) {
        // A null input returns null before any dimension lookup.
        if (bitmap == null) {
            return null;
        }
        // For example, a source 600 px wide and 200 px high, with a 100 px thumbnail height, gives
        // a scale of 0.5 and a 300 by 100 result. The same factor on both axes keeps the aspect
        // ratio. Here w holds the source height and h its width.
        int height = AppResource.getDimensionPixelSize(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.dimen.ux_thumbnail_height);
        int w = bitmap.getHeight();
        int h = bitmap.getWidth();
        float scale_src;
        scale_src = (float) height / w;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_src, scale_src);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, h, w, matrix, true);
        // The source is recycled here, so callers must not use the bitmap they passed in
        // afterwards.
        bitmap.recycle();
        return bitmap2;
    }

    void setSelectListener(SignatureSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by this dialog's owner, which receives the selected row when the right title
     * button is tapped.
     */
    interface SignatureSelectListener {
        void onSignatureSelected(SignatureBean bean);
    }
}
