/*
 * Sink that stores a message at a given log level.
 */
package app.log;

import com.fx.util.log.FmLoggerLevel;

interface LogRecorder {

    void record(FmLoggerLevel level, String message);
}
