/*
 * Holds a minimum level for DefaultLogger; the static isEnabled gate returns a constant false.
 */
package app.log;

import com.fx.util.log.FmLoggerLevel;

class LevelFilter {
    private FmLoggerLevel minLevel;

    LevelFilter(FmLoggerLevel minLevel)
    {
        this.minLevel = minLevel;
    }

    public static boolean isEnabled()
    {
        return false;
    }

    public FmLoggerLevel getMinLevel()
    {
        return this.minLevel;
    }

}
