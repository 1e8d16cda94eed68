package com.zaltero.uiextensions.controls.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zaltero.uiextensions.R;

/**
 * E2ELinearLayout is a LinearLayout that handles window insets itself.
 * An immersive view at the top is sized to the top inset; its color can be set with the
 * `topImmersiveColor` attribute in XML or the `setTopImmersiveColor()` method.
 * The left, right and bottom insets are applied as padding.
 *
 * <p><b>Features:</b></p>
 * <ul>
 *   <li>Immersive view automatically placed at the top</li>
 *   <li>Custom color support for status bar area</li>
 * </ul>
 *
 * <p><b>XML Usage:</b></p>
 * <pre>{@code
 * <com.zaltero.uiextensions.controls.view.E2ELinearLayout
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent"
 *     android:orientation="vertical"
 *     app:topImmersiveColor="#123456">
 *
 *     <!-- Your content here -->
 * </com.zaltero.uiextensions.controls.view.E2ELinearLayout>
 * }</pre>
 *
 * <p><b>Programmatic Usage:</b></p>
 * <pre>{@code
 * E2ELinearLayout layout = new E2ELinearLayout(context);
 * layout.setTopImmersiveColor(Color.RED);
 * }</pre>
 */
public class E2ELinearLayout extends LinearLayout {

    // Immersive view that fills the status bar area at the top
    private View immersiveView;

    /**
     * Constructor for programmatic creation.
     * @param context Context for accessing resources
     */
    public E2ELinearLayout(@NonNull Context context) {
        super(context);
        // With no attributes the top area gets the default ui_color_top_bar_main color.
        init(null);
    }

    /**
     * Constructor for XML inflation with attributes.
     * @param context Context for accessing resources
     * @param attrs AttributeSet from XML layout
     */
    public E2ELinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Constructor for XML inflation with attributes and theme.
     * @param context Context for accessing resources
     * @param attrs AttributeSet from XML layout
     * @param defStyle Default style attribute
     */
    public E2ELinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Initialize the layout with immersive view and apply system bar insets.
     *
     * @param attrs AttributeSet from XML, null if created programmatically
     */
    private void init(AttributeSet attrs) {
        // Create immersive view that fills the status bar area at the top
        immersiveView = new View(getContext());
        // LinearLayout params; the height stays 0 until the first insets arrive.
        immersiveView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0  // Initial height is 0, will be set to the top inset
        ));
        // This runs during construction, before inflated children are added, so the spacer stays
        // above all XML content.
        addView(immersiveView, 0);  // Add at index 0 to be at the top

        // Set default or custom color for the top inset area
        if (attrs != null) {
            // Read custom color from XML attribute
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.ImmersiveLayout);
            int topColor = typedArray.getColor(
                    R.styleable.ImmersiveLayout_topImmersiveColor,
                    getResources().getColor(R.color.ui_color_top_bar_main));
            immersiveView.setBackgroundColor(topColor);
            // Recycled as soon as the color is read; the TypedArray must not be used after this.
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
                // 63 px spacer. requestLayout() is needed because editing the params in place does
                // not trigger a layout.
                immersiveView.getLayoutParams().height = statusBarsInsets.top;
                immersiveView.requestLayout();

                // Top padding stays 0 because the spacer already fills that height; top padding
                // would double the gap.
                setPadding(statusBarsInsets.left, 0, statusBarsInsets.right, statusBarsInsets.bottom);

                // Consumed insets are not passed on to children, so content inside must not apply
                // them again.
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    /**
     * Set the color of the top immersive view (status bar area).
     * This method can be called programmatically to change the color dynamically.
     *
     * @param color The color to apply to the status bar area (ARGB format)
     */
    public void setTopImmersiveColor(int color) {
        // immersiveView is set by every constructor, so it is never null here.
        immersiveView.setBackgroundColor(color);
    }
}
