/*
 * Builds, in code, the home screen's popup list, select-all bar, search bar and back header. Each
 * view is sized with AppContext's dp2px and picks its margins or layout by whether the display
 * reports a pad. PopupView stacks an optional grey title over a ListView; when created without
 * lines it uses MyListView, which measures every adapter row to fix its own width. SearchView
 * wraps an inflated layout and turns edits into query callbacks with repeats filtered out.
 * AllSelectView and TargetView expose their checkbox and back row so callers attach the click
 * handling, and the outer class only groups these types.
 */
package com.ralderia.home.view;

import android.content.Context;
import app.module.AppController;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.ClickUtil;

public class HM_ViewHolder {
    /**
     * List row of fixed 48dp height with AbsListView layout params, so it is meant to be returned
     * from an adapter. It holds a left icon, a single-line label to the icon's right, and a red
     * tip badge at the right edge that stays hidden until a caller shows it through
     * getImageView().
     */
    public static class PopupItem extends RelativeLayout {
        private ImageView mImageView;
        private TextView mTextView;
        /**
         * Left padding for the label, 10dp by default; the constructor never applies it, so it
         * only reaches the label when setPaddingLeft is called.
         */
        private int mPaddingLeft = AppContext.getInstance().getDisplay().dp2px(10);
        private ImageView mImageIcon;

        public PopupItem(Context context) {
            super(context);

            this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppContext.getInstance().getDisplay().dp2px(48)));
            // The 10dp right padding keeps the right-aligned badge off the row edge.
            setPadding(0, 0, AppContext.getInstance().getDisplay().dp2px(10), 0);
            this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable._30500_fb_item_selector));
            mImageView = new ImageView(context);
            mImageView.setId(R.id.hm_popup_item_image);
            LayoutParams rllp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rllp.addRule(ALIGN_PARENT_RIGHT);
            mImageView.setImageResource(R.drawable._60000_red_tips);
            rllp.addRule(CENTER_VERTICAL);
            mImageView.setLayoutParams(rllp);
            // The badge starts GONE and takes no space; callers decide when the red tip is shown.
            mImageView.setVisibility(View.GONE);
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            this.addView(mImageView);

            mImageIcon = new ImageView(context);
            mImageIcon.setId(R.id.hm_popup_item_image);
            LayoutParams rllpIcon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rllpIcon.addRule(ALIGN_PARENT_LEFT);
            rllpIcon.addRule(CENTER_VERTICAL);
            // The icon's left margin comes from a pad or a phone dimension resource; there is no
            // right margin.
            if (AppContext.getInstance().getDisplay().isPad()) {
                rllpIcon.setMargins((int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_horz_left_margin_pad_1), 0, 0, 0);
            } else {
                rllpIcon.setMargins((int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_horz_left_margin_phone_1), 0, 0, 0);
            }
            mImageIcon.setLayoutParams(rllpIcon);
            mImageIcon.setVisibility(View.VISIBLE);
            mImageIcon.setScaleType(ImageView.ScaleType.CENTER);
            this.addView(mImageIcon);

            mTextView = new TextView(context);
            // The label fills the rest of the row to the right of the icon, is centred vertically
            // and is kept to a single line.
            LayoutParams ftlp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            ftlp.addRule(RIGHT_OF, mImageIcon.getId());
            mTextView.setGravity(Gravity.CENTER_VERTICAL);
            mTextView.setLayoutParams(ftlp);
            mTextView.setSingleLine();
            // The text colour is a selector, so it can follow the enabled state that setEnabled
            // passes down to the label.
            ColorStateList colors = mTextView.getContext().getResources().getColorStateList(R.color.dlg_bt_text_selector);
            mTextView.setTextColor(colors);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            this.addView(mTextView);
        }

        public ImageView getImageView() {
            return mImageView;
        }

        public TextView getTextView() {
            return mTextView;
        }

        public ImageView getmImageIcon() {
            return mImageIcon;
        }

        @Override
        public void setEnabled(boolean enabled) {
            mImageView.setEnabled(enabled);
            mTextView.setEnabled(enabled);
            super.setEnabled(enabled);
        }

        /**
         * Takes pixels, not dp, and also reapplies a 10dp right padding to the label with top and
         * bottom set to zero.
         */
        public void setPaddingLeft(int leftPadding) {
            mPaddingLeft = leftPadding;
            mTextView.setPadding(mPaddingLeft, 0, AppContext.getInstance().getDisplay().dp2px(10), 0);
        }
    }

    /**
     * Popup content: a 50dp grey title bar pinned to the top, hidden until a caller shows it
     * through getTextView(), and a list laid out below it that callers fill through getListView().
     */
    public static class PopupView extends RelativeLayout {
        private ListView mListView;
        private TextView mTextView;
        private Context mContext;

        /**
         * isShowLine picks the list type: true gives a plain ListView spanning the parent, false
         * gives a MyListView whose width follows its widest row.
         */
        public PopupView(Context context, boolean isShowLine) {
            super(context);
            mContext = context;
            this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            this.setPadding(0, 0, 0, 0);

            mTextView = new TextView(context);
            mTextView.setId(R.id.hm_popup_view_text);
            mTextView.setBackgroundColor(getResources().getColor(R.color.ui_color_grey_ffe5e5e5));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppContext.getInstance().getDisplay().dp2px(50));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mTextView.setLayoutParams(lp);
            // The title's left padding comes from a pad or phone dimension resource; the right
            // padding is 10dp on both.
            if (AppContext.getInstance().getDisplay().isPad()) {
                mTextView.setPadding((int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_horz_left_margin_pad), 0, AppContext.getInstance().getDisplay().dp2px(10), 0);
            } else {
                mTextView.setPadding((int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_horz_left_margin_phone), 0, AppContext.getInstance().getDisplay().dp2px(10), 0);
            }
            mTextView.setSingleLine();
            mTextView.setGravity(Gravity.CENTER_VERTICAL);
            mTextView.setTextColor(getResources().getColor(R.color.ui_color_black));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            this.addView(mTextView);
            // The title is added first so the list can be placed BELOW its id; while the title is
            // GONE, RelativeLayout skips it and the list sits at the top.
            mTextView.setVisibility(View.GONE);

            if (isShowLine) {
                mListView = new ListView(context);
            } else {
                mListView = new MyListView(context);
            }
            // Dividers are 1dp lines in a light grey colour resource; fading edges are off,
            // scrollbars do not fade, and the scrolling and drawing caches are off.
            mListView.setCacheColorHint(getResources().getColor(R.color.ui_color_translucent));
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.ui_color_grey_ffe1e1e1)));
            mListView.setDividerHeight(AppContext.getInstance().getDisplay().dp2px(1));
            mListView.setVerticalFadingEdgeEnabled(false);
            mListView.setScrollbarFadingEnabled(false);
            mListView.setScrollingCacheEnabled(false);
            mListView.setDrawingCacheEnabled(false);
            LayoutParams lpl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpl.addRule(BELOW, mTextView.getId());
            mListView.setLayoutParams(lpl);
            this.addView(mListView);
        }
        public TextView getTextView(){
            return mTextView;
        }

        public ListView getListView() {
            return mListView;
        }

        /**
         * Each call adds one more empty ViewStub as a list header. On older platform versions
         * header views must be added before the adapter is set.
         */
        public void setTopLine(boolean on) {
            mListView.addHeaderView(new ViewStub(mContext));
        }
    }

    /**
     * ListView used for popups without lines; it takes its width from its rows instead of from the
     * parent.
     */
    private static class MyListView extends ListView {
        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(meathureWidthByChilds() + getPaddingLeft() + getPaddingRight(),
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Returns the pixel width needed by the widest adapter row, with a badge allowance and a
         * 135dp floor. An adapter must be set before the list is measured, because getAdapter() is
         * dereferenced on every loop pass.
         */
        public int meathureWidthByChilds() {
            int maxWidth = 0;
            View view = null;

            // extra width for the red tip badge, only while one of the tips is still shown
            int badgeExtraWidth = AppContext.getInstance().getDisplay().dp2px(30);
            // The 30dp allowance is dropped only when both stored red-tip flags read false. Each
            // flag defaults to true when unset, so with no stored values the allowance stays.
            if (!AppController.getInstance().getPreferences().getBoolean2("SP_LOCAL_REDTIPS", "SP_LOCAL_REDTIPS_PHONE_MORE_CREATE", true)
                    && !AppController.getInstance().getPreferences().getBoolean2("SP_LOCAL_REDTIPS", "SP_LOCAL_REDTIPS_PHONE_MORE_MERGE", true)) {
                badgeExtraWidth = 0;
            }
            // One row view is passed back as convertView for the next position, so the adapter's
            // getView must handle reuse. measure(0, 0) sends UNSPECIFIED specs, giving each row
            // its natural width.
            for (int i = 0; i < getAdapter().getCount(); i++) {
                view = getAdapter().getView(i, view, this);
                view.measure(0, 0);
                // The comparison uses maxWidth, which already includes the allowance. With a 60px
                // allowance and rows of 200, 240 and 300px: 200 gives 260, 240 is not above 260
                // and is skipped, and 300 gives 360.
                if (view.getMeasuredWidth() > maxWidth) {
                    maxWidth = view.getMeasuredWidth() + badgeExtraWidth;
                }
            }

            // The 135dp floor also covers an empty adapter, where the loop leaves 0.
            if (maxWidth < AppContext.getInstance().getDisplay().dp2px(135)) {
                maxWidth = AppContext.getInstance().getDisplay().dp2px(135);
            }
            return maxWidth;
        }
    }

    /**
     * Horizontal select-all bar: a checkbox followed by its label, indented 24dp on pads and 16dp
     * on phones; callers read or toggle the state through getCheckBox().
     */
    static public class AllSelectView extends LinearLayout {
        private CheckBox mCheckBox;

        public AllSelectView(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setOrientation(HORIZONTAL);
            if (AppContext.getInstance().getDisplay().isPad()) {
                setPadding(AppContext.getInstance().getDisplay().dp2px(24), 0, 0, 0);
            } else {
                setPadding(AppContext.getInstance().getDisplay().dp2px(16), 0, 0, 0);
            }

            mCheckBox = new CheckBox(context);
            mCheckBox.setId(R.id.hm_all_select_checkbox);
            // The checkbox is not focusable, so it does not take focus away from the container it
            // sits in.
            mCheckBox.setFocusable(false);
            mCheckBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mCheckBox.setButtonDrawable(R.drawable._30500_fb_checkbox_selector);
            this.addView(mCheckBox);

            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setText(R.string.fm_select_all);
            textView.setTextColor(getResources().getColor(R.color.ui_color_black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Leaves a 7dp gap between the box and the label.
            lp.leftMargin = AppContext.getInstance().getDisplay().dp2px(7);
            this.addView(textView, lp);
        }

        public CheckBox getCheckBox() {
            return mCheckBox;
        }
    }

    /**
     * Search bar built from a pad or a phone layout. The back icon reports onClose, each edit goes
     * to the query listener, and the clear icon is shown only while the field has text.
     */
    static public class SearchView extends LinearLayout {
        private EditText mEditText;
        private ImageView mBackImageView;
        private ImageView mClearImageView;
        private OnCloseListener mOnCloseListener;
        private OnQueryTextListener mOnQueryTextListener;

        public void setOnCloseListener(OnCloseListener onCloseListener) {
            mOnCloseListener = onCloseListener;
        }

        public interface OnCloseListener {
            public void onClose();
        }

        public interface OnQueryTextListener {
            public void onQueryTextChange(String newText);
        }

        public void setOnQueryTextListener(OnQueryTextListener onQueryTextChange) {
            mOnQueryTextListener = onQueryTextChange;
        }

        public SearchView(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            View view;
            if (AppContext.getInstance().getDisplay().isPad()) {
                view = View.inflate(context, R.layout._30500_hm_search_view_pad, null);
            } else {
                view = View.inflate(context, R.layout._30500_hm_search_view_phone, null);
            }
            mBackImageView = (ImageView) view.findViewById(R.id.hm_search_back_iv);
            mEditText = (EditText) view.findViewById(R.id.hm_search_edit);
            mClearImageView = (ImageView) view.findViewById(R.id.hm_search_clear_iv);
            mBackImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no close listener set, the back icon does nothing.
                    if (mOnCloseListener != null) {
                        mOnCloseListener.onClose();
                    }
                }
            });
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    // Shows the clear icon for any non-empty text and removes it when the field
                    // becomes empty, for example after clearText.
                    if (text.length() > 0) {
                        mClearImageView.setVisibility(View.VISIBLE);
                    } else {
                        mClearImageView.setVisibility(View.GONE);
                    }
                    // Every edit, including the one made by clearText, goes through textChanged,
                    // which filters out repeats.
                    textChanged(text);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Hidden at the start because the watcher only updates the icon on a later edit.
            mClearImageView.setVisibility(View.GONE);
            mClearImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearText();
                }
            });
            // The inflated content spans the width and is 40dp tall.
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, AppContext.getInstance().getDisplay().dp2px(40)));
        }

        /**
         * Last text delivered to the query listener. Field initializers run before the constructor
         * body, so this is already "" by the time the watcher can fire.
         */
        private String mOldText = "";

        /**
         * Drops a change equal to the last delivered text. For example, typing a then b delivers
         * "a" and "ab", and setting "ab" again delivers nothing. The stored text only advances
         * while a listener is set, so without one, changes are neither delivered nor remembered.
         */
        private void textChanged(CharSequence text) {
            if (mOldText.equals(text.toString())) {
                return;
            }
            if (null != mOnQueryTextListener) {
                mOldText = text.toString();
                mOnQueryTextListener.onQueryTextChange(mOldText);
            }
        }

        /**
         * Setting empty text runs the watcher, which hides the clear icon and sends "" to the
         * listener unless "" was already the last delivered text.
         */
        public void clearText() {
            mEditText.setText("");
        }

        /**
         * Shows or hides the soft keyboard for the edit field through the ClickUtil helpers.
         */
        public void setInputSoftwareVisible(boolean visible) {
            if (visible) {
                ClickUtil.showSoftInput(mEditText);
            } else {
                ClickUtil.hideSoftInput(mEditText);
            }
        }

        /**
         * Reads the field's current text directly, whether or not it has been delivered to the
         * listener.
         */
        public String getText() {
            return mEditText.getText().toString();
        }
    }

    /**
     * Vertical header: a back row (arrow image plus single-line back text) as tall as a one-line
     * list item, then a 1dp grey divider. Callers attach click handling to getBackView().
     */
    static public class TargetView extends LinearLayout {
        private LinearLayout mLinearLayout;
        private View mTopLayoutDivider;

        public TargetView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setText(R.string.hm_back);
            ColorStateList colors = context.getResources().getColorStateList(R.color.hm_back_color_selector);
            textView.setTextColor(colors);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setPadding(AppContext.getInstance().getDisplay().dp2px(6), 0, 0, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable._30500_pathctl_back));

            mLinearLayout = new LinearLayout(context);
            mLinearLayout.setOrientation(HORIZONTAL);
            // The back row is indented 26dp on pads and 13dp on phones.
            if (AppContext.getInstance().getDisplay().isPad()) {
                mLinearLayout.setPadding(AppContext.getInstance().getDisplay().dp2px(26), 0, 0, 0);
            } else {
                mLinearLayout.setPadding(AppContext.getInstance().getDisplay().dp2px(13), 0, 0, 0);
            }
            // The image and the text share one params object, with content width and full row
            // height, so they sit side by side.
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mLinearLayout.addView(imageView, lp);
            mLinearLayout.addView(textView, lp);
            LayoutParams lpl = new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
            lpl.gravity = Gravity.CENTER_VERTICAL;
            this.addView(mLinearLayout, lpl);
            mTopLayoutDivider = new View(getContext());
            mTopLayoutDivider.setBackgroundColor(getResources().getColor(R.color.ui_color_grey_ffe1e1e1));
            addView(mTopLayoutDivider, new LayoutParams(LayoutParams.MATCH_PARENT, AppContext.getInstance().getDisplay().dp2px(1)));
        }

        /**
         * Shows or hides the back row and its divider together; GONE removes their space from the
         * layout.
         */
        public void setHeaderVisible(boolean bShow) {
            if (bShow) {
                mLinearLayout.setVisibility(View.VISIBLE);
                mTopLayoutDivider.setVisibility(View.VISIBLE);

            } else {
                mLinearLayout.setVisibility(View.GONE);
                mTopLayoutDivider.setVisibility(View.GONE);

            }
        }

        public LinearLayout getBackView() {
            return mLinearLayout;
        }
    }
}
