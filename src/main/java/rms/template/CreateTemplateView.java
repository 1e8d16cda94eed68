/*
 * Builds a two-tab page for creating a rights-management template. The constructor inflates a
 * layout and finds its tab labels, underlines and content area, then creates a recipient panel and
 * a MoreOptionsPage and shows the users tab. Clicking a tab label calls selectTab. selectTab
 * recolors the labels and underlines and replaces the content area's child with the chosen panel's
 * view. The owner name and email are plain fields, set and read through their accessors.
 */
package rms.template;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.PolicyDescriptor;

import app.module.AppController;
import theme.ThemeUtil2;
import ui.DisplayUtil;

public class CreateTemplateView {
    private String ownerName;
    private String ownerEmail;
    private RelativeLayout contentLayout;
    private View tabLayout;
    private TextView addUsersText;
    private TextView moreOptionsText;
    private View addUsersUnderline;
    private View moreOptionsUnderline;
    private View shadowView;

    private View contentView;

    private MailRecipientPanel mailPanel;
    private MoreOptionsPage moreOptionsPage;

    /**
     * The tab shown last. It starts at 0, which matches neither tab value, until the constructor's
     * selectTab call sets it to tabUsers.
     */
    private int currentTab;
    /**
     * These tab values are ordinary instance fields, not constants. selectTab and both click
     * listeners compare against the values these fields hold.
     */
    int tabUsers = 1;
    int tabMoreOptions = 2;
    
    private Activity activity;
    
    /**
     * Order matters here. contentView must be inflated and contentLayout found before initViews
     * looks up the tab views. initViews must also create both panels before selectTab adds one of
     * them to contentLayout.
     */
    public CreateTemplateView() {
        // The activity the app-wide controller returns at construction time is the context for
        // every inflation in this view.
        activity = AppController.getInstance().getActivity();
        contentView = View.inflate(activity, FmResource
                .getResId(FmResource.R2.id, "", R.layout.old_30700_rms_create_template_pageview_layout), null);
        contentLayout = (RelativeLayout) contentView
                .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_content_layout));
        initViews();
        // Opens on the users tab. currentTab is still 0 here, so nothing skips this first call and
        // the labels get their initial colors.
        selectTab(tabUsers);
    }

    private void initViews() {
        findViews();
        mailPanel = new MailRecipientPanel();
        moreOptionsPage = new MoreOptionsPage();
        // Listeners are bound only after both panels exist, because a click leads to selectTab,
        // which reads them.
        bindTabClicks();
    }
    
    private void bindTabClicks() {
        addUsersText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A click on the tab already shown returns early, so its panel is not removed and
                // added again.
                if (currentTab == tabUsers) {
                    return;
                }
                selectTab(tabUsers);
            }
        });
        
        moreOptionsText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (currentTab == tabMoreOptions) {
                    return;
                }
                selectTab(tabMoreOptions);
            }
        });
    }

    private void findViews() {
        tabLayout = contentView
                .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_tab_layout));
        addUsersText = (TextView) contentView
                .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_add_users_textview));
        moreOptionsText = (TextView) contentView
                .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_tab_more_options_textview));
        addUsersUnderline = contentView
                .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_add_users_underline));
        moreOptionsUnderline = contentView
                .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_tab_more_options_underline));
        shadowView = contentView
                .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_shadow));
        
        if (DisplayUtil.isPad()) {
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
        }
    }
    
    public PolicyDescriptor createPolicy(String policyLinkArgs, String subject) {
        return null;
    }
    
    public View getContentView() {
        return contentView;
    }
    
    public MailRecipientPanel getMailPanel() {
        return mailPanel;
    }
    
    public String getOwnerName() {
        return ownerName;
    }
    
    public MoreOptionsPage getMoreOptionsPage() {
        return moreOptionsPage;
    }
    
    public String getOwnerEmail() {
        return ownerEmail;
    }
    
    public boolean canSave() {
        return false;
    }

    /**
     * Highlights the chosen tab: its label gets the primary text color and its underline the
     * primary color. The other tab gets the muted text color and the divider color, and both
     * underlines stay visible. The content area is cleared before the new panel is added, so it
     * holds one panel at a time and the panel being swapped out is detached from it.
     */
    public void selectTab(int tabIndex) {
        if (tabIndex == tabUsers) {
            addUsersText.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary_text));
            moreOptionsText.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
            addUsersUnderline.setVisibility(View.VISIBLE);
            moreOptionsUnderline.setVisibility(View.VISIBLE);
            addUsersUnderline.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
            moreOptionsUnderline.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_divider_p1));
            
            contentLayout.removeAllViews();
            contentLayout.addView(mailPanel.getView());
            
        } else if (tabIndex == tabMoreOptions) {
            addUsersText.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
            moreOptionsText.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary_text));
            addUsersUnderline.setVisibility(View.VISIBLE);
            moreOptionsUnderline.setVisibility(View.VISIBLE);
            addUsersUnderline.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_divider_p1));
            moreOptionsUnderline.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
            
            contentLayout.removeAllViews();
            contentLayout.addView(moreOptionsPage.getContentView());
        }
        // This runs even when tabIndex matches neither tab. In that case the views are left as
        // they were, but the value is still stored.
        currentTab = tabIndex;
    }
    
    public void setOwnerName(String name) {
        this.ownerName = name;
    }
    
    public void setOwnerEmail(String email) {
        this.ownerEmail = email;
    }
}
