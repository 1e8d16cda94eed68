package app.mlmodel;

import com.google.android.gms.common.internal.GmsLogger;

public final class ModelFileMoverLogger {
    /**
     * Tag for this mover's log output; the empty second argument adds no message prefix.
     */
    private static final GmsLogger logger = new GmsLogger("CustomModelFileMover", "");
}
