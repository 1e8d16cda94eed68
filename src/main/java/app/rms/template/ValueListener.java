/*
 * Receives either a text value or a WatermarkSettings item from a panel.
 */
package app.rms.template;

import app.watermark.WatermarkSettings;

public interface ValueListener {

    void setValue(String value);

    void setItem(WatermarkSettings item);
}
