package com.google.mlkit.vision.digitalink.common.internal;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Language data for matching BCP 47 tags: the normalized language subtag, its macrolanguage, the
 * script a language is written in when the tag names none, the script that contains another, and
 * whether one region contains another.
 */
final class zza {
  /** Deprecated language codes and their current ones. */
  private static final Map<String, String> REPLACED_LANGUAGES = new HashMap<>();
  /** Individual languages and the macrolanguage that covers them. */
  private static final Map<String, String> MACROLANGUAGES = new HashMap<>();
  /** Languages and the script they are written in by default. */
  private static final Map<String, String> DEFAULT_SCRIPTS = new HashMap<>();
  /** Scripts and the script that contains them. */
  private static final Map<String, String> CONTAINING_SCRIPTS = new HashMap<>();
  /** UN M.49 area codes and the areas or countries they contain. */
  private static final Map<String, String[]> REGION_CONTENTS = new HashMap<>();

  static {
    REPLACED_LANGUAGES.put("iw", "he");
    REPLACED_LANGUAGES.put("in", "id");
    REPLACED_LANGUAGES.put("ji", "yi");
    REPLACED_LANGUAGES.put("jw", "jv");
    REPLACED_LANGUAGES.put("mo", "ro");

    MACROLANGUAGES.put("cmn", "zh");
    MACROLANGUAGES.put("yue", "zh");
    MACROLANGUAGES.put("wuu", "zh");
    MACROLANGUAGES.put("hak", "zh");
    MACROLANGUAGES.put("nan", "zh");
    MACROLANGUAGES.put("arb", "ar");
    MACROLANGUAGES.put("nb", "no");
    MACROLANGUAGES.put("nn", "no");
    MACROLANGUAGES.put("zsm", "ms");
    MACROLANGUAGES.put("pes", "fa");
    MACROLANGUAGES.put("prs", "fa");
    MACROLANGUAGES.put("swh", "sw");
    MACROLANGUAGES.put("ekk", "et");
    MACROLANGUAGES.put("lvs", "lv");
    MACROLANGUAGES.put("khk", "mn");

    DEFAULT_SCRIPTS.put("zh", "Hani");
    DEFAULT_SCRIPTS.put("ja", "Jpan");
    DEFAULT_SCRIPTS.put("ko", "Kore");
    DEFAULT_SCRIPTS.put("ru", "Cyrl");
    DEFAULT_SCRIPTS.put("uk", "Cyrl");
    DEFAULT_SCRIPTS.put("be", "Cyrl");
    DEFAULT_SCRIPTS.put("bg", "Cyrl");
    DEFAULT_SCRIPTS.put("mk", "Cyrl");
    DEFAULT_SCRIPTS.put("kk", "Cyrl");
    DEFAULT_SCRIPTS.put("ky", "Cyrl");
    DEFAULT_SCRIPTS.put("mn", "Cyrl");
    DEFAULT_SCRIPTS.put("ar", "Arab");
    DEFAULT_SCRIPTS.put("fa", "Arab");
    DEFAULT_SCRIPTS.put("ur", "Arab");
    DEFAULT_SCRIPTS.put("he", "Hebr");
    DEFAULT_SCRIPTS.put("yi", "Hebr");
    DEFAULT_SCRIPTS.put("el", "Grek");
    DEFAULT_SCRIPTS.put("hi", "Deva");
    DEFAULT_SCRIPTS.put("mr", "Deva");
    DEFAULT_SCRIPTS.put("ne", "Deva");
    DEFAULT_SCRIPTS.put("bn", "Beng");
    DEFAULT_SCRIPTS.put("ta", "Taml");
    DEFAULT_SCRIPTS.put("te", "Telu");
    DEFAULT_SCRIPTS.put("kn", "Knda");
    DEFAULT_SCRIPTS.put("ml", "Mlym");
    DEFAULT_SCRIPTS.put("gu", "Gujr");
    DEFAULT_SCRIPTS.put("pa", "Guru");
    DEFAULT_SCRIPTS.put("th", "Thai");
    DEFAULT_SCRIPTS.put("lo", "Laoo");
    DEFAULT_SCRIPTS.put("km", "Khmr");
    DEFAULT_SCRIPTS.put("my", "Mymr");
    DEFAULT_SCRIPTS.put("ka", "Geor");
    DEFAULT_SCRIPTS.put("hy", "Armn");
    DEFAULT_SCRIPTS.put("am", "Ethi");
    DEFAULT_SCRIPTS.put("si", "Sinh");

    CONTAINING_SCRIPTS.put("Hans", "Hani");
    CONTAINING_SCRIPTS.put("Hant", "Hani");
    CONTAINING_SCRIPTS.put("Hira", "Jpan");
    CONTAINING_SCRIPTS.put("Kana", "Jpan");
    CONTAINING_SCRIPTS.put("Hang", "Kore");

    REGION_CONTENTS.put("001", new String[] {"002", "009", "019", "142", "150"});
    REGION_CONTENTS.put("019", new String[] {"419", "021", "US", "CA"});
    REGION_CONTENTS.put("419", new String[] {
        "AR", "BO", "BR", "CL", "CO", "CR", "CU", "DO", "EC", "GT", "HN", "MX", "NI", "PA", "PE",
        "PR", "PY", "SV", "UY", "VE"});
    REGION_CONTENTS.put("150", new String[] {
        "AT", "BE", "BG", "CH", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU",
        "IE", "IS", "IT", "LT", "LU", "LV", "NL", "NO", "PL", "PT", "RO", "RU", "SE", "SI", "SK",
        "UA"});
  }

  private zza() {}

  /** The normalized language subtag: lower case, with a deprecated code replaced. */
  static String zzd(String language) {
    String lower = language.toLowerCase(java.util.Locale.ROOT);
    String replaced = REPLACED_LANGUAGES.get(lower);
    return replaced != null ? replaced : lower;
  }

  /** The macrolanguage covering the language, or null. */
  @Nullable
  static String zzc(String language) {
    return MACROLANGUAGES.get(language);
  }

  /** The script the language is written in when none is named, or null where it is not known. */
  @Nullable
  static String zzb(String language) {
    String script = DEFAULT_SCRIPTS.get(language);
    if (script == null && MACROLANGUAGES.containsKey(language)) {
      script = DEFAULT_SCRIPTS.get(MACROLANGUAGES.get(language));
    }
    return script;
  }

  /** The script that contains the given one, or null. */
  @Nullable
  static String zza(@Nullable String script) {
    return script == null ? null : CONTAINING_SCRIPTS.get(script);
  }

  /** Whether the first region contains the second, directly or through an area between them. */
  static boolean zze(@Nullable String container, @Nullable String region) {
    if (container == null || region == null || container.equals(region)) {
      return false;
    }
    String[] contents = REGION_CONTENTS.get(container);
    if (contents == null) {
      return false;
    }
    for (String part : contents) {
      if (part.equals(region) || zze(part, region)) {
        return true;
      }
    }
    return false;
  }
}
