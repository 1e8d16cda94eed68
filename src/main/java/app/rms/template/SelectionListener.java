/*
 * Reports which WatermarkSettings the user picked.
 */
package app.rms.template;

import app.watermark.WatermarkSettings;

public interface SelectionListener {

    void onItemSelected(WatermarkSettings setting);
}
