/*
 * A dialog fragment that lists trusted certificates for the PDFViewCtrl passed to init. Building
 * the view inflates the panel layout, wires a vertical RecyclerView to a
 * TrustCertificateListAdapter and loads its data. Touching the list clears any selected row. On
 * detach, the viewer's main frame is set to hide system UI and its toolbars are shown again.
 */
package com.zaltero.uiextensions.security.trustcertificate;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.BaseDialogFragment;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;

public class TrustCertificateListFragment extends BaseDialogFragment {
    /**
     * Stays null until init is called, although getPDFViewCtrl is declared non-null and the
     * adapter and restoreMainFrame both use it.
     */
    private PDFViewCtrl pdfViewCtrl;
    private TrustCertificateListAdapter adapter;


    /** The view whose trusted certificates are listed; set before the dialog is shown. */
    public void init(PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.panel_trust_certificate_layout, container, false);
        initViews(contentView);
        setupRecyclerView(contentView);
        return contentView;
    }

    @NonNull
    @Override
    protected PDFViewCtrl getPDFViewCtrl() {
        return pdfViewCtrl;
    }

    private void initViews(View view) {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupRecyclerView(View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.panel_trust_certificate_list);
        // A new adapter is made on each view creation, and the touch listener and loadData both
        // use this field.
        adapter = new TrustCertificateListAdapter(mContext, pdfViewCtrl);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Touching the list clears the current selection.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // For example, if row 3 is selected, a touch clears the selection and redraws row
                // 3 only. With NO_POSITION nothing changes.
                int position = adapter.getSelectedPosition();
                if (position != RecyclerView.NO_POSITION) {
                    adapter.clearSelection();
                    adapter.notifyItemChanged(position);
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // delivers it to its rows.
                return false;
            }
        });

        // Called after the adapter and layout manager are attached, so the loaded rows have a list
        // to show in.
        adapter.loadData();
    }


    @Override
    protected void onLayoutChange(View v, int left, int top, int right, int bottom) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        restoreMainFrame();
    }

    private void restoreMainFrame() {
        // Assumes the extensions manager is a UIExtensionsManager and its main frame a MainFrame.
        // Any other type throws ClassCastException, and a missing init call fails on the null
        // pdfViewCtrl.
        MainFrame mainFrame = (MainFrame) ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getMainFrame();
        mainFrame.setHideSystemUI(true);
        mainFrame.showToolbars();
    }
}
