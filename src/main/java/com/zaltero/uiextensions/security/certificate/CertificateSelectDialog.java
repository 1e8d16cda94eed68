/*
 * Lists stored certificates in a match dialog and lets the user pick one (single mode) or several,
 * then reports the choice through CertSelectCallback. setup fixes the mode, builds the views and
 * then loads items in two stages. First a synchronous pass reads stored pfx and cert entries and
 * drops those whose files are gone. Then CertLoadTask is started through AppThreadManager with a
 * main-looper handler, whose message 17 appends a found File and whose message 18 refreshes the
 * empty state. The adapter and the dialog share the items list, while selectedItems maps adapter
 * positions to picked items; onItemChecked applies key-usage, expiry and password rules before
 * adding to it.
 */
package com.zaltero.uiextensions.security.certificate;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.R;
import com.fx.uicontrol.button.UIBtnImageView;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.controls.FocusEscapeRecyclerView;
import com.zaltero.uiextensions.controls.dialog.AppDialogManager;
import com.zaltero.uiextensions.controls.dialog.FxProgressDialog;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.security.CertificateInfo;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.zaltero.uiextensions.utils.UIToast;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CertificateSelectDialog extends UIMatchDialog {

    /**
     * Reports a result. obj is one CertificateItem in single mode, a List of them in multi mode,
     * and null with isSelected false on back or cancel. bitmap is non-null only for a single pick
     * whose signature shape is 1 or 2. The same interface is also passed to showPasswordDialog,
     * where a false isSelected makes onItemChecked undo the pending selection.
     */
    public interface CertSelectCallback {
        void onCertSelected(boolean isSelected, Object obj, Bitmap bitmap);
    }

    /**
     * Binds one certificate row and routes its clicks. A row click toggles selection, the info
     * icon opens details or a password prompt, and the three radios set the item's signatureShape.
     * All state lives on the CertificateItem, so a recycled holder shows the right state after
     * bind.
     */
    private class CertViewHolder extends SuperViewHolder {

        private final TextView titleText;
        private final CheckBox checkBox;
        private final ImageView infoIcon;

        private final LinearLayout sigShapeLayout;
        private final ImageView sigShapeInfoIcon;
        private final ImageView sigShapeLast1Icon;
        private final ImageView sigShapeLast2Icon;

        private final RadioButton infoRadio;
        private final RadioButton last1Radio;
        private final RadioButton last2Radio;

        private final RelativeLayout itemLayout;

        CertViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.rv_security_certlist_item_tv);

            checkBox = itemView.findViewById(R.id.rv_security_certlist_item_cb);
            // Tints the checkbox from the theme colours, which is why the dialog's themed context
            // is used here.
            ThemeUtil.setTintList(checkBox, ThemeUtil.getCheckboxColor(context));
            infoIcon = itemView.findViewById(R.id.rv_security_certlist_item_info_iv);

            sigShapeLayout = itemView.findViewById(R.id.rv_security_certlist_item_sigshape);
            sigShapeInfoIcon = itemView.findViewById(R.id.rv_security_certlist_item_sigshape_info_iv);
            sigShapeLast1Icon = itemView.findViewById(R.id.rv_security_certlist_item_sigshape_last1_iv);
            sigShapeLast2Icon = itemView.findViewById(R.id.rv_security_certlist_item_sigshape_last2_iv);

            infoRadio = itemView.findViewById(R.id.rv_security_certlist_item_sigshape_info_rb);
            last1Radio = itemView.findViewById(R.id.rv_security_certlist_item_sigshape_last1_rb);
            last2Radio = itemView.findViewById(R.id.rv_security_certlist_item_sigshape_last2_rb);

            itemLayout = itemView.findViewById(R.id.rv_security_certlist_item_ly);
            if (AppDisplay.isPad()) {
                // Both dimensions match the parent; only the height is then replaced on tablets.
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layout.height = context.getResources().getDimensionPixelSize(R.dimen.ux_list_item_height_1l_pad);
                itemLayout.setLayoutParams(layout);
            }

            // The holder is the click listener for every clickable child, and onClick tells them
            // apart by comparing view identity.
            itemLayout.setOnClickListener(this);
            infoIcon.setOnClickListener(this);

            infoRadio.setOnClickListener(this);
            last1Radio.setOnClickListener(this);
            last2Radio.setOnClickListener(this);
        }

        @Override
        public void bind(BaseBean data, int pos) {
            CertificateItem bean = (CertificateItem) data;
            // Display logic sits in the outer bindItemView so that refreshItem can rebind a
            // visible row without going through the adapter.
            bindItemView(this, bean, pos);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the adapter is being updated; clicks in that window
            // are ignored, so a stale index never reaches items.get.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                CertificateItem bean = adapter.getDataItem(position);

                if (v == itemView || v == itemLayout) {
                    // The box is flipped from the bean's current flag before any checks run;
                    // onItemChecked then rebinds the row through refreshItem, which sets the box
                    // back if the selection is rejected.
                    checkBox.setChecked(!bean.selected);
                    checkBox.announceForAccessibility(AppResource.getString(context, checkBox.isChecked() ? R.string.atb_selected : R.string.atb_deselect));
                    onItemChecked(bean, position, this);
                } else if (v == infoIcon) {
                    // A pfx entry needs both a remembered password and parsed info before its
                    // details can be shown. Otherwise the password dialog is opened with a null
                    // callback, so no selection change follows.
                    if (!bean.isCertFile) {
                        if (!AppUtil.isEmpty(bean.password) && bean.certificateInfo != null) {
                            if (certHandler != null) {
                                certHandler.showCertInfo(bean);
                            }
                        } else {
                            if (certHandler != null) {
                                certHandler.showPasswordDialog(bean, null);
                            }
                        }
                    } else {
                        if (bean.certificateInfo == null) {
                            if (certHandler != null) {
                                // A cert file has no password, so its info is parsed from the file
                                // on first use and cached on the bean for later clicks and for
                                // onItemChecked.
                                bean.certificateInfo = certHandler.getCertSupport().getCertInfo(bean.filePath);
                            }
                        }
                        if (bean.certificateInfo == null) {
                            UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certfrompfx_failed));
                        } else {
                            if (certHandler != null) {
                                certHandler.showCertInfo(bean);
                            }
                        }
                    }
                } else if (v == infoRadio) {
                    // Shape 0 selects the info-only style. The value stored on the bean is read by
                    // the confirm button to decide whether a bitmap is loaded.
                    updateRadioButtons(this, 0);
                    bean.signatureShape = 0;
                    infoRadio.announceForAccessibility(AppResource.getString(context, infoRadio.isChecked() ? R.string.atb_selected : R.string.atb_deselect));
                } else if (v == last1Radio) {
                    updateRadioButtons(this, 1);
                    bean.signatureShape = 1;
                    last1Radio.announceForAccessibility(AppResource.getString(context, last1Radio.isChecked() ? R.string.atb_selected : R.string.atb_deselect));
                } else if (v == last2Radio) {
                    updateRadioButtons(this, 2);
                    bean.signatureShape = 2;
                    last2Radio.announceForAccessibility(AppResource.getString(context, last2Radio.isChecked() ? R.string.atb_selected : R.string.atb_deselect));
                }
            }
        }

    }

    /**
     * Reads straight from the outer items list, so the dialog and the adapter always see the same
     * data. Any structural change to items needs a notify call, as in the message-17 handler.
     */
    private class CertAdapter extends SuperAdapter {
        CertAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // Zero items gives an empty list; updateEmptyState then shows emptyView instead.
            return items.size();
        }

        @Override
        public CertificateItem getDataItem(int position) {
            return items.get(position);
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CertViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.rv_security_certlist_item, parent, false));
        }
    }

    /**
     * Themed context from ThemeConfig, used for views and strings. The activity passed in is kept
     * separately for the progress dialog.
     */
    private final Context context;
    private CertAdapter adapter;
    private View rootView;
    private View emptyView;
    private ImageView emptyImage;

    /**
     * Cleared on dismiss. showDialog uses it to build the progress dialog, so it must be called
     * before a dismiss.
     */
    private FragmentActivity activity;
    private CertificateHandler certHandler;
    private CertSelectCallback callback;

    private FocusEscapeRecyclerView recyclerView;

    private boolean needFocus;
    private boolean singleSelect;
    private boolean checkOutdate;
    /**
     * Adapter position of the row clicked last. In single mode bindItemView shows a tick only on
     * this row, and only if that item is also selected.
     */
    private int selectedPosition = -1;
    /**
     * Bitmaps sized in initView for single mode. firstBitmap and secondBitmap back the shape-1 and
     * shape-2 previews; all three are released by recycleBitmaps.
     */
    private Bitmap bitmap;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;

    private FxProgressDialog progressDialog;
    private CertLoadTask loadTask;

    /**
     * Keyed by adapter position. In single mode it holds at most one entry, since a new pick
     * clears it first.
     */
    private final SparseArray selectedItems;
    private final List<CertificateItem> items;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message-17 File is added only if it exists and can be read. The message carries no
            // File when sent by loadCertificates, and then only the delayed focus runs.
            if (msg.what == 17) {
                File file = (File) msg.obj;
                if (file != null && file.exists() && AppFileUtil.canRead(file)) {
                    // The type is picked by a case-sensitive suffix. "a.cer" becomes a cert file,
                    // while "a.CER" or "a.pfx" is listed as a pfx that needs a password.
                    if (addCertFile(file.getName(), file.getPath(), file.getName().endsWith(".cer"))) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs on every message 17, but needFocus makes the focus request happen only once
                // per showDialog.
                focusFirstItemDelayed();
            } else if (msg.what == 18) {
                // Message 18 updates the empty view, the confirm button and the progress dialog.
                updateEmptyState();
            }
        }
    };

    public CertificateSelectDialog(Context context) {
        super(context);
        // The caller must pass a FragmentActivity, otherwise this cast throws ClassCastException.
        activity = (FragmentActivity) context;
        this.context = ThemeConfig.getContext();
        selectedItems = new SparseArray();
        items = new ArrayList();
        adapter = new CertAdapter(this.context);
        // The adapter and the load task are created once per dialog; reloadCertificates only
        // re-initialises the task before each run.
        loadTask = new CertLoadTask(this.context);

        setOnDLDismissListener(new MatchDialog.DismissListener() {
            @Override
            public void onDismiss() {
                activity = null;
            }
        });
    }

    private View initView() {
        if (singleSelect) {
            // The preview bitmaps take four sevenths of the dialog width at a 16:10 ratio. For
            // example, a width of 700 gives 700*4/7 = 400 by 400*10/16 = 250 pixels.
            int bitmapWidth = AppDisplay.getDialogWidth() * 4 / 7;
            int bitmapHeight = bitmapWidth * 10 / 16;
            // Earlier bitmaps are released before new ones are made, so calling setup again does
            // not keep the old pixel buffers.
            recycleBitmaps();
            createBitmaps(bitmapWidth, bitmapHeight);
        }

        rootView = View.inflate(context, R.layout.rv_security_certlist, null);

        recyclerView = rootView.findViewById(R.id.rv_security_certlist_lv);
        emptyView = rootView.findViewById(R.id.no_certificate_view);
        emptyImage = rootView.findViewById(R.id.no_certificate_image);
        emptyImage.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());

        UIBtnImageView folderIcon = rootView.findViewById(R.id.no_certificate_image);
        folderIcon.setImageTintList(ThemeUtil.getItemIconColor(context));

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        setContentView(rootView);
        setTitle(AppResource.getString(context, R.string.menu_more_select_certificate_to_add));

        getTitleBar().setAvoidTitleOverlap(true);

        setBackButtonVisible(View.VISIBLE);
        setBackButtonStyle(0);

        // The confirm button starts disabled. It is enabled only once selectedItems has an entry,
        // by onItemChecked or updateEmptyState.
        setRightButtonEnable(false);
        setRightButtonVisible(View.VISIBLE);
        setRightButtonText(AppResource.getString(context, R.string.fx_string_ok));

        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setBackgroundColor(AppResource.getColor(context, R.color.b1));

        setListener(new MatchDialog.DialogListener() {
            @Override
            public void onTitleRightButtonClick() {
                if (callback != null) {
                    if (singleSelect) {
                        // Single mode confirms the only entry in selectedItems, read with
                        // valueAt(0).
                        if (selectedItems.size() == 0) {
                            return;
                        }
                        CertificateItem certificateItem = (CertificateItem) selectedItems.valueAt(0);
                        cancelLoading();

                        // The preview bitmaps are released before any callback, so the caller gets
                        // a bitmap loaded fresh from the stored path and not the preview.
                        recycleBitmaps();
                        if (certificateItem.signatureShape == 1) {
                            callback.onCertSelected(true, certificateItem, loadBitmap((String) getCertFilePaths().get(0)));
                            // For shapes 1 and 2 the method returns right after the callback, so
                            // the dismiss below runs only for shape 0 and for multi mode.
                            return;
                        } else if (certificateItem.signatureShape == 2) {
                            callback.onCertSelected(true, certificateItem, loadBitmap((String) getCertFilePaths().get(1)));
                            return;
                        } else {
                            callback.onCertSelected(true, certificateItem, null);
                        }
                    } else {
                        cancelLoading();
                        // This local copy hides the field with the same name. SparseArray keeps
                        // its keys in ascending order, so selectedCerts comes out in list-position
                        // order.
                        SparseArray selectedItems = CertificateSelectDialog.this.selectedItems;
                        int size = selectedItems.size();
                        List selectedCerts = new ArrayList(size);
                        for (int i = 0; i < size; i++) {
                            CertificateItem certificateItem = (CertificateItem) selectedItems.get(selectedItems.keyAt(i));
                            // items added from files still carry the initial flags
                            if (certificateItem.flags == 3900) {
                                // Sets bit 2 on items that still carry the value set by
                                // addCertFile; other items keep their stored flags.
                                certificateItem.flags |= 2;
                            }
                            selectedCerts.add(certificateItem);
                        }
                        // Cleared after copying, so a reopened dialog does not confirm these items
                        // again.
                        selectedItems.clear();
                        callback.onCertSelected(true, selectedCerts, null);
                    }
                    AppDialogManager.getInstance().dismiss(CertificateSelectDialog.this);
                }
            }

            @Override
            public void onResult(long id) {
            }

            @Override
            public void onBackClick() {
                // Back stops any running load before reporting that nothing was chosen.
                cancelLoading();
                if (callback != null) {
                    callback.onCertSelected(false, null, null);
                }
            }
        });

        return rootView;
    }

    /**
     * Each bitmap is recycled only if it is not already recycled, then its field is set to null.
     * Calling this twice in a row is harmless.
     */
    private void recycleBitmaps() {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        if (firstBitmap != null) {
            if (!firstBitmap.isRecycled()) {
                firstBitmap.recycle();
            }
            firstBitmap = null;
        }
        if (secondBitmap != null) {
            if (!secondBitmap.isRecycled()) {
                secondBitmap.recycle();
            }
            secondBitmap = null;
        }
    }

    private Bitmap decodeBitmap(String path, int width, int height) {
        return null;
    }

    private Bitmap loadBitmap(String filePath) {
        return null;
    }

    private void createBitmaps(int width, int height) {
        // RGB_565 uses two bytes per pixel; at 400x250 that is 200,000 bytes.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        List certFilePaths = getCertFilePaths();
        if (certFilePaths == null) {
            secondBitmap = null;
            firstBitmap = null;
            return;
        }
        int size = certFilePaths.size();
        // The second path feeds secondBitmap (shape 2) and the first feeds firstBitmap (shape 1).
        // A single path therefore leaves only the shape-1 preview.
        if (size > 1) {
            secondBitmap = decodeBitmap((String) certFilePaths.get(1), width, height);
        }
        if (size > 0) {
            firstBitmap = decodeBitmap((String) certFilePaths.get(0), width, height);
        }
    }

    private List getCertFilePaths() {
        return null;
    }

    private void bindItemView(CertViewHolder holder, CertificateItem item, int position) {
        holder.titleText.setText(item.fileName);
        if (singleSelect) {
            // In single mode a row shows ticked only if it is both the last clicked row and
            // selected, so the row that lost the selection unticks when refreshItem rebinds it.
            holder.checkBox.setChecked(position == selectedPosition && item.selected);
        } else {
            holder.checkBox.setChecked(item.selected);
        }

        // The shape chooser appears only under the ticked row in single mode. Each preview radio
        // is hidden when its bitmap is null, which leaves only the info choice.
        if (singleSelect && holder.checkBox.isChecked()) {
            holder.sigShapeLayout.setVisibility(View.VISIBLE);
            if (firstBitmap != null) {
                holder.sigShapeLast1Icon.setImageBitmap(firstBitmap);
                holder.sigShapeLast1Icon.setVisibility(View.VISIBLE);
                holder.last1Radio.setVisibility(View.VISIBLE);
            } else {
                holder.sigShapeLast1Icon.setVisibility(View.GONE);
                holder.last1Radio.setVisibility(View.GONE);
            }
            if (secondBitmap != null) {
                holder.sigShapeLast2Icon.setImageBitmap(secondBitmap);
                holder.sigShapeLast2Icon.setVisibility(View.VISIBLE);
                holder.last2Radio.setVisibility(View.VISIBLE);
            } else {
                holder.sigShapeLast2Icon.setVisibility(View.GONE);
                holder.last2Radio.setVisibility(View.GONE);
            }
        } else {
            holder.sigShapeLayout.setVisibility(View.GONE);
        }

        // Appends the selected or unselected string to the name so screen readers hear the state
        // with the row.
        String des = item.fileName + (holder.checkBox.isChecked() ? AppResource.getString(context, R.string.atb_selected) : AppResource.getString(context, R.string.atb_unselected));
        holder.itemView.setContentDescription(des);
    }

    private void updateRadioButtons(CertViewHolder holder, int position) {
        // Sets exactly one of the three radios to checked, so they behave as one group.
        holder.infoRadio.setChecked(position == 0);
        holder.last1Radio.setChecked(position == 1);
        holder.last2Radio.setChecked(position == 2);
    }

    private void updateEmptyState() {
        // Loading is treated as done here, so the progress dialog is closed before the empty state
        // is shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            setRightButtonEnable(false);
        } else {
            emptyView.setVisibility(View.GONE);
            setRightButtonEnable(selectedItems.size() != 0);
        }
        // INVISIBLE keeps the list's layout space while emptyView is shown, unlike GONE.
        recyclerView.setVisibility(items.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    private void cancelLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The task is cancelled only while it still runs; the back, confirm and progress-cancel
        // paths all go through here.
        if (!loadTask.isFinished()) {
            loadTask.cancel();
        }
    }

    private boolean addCertFile(String fileName, String filePath, boolean isCertFile) {
        CertificateItem item = new CertificateItem();
        item.flags = 3900;
        item.isCertFile = isCertFile;
        item.fileName = fileName;
        item.filePath = filePath;
        // Duplicates are judged by CertificateItem's equality, so a file the background scan finds
        // again is not listed twice. In that case the method returns false and no notify follows.
        if (!items.contains(item)) {
            if (isCertFile) {
                // Only cert files are written to storage here; pfx entries are only listed until a
                // password is given.
                importCertificate(item);
            }
            return items.add(item);
        }
        return false;
    }

    private void loadCertificates(boolean pfxOnly) {
        File file;
        CertificateItem item;
        if (pfxOnly) {
            certHandler.getDataSupport().getAllPfxs(items);
            // Walks backwards so that items.remove(i) does not shift entries that have not been
            // visited yet.
            for (int i = items.size() - 1; i >= 0; i--) {
                item = (CertificateItem) items.get(i);
                file = new File(item.filePath);
                // Stale entries are dropped only while external storage is available, so unmounted
                // storage does not delete stored records.
                if (AppFileUtil.isSDAvailable() && !file.exists()) {
                    certHandler.getDataSupport().removePfx(item.filePath);
                    items.remove(i);
                } else {
                    // Re-opens each pfx with its remembered password. If that fails, the password
                    // is cleared, so a later click prompts for it again.
                    item.certificateInfo = certHandler.getCertSupport().getPfxCertInfo(item.filePath, item.password);
                    if (item.certificateInfo == null) {
                        item.password = null;
                    }
                }
            }
            if (items.size() > 0) {
                // Sends message 17 without a File, so the handler only schedules the focus on the
                // first row.
                handler.obtainMessage(17).sendToTarget();
            }
            return;
        }
        // Full mode loads both pfx and cert entries into the same list. Only pfx entries are
        // re-opened here; cert info is parsed on demand.
        certHandler.getDataSupport().getAllPfxs(items);
        certHandler.getDataSupport().getAllCerts(items);
        for (int i = items.size() - 1; i >= 0; i--) {
            item = (CertificateItem) items.get(i);
            file = new File(item.filePath);
            if (AppFileUtil.isSDAvailable() && !file.exists()) {
                if (item.isCertFile) {
                    certHandler.getDataSupport().removeCert(item.filePath);
                } else {
                    certHandler.getDataSupport().removePfx(item.filePath);
                }
                items.remove(i);
            } else if (!item.isCertFile) {
                item.certificateInfo = certHandler.getCertSupport().getPfxCertInfo(item.filePath, item.password);
                if (item.certificateInfo == null) {
                    item.password = null;
                }
            }
        }
        if (items.size() > 0) {
            handler.obtainMessage(17).sendToTarget();
        }
    }

    private void importCertificate(CertificateItem bean) {
        if (bean.isCertFile) {
            certHandler.getDataSupport().insertCert(bean.serialNumber, bean.issuer, bean.publisher, bean.filePath, bean.fileName);
        } else {
            certHandler.getDataSupport().insertPfx(bean.serialNumber, bean.issuer, bean.publisher, bean.filePath, bean.fileName, bean.password);
        }
    }

    private void refreshItem(int position) {
        // Rebinds only a row that is on screen. Off-screen rows pick up their state through bind
        // when they scroll into view.
        if (recyclerView != null && position >= 0 && position < adapter.getItemCount()) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof CertViewHolder) {
                bindItemView((CertViewHolder) holder, adapter.getDataItem(position), position);
            }
        }
    }

    private void focusFirstItemDelayed() {
        // The 200 ms delay gives the RecyclerView time to lay out rows before focus is moved to
        // the first child.
        AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needFocus) {
                    needFocus = false;
                    if (recyclerView.getLayoutManager() != null) {
                        View getChildAtView = recyclerView.getLayoutManager().getChildAt(0);
                        if (getChildAtView != null) {
                            getChildAtView.requestFocus();
                        }
                    }
                }
            }
        }, 200);
    }

    private void onItemChecked(final CertificateItem item, final int position, CertViewHolder holder) {
        // Updated before any checks, so single-mode binding depends on this click even if the pick
        // is later rejected.
        selectedPosition = position;
        CertificateItem selectItem = (CertificateItem) selectedItems.get(position);
        int oldSelectedPosition = -1;
        // In single mode the previous selection's position is kept so its row can be unticked by
        // refreshItem at the end.
        if (singleSelect && selectedItems.size() > 0) {
            oldSelectedPosition = selectedItems.keyAt(0);
        }

        // A null entry means this position is not yet selected, so the select path runs; otherwise
        // the item is deselected.
        if (selectItem == null) {
            item.selected = true;

            if (!item.isCertFile) {
                if (AppUtil.isEmpty(item.password)) {
                    // the pfx has to be opened with its password before it can be selected
                    if (certHandler != null) {
                        final int oldPosition = oldSelectedPosition;
                        // The pick finishes asynchronously. This method refreshes the row and
                        // returns at once, and the callback later checks the result. It expects
                        // certificateInfo to be filled whenever selected is true.
                        certHandler.showPasswordDialog(item, new CertSelectCallback() {
                            @Override
                            public void onCertSelected(boolean selected, Object data, Bitmap signingCertBitmap) {
                                if (singleSelect) {
                                    item.selected = false;
                                }
                                if (!selected) {
                                    item.selected = false;
                                    refreshItem(position);
                                    if (singleSelect) {
                                        setRightButtonEnable(false);
                                    }
                                    return;
                                }
                                CertificateInfo info = item.certificateInfo;
                                // key usage entry 3 is required unless a single certificate is picked
                                if (info.keyUsage == null || !info.keyUsage[3]) {
                                    if (!singleSelect) {
                                        UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certlist_pubkey_invalidtype), Toast.LENGTH_SHORT);
                                        item.selected = false;
                                        refreshItem(position);
                                        return;
                                    }
                                } else {
                                    if (checkOutdate && info.expired) {
                                        UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certlist_outdate), Toast.LENGTH_SHORT);
                                        item.selected = false;
                                        refreshItem(position);
                                        setRightButtonEnable(false);
                                        return;
                                    }
                                    selectedItems.put(position, item);
                                    // Multi mode is done once the item is stored. Single mode goes
                                    // on to the expiry check and then rebuilds selectedItems with
                                    // only this item.
                                    if (!singleSelect) {
                                        setRightButtonEnable(true);
                                        return;
                                    }
                                }
                                if (info.expired) {
                                    UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certlist_outdate), Toast.LENGTH_SHORT);
                                    item.selected = false;
                                    refreshItem(position);
                                    setRightButtonEnable(false);
                                    return;
                                }
                                selectedItems.clear();
                                item.selected = true;
                                selectedItems.put(position, item);
                                setRightButtonEnable(true);
                                // Unticks the row that held the single selection before this one.
                                if (oldPosition != -1 && oldPosition != position) {
                                    refreshItem(oldPosition);
                                }
                                refreshItem(position);
                            }
                        });
                    }
                    refreshItem(position);
                    return;
                }
                CertificateInfo info = item.certificateInfo;
                // A pfx with a remembered password is checked at once: key usage in multi mode,
                // then expiry when checkOutdate is set.
                if ((info.keyUsage == null || !info.keyUsage[3]) && !singleSelect) {
                    UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certlist_pubkey_invalidtype), Toast.LENGTH_SHORT);
                    item.selected = false;
                    refreshItem(position);
                    return;
                }
                if (checkOutdate && info.expired) {
                    UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certlist_outdate), Toast.LENGTH_SHORT);
                    item.selected = false;
                    refreshItem(position);
                    setRightButtonEnable(false);
                    return;
                }
            }
            // In single mode an expired certificate is always rejected, whatever checkOutdate is.
            // The previous pick is unflagged and removed so only one remains.
            if (singleSelect) {
                if (item.certificateInfo.expired) {
                    UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certlist_outdate), Toast.LENGTH_SHORT);
                    item.selected = false;
                    refreshItem(position);
                    setRightButtonEnable(false);
                    return;
                }
                item.selected = true;
                if (selectedItems.size() > 0) {
                    CertificateItem certificateItem = (CertificateItem) selectedItems.valueAt(0);
                    if (certificateItem != null) {
                        certificateItem.selected = false;
                        selectedItems.clear();
                    }
                }
            }

            // Cert files may reach this point without parsed info, so it is read from the file
            // here. A null result rejects the pick with a toast.
            if (item.certificateInfo == null && certHandler != null) {
                item.certificateInfo = certHandler.getCertSupport().getCertInfo(item.filePath);
            }
            CertificateInfo info = item.certificateInfo;
            if (info == null) {
                UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certfrompfx_failed));
                item.selected = false;
                refreshItem(position);
                return;
            }
            if ((info.keyUsage == null || !info.keyUsage[3]) && !singleSelect) {
                UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certlist_pubkey_invalidtype), Toast.LENGTH_SHORT);
                item.selected = false;
                refreshItem(position);
                return;
            }
            if (checkOutdate && info.expired) {
                UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certlist_outdate), Toast.LENGTH_SHORT);
                item.selected = false;
                refreshItem(position);
                // The button follows whatever is still selected, because in multi mode other picks
                // remain valid.
                setRightButtonEnable(selectedItems.size() != 0);
                return;
            }
            selectedItems.put(position, item);
        } else {
            // Deselect path: the shape chooser is hidden at once, then the entry and the flag are
            // cleared.
            holder.sigShapeLayout.setVisibility(View.GONE);
            selectedItems.remove(position);
            item.selected = false;
        }
        // The confirm button is enabled exactly while something is selected.
        if (selectedItems.size() == 0) {
            setRightButtonEnable(false);
        } else {
            setRightButtonEnable(true);
        }

        if (oldSelectedPosition != -1 && oldSelectedPosition != position) {
            refreshItem(oldSelectedPosition);
        }
        // The select path has already returned for expired items in single mode, so this runs only
        // on the deselect path, repeating the toast and leaving the flag false.
        if (singleSelect && item.certificateInfo != null && item.certificateInfo.expired) {
            UIToast.getInstance(context).show(AppResource.getString(context, R.string.rv_security_certlist_outdate), Toast.LENGTH_SHORT);
            item.selected = false;
        }
        refreshItem(position);
    }

    private void reloadCertificates(boolean pfxOnly) {
        // Both collections are cleared first, since selectedItems keys are positions in the old
        // list.
        items.clear();
        selectedItems.clear();
        // The stored entries are loaded synchronously before the background scan starts, so scan
        // results are appended after them.
        loadCertificates(pfxOnly);
        loadTask.init(handler, pfxOnly);
        AppThreadManager.getInstance().startThread(loadTask);
    }

    /**
     * Mode 1 checks expiry in multi mode; mode 2 skips expiry checks in multi mode; mode 3 is
     * single mode without the checkOutdate test. Any other value leaves multi mode with
     * checkOutdate at its last value. Loading is pfx-only unless checkOutdate is set, so mode 1
     * also lists cert files.
     */
    public void setup(CertificateHandler certHandler, CertSelectCallback callback, int mode) {
        this.certHandler = certHandler;
        this.callback = callback;
        this.singleSelect = false;
        if (mode == 1) {
            this.checkOutdate = true;
        } else if (mode == 2) {
            this.checkOutdate = false;
        } else if (mode == 3) {
            this.checkOutdate = false;
            this.singleSelect = true;
        }

        // The views must exist before loading, because the handler and updateEmptyState use the
        // adapter, emptyView and recyclerView.
        initView();
        reloadCertificates(!this.checkOutdate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; other keys return false and go on to normal handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        cancelLoading();
        if (callback != null) {
            callback.onCertSelected(false, null, null);
        }
        return true;
    }

    @Override
    public void showDialog() {
        showDialog(SystemUiHelper.getInstance().isFullScreen());
    }

    @Override
    public void showDialog(boolean fullScreen) {
        super.showDialog();
        // Arms the one-time focus on the first row for the next message 17.
        needFocus = true;
        // A progress dialog is shown only while the task is still running and none has been made.
        // Cancelling it stops loading and reports that nothing was chosen, the same as back.
        if (progressDialog == null && loadTask != null && !loadTask.isFinished()) {
            progressDialog = new FxProgressDialog(activity, AppResource.getString(activity, R.string.rv_panel_annot_loading_start));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelLoading();
                    if (callback != null) {
                        callback.onCertSelected(false, null, null);
                    }
                }
            });
            progressDialog.show(fullScreen);
        }
    }
}
