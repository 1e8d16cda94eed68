/*
 * Builds a two-tab page for creating a rights-management template, where tab 1 shows a users panel
 * and tab 2 an options panel inside one content container. The constructor inflates the page
 * layout, finds the tab labels, underlines and container, creates both panels and opens tab 1.
 * selectTab swaps the chosen panel's view into the container and recolors the labels and
 * underlines. As the dialog host, applyPolicy stores a policy with its name and description and
 * forwards it to both panels, while the title and subtitle setters overwrite only the stored
 * strings. createPolicy hands the entered name and description to the repository together with
 * this page.
 */
package app.rms.template;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.PolicyDescriptor;

import app.module.AppController;
import ui.DisplayUtil;
import theme.ThemeUtil2;
import app.watermark.WatermarkSettings;

public class CreateTemplatePage implements OptionsDialogHost {

    /**
     * Read from the app controller when the page is constructed, so the controller must already
     * hold an activity; it is the context for inflating the layout.
     */
    private Activity activity = AppController.getInstance().getActivity();
    private View tabLayout;
    private TextView usersTabLabel;
    private TextView optionsTabLabel;
    private View usersUnderline;
    private View optionsUnderline;
    private View shadowView;

    /**
     * Set only by selectTab; it is 0 until the constructor's first selectTab call, so that call is
     * never skipped by the click handlers.
     */
    private int currentTab;
    private OptionPanel usersTab;
    private ListPanel optionsTab;
    /**
     * Null until applyPolicy receives a non-null policy; isVisible reports exactly whether one is
     * held.
     */
    private PolicyDescriptor policy;

    private String policyName, policyDescription;
    private RelativeLayout contentLayout;

    private View contentView;

    public CreateTemplatePage() {
        contentView = View.inflate(activity, FmResource.getResId(FmResource.R2.id, "", R.layout.old_30700_rms_create_template_pageview_layout), null);

        // The container must be found before initViews and selectTab run, because selectTab adds
        // the panel views into it.
        contentLayout = contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_content_layout));

        initViews();
        selectTab(1);
    }

    /**
     * Each handler returns early when its tab is already current, so tapping the shown tab does
     * not remove and re-add the same panel view.
     */
    private void bindTabClicks() {
        usersTabLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab == 1)
                    return;
                selectTab(1);
            }
        });

        optionsTabLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab == 2)
                    return;
                selectTab(2);
            }
        });
    }

    /**
     * findViews must run first so the listeners attach to found labels, and both panels must exist
     * before selectTab reads their content views.
     */
    private void initViews() {
        findViews();

        usersTab = new UsersTabImpl();
        optionsTab = new MoreOptionsView();
        bindTabClicks();
    }

    private void findViews() {
        tabLayout = contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_tab_layout));
        usersTabLabel = contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_add_users_textview));
        optionsTabLabel = contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_tab_more_options_textview));
        usersUnderline = contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_add_users_underline));
        optionsUnderline = contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_tab_more_options_underline));
        shadowView = contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_shadow));

        if (DisplayUtil.isPad()) {
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyPolicy(PolicyDescriptor policy) {
        // A null policy clears both strings; the null is still stored and forwarded to both
        // panels.
        if (policy == null) {
            this.policyName = null;
            this.policyDescription = null;
        } else {
            this.policyName = policy.getName();
            this.policyDescription = policy.getDescription();
        }
        this.policy = policy;

        usersTab.applyPolicy(policy);
        optionsTab.applyPolicy(policy);
    }

    @Override
    public void setValueListener(ValueListener listener) {
        optionsTab.setValueListener(listener);
    }

    @Override
    public void setItem(WatermarkSettings w) {
        optionsTab.setSelectedItem(w);
    }

    /**
     * Changes only the stored name; a later applyPolicy replaces it with the policy's own name.
     */
    @Override
    public void setTitle(String title) {
        this.policyName = title;
    }

    @Override
    public void setSubtitle(String policyDescription) {
        this.policyDescription = policyDescription;
    }

    @Override
    public boolean isVisible() {
        return policy != null;
    }

    @Override
    public String getTitle() {
        return policyDescription;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public PolicyDescriptor createPolicy(String name, String description) {
        return FileRightsRepository.getInstance().addWatermark(name, description, this);
    }

    @Override
    public OptionPanel getListPanel() {
        return usersTab;
    }

    @Override
    public ListPanel getDetailPanel() {
        return optionsTab;
    }

    @Override
    public PolicyDescriptor getPolicy() {
        return policy;
    }

    @Override
    public String getName() {
        return policyName;
    }

    /**
     * Both underlines stay visible; the active tab gets primary text and a primary underline, the
     * other t4 text and a divider underline. removeAllViews before addView keeps one panel in the
     * container, so selectTab(2) after selectTab(1) leaves only the options view. Any other id
     * changes no view but is still stored, after which neither click handler skips.
     */
    public void selectTab(int tabId) {
        if (tabId == 1) {
            usersTabLabel.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary_text));
            optionsTabLabel.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
            usersUnderline.setVisibility(View.VISIBLE);
            optionsUnderline.setVisibility(View.VISIBLE);
            // Activate users tab
            usersUnderline.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
            optionsUnderline.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_divider_p1));
            contentLayout.removeAllViews();
            contentLayout.addView(usersTab.getContentView());
        } else if (tabId == 2) {
            usersTabLabel.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
            optionsTabLabel.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary_text));
            usersUnderline.setVisibility(View.VISIBLE);
            optionsUnderline.setVisibility(View.VISIBLE);
            // Activate options tab
            usersUnderline.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_divider_p1));
            optionsUnderline.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
            contentLayout.removeAllViews();
            contentLayout.addView(optionsTab.getContentView());
        }
        currentTab = tabId;
    }

    public void requestTabFocus() {
        // findViewById yields null when the layout lacks the id, so the label is checked before
        // requesting focus.
        if (usersTabLabel != null) {
            usersTabLabel.requestFocus();
        }
    }

}
