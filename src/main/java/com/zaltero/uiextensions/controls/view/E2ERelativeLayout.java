package com.zaltero.uiextensions.controls.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zaltero.uiextensions.R;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

/**
 * E2ERelativeLayout is a RelativeLayout that handles window insets itself.
 * An immersive view aligned to the top is sized to the top inset, and after inflation the
 * first other child is positioned below it using RelativeLayout positioning rules.
 *
 * <p><b>Features:</b></p>
 * <ul>
 *   <li>Automatic positioning of the first child view</li>
 *   <li>Custom color support (topImmersiveColor)</li>
 * </ul>
 *
 * <p><b>Usage in XML:</b></p>
 * <pre>{@code
 * <com.zaltero.uiextensions.controls.view.E2ERelativeLayout
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent"
 *     app:topImmersiveColor="#123456">
 *     <Button
 *         android:layout_width="wrap_content"
 *         android:layout_height="wrap_content"
 *         android:layout_centerHorizontal="true"
 *         android:layout_alignParentBottom="true"/>
 * </com.zaltero.uiextensions.controls.view.E2ERelativeLayout>
 * }</pre>
 */
public class E2ERelativeLayout extends MAMRelativeLayout {

    // Immersive view that fills the status bar area at the top
    private View immersiveView;

    /**
     * Constructor for programmatic creation.
     * @param context Context for accessing resources
     */
    public E2ERelativeLayout(@NonNull Context context) {
        super(context);
        init(null);
    }

    /**
     * Constructor for XML inflation with attributes.
     * @param context Context for accessing resources
     * @param attrs AttributeSet from XML layout
     */
    public E2ERelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Constructor for XML inflation with attributes and theme.
     * @param context Context for accessing resources
     * @param attrs AttributeSet from XML layout
     * @param defStyle Default style attribute
     */
    public E2ERelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Position a child view below the immersive view using RelativeLayout.LayoutParams.
     * This method adds a BELOW rule so the child is placed below the immersive view.
     *
     * @param childView The child view to be positioned
     */
    private void positionBelowImmersiveView(View childView) {
        // The cast requires RelativeLayout params, which children inflated into this layout
        // receive.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childView.getLayoutParams();
        // Only a BELOW rule is added; any rules the child already has from XML are kept.
        params.addRule(RelativeLayout.BELOW, immersiveView.getId());
        // Setting the params again makes the changed rule take effect on the next layout.
        childView.setLayoutParams(params);
    }



    /**
     * Initialize the layout with immersive view and apply system bar insets.
     *
     * @param attrs AttributeSet from XML, null if created programmatically
     */
    private void init(AttributeSet attrs) {
        // Create immersive view that fills the status bar area at the top
        immersiveView = new View(getContext());
        // A generated id gives the BELOW rule a target and lets onFinishInflate() recognise the
        // spacer.
        int viewId = View.generateViewId();
        immersiveView.setId(viewId);

        // Use RelativeLayout.LayoutParams to align at the top
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                0  // Initial height is 0, will be set to the top inset
        );
        // Pins the spacer to the top edge, whatever order the children are in.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        immersiveView.setLayoutParams(params);
        // Added during construction, so it already exists before any XML children are inflated.
        addView(immersiveView);

        // Set default or custom color for the top inset area
        if (attrs != null) {
            // Read custom color from XML attribute
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.ImmersiveLayout);
            int topColor = typedArray.getColor(
                    R.styleable.ImmersiveLayout_topImmersiveColor,
                    getResources().getColor(R.color.ui_color_top_bar_main));
            immersiveView.setBackgroundColor(topColor);
            typedArray.recycle();
        } else {
            // Use default color from theme
            immersiveView.setBackgroundColor(getResources().getColor(R.color.ui_color_top_bar_main));
        }

        // Apply window insets listener for system bar handling
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                Insets statusBarsInsets;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  // Android 11+ (API 30)
                    // Use systemBars + displayCutout for comprehensive inset handling
                    statusBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                } else {
                    // Use displayCutout for older Android versions
                    statusBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
                }

                // The spacer height equals the top inset; for example, a 63 px status bar gives a
                // 63 px spacer.
                immersiveView.getLayoutParams().height = statusBarsInsets.top;
                immersiveView.requestLayout();

                // Top padding stays 0 because the spacer covers the top inset.
                setPadding(statusBarsInsets.left, 0, statusBarsInsets.right, statusBarsInsets.bottom);

                // Consumed insets are not passed on to children.
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    /**
     * Called when view hierarchy is finished inflating from XML.
     * Positions the first child other than the immersive view below the immersive view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Find the first child that is not the immersive view
        int childCount = getChildCount();
        // Only the first non-spacer child is moved below the spacer. Other children keep their own
        // rules, for example aligning to that first child or to the parent bottom, and may overlap
        // the spacer.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Skip the immersive view we created
            if (childView.getId() == immersiveView.getId())
                continue;

            positionBelowImmersiveView(childView);
            break;
        }
    }

    public void setTopImmersiveColor(int color) {
        if (immersiveView != null) {
            immersiveView.setBackgroundColor(color);
        }
    }
}
