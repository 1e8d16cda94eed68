package ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A panel that holds the account page's views.
 */
public class ViewPanel extends FrameLayout {
    public ViewPanel(Context context) {
        super(context);
    }
}
