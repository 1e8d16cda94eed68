package com.google.android.gms.internal.mlkit_vision_digital_ink_common;

import java.util.IllformedLocaleException;
import java.util.Locale;

/**
 * Stand-in for ML Kit's internal parsed BCP 47 language tag (not served; the code calls it by these
 * short names), over java.util.Locale: zza parses, zzc is the language subtag, zze the script,
 * zzd the region; zzg and zzf tell whether a script and a region are given.
 */
public final class zzis {
    private final Locale locale;

    private zzis(Locale locale) {
        this.locale = locale;
    }

    public static zzis zza(String languageTag) throws zzip, zziq {
        Locale locale;
        try {
            locale = new Locale.Builder().setLanguageTag(languageTag).build();
        } catch (IllformedLocaleException e) {
            throw new zzip(e.getMessage());
        }
        if (locale.getLanguage().isEmpty()) {
            throw new zziq("No language subtag in '" + languageTag + "'");
        }
        return new zzis(locale);
    }

    public CharSequence zzc() {
        return locale.getLanguage();
    }

    public CharSequence zzd() {
        return zzf() ? locale.getCountry() : null;
    }

    public CharSequence zze() {
        return zzg() ? locale.getScript() : null;
    }

    public boolean zzf() {
        return !locale.getCountry().isEmpty();
    }

    public boolean zzg() {
        return !locale.getScript().isEmpty();
    }
}
