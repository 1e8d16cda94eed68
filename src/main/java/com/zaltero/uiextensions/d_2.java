package com.zaltero.uiextensions;

/**
 * The host's way to obtain system permissions for the reader: one permission (single set, only
 * the first entry is used) or several, with the rationale shown to the user.
 */
public interface d_2 {
    void a(boolean single, String rationale, String[] permissions, a_2 result);

    interface a_2 {
        void onResult(boolean granted);
    }
}
