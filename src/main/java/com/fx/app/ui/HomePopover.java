/*
 * Shows toolbar items in a popover with two equal-width bars. The first three items by tag go on
 * the top bar and the rest go on the bottom bar. canEnable adds items in tag order and canShow
 * removes them, while reset and window events rebuild both bars from that list. The show methods
 * size the popover per device, clamp it to the screen minus a 50dp margin, and centre it on
 * tablets.
 */
package com.fx.app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fx.app.event.WindowListener;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;

import java.util.ArrayList;

import app.module.AppController;
import ui.DisplayUtil;

public class HomePopover implements ToolbarItemFilter{

    UIPopoverFragment popover;
    View popoverView;

    RelativeLayout topContainer;
    RelativeLayout bottomContainer;
    UIBaseBar topBar;
    UIBaseBar bottomBar;

    /**
     * Row split: list positions 0 to 2 go to the top bar, position 3 and above to the bottom bar.
     */
    final int splitIndex=3;
    /**
     * Size in dp. Each show path overwrites it: 489x300 on tablets, 344x200 on phones.
     */
    int popoverWidth=344;
    int popoverHeight=200;

    /**
     * Items kept in ascending tag order by canEnable; refreshBars reads it.
     */
    ArrayList items=new ArrayList();

    HomePopover(){
        popoverView=View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_home_popover,null);
        // This first fragment serves update, dismiss and isShowing until showWithArrow replaces it
        // with a new one.
        popover=UIPopoverFragment.create(AppController.getInstance().getActivity(),popoverView,true,false,false);
        topContainer=popoverView.findViewById(R.id.home_popover_top_rl);
        bottomContainer=popoverView.findViewById(R.id.home_popover_bottom_rl);

        // Both bars are set up identically: equal item widths, centred, with no side margins.
        topBar=new UIBaseBar(AppController.getInstance().getContext(),0,0, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        topBar.setEqualWidth(true);
        topBar.setCenterInParent(true);
        topBar.setStartMargin(0);
        topBar.setEndMargin(0);

        bottomBar=new UIBaseBar(AppController.getInstance().getContext(),0,0, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        bottomBar.setEqualWidth(true);
        bottomBar.setCenterInParent(true);
        bottomBar.setStartMargin(0);
        bottomBar.setEndMargin(0);

        topBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        bottomBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        topContainer.addView(topBar.getContentView(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        bottomContainer.addView(bottomBar.getContentView(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        registerListener();
    }

    @Override
    public boolean canShow(IUIBaseBarItem item) {
        // Takes the item out of the list so it drops from the popover on the next refresh, and
        // always returns true.
        items.remove(item);
        return true;
    }

    @Override
    public boolean canEnable(IUIBaseBarItem item) {
        // A null item is rejected; any other item is accepted and inserted.
        if(item==null){
            return false;
        }
        // Default press colouring is turned off for each item added.
        item.getImageView().setUseDefaultPressColor(false);
        // keep the items sorted by tag
        for (int i = 0; i < items.size(); i++) {
            // The item is inserted before the first item with a strictly larger tag, so equal tags
            // keep their arrival order. Example: with tags 1,5,9, a new 5 lands at index 2. No
            // duplicate check is made, so adding the same item twice lists it twice.
            IUIBaseBarItem item1 = (IUIBaseBarItem) items.get(i);
            if(item1.getTag()>item.getTag()){
                items.add(i,item);
                return true;
            }
        }
        items.add(item);
        return true;
    }

    @Override
    public void reset() {
        // Resetting just rebuilds both bars from the current list.
        refreshBars();
    }

    void dismiss(){
        popover.dismiss();
    }

    boolean isShowing(){
        return popover.isShowing();
    }

    void registerListener(){
        // On each view event, the popover layout is reset and the current home tab's root view is
        // asked to lay out again. The bar rebuild is posted to the home root view so it runs later
        // on the main-thread queue.
        AppController.getInstance().getEventMgr().addWindowAttachListener(new WindowListener() {
            @Override
            public boolean isAttachedToWindow() {
                return true;
            }

            @Override
            public void onViewEvent() {
                popover.resetLayout();
                AppController.getInstance().getHomeView().getTabAt(AppController.getInstance().getHomeView().getCurrentTab()).getRootView().requestLayout();
                AppController.getInstance().getHomeView().getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshBars();
                    }
                });
            }
        });
    }

    void refreshBars(){
        // Both bars are emptied first, so that repeated refreshes do not stack duplicate items.
        topBar.removeAllItems();
        bottomBar.removeAllItems();

        for (int i = 0; i < items.size(); i++) {
            if(i<splitIndex) {
                topBar.insertItem((IUIBaseBarItem) items.get(i), IUIBaseBar.ItemPosition.Position_LT);
            }else{
                bottomBar.insertItem((IUIBaseBarItem) items.get(i), IUIBaseBar.ItemPosition.Position_LT);
            }
        }

        // pad a partly filled bottom row with blank items
        if(items.size()>splitIndex&&items.size()<2*splitIndex){
            // Padding happens only for 4 or 5 items. Example: 5 items give 2*3-5 = 1 blank and 4
            // items give 2 blanks, so the bottom bar holds as many slots as the top. With 3 or
            // fewer items, nothing goes below; with 6 or more, no blanks are added.
            int blankCount=2*splitIndex-items.size();

            for (int i = 0; i < blankCount; i++) {

                // Filler item with a single-space label and a transparent icon. It is created
                // fresh on every refresh and is never stored in the items list.
                ToolbarItem blankItem=new ToolbarItem(AppController.getInstance().getContext()," ",R.drawable.nui_transparent_24,13);
                blankItem.setTag(10000);
                bottomBar.insertItem(blankItem, IUIBaseBar.ItemPosition.Position_LT);

            }
        }
    }
    /**
     * Rebuilds the bars, creates a new popover fragment, then sizes and shows it. The new fragment
     * replaces the field, so dismiss, isShowing and show act on it afterwards.
     */
    void showWithArrow(Rect anchor){

        refreshBars();

        popover=UIPopoverFragment.create(AppController.getInstance().getActivity(),popoverView,true,false,false);
        // Tablets drop the arrow and centre the popover; phones keep the arrow and position it
        // against the given anchor.
        if(DisplayUtil.isPad()){
            popover.setShowArrow(false);
            popoverWidth=489;
            popoverHeight=300;
            int width=DisplayUtil.dp2px(popoverWidth);
            int height=DisplayUtil.dp2px(popoverHeight);
            // Clamp: if the width would reach the screen width minus 50dp, it becomes exactly
            // that. For example, with a 1000px screen and 50dp equal to 100px, a 1100px width
            // becomes 900px. The height is clamped the same way.
            if(width>=DisplayUtil.getScreenWidth()-DisplayUtil.dp2px(50.0F)){
                width=DisplayUtil.getScreenWidth()-DisplayUtil.dp2px(50.0F);
            }

            if(height>=DisplayUtil.getScreenHeight()-DisplayUtil.dp2px(50.0F)){
                height=DisplayUtil.getScreenHeight()-DisplayUtil.dp2px(50.0F);
            }
            // The caller's Rect is changed in place, collapsed to a point at the screen centre.
            anchor.left=anchor.right=DisplayUtil.getScreenWidth()/2;
            anchor.top=anchor.bottom=DisplayUtil.getScreenHeight()/2;
            popover.showAt(anchor,width,height,5,0);
        }else{
            popover.setShowArrow(true);
            popoverWidth=344;
            popoverHeight=200;
            int width=DisplayUtil.dp2px(popoverWidth);
            int height=DisplayUtil.dp2px(popoverHeight);
            if(width>=DisplayUtil.getScreenWidth()-DisplayUtil.dp2px(50.0F)){
                width=DisplayUtil.getScreenWidth()-DisplayUtil.dp2px(50.0F);
            }

            if(height>=DisplayUtil.getScreenHeight()-DisplayUtil.dp2px(50.0F)){
                height=DisplayUtil.getScreenHeight()-DisplayUtil.dp2px(50.0F);
            }
            popover.showAt(anchor,width,height,4,0);
        }

    }

    /**
     * Resizes the popover that is already shown, using the same sizing and clamping as
     * showWithArrow. It does not rebuild the bars or change the arrow.
     */
    void show(Rect anchor){
        if(DisplayUtil.isPad()){
            popoverWidth=489;
            popoverHeight=300;
            int width=DisplayUtil.dp2px(popoverWidth);
            int height=DisplayUtil.dp2px(popoverHeight);
            if(width>=DisplayUtil.getScreenWidth()-DisplayUtil.dp2px(50.0F)){
                width=DisplayUtil.getScreenWidth()-DisplayUtil.dp2px(50.0F);
            }

            if(height>=DisplayUtil.getScreenHeight()-DisplayUtil.dp2px(50.0F)){
                height=DisplayUtil.getScreenHeight()-DisplayUtil.dp2px(50.0F);
            }
            // As in showWithArrow, the caller's anchor is overwritten with the screen centre on
            // tablets.
            anchor.left=anchor.right=DisplayUtil.getScreenWidth()/2;
            anchor.top=anchor.bottom=DisplayUtil.getScreenHeight()/2;
            popover.update(anchor,width,height);
        }else{
            popoverWidth=344;
            popoverHeight=200;
            int width=DisplayUtil.dp2px(popoverWidth);
            int height=DisplayUtil.dp2px(popoverHeight);
            if(width>=DisplayUtil.getScreenWidth()-DisplayUtil.dp2px(50.0F)){
                width=DisplayUtil.getScreenWidth()-DisplayUtil.dp2px(50.0F);
            }

            if(height>=DisplayUtil.getScreenHeight()-DisplayUtil.dp2px(50.0F)){
                height=DisplayUtil.getScreenHeight()-DisplayUtil.dp2px(50.0F);
            }
            popover.update(anchor,width,height);
        }
    }
}
