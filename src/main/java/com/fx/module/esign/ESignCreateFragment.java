package com.fx.module.esign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fx.module.esign.adapter.ESignTextStylesAdapter;
import com.fx.util.res.FmResource;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.TopBarImpl;
import com.zaltero.uiextensions.modules.signature.SignatureCreateView;
import com.zaltero.uiextensions.modules.signature.SignatureData;
import com.zaltero.uiextensions.modules.signature.SignatureFragment;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

import app.model.SignatureBean;
import app.module.AppController;

/**
 * The screen that creates or edits one side of an eSign signature: the full name (primary) or the
 * initials. It draws the side by hand (or from a picture) in the signature create view, or types
 * it in one of the font styles. The saved side goes into the signature list (EsignDao): a new
 * signature is reported through onSaved, an edited one through onChanged.
 * <p>
 * Orders, as EsignDao keeps them: 0 typed text (text and style id), 1 drawn (the canvas as base64
 * PNG, the drawn rect, color and pen diameter).
 */
public class ESignCreateFragment extends SignatureFragment {
    private static final String FRAGMENT_TAG = "ESignCreateFragment";

    public interface SignatureCallback2 {
        void onSaved(SignatureBean signatureBean);

        void onChanged(SignatureBean signatureBean);
    }

    private int order;
    private boolean primary;
    private SignatureBean signature;
    private SignatureCallback2 callback;

    private FrameLayout contentLayout;
    private SignatureCreateView drawView;
    private View typeView;
    private EditText typeEdit;
    private ESignTextStylesAdapter stylesAdapter;
    private IBaseItem typeSaveItem;
    private TextView drawTab;
    private TextView typeTab;
    private final SignatureBean typeDraft = new SignatureBean();
    private int contentWidth;
    private int contentHeight;

    /**
     * Opens the screen over the reader. order picks the first mode (0 type, anything else draw),
     * primary the side (full name or initials); signatureBean is the signature to edit, or null
     * for a new one.
     */
    public static void launch(int order, boolean primary, SignatureBean signatureBean, SignatureCallback2 callback) {
        FragmentActivity activity = AppController.getInstance().getActivity();
        if (activity == null || AppController.getInstance().getReader() == null) {
            return;
        }
        PDFViewCtrl viewCtrl = AppController.getInstance().getReader().getViewCtrl();
        if (viewCtrl == null) {
            return;
        }
        // The draw mode's view takes its pen from the signature module's tool.
        UIExtensionsManager uiManager = (UIExtensionsManager) viewCtrl.getUIExtensionsManager();
        if (uiManager.getModuleByName("PSI Signature Module") == null) {
            uiManager.loadModule("PSI Signature Module");
        }
        ESignCreateFragment fragment = new ESignCreateFragment();
        fragment.init(viewCtrl, null, null, false);
        fragment.order = order == 0 ? 0 : 1;
        fragment.primary = primary;
        fragment.signature = signatureBean;
        fragment.callback = callback;
        fragment.show(activity.getSupportFragmentManager(), FRAGMENT_TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.content.Context context = ThemeConfig.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ThemeConfig.getInstance().getB2());

        contentLayout = new FrameLayout(context);
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        drawTab = createTab(context, FmResource.getString(R.string.esign_create_tab_draw));
        typeTab = createTab(context, FmResource.getString(R.string.esign_create_change_style));
        tabs.addView(drawTab, new LinearLayout.LayoutParams(0, AppResource.getDimensionPixelSize(context, com.zaltero.uiextensions.R.dimen.ux_topbar_height), 1));
        tabs.addView(typeTab, new LinearLayout.LayoutParams(0, AppResource.getDimensionPixelSize(context, com.zaltero.uiextensions.R.dimen.ux_topbar_height), 1));
        drawTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(1);
            }
        });
        typeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(0);
            }
        });
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The canvas is sized from the content area once it is laid out.
        contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int w = right - left;
                int h = bottom - top;
                if (w <= 0 || h <= 0) {
                    return;
                }
                boolean first = contentWidth == 0;
                boolean changed = w != contentWidth || h != contentHeight;
                contentWidth = w;
                contentHeight = h;
                if (first) {
                    // after this layout pass: a page added while its parent lays out gets no size
                    v.post(() -> showMode(order));
                } else if (changed && drawView != null && order != 0) {
                    drawView.onSizeChanged(w, h);
                }
            }
        });
        return root;
    }

    private TextView createTab(android.content.Context context, String text) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppResource.getDimension(context, com.zaltero.uiextensions.R.dimen.ux_text_size_15sp));
        return tab;
    }

    private void showMode(int mode) {
        order = mode;
        drawTab.setSelected(mode != 0);
        typeTab.setSelected(mode == 0);
        drawTab.setTextColor(mode != 0 ? ThemeConfig.getInstance().getPrimaryColor() : ThemeUtil.getPrimaryTextColor(getContext()).getDefaultColor());
        typeTab.setTextColor(mode == 0 ? ThemeConfig.getInstance().getPrimaryColor() : ThemeUtil.getPrimaryTextColor(getContext()).getDefaultColor());
        contentLayout.removeAllViews();
        if (mode == 0) {
            contentLayout.addView(getTypeView());
        } else {
            contentLayout.addView(getDrawView().getRootView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The side of the signature being edited, or null when there is none yet. */
    private SignatureBean.Thumbnail getEditedSide() {
        if (signature == null) {
            return null;
        }
        return primary ? signature.primary : signature.secondary;
    }

    // ---- draw ----

    private SignatureCreateView getDrawView() {
        if (drawView != null) {
            return drawView;
        }
        drawView = new SignatureCreateView(ThemeConfig.getContext(), contentLayout, mPdfViewCtrl);
        drawView.setActivityAndFragment(getActivity(), this);
        drawView.setCreateListener(new SignatureCreateView.SignatureCreateListener() {
            @Override
            public boolean isDrawEnabled() {
                return true;
            }

            @Override
            public void onSave(SignatureData data) {
                saveDrawn(data);
            }

            @Override
            public void onBack() {
                dismissAllowingStateLoss();
            }
        });

        SignatureBean.Thumbnail side = getEditedSide();
        Bitmap saved = null;
        if (signature != null && signature.order == 1 && side != null && side.bounds != null) {
            saved = EsignDao.loadBitmap(signature.timestamp, primary);
        }
        if (saved != null) {
            drawView.loadSignature(contentWidth, contentHeight, null, saved, side.bounds, side.rotation, side.scale, null);
        } else {
            drawView.initNewSignature(contentWidth, contentHeight, "eSign");
        }
        return drawView;
    }

    private void saveDrawn(SignatureData data) {
        if (data == null || data.getBitmap() == null) {
            return;
        }
        SignatureBean.Thumbnail side = new SignatureBean.Thumbnail();
        side.name = EsignBitmapUtil.encodeBitmapToBase64Png(data.getBitmap());
        Rect rect = drawView.getSignatureRect();
        side.bounds = new Rect(rect);
        // The signature data keeps the pen color in its page index and the pen diameter in its
        // scale; the eSign list keeps them in the side's rotation and scale.
        side.rotation = data.getPageIndex();
        side.scale = data.getScale();
        saveSide(1, side);
    }

    // ---- type ----

    private View getTypeView() {
        if (typeView != null) {
            return typeView;
        }
        android.content.Context context = ThemeConfig.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TopBarImpl topBar = new TopBarImpl(context);
        topBar.setBackgroundColor(ThemeConfig.getInstance().getB2());
        IBaseItem cancelItem = new BaseItemImpl(context, AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_string_cancel));
        cancelItem.setTextColor(ThemeUtil.getPrimaryTextColor(context));
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        IBaseItem titleItem = new BaseItemImpl(context, FmResource.getString(primary ? R.string.esign_create_signature : R.string.esign_create_initials));
        titleItem.setTextColor(ThemeUtil.getPrimaryTextColor(context));
        typeSaveItem = new BaseItemImpl(context, AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_string_save));
        typeSaveItem.setTextColor(ThemeUtil.getPrimaryTextColor(context));
        typeSaveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTyped();
            }
        });
        topBar.addView(cancelItem, BaseBar.TB_Position.Position_LT);
        topBar.addView(titleItem, BaseBar.TB_Position.Position_CENTER);
        topBar.addView(typeSaveItem, BaseBar.TB_Position.Position_RB);
        layout.addView(topBar.getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppResource.getDimensionPixelSize(context, com.zaltero.uiextensions.R.dimen.ux_topbar_height)));

        typeEdit = new EditText(context);
        typeEdit.setSingleLine(true);
        typeEdit.setHint(FmResource.getString(primary ? R.string.esign_signature_full_name_hint : R.string.esign_signature_initials_hint));
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = AppDisplay.dp2px(16);
        editParams.setMargins(margin, margin, margin, margin);
        layout.addView(typeEdit, editParams);

        RecyclerView stylesList = new RecyclerView(context);
        stylesList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        stylesAdapter = new ESignTextStylesAdapter(context);
        stylesList.setAdapter(stylesAdapter);
        layout.addView(stylesList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The draft side keeps the text and style the user chose; the list previews the text in
        // every style and marks the chosen one.
        SignatureBean.Thumbnail draft = new SignatureBean.Thumbnail();
        SignatureBean.Thumbnail side = getEditedSide();
        if (signature != null && signature.order == 0 && side != null) {
            draft.sourcePath = side.sourcePath;
            draft.pageNumber = side.pageNumber;
        } else {
            draft.sourcePath = "";
            draft.pageNumber = StyleConstants.styleIds[0];
        }
        if (primary) {
            typeDraft.primary = draft;
        } else {
            typeDraft.secondary = draft;
        }
        typeEdit.setText(draft.sourcePath);
        stylesAdapter.setListener(new ESignTextStylesAdapter.StyleSelectListener() {
            @Override
            public void onStyleClick(int styleId) {
                getTypeDraft().pageNumber = styleId;
                stylesAdapter.updateStyles(primary, typeDraft);
            }
        });
        typeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getTypeDraft().sourcePath = s.toString();
                stylesAdapter.updateStyles(primary, typeDraft);
                typeSaveItem.setEnable(!AppUtil.isEmpty(s.toString().trim()));
            }
        });
        stylesAdapter.updateStyles(primary, typeDraft);
        typeSaveItem.setEnable(!AppUtil.isEmpty(draft.sourcePath.trim()));
        typeView = layout;
        return typeView;
    }

    private SignatureBean.Thumbnail getTypeDraft() {
        return primary ? typeDraft.primary : typeDraft.secondary;
    }

    private void saveTyped() {
        SignatureBean.Thumbnail draft = getTypeDraft();
        String text = draft.sourcePath == null ? "" : draft.sourcePath.trim();
        if (AppUtil.isEmpty(text)) {
            return;
        }
        SignatureBean.Thumbnail side = new SignatureBean.Thumbnail();
        side.sourcePath = text;
        side.pageNumber = draft.pageNumber;
        Bitmap bitmap = EsignBitmapUtil.createDefaultTextBitmap(text, draft.pageNumber);
        side.name = EsignBitmapUtil.encodeBitmapToBase64Png(bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        saveSide(0, side);
    }

    // ---- save ----

    /**
     * Puts the side into the signature and stores it: a new signature is added, an edited one
     * replaced. A row holds one order for both sides, so the other side is dropped when it was made
     * another way.
     */
    private void saveSide(int sideOrder, SignatureBean.Thumbnail side) {
        boolean created = signature == null;
        SignatureBean bean = created ? new SignatureBean() : signature;
        if (!created && bean.order != sideOrder) {
            if (primary) {
                bean.secondary = null;
            } else {
                bean.primary = null;
            }
        }
        bean.order = sideOrder;
        if (primary) {
            bean.primary = side;
        } else {
            bean.secondary = side;
        }
        bean.lastModified = System.currentTimeMillis();
        if (created) {
            EsignDao.saveSignature(bean);
        } else {
            EsignDao.updateSignature(bean);
        }
        dismissAllowingStateLoss();
        if (callback != null) {
            if (created) {
                callback.onSaved(bean);
            } else {
                callback.onChanged(bean);
            }
        }
    }

    @Override
    protected void onPickResult(int requestCode, int resultCode, Intent data) {
        if (drawView != null) {
            drawView.onPickResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (drawView != null) {
            drawView.release();
            drawView = null;
        }
        super.onDestroyView();
    }
}
