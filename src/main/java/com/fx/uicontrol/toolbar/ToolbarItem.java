/*
 * Builds one toolbar entry as a themed LinearLayout container holding an image button, a text
 * button, both, or a caller-supplied view. Every public constructor funnels into the private one,
 * which picks the children from the style and orders them with layoutChildren according to the
 * layout type. Taps on the container or either button go through one internal listener, which
 * hands them to the plain click listener or the item click listener. The container reports its
 * layout bounds to an optional ItemLayoutListener. For accessibility the container is the single
 * focusable, announced element, and its content description follows the text.
 */
package com.fx.uicontrol.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.uicontrol.button.UIBtnImageView;
import com.fx.uicontrol.button.UIBtnTextView;
import com.fx.uicontrol.theme.UIThemeLinearLayout;
import com.fx.util.res.FmResource;

import ui.DisplayUtil;

public class ToolbarItem implements IUIBaseBarItem {
    /**
     * Non-null only for the Item_Image and Item_Text_Image styles, and cleared by setCustomView,
     * so every method here null-checks it.
     */
    protected UIBtnImageView imageButton;
    /**
     * Non-null only for the Item_Text and Item_Text_Image styles, and cleared by setCustomView.
     */
    protected UIBtnTextView textButton;
    protected LinearLayout.LayoutParams imageLayoutParams;
    protected LinearLayout.LayoutParams textLayoutParams;

    /**
     * Fixed at construction; setLayoutType only rearranges items whose style is Item_Text_Image.
     */
    protected IUIBaseBarItem.ItemStyle style;

    /**
     * Read as 10, 11 or 12 by layoutChildren and setTextMargin; any other value gives a vertical,
     * image-first arrangement with the text margin on top.
     */
    protected int layoutType;

    /**
     * Replaced by loadTextSize before anything reads it.
     */
    protected int textSize = 12;
    protected UIThemeLinearLayout contentView;

    /**
     * A plain int kept here, separate from any tag on the container view.
     */
    private int tag;
    private boolean textOnly;
    ItemClickListener itemClickListener;

    /**
     * When set, this listener takes precedence over itemClickListener in internalClickListener.
     */
    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;

    public ToolbarItem(Context context) {
        // Text-and-image style with no title or image and layout type 10, i.e. horizontal with the
        // text slot first.
        this(context, null, 0, null, 10, ItemStyle.Item_Text_Image);
    }

    public ToolbarItem(Context context, View customView) {
        // The custom view goes into a vertical container; because the style is Item_custom,
        // setLayoutType later ignores this item.
        this(context, null, 0, customView, 10, ItemStyle.Item_custom);
    }

    public ToolbarItem(Context context, int imageId) {
        this(context, null, imageId, null, 10, ItemStyle.Item_Image);
    }

    public ToolbarItem(Context context, String strTitle) {
        this(context, strTitle, 0, null, 10, ItemStyle.Item_Text);
    }

    public ToolbarItem(Context context, String strTitle, int imageId, int layoutType) {
        this(context, strTitle, imageId, null, layoutType, ItemStyle.Item_Text_Image);
    }

    private ToolbarItem(Context context, String strTitle, int imageId, View customView, int layoutType, ItemStyle style) {
        // Must run before the text branch below, which applies textSize to the new text button.
        loadTextSize();
        // Created before contentView because the anonymous draw override uses it.
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        this.layoutType = layoutType;
        this.style = style;
        contentView = new UIThemeLinearLayout(context) {
            @Override
            public void draw(Canvas canvas) {
                // The rounded highlight (2 dp corners) is painted before super.draw so the
                // children are drawn on top of it.
                if (pressed) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(FmResource.getColor("", R.color.ui_color_list_item_pressed));
                    canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), DisplayUtil.dp2px(2.0F), DisplayUtil.dp2px(2.0F), paint);
                }
                super.draw(canvas);
            }

            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                // Runs after super.onLayout so the listener gets the final bounds, which are
                // relative to the parent.
                notifyItemLayout(left, top, right, bottom);
            }
        };
        contentView.setGravity(Gravity.CENTER);
        if (ItemStyle.Item_Image.equals(style) || ItemStyle.Item_Text_Image.equals(style)) {
            imageButton = new UIBtnImageView(context, contentView);
            imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageLayoutParams.gravity = Gravity.CENTER;
            // An imageId of 0 leaves the image button without an image.
            if (imageId != 0) {
                imageButton.setImageResource(imageId);
            }
        }
        if (ItemStyle.Item_Text.equals(style) || ItemStyle.Item_Text_Image.equals(style)) {
            textButton = new UIBtnTextView(context);
            textButton.setEllipsize(TextUtils.TruncateAt.END);
            textButton.setSingleLine();
            textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.gravity = Gravity.CENTER;
            // The title also becomes the container's content description, since the container is
            // the element accessibility services read.
            if (strTitle != null) {
                textButton.setText(strTitle);
                contentView.setContentDescription(strTitle);
            }
            setTextSize(textSize);
        }
        // A custom view skips layoutChildren, so any image or text button that was created would
        // not be added.
        if (customView != null) {
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.addView(customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            layoutChildren(layoutType);
        }

        // Children cannot take focus and are hidden from accessibility, so the container is the
        // single element that is focused and announced.
        contentView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (imageButton != null) {
            imageButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        if (textButton != null) {
            textButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    @Override
    public void setContentDescription2(String description) {
        if (getContentView() != null) {
            getContentView().setContentDescription(description);
            UIAcrRoleUtil.setButtonRole(getContentView());
        }
    }

    private void loadTextSize() {
        // The caption dimension comes back in pixels, is converted to sp and then truncated to an
        // int.
        textSize = (int) DisplayUtil.px2sp(FmResource.getDimension("", R.dimen.ui_text_size_caption_12sp));
    }

    // Layout types 10 and 12 are horizontal; types 10 and 11 place the text before the image.
    private void layoutChildren(int layoutType) {
        if (layoutType == 10 || layoutType == 12) {
            contentView.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            contentView.setOrientation(LinearLayout.VERTICAL);
        }

        // Both branches use the stored layout params, so children keep their centred gravity and
        // any margin set by setTextMargin.
        if (layoutType != 10 && layoutType != 11) {
            if (imageButton != null) {
                if (imageLayoutParams != null) {
                    contentView.addView(imageButton, imageLayoutParams);
                } else {
                    contentView.addView(imageButton);
                }
            }
            if (textButton != null) {
                if (textLayoutParams != null) {
                    contentView.addView(textButton, textLayoutParams);
                } else {
                    contentView.addView(textButton);
                }
            }
        } else {
            if (textButton != null) {
                if (textLayoutParams != null) {
                    contentView.addView(textButton, textLayoutParams);
                } else {
                    contentView.addView(textButton);
                }
            }
            if (imageButton != null) {
                if (imageLayoutParams != null) {
                    contentView.addView(imageButton, imageLayoutParams);
                } else {
                    contentView.addView(imageButton);
                }
            }
        }
    }

    @Override
    public void setTextResId(int colorId) {
        // Passes the same value as both the normal and the selected color, so the text does not
        // change color on selection.
        applyTextPadding(colorId, colorId);
    }

    @Override
    public void setSubtitle(String subtitle) {
        if (textButton != null) {
            textButton.setText(subtitle);
            // Also updates the container's description and button role, keeping the spoken label
            // in step with the shown text.
            setContentDescription2(subtitle);
        }
    }

    @Override
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // The same internal listener goes on the container and both buttons, so a tap anywhere on
        // the item reaches one dispatch point; this installs it even when itemClickListener is
        // null.
        contentView.setOnClickListener(internalClickListener);
        if (imageButton != null) {
            imageButton.setOnClickListener(internalClickListener);
        }
        if (textButton != null) {
            textButton.setOnClickListener(internalClickListener);
        }
    }

    @Override
    public UIBtnImageView getImageView() {
        return imageButton;
    }

    @Override
    public UIThemeLinearLayout getContentView() {
        return contentView;
    }

    public int getViewId() {
        // Returns 0 when there is no container.
        if (contentView != null) {
            return contentView.getId();
        }
        return 0;
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public String getText() {
        // Null when the item has no text button.
        if (textButton != null && textButton.getText() != null) {
            return textButton.getText().toString();
        }
        return null;
    }

    @Override
    public UIBtnTextView getTextView() {
        return textButton;
    }

    public boolean isSelected() {
        return contentView.isSelected();
    }

    @Override
    public boolean isTextOnly() {
        return textOnly;
    }

    public void notifyItemLayout(int left, int top, int right, int bottom) {
        if (itemLayoutListener != null)
            itemLayoutListener.onItemLayout(left, top, right, bottom);
    }

    ItemLayoutListener itemLayoutListener;

    public void setCustomView(View customView) {
        // A null view is ignored and the current children are kept.
        if (customView == null) return;
        if (contentView != null) {
            contentView.removeAllViews();
            contentView.addView(customView);
            // Nulling the buttons turns later text, image, hotspot and paid-tag setters into
            // no-ops; style and layoutType stay unchanged.
            imageButton = null;
            textButton = null;
        }
    }

    public void setHotspot(boolean isHotspot) {
        if (imageButton != null) {
            imageButton.setHotspot(isHotspot);
        }
    }

    public void setId(int id) {
        contentView.setId(id);
    }

    public void setTextMargin(int textMargin) {
        // Applies only after the text button has been added with LinearLayout params. The side is
        // read from layoutType at call time, so a later setLayoutType does not move the margin.
        if (textButton != null && textButton.getLayoutParams() != null && textButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) textButton.getLayoutParams()).setMargins(0, 0, 0, 0);
            // The margin goes on the side facing the image: type 10 (text left of image) uses
            // right, 12 left, 11 (text above image) bottom, anything else top.
            if (layoutType == 10) {
                ((LinearLayout.LayoutParams) textButton.getLayoutParams()).rightMargin = textMargin;
            } else if (layoutType == 12) {
                ((LinearLayout.LayoutParams) textButton.getLayoutParams()).leftMargin = textMargin;
            } else if (layoutType == 11) {
                ((LinearLayout.LayoutParams) textButton.getLayoutParams()).bottomMargin = textMargin;
            } else {
                ((LinearLayout.LayoutParams) textButton.getLayoutParams()).topMargin = textMargin;
            }
        }
    }

    public void setItemLayoutListener(ItemLayoutListener layoutListener) {
        this.itemLayoutListener = layoutListener;
    }

    public void setPaidTag(boolean needValueAdd) {
        if (imageButton != null) {
            imageButton.setPaidTag(needValueAdd);
        }
    }

    public void setLayoutType(int layoutType) {
        // Does nothing when the type is unchanged or the item is not Item_Text_Image. For example,
        // changing 10 to 13 rebuilds the item as image above text.
        if (this.layoutType == layoutType || style != ItemStyle.Item_Text_Image) return;
        this.layoutType = layoutType;
        // Children are removed before layoutChildren re-adds them, because adding a view that
        // already has a parent throws.
        contentView.removeAllViews();
        layoutChildren(layoutType);
    }

    public void setSelected(boolean selected) {
        // Selection goes to the container and both buttons so their selected states stay in step.
        contentView.setSelected(selected);
        if (imageButton != null) {
            imageButton.setSelected(selected);
        }
        if (textButton != null) {
            textButton.setSelected(selected);
            textButton.updateTextColor();
        }
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        contentView.setEnabled(enabled);
        if (imageButton != null) {
            imageButton.setEnabled(enabled);
        }
        if (textButton != null) {
            textButton.setEnabled(enabled);
        }
    }

    @Override
    public boolean setImageResource(int drawable) {
        if (imageButton != null) {
            imageButton.setImageResource(drawable);
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(View.OnClickListener v) {
        this.clickListener = v;
        contentView.setOnClickListener(internalClickListener);
        if (imageButton != null) {
            imageButton.setOnClickListener(internalClickListener);
        }
        if (textButton != null) {
            textButton.setOnClickListener(internalClickListener);
        }
    }

    @Override
    public void setText(String text) {
        if (textButton != null) {
            textButton.setText(text);
            // The container's description follows the text, but unlike setSubtitle the button role
            // is not set again here.
            contentView.setContentDescription(text);
        }
    }

    @Override
    public void setTextAndRole(int resId) {
        textButton.setText(resId);
        setContentDescription2(FmResource.getString(resId));
    }

    @Override
    public void setTextColor(int color_normal) {
        if (textButton != null) {
            textButton.setTextColors(0, 0);
            textButton.setTextColor(color_normal);
        }
    }

    @Override
    public void setTextSize(float size) {
        if (textButton != null) {
            // The given size is treated as dp and converted to sp through AppDisplay before being
            // applied.
            textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.dp2sp(size));
        }
    }

    boolean pressed;
    Paint paint;

    View.OnLongClickListener internalLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                return longClickListener.onLongClick(v);
            }
            return false;
        }
    };

    View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The plain click listener wins; itemClickListener runs only when none is set, and it
            // receives this item along with the tapped view.
            if (clickListener != null) {
                clickListener.onClick(v);
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(ToolbarItem.this, v);
            }
        }
    };

    @Override
    public void setTypeface(Typeface typeface) {
        if (textButton != null) {
            textButton.setTypeface(typeface);
        }
    }

    /**
     * Forwards the normal and selected pair to the text button's setTextColors; does nothing when
     * there is no text button.
     */
    public void applyTextPadding(int color_normal, int color_selected) {
        if (textButton != null) {
            textButton.setTextColors(color_normal, color_selected);
        }
    }
}
