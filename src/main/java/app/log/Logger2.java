/*
 * Logging contract taking a tag, an optional throwable, a level and a message, and returning an
 * int.
 */
package app.log;

import com.fx.util.log.FmLoggerLevel;

interface Logger2 {

    int log(String tag, Throwable throwable, FmLoggerLevel level, String message);
}
