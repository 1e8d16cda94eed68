/*
 * Shows a step-by-step guide over the UI manager's root view. It uses a translucent full-screen
 * mask that swallows touches and highlights a rectangle, plus a fixed-width card with a title, a
 * description, a next/done button and a close icon. Both views are added and a key listener
 * registered as soon as the object is built, and the button relies on setSteps having been called.
 * The button walks the step list, relabels itself on the last step and dismisses on the tap after
 * that; the close icon and any key press also dismiss. updatePosition moves the highlight and
 * places the card beside or below it.
 */
package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.IInteractionEventListener;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.module.esign.maskview.MaskImageView;
import com.fx.util.res.FmResource;

import java.util.List;

import app.ui.support.FocusNavUtils;

public class GuideMaskView {
    private final Context context;
    /**
     * Index into steps of the step on display. It starts at 0 and is only ever increased, by the
     * button.
     */
    private int currentStep = 0;
    private final TextView descView;
    private final TextView doneButton;
    /**
     * Card width in pixels, used both for the card's layout params and for the placement
     * arithmetic in updatePosition.
     */
    private final int guideWidth;
    /**
     * Base spacing in pixels. Gaps between the card and the highlighted rect are twice this value.
     */
    private final int margin;
    private OnDismissListener dismissListener;
    private final MaskImageView maskView;
    private final View maskLayout;
    private final ViewGroup rootView;
    private OnStepChangeListener stepListener;
    /**
     * Elements are cast to GuideStep when read. The field stays null until setSteps receives a
     * non-empty list.
     */
    private List steps;
    private final TextView titleView;
    private final UIExtensionsManager uiManager;
    /**
     * While the card is attached, any key press dismisses the guide and is consumed. Once the card
     * is detached, the key passes through.
     */
    private final IInteractionEventListener interactionListener = new IInteractionEventListener() {
        @Override
        public boolean onKeyDown(Activity activity, int i, KeyEvent keyEvent) {
            if (GuideMaskView.this.rootView.indexOfChild(GuideMaskView.this.maskLayout) == -1) {
                return false;
            }
            GuideMaskView.this.dismiss();
            return true;
        }
    };

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnStepChangeListener {
        void onStepChanged(int i);
    }

    public GuideMaskView(Context context2, UIExtensionsManager uIExtensionsManager) {
        this.rootView = uIExtensionsManager.getRootView();
        this.uiManager = uIExtensionsManager;
        this.context = context2;
        this.maskView = new MaskImageView(context2);
        this.maskView.setBackgroundColor(AppResource.getColor(this.context, R.color.ux_color_translucent));
        this.maskView.setId(R.id.guide_image_mask);
        // Consuming every touch stops the views under the mask from reacting while the guide is
        // up.
        this.maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.guideWidth = AppResource.getDimensionPixelSize(this.context, R.dimen.ux_margin_244dp);
        this.margin = AppResource.getDimensionPixelSize(this.context, R.dimen.ux_margin_8dp);
        this.maskLayout = View.inflate(context2, R.layout.esign_guide_mask_view_layout, (ViewGroup) null);
        this.titleView = (TextView) this.maskLayout.findViewById(com.zaltero.mobile.pdf.lite.R.id.guide_mask_title);
        this.descView = (TextView) this.maskLayout.findViewById(com.zaltero.mobile.pdf.lite.R.id.guide_mask_desc);
        this.doneButton = (TextView) this.maskLayout.findViewById(com.zaltero.mobile.pdf.lite.R.id.guide_mask_done);
        UIAcrRoleUtil.setButtonRole(this.doneButton);
        ImageView imageView = (ImageView) this.maskLayout.findViewById(com.zaltero.mobile.pdf.lite.R.id.guide_close_icon);
        UIAcrRoleUtil.setButtonRole(imageView);
        ThemeUtil.setTintList(this.doneButton, ThemeUtil.getPrimaryTextColor(context2));
        // Each button's focus target in all four directions is the other button, so keyboard focus
        // cycles between just these two.
        FocusNavUtils.setupFocusChain(this.doneButton, imageView.getId(), imageView.getId(), imageView.getId(), imageView.getId(), 0, 0);
        FocusNavUtils.setupFocusChain(imageView, this.doneButton.getId(), this.doneButton.getId(), this.doneButton.getId(), this.doneButton.getId(), 0, 0);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with three steps: taps move currentStep from 0 to 1, then from 1 to 2
                // with the label changed to done, and the third tap dismisses. The step listener
                // hears 1 and 2 but not the dismiss.
                if (GuideMaskView.this.currentStep == GuideMaskView.this.steps.size() - 1) {
                    GuideMaskView.this.dismiss();
                    return;
                }
                GuideMaskView.this.currentStep++;
                if (GuideMaskView.this.currentStep == GuideMaskView.this.steps.size() - 1) {
                    GuideMaskView.this.doneButton.setText(AppResource.getString(GuideMaskView.this.context, R.string.fx_string_done));
                }
                GuideStep guideStep = (GuideStep) GuideMaskView.this.steps.get(GuideMaskView.this.currentStep);
                GuideMaskView.this.titleView.setText(guideStep.title);
                GuideMaskView.this.descView.setText(guideStep.description);
                if (GuideMaskView.this.stepListener != null) {
                    GuideMaskView.this.stepListener.onStepChanged(GuideMaskView.this.currentStep);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideMaskView.this.dismiss();
            }
        });
        // The mask is added first, so the card added after it draws on top. The card is guideWidth
        // wide and as tall as its content.
        uIExtensionsManager.getRootView().addView(this.maskView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        uIExtensionsManager.getRootView().addView(this.maskLayout, new RelativeLayout.LayoutParams(this.guideWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
        uIExtensionsManager.registerInteractionListener(this.interactionListener);
    }

    /**
     * Both views and the key listener are removed before the listener is notified, so isShowing
     * already returns false inside onDismiss.
     */
    private void dismiss() {
        this.rootView.removeView(this.maskLayout);
        this.rootView.removeView(this.maskView);
        this.uiManager.unregisterInteractionListener(this.interactionListener);
        OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public int getCurrentStep() {
        return this.currentStep;
    }

    /**
     * Showing means the card is attached to the root view.
     */
    public boolean isShowing() {
        return this.rootView.indexOfChild(this.maskLayout) != -1;
    }

    public void setDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void setStepListener(OnStepChangeListener onStepChangeListener) {
        this.stepListener = onStepChangeListener;
    }

    /**
     * A null or empty list is ignored and the previous steps are kept. The first step's text is
     * shown, but currentStep is left as it is and the label is chosen from it, so a one-step list
     * at step 0 gets done.
     */
    public void setSteps(List list) {
        if (list != null && list.size() != 0) {
            this.steps = list;
            GuideStep guideStep = (GuideStep) list.get(0);
            this.titleView.setText(guideStep.title);
            this.descView.setText(guideStep.description);
            this.doneButton.setText(AppResource.getString(this.context, this.currentStep == list.size() - 1 ? R.string.fx_string_done : com.zaltero.mobile.pdf.lite.R.string.fx_string_next));
        }
    }

    // Positions the tip next to the highlighted rect: 1 = right of it, 2 = left of it, otherwise below it.
    public void updatePosition(int i, Rect rect) {
        // The mask highlights the rect. On non-pad displays the card always goes below it,
        // whatever the first argument is.
        this.maskView.setLocation(rect);
        if (AppDisplay.isPad()) {
            if (i == 1) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.maskLayout.getLayoutParams();
                // Rules 9 and 11 are RelativeLayout's ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT,
                // and -1 is TRUE. The opposite rule is cleared first because a rule left from an
                // earlier call would otherwise still apply.
                layoutParams2.removeRule(11);
                layoutParams2.addRule(9, -1);
                layoutParams2.topMargin = rect.top;
                layoutParams2.leftMargin = rect.right + (this.margin * 2);
                this.maskLayout.setLayoutParams(layoutParams2);
            } else if (i == 2) {
                Rect rect2 = new Rect();
                this.rootView.getGlobalVisibleRect(rect2);
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.maskLayout.getLayoutParams();
                layoutParams3.removeRule(9);
                layoutParams3.addRule(11, -1);
                layoutParams3.topMargin = rect.top;
                // The right margin runs from the root's right edge to the rect's left edge, plus
                // two margins. This puts the card's right side two margins left of the rect.
                layoutParams3.rightMargin = (rect2.right - rect.left) + (this.margin * 2);
                this.maskLayout.setLayoutParams(layoutParams3);
            } else {
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.maskLayout.getLayoutParams();
                layoutParams4.removeRule(9);
                layoutParams4.removeRule(11);
                layoutParams4.topMargin = rect.bottom + (this.margin * 2);
                // Example with guideWidth 600, margin 20 and a root right edge of 1080. For
                // centerX 500, which is past 300: 400 + 500 + 20 = 920 < 1080, so leftMargin is
                // 300 and the target sits a third of the way across the card. For centerX 900 the
                // sum is 1320, too wide, so leftMargin is 1080 - 20 - 600 = 460. For centerX 250
                // the tip is pinned at 20.
                if (rect.centerX() > this.guideWidth / 2) {
                    Rect rect3 = new Rect();
                    this.rootView.getGlobalVisibleRect(rect3);
                    if ((this.guideWidth / 3 * 2) + rect.centerX() + this.margin < rect3.right) {
                        layoutParams4.leftMargin = rect.centerX() - (this.guideWidth / 3);
                    } else {
                        layoutParams4.leftMargin = (rect3.right - this.margin) - this.guideWidth;
                    }
                } else {
                    layoutParams4.leftMargin = this.margin;
                }
                this.maskLayout.setLayoutParams(layoutParams4);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.maskLayout.getLayoutParams();
            layoutParams5.removeRule(9);
            layoutParams5.removeRule(11);
            layoutParams5.topMargin = rect.bottom + (this.margin * 2);
            // Same below-the-rect placement rule as the pad case above.
            if (rect.centerX() > this.guideWidth / 2) {
                Rect rect4 = new Rect();
                this.rootView.getGlobalVisibleRect(rect4);
                if ((this.guideWidth / 3 * 2) + rect.centerX() + this.margin < rect4.right) {
                    layoutParams5.leftMargin = rect.centerX() - (this.guideWidth / 3);
                } else {
                    layoutParams5.leftMargin = (rect4.right - this.margin) - this.guideWidth;
                }
            } else {
                layoutParams5.leftMargin = this.margin;
            }
            this.maskLayout.setLayoutParams(layoutParams5);
        }
        // Focus moves to the button in a posted task, which runs after this call has set the new
        // layout params.
        this.doneButton.post(new Runnable() {
            @Override
            public void run() {
                GuideMaskView.this.doneButton.requestFocus();
            }
        });
    }

    public void applyTheme() {
        // SRC_IN keeps the background's shape and alpha while replacing its colour with b1.
        this.maskLayout.getBackground().setColorFilter(new PorterDuffColorFilter(FmResource.getColor(R.color.b1), PorterDuff.Mode.SRC_IN));
        this.titleView.setTextColor(FmResource.getColor(R.color.t4));
        this.descView.setTextColor(FmResource.getColor(R.color.t4));
        ThemeUtil.setTintList(this.doneButton, ThemeUtil.getPrimaryTextColor(this.context));
    }
}
