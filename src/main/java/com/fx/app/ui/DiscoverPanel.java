/*
 * Builds the discover tab: a grid of tool tiles (merge, scan and nine convert targets) plus a
 * subscription banner, shown inside a RecyclerView whose root is registered as this tab's menu
 * page. The tiles do not run tools themselves. Each click is forwarded, by matching display text,
 * to a toolbar item that the toolbar framework has registered through the isChecked callback.
 * isSelectable unregisters that item again, and these two callbacks also show or hide the convert
 * section. Event-manager listeners keep the banner and the paid badges in step with the account
 * and subscription state. All of this goes through the shared discoverView and convertItems
 * fields.
 */
package com.fx.app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.StatusListener;
import com.fx.app.event.ZoomListener;
import com.fx.iab.AppSku;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import config.FeatureFlags;
import app.module.AppController;
import ui.DisplayUtil;
import app.menu.MenuItem2;
import callback.BooleanCallback;
import purchase.SubscribeHelper;

public class DiscoverPanel extends HomeTab implements ToolbarItemController {
    /**
     * Inflated tile layout, either the tablet or the phone variant. Every listener and tile
     * handler finds its children by id here, so it must be assigned before bindListeners runs.
     */
    View discoverView;
    View recyclerRootView;
    RecyclerView recyclerView;

    DiscoverPanel(int id){
        super(id);


        // Tablets get their own layout. Both variants must contain every id looked up below, or
        // findViewById returns null and the later calls on it throw.
        if(DisplayUtil.isPad()){
            discoverView= View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_home_discover_pad,null);
        }else{
            discoverView= View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_home_discover,null);
        }
        // The Japan edition replaces only the second banner title text; the first title keeps its
        // layout default.
        if(FeatureFlags.isJapanEdition()) {
            TextView subscribe_title2 = discoverView.findViewById(R.id.subscribe_title2);
            subscribe_title2.setText(FmResource.getString(R.string.tools_subscribe_t2_jp));
        }

        // A separate root holds the RecyclerView. This root, not discoverView, is what gets
        // registered as the tab's page.
        recyclerRootView =View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_recycler_root,null);
        recyclerView=recyclerRootView.findViewById(R.id.root_recycler_view);
        RecyclerView.LayoutManager layoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives discoverView along with the recycler, so the tile layout is shown
        // through the list rather than added to a parent here.
        RecyclerView.Adapter mAdapter = new HmFilesRecyclerAdapter(recyclerView,discoverView);
        recyclerView.setAdapter(mAdapter);
        // Registers the recycler root as menu entry 0 under the tools title, through the
        // onMenuItem method inherited from HomeTab.
        onMenuItem(0,FmResource.getString(R.string.nui_tools),recyclerRootView);
        // Tablet only: on a configuration change, if the tile layout is attached, its existing
        // LayoutParams width is switched to MATCH_PARENT in place.
        if(DisplayUtil.isPad()){
            AppController.getInstance().getEventMgr().addActivityResultListener( new ActivityListener.ActivityListenerAdapter() {
                @Override
                public void onConfigChanged(Activity activity, Configuration newConfig) {
                    if(null != discoverView.getParent()) {
                        ViewGroup.LayoutParams params=discoverView.getLayoutParams();

                        if(params.width!=ViewGroup.LayoutParams.MATCH_PARENT) {
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                    }
                }
            });
        }
        // Must run last, because every listener it adds dereferences discoverView.
        bindListeners();
    }
    /**
     * Wires the event-manager listeners that keep the banner and badges current, then attaches a
     * click handler to each tile and to the subscribe button.
     */
    private void bindListeners(){

        AppController.getInstance().getEventMgr().addViewportListener(new ZoomListener() {
            @Override
            public void onZoomStart(int mode, int flag) {

            }

            @Override
            public void onZoomLock(boolean isLock) {

            }

            @Override
            public void onZoomEnd(int mode, int flag) {
                // Only flag value 4 triggers a refresh; the other callbacks and flags are ignored.
                // The banner is hidden when the account state equals 3 and shown otherwise. Its
                // content description joins title one, a connector string and the edition-specific
                // second title.
                if(flag == 4) {
                    discoverView.findViewById(R.id.subscribe_ly).setVisibility(AppZalteroAccount.getInstance().getAccountState() == 3 ? View.GONE : View.VISIBLE);
                    discoverView.findViewById(R.id.subscribe_ly).setContentDescription(FmResource.getString(R.string.tools_subscribe_t1) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char) +
                            FmResource.getString(FeatureFlags.isJapanEdition() ? R.string.tools_subscribe_t2_jp : R.string.tools_subscribe_t2));
                }
            }

            @Override
            public void onFitChanged(boolean isfit) {

            }
        });
        AppController.getInstance().getEventMgr().addSubscriptionListener(new StatusListener() {
            @Override
            public void onStatusText(String text, String type, String text1) {
                // The status arguments are unused; this callback only re-evaluates banner
                // visibility from the account state.
                discoverView.findViewById(R.id.subscribe_ly).setVisibility(AppZalteroAccount.getInstance().getAccountState() == 3 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFlagChanged(boolean isShow) {
                // isShow true hides all nine paid badges, and false shows them; the merge badge
                // and the eight convert badges always change together.
                discoverView.findViewById(R.id.merge_paid_icon).setVisibility(isShow?View.GONE:View.VISIBLE);
                discoverView.findViewById(R.id.to_docx_paid_icon).setVisibility(isShow?View.GONE:View.VISIBLE);
                discoverView.findViewById(R.id.to_doc_paid_icon).setVisibility(isShow?View.GONE:View.VISIBLE);
                discoverView.findViewById(R.id.to_ppt_paid_icon).setVisibility(isShow?View.GONE:View.VISIBLE);
                discoverView.findViewById(R.id.to_excel_paid_icon).setVisibility(isShow?View.GONE:View.VISIBLE);
                discoverView.findViewById(R.id.to_rtf_paid_icon).setVisibility(isShow?View.GONE:View.VISIBLE);
                discoverView.findViewById(R.id.to_html_paid_icon).setVisibility(isShow?View.GONE:View.VISIBLE);
                discoverView.findViewById(R.id.to_jpg_paid_icon).setVisibility(isShow?View.GONE:View.VISIBLE);
                discoverView.findViewById(R.id.to_txt_paid_icon).setVisibility(isShow?View.GONE:View.VISIBLE);
            }
        });
        discoverView.findViewById(R.id.subscribe_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The result flag is ignored. After the flow finishes, the banner is hidden if the
                // account state is 3 or the app reports a purchase or an active subscription,
                // which are more conditions than the other two listeners check.
                SubscribeHelper.subscribe(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, AppZalteroAccount.getInstance().getAccountState(), new BooleanCallback() {
                    @Override
                    public void onResult(boolean isSuc) {
                        discoverView.findViewById(R.id.subscribe_ly).setVisibility( AppZalteroAccount.getInstance().getAccountState() == 3 || FeatureFlags.isPurchased() || FeatureFlags.isSubscribed() ? View.GONE : View.VISIBLE);
                    }
                });

            }
        });
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.subscribe_btn));

        // Each tile passes clickItemByText the same string resource that its toolbar item uses as
        // its text. If no registered item has that exact text, the click does nothing.
        discoverView.findViewById(R.id.merge_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemByText(FmResource.getString(R.string.add_pop_item_merge));
            }
        });
        // Only the merge and scan tiles get a title-plus-tip content description. The convert
        // tiles are given just a button role.
        discoverView.findViewById(R.id.merge_item).setContentDescription(FmResource.getString(R.string.add_pop_item_merge) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char) + FmResource.getString(R.string.merge_pdfs_tip));
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.merge_item));

        discoverView.findViewById(R.id.scan_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemByText(FmResource.getString(R.string.hm_photo2pdf_Scan));
            }
        });
        discoverView.findViewById(R.id.scan_item).setContentDescription(FmResource.getString(R.string.hm_photo2pdf_Scan) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char) + FmResource.getString(R.string.scan_tip));
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.scan_item));

        discoverView.findViewById(R.id.docx_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemByText(FmResource.getString(R.string.nui_convert_docx));
            }
        });
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.docx_item));

        discoverView.findViewById(R.id.doc_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemByText(FmResource.getString(R.string.nui_convert_doc));
            }
        });
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.doc_item));

        discoverView.findViewById(R.id.ppt_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemByText(FmResource.getString(R.string.nui_convert_ppt));
            }
        });
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.ppt_item));

        discoverView.findViewById(R.id.excel_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemByText(FmResource.getString(R.string.nui_convert_excel));
            }
        });
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.excel_item));

        discoverView.findViewById(R.id.rtf_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemByText(FmResource.getString(R.string.nui_convert_rtf));
            }
        });
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.rtf_item));

        discoverView.findViewById(R.id.html_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemByText(FmResource.getString(R.string.nui_convert_html));
            }
        });
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.html_item));

        discoverView.findViewById(R.id.jpg_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemByText(FmResource.getString(R.string.nui_convert_jpg));
            }
        });
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.jpg_item));

        discoverView.findViewById(R.id.txt_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemByText(FmResource.getString(R.string.nui_convert_txt));
            }
        });
        UIAcrRoleUtil.setButtonRole(discoverView.findViewById(R.id.txt_item));
    }

    /**
     * Toolbar items currently registered through isChecked, in registration order, with no
     * duplicates. clickItemByText searches this list.
     */
    List convertItems=new ArrayList();

    // forwards a click to the registered item with the given text
    void clickItemByText(String text){
        // A linear scan that stops at the first item whose text equals the argument. For example,
        // a merge tile click finds the item whose getText matches the merge string and performs a
        // click on that item's content view, so the item's own handler runs.
        for (Iterator ite = convertItems.iterator(); ite.hasNext(); ) {
            IUIBaseBarItem item = (IUIBaseBarItem) ite.next();
            if(item.getText().equals(text)){
                item.getContentView().performClick();
                break;
            }
        }
    }

    @Override
    public boolean applyState(MenuItem2 item) {
        // No state is applied here; the method always reports false.
        return false;
    }

    @Override
    public boolean isChecked(IUIBaseBarItem item) {
        // Used as a registration hook: the item is added only once, the convert section is made
        // visible on every call, and the method still returns false.
        if(!convertItems.contains(item)){
            convertItems.add(item);
        }
        discoverView.findViewById(R.id.convert_ly).setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean isSelectable(IUIBaseBarItem item) {
        // remove does nothing if the item is absent. The convert section is hidden on every call,
        // whatever remains in the list.
        convertItems.remove(item);
        discoverView.findViewById(R.id.convert_ly).setVisibility(View.GONE);
        return false;
    }

    /**
     * Reapplies the border shape to the ten tile frames, then the selector background to the ten
     * tiles, using ids that match the tiles wired in bindListeners.
     */
    public void applyItemBackgrounds(){
        discoverView.findViewById(R.id.merge_item_border).setBackground(FmResource.getDrawable(R.drawable.shape_discover_border));
        discoverView.findViewById(R.id.scan_item_border).setBackground(FmResource.getDrawable(R.drawable.shape_discover_border));
        discoverView.findViewById(R.id.docx_item_border).setBackground(FmResource.getDrawable(R.drawable.shape_discover_border));
        discoverView.findViewById(R.id.doc_item_border).setBackground(FmResource.getDrawable(R.drawable.shape_discover_border));
        discoverView.findViewById(R.id.ppt_item_border).setBackground(FmResource.getDrawable(R.drawable.shape_discover_border));
        discoverView.findViewById(R.id.excel_item_border).setBackground(FmResource.getDrawable(R.drawable.shape_discover_border));
        discoverView.findViewById(R.id.rtf_item_border).setBackground(FmResource.getDrawable(R.drawable.shape_discover_border));
        discoverView.findViewById(R.id.html_item_border).setBackground(FmResource.getDrawable(R.drawable.shape_discover_border));
        discoverView.findViewById(R.id.jpg_item_border).setBackground(FmResource.getDrawable(R.drawable.shape_discover_border));
        discoverView.findViewById(R.id.txt_item_border).setBackground(FmResource.getDrawable(R.drawable.shape_discover_border));


        // Second pass: each tile's own background gets the item selector drawable, separate from
        // the border on its frame.
        discoverView.findViewById(R.id.merge_item).setBackground(FmResource.getDrawable(R.drawable.discover_item_selector));
        discoverView.findViewById(R.id.scan_item).setBackground(FmResource.getDrawable(R.drawable.discover_item_selector));
        discoverView.findViewById(R.id.docx_item).setBackground(FmResource.getDrawable(R.drawable.discover_item_selector));
        discoverView.findViewById(R.id.doc_item).setBackground(FmResource.getDrawable(R.drawable.discover_item_selector));
        discoverView.findViewById(R.id.ppt_item).setBackground(FmResource.getDrawable(R.drawable.discover_item_selector));
        discoverView.findViewById(R.id.excel_item).setBackground(FmResource.getDrawable(R.drawable.discover_item_selector));
        discoverView.findViewById(R.id.rtf_item).setBackground(FmResource.getDrawable(R.drawable.discover_item_selector));
        discoverView.findViewById(R.id.html_item).setBackground(FmResource.getDrawable(R.drawable.discover_item_selector));
        discoverView.findViewById(R.id.jpg_item).setBackground(FmResource.getDrawable(R.drawable.discover_item_selector));
        discoverView.findViewById(R.id.txt_item).setBackground(FmResource.getDrawable(R.drawable.discover_item_selector));
    }
}
