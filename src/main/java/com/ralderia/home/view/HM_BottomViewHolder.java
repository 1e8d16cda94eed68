/*
 * Builds home-screen popup and header views in code, as static nested classes inside a holder.
 * PopupView stacks a thin top line, a hidden one-line caption and a list in a RelativeLayout. When
 * noHeadDivider is false it uses MyListView, which fixes its width to the widest adapter row.
 * SearchView wraps an inflated search bar and forwards back clicks and distinct text changes to
 * listeners. AllSelectView, TargetView and PopupItem are a select-all checkbox row, a back header
 * with a divider, and a popup menu item. Pad and phone differ in padding and inflated layouts,
 * chosen through the display's isPad check.
 */
package com.ralderia.home.view;

import android.content.Context;
import app.module.AppController;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.home.util.ViewHolderUtil;

/**
 * 用来保存 home popup view
 * **/
public class HM_BottomViewHolder
{

  /**
   * 1、单行文本
   * 2、文本居中，左对齐
   * **/
  public static class PopupView extends RelativeLayout
  {
    private TextView mTextView;
    private ListView mListView;
    private View mTopLineView; // 顶部的水平线
    /**
     * Kept for setTopLine, which builds its ViewStub from this context.
     */
    private Context mContext;

    public PopupView(Context context, boolean noHeadDivider)
    {
      super(context);
      mContext = context;
      setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT));
      setPadding(0, 0, 0, 0);
      // 添加水平线
      {
        mTopLineView = new View(context);
        // The ids set here and on the text view are needed because the RelativeLayout BELOW rules
        // refer to them: the text sits below the line, and the list below the text.
        mTopLineView.setId(R.id.hm_popup_item_line_0);
        mTopLineView.setBackgroundColor(getResources().getColor(R.color.ui_color_newlogin_line_dddddd));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
            AppContext.getInstance().getDisplay().dp2px(0.6f));
        params.addRule(ALIGN_PARENT_TOP);
        mTopLineView.setLayoutParams(params);
        addView(mTopLineView);
      }

      mTextView = new TextView(context);
      {
        mTextView.setId(R.id.hm_popup_view_text);
        mTextView.setBackgroundColor(getResources().getColor(R.color.ui_color_white));
        mTextView.setSingleLine();
        // Long text is cut with an ellipsis in the middle, so both its start and its end stay
        // visible.
        mTextView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            AppContext.getInstance()
                .getDisplay()
                .dp2px(50));

        mTextView.setLayoutParams(textParams);
        if (AppContext.getInstance().getDisplay().isPad())
          mTextView.setPadding((int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_horz_left_margin_pad_popwindow), 0,
              (int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_horz_left_margin_pad_popwindow), 0);
        else
          mTextView.setPadding((int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_horz_left_margin_phone_popwindow), 0,
              (int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_horz_left_margin_phone_popwindow), 0);
        mTextView.setSingleLine();
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setTextColor(getResources().getColor(R.color.ui_color_grey_ff9a9a9a));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The BELOW rule is added after setLayoutParams. This still takes effect because textParams
        // is the same object the view holds, and it is applied before addView.
        textParams.addRule(RelativeLayout.BELOW, mTopLineView.getId());
        addView(mTextView);
        // Hidden until a caller shows it through getTextView. While it is GONE, RelativeLayout
        // resolves the list's BELOW rule through this view's own rule, so the list sits right
        // under the top line.
        mTextView.setVisibility(View.GONE);
      }
      {
        // A true noHeadDivider gives a plain ListView whose width follows the parent. False gives
        // MyListView, which sizes its width to its widest row.
        if (noHeadDivider)
          mListView = new ListView(context);
        else
          mListView = new MyListView(context);
        mListView.setCacheColorHint(getResources().getColor(R.color.ui_color_translucent));
        mListView.setDivider(null);
        // The divider is removed and its height is zero, so any lines come from the rows
        // themselves.
        mListView.setDividerHeight(AppContext.getInstance().getDisplay().dp2px(0));
        // Fading edges, scrollbar fading, and the scrolling and drawing caches are all turned off
        // for this list.
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setScrollbarFadingEnabled(false);
        mListView.setScrollingCacheEnabled(false);
        mListView.setDrawingCacheEnabled(false);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        listParams.addRule(RelativeLayout.BELOW, mTextView.getId());
        mListView.setLayoutParams(listParams);
        addView(mListView);
      }
    }

    public TextView getTextView() {
      return mTextView;
    }
    public ListView getListView() {
      return mListView;
    }
    
    /**
     * The argument is never read; each call adds one more empty ViewStub header to the list. Any
     * exception from addHeaderView is caught and dropped, leaving the list as it was.
     */
    public void setTopLine(boolean isHasTopLine){
      try{
        ViewStub vs = new ViewStub(mContext);
        mListView.addHeaderView(vs);
      }catch(Exception e){}
    }

  }

  private static class MyListView extends ListView
  {
    public MyListView(Context context)
    {
      super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
      // The width is forced EXACTLY to the widest row plus horizontal padding, ignoring the width
      // the parent offers; the height spec passes through unchanged.
      int widthSize = meathureWidthByChilds() + getPaddingLeft() + getPaddingRight();
      int expandSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
      super.onMeasure(expandSpec, heightMeasureSpec);
    }

    /**
     * Measures each adapter row unconstrained and returns the widest, widened by a margin and
     * never below 135dp. An adapter must already be set.
     */
    public int meathureWidthByChilds()
    {
      int minWidth = AppContext.getInstance().getDisplay().dp2px(135.0f);
      int popItemMargin = AppContext.getInstance().getDisplay().dp2px(30f);
      int width = 0;
      View view = null;
      ListAdapter listAdapter = getAdapter();
      // The 30dp margin is kept while either red-tip preference is still true; both default to
      // true. The margin is dropped only when both are false.
      if (!(AppController.getInstance().getPreferences().getBoolean2("SP_LOCAL_REDTIPS", "SP_LOCAL_REDTIPS_PHONE_MORE_CREATE", true) || AppController.getInstance().getPreferences().getBoolean2("SP_LOCAL_REDTIPS", "SP_LOCAL_REDTIPS_PHONE_MORE_MERGE", true)))
        popItemMargin = 0;
      for (int i = 0; i < listAdapter.getCount(); i++)
      {
        // The previous row view is passed back as convertView, so the adapter may refill one view.
        // Each width is read right after measuring, before that view is reused.
        view = listAdapter.getView(i, view, this);
        // measure(0, 0) passes UNSPECIFIED in both directions, so each row takes its natural size.
        view.measure(0, 0);
        // A row's raw width is compared with a stored width that already includes the margin.
        // Example with a 30px margin: rows of 100 and 120 store 130 after the first row, and 120
        // is not above 130, so 130 stays; a row of 140 would raise it to 170.
        if (view.getMeasuredWidth() > width)
        {
          // widen by the extra item margin
          width = view.getMeasuredWidth() + popItemMargin;
        }
      }
      // Example: if 135dp is 270px and the widest stored value is 200px, the result is 270.
      return width < minWidth ? minWidth : width;
    }
  }

  /**
   * Search bar with a back button, an edit field and a clear button.
   * **/
  public static class SearchView extends LinearLayout
  {
    private EditText mEditText;
    private OnCloseListener mOnCloseListener;
    private OnQueryTextListener mOnQueryTextListener;
    /**
     * The last text reported to the query listener. It starts empty, so the first non-empty text
     * is reported.
     */
    private String mOldText = "";
    private ImageView mBackImageView, mClearImageView;

    public void setOnCloseListener(OnCloseListener listener)
    {
      mOnCloseListener = listener;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener)
    {
      mOnQueryTextListener = listener;
    }

    public SearchView(final Context context)
    {
      super(context);
      View view = null;
      setGravity(Gravity.CENTER_VERTICAL);
      setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT));
      if (AppContext.getInstance().getDisplay().isPad())
        view = View.inflate(context, R.layout._30500_hm_search_view_pad, null);
      else
        view = View.inflate(context, R.layout._30500_hm_search_view_phone, null);
      mBackImageView = (ImageView) view.findViewById(R.id.hm_search_back_iv);
      mEditText = (EditText) view.findViewById(R.id.hm_search_edit);
      mClearImageView = (ImageView) view.findViewById(R.id.hm_search_clear_iv);
      mBackImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
          if (mOnCloseListener != null)
            mOnCloseListener.onClose();
        }
      });
      mEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
          // The clear button is visible only while the field holds text.
          if (s.length() > 0)
            mClearImageView.setVisibility(View.VISIBLE);
          else
            mClearImageView.setVisibility(View.GONE);
          textChanged(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count)
        {
          
        }

        @Override
        public void afterTextChanged(Editable s)
        {
          
        }
      });
      mClearImageView.setVisibility(View.GONE);
      mClearImageView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
          clearText();
        }
      });

      // The inflated bar is added at 40dp high on both pad and phone.
      addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
          AppContext.getInstance()
              .getDisplay()
              .dp2px(40)));
    }

    private void textChanged(CharSequence newText)
    {
      // Only text that differs from the last reported text reaches the listener; repeated events
      // with the same text are dropped. mOldText changes only while a listener is set, so without
      // one nothing is recorded.
      if (!(mOldText.equals(newText.toString())))
      {
        if (mOnQueryTextListener != null)
        {
          mOldText = newText.toString();
          mOnQueryTextListener.onQueryTextChange(mOldText);
        }
      }
    }

    public void clearText()
    {
      // Setting empty text fires the watcher, which hides the clear button and reports "" if it
      // differs from the last reported text.
      mEditText.setText("");
    }

    /**
     * Delegates to ClickUtil to show or hide the soft keyboard for the edit field.
     */
    public void setInputSoftwareVisible(boolean show)
    {
      if (show)
        ClickUtil.showSoftInput(mEditText);
      else
        ClickUtil.hideSoftInput(mEditText);
    }

    public String getText()
    {
      return mEditText.getText().toString();
    }

    public interface OnCloseListener
    {
      /**
       * The user is attempting to close the SearchView.
       */
      public void onClose();
    }

    public interface OnQueryTextListener
    {
      /**
       * Called when the query text is changed by the user.
       * 
       * @param newText the new content of the query text field.
       */
      public void onQueryTextChange(String newText);
    }
  }

  /**
   * 显示全部选择框
   * **/
  public static class AllSelectView extends LinearLayout
  {

    private CheckBox mCheckBox;

    public CheckBox getCheckBox()
    {
      return mCheckBox;
    }

    public AllSelectView(Context context)
    {
      super(context);
      setGravity(Gravity.CENTER_VERTICAL);
      setOrientation(LinearLayout.HORIZONTAL);
      if (AppContext.getInstance().getDisplay().isPad())
        setPadding(AppContext.getInstance().getDisplay().dp2px(24), 0, 0, 0);
      else
        setPadding(AppContext.getInstance().getDisplay().dp2px(16), 0, 0, 0);

      mCheckBox = new CheckBox(context);
      mCheckBox.setId(R.id.hm_all_select_checkbox);
      // Made non-focusable, so the checkbox does not take focus from its container.
      mCheckBox.setFocusable(false);
      mCheckBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      mCheckBox.setButtonDrawable(R.drawable._30500_fb_checkbox_selector);
      addView(mCheckBox);

      TextView textView = new TextView(context);
      textView.setSingleLine();
      textView.setText(R.string.fm_select_all);
      textView.setTextColor(getResources().getColor(R.color.ui_color_black));
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      // A 7dp gap between the checkbox and its label.
      params.leftMargin = AppContext.getInstance().getDisplay().dp2px(7);
      addView(textView, params);

    }
  }

  /**
   * Header with a back button and a divider line.
   * **/
  public static class TargetView extends LinearLayout
  {
    private LinearLayout mLinearLayout;
    private View mTopLayoutDivider;

    public TargetView(final Context context)
    {
      super(context);
      setOrientation(LinearLayout.VERTICAL);
      setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT));
      TextView textView = new TextView(context);
      textView.setSingleLine();
      textView.setText(R.string.hm_back);
      textView.setTextColor(context.getResources()
          .getColorStateList(R.color.hm_back_color_selector));
      textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      textView.setPadding(AppContext.getInstance().getDisplay().dp2px(6), 0, 0, 0);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
      ImageView imageView = new ImageView(context);
      imageView.setImageDrawable(context.getResources()
          .getDrawable(R.drawable._30500_pathctl_back));
      mLinearLayout = new LinearLayout(context);
      mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
      if (AppContext.getInstance().getDisplay().isPad())
        mLinearLayout.setPadding(AppContext.getInstance().getDisplay().dp2px(26), 0, 0, 0);
      else
        mLinearLayout.setPadding(AppContext.getInstance().getDisplay().dp2px(13), 0, 0, 0);

      // One params object serves both the icon and the label; each wraps its width and fills the
      // row height.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.MATCH_PARENT);
      mLinearLayout.addView(imageView, params);
      mLinearLayout.addView(textView, params);

      LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
          (int) context.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
      linearParams.gravity = Gravity.CENTER_VERTICAL;
      addView(mLinearLayout, linearParams);
      mTopLayoutDivider = new View(getContext());
      mTopLayoutDivider.setBackgroundColor(getResources().getColor(R.color.ui_color_grey_ffe1e1e1));
      addView(mTopLayoutDivider, new LayoutParams(LayoutParams.MATCH_PARENT,
          AppContext.getInstance()
              .getDisplay()
              .dp2px(1)));
    }

    /**
     * Shows or hides the back row and its divider together. GONE also removes the space they take.
     */
    public void setHeaderVisible(boolean visible)
    {
      if (visible)
      {
        mLinearLayout.setVisibility(View.VISIBLE);
        mTopLayoutDivider.setVisibility(View.VISIBLE);
      }
      else
      {
        mLinearLayout.setVisibility(View.GONE);
        mTopLayoutDivider.setVisibility(View.GONE);
      }
    }

    /**
     * Returns the back row so callers can attach click handling to it.
     */
    public LinearLayout getBackView()
    {
      return mLinearLayout;
    }
  }

  /**
   * Popup list item inflated from the grid item layout.
   * **/
  public static class PopupItem extends RelativeLayout
  {
    private ImageView mImageIcon, mImageView;
    private TextView mTextView;
    View mEndLine, mDividerView;// divider lines of the item
    /**
     * Default left padding of 10dp. It is applied to the text only when setPaddingLeft is called.
     */
    private int mPaddingLeft = AppContext.getInstance().getDisplay().dp2px(10);
    private View mTopLine;

    public ImageView getImageView() {
      return mImageView;
    }
    public TextView getTextView() {
      return mTextView;
    }
    public ImageView getmImageIcon() {
      return mImageIcon;
    }
    public View getEndLine() {
      return mEndLine;
    }
    public View getDividerView() {
      return mDividerView;
    }
    public View getTopLine()
    {
      return mTopLine;
    }

    public PopupItem(Context context)
    {
      super(context);
      View view = null;
      // view is always null here, so this branch always inflates either the pad or the phone grid
      // item layout.
      if (view == null)
      {
        if (AppContext.getInstance().getDisplay().isPad())
          view = View.inflate(context, R.layout._73000_local_bottom_popup_griditem_pad, null);
        else
          view = View.inflate(context, R.layout._73000_local_bottom_popup_griditem_phone, null);
      }
      mImageIcon = (ImageView) ViewHolderUtil.get(view, R.id._73000_application_griditem_fb_item_icon);
      mTextView = (TextView) ViewHolderUtil.get(view, R.id._73000_application_griditem_fb_item_name);
      mImageView = (ImageView) ViewHolderUtil.get(view, R.id._73000_application_griditem_hot_item_icon);

      // INVISIBLE keeps the icon's space in the layout, unlike GONE.
      mImageIcon.setVisibility(View.INVISIBLE);
      mEndLine = ViewHolderUtil.get(view, R.id._73000_application_griditem_divider_line);
      // Both divider lines are made non-clickable.
      mEndLine.setClickable(false);
      mDividerView = ViewHolderUtil.get(view, R.id._73000_application_griditem_divider_view);
      mDividerView.setClickable(false);
      mTopLine = ViewHolderUtil.get(view, R.id._73000_application_griditem_divider_line1);
      addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
      // The enabled state goes to the hot image and the text before the item itself, so their
      // state-based drawables and colors follow. The left icon is not changed.
      mImageView.setEnabled(enabled);
      mTextView.setEnabled(enabled);
      super.setEnabled(enabled);
    }

    public void setPaddingLeft(int left)
    {
      mPaddingLeft = left;
      // Uses the given left padding and a fixed 10dp right padding; top and bottom padding are set
      // to zero.
      mTextView.setPadding(mPaddingLeft, 0, AppContext.getInstance().getDisplay().dp2px(10), 0);
    }
  }
}
