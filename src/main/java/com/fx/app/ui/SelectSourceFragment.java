/*
 * Reuses OpenFileBoard unchanged, except that its inherited panel title is set from the
 * select_source_to_pdf string.
 */
package com.fx.app.ui;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

public class SelectSourceFragment extends OpenFileBoard {
    public SelectSourceFragment() {
        panel.setTitle(FmResource.getString(R.string.select_source_to_pdf));
    }



}
