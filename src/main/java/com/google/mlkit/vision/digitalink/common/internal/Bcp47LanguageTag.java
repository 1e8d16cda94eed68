package com.google.mlkit.vision.digitalink.common.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_digital_ink_common.zzip;
import com.google.android.gms.internal.mlkit_vision_digital_ink_common.zziq;
import com.google.android.gms.internal.mlkit_vision_digital_ink_common.zzis;
import com.google.android.gms.internal.mlkit_vision_digital_ink_common.zzq;
import com.google.mlkit.common.MlKitException;

import java.util.Arrays;
import java.util.List;

/**
 * Parsed representation of a BCP-47 (RFC 5646) language tag.
 *
 */
@KeepForSdk
public final class Bcp47LanguageTag {

  private final String languageSubtag;
  private final @Nullable String macrolanguage;
  private final @Nullable String scriptSubtag;
  private final @Nullable String containingScript;
  private final @Nullable String regionSubtag;
  private final @Nullable String privateUseSubtag;

  /**
   * @throws MlKitException if languageTag can't be parsed
   */
  @KeepForSdk
  public Bcp47LanguageTag(@NonNull String languageTag) throws MlKitException {
    zzis languageInfo;
    try {
      languageInfo = zzis.zza(languageTag);
    } catch (zzip | zziq e) {
      throw new MlKitException(
          "Invalid language code in BCP 47 language tag '" + languageTag + "'.",
          MlKitException.INVALID_ARGUMENT,
          e);
    }
    // The macrolanguage and derived script are both keyed on this normalized subtag, so it must be
    // set first.
    languageSubtag = zza.zzd(languageInfo.zzc().toString());
    macrolanguage = zza.zzc(languageSubtag);
    // An explicit script wins; otherwise the script is derived from the language subtag and may
    // stay null, so a tag without a script can still match on script below.
    scriptSubtag =
        languageInfo.zzg()
            ? Preconditions.checkNotNull(languageInfo.zze()).toString()
            : zza.zzb(languageSubtag);
    // Derived from whatever script was chosen above, explicit or derived.
    containingScript = zza.zza(scriptSubtag);
    regionSubtag =
        languageInfo.zzf()
            ? Preconditions.checkNotNull(languageInfo.zzd()).toString()
            : null;
    // The private-use part is found by splitting the raw input, not the parsed form, so only a
    // lowercase "x" subtag is recognised; "en-x-a-b" gives "a-b", and "en-x" gives "".
    List<String> codes = Arrays.asList(languageTag.split("-"));
    int xIndex = codes.indexOf("x");
    if (xIndex >= 0) {
      // Everything after the private-use singleton "x", joined with '-'.
      StringBuilder builder = new StringBuilder();
      zzq.zzb(builder, codes.subList(xIndex + 1, codes.size()).iterator(), "-");
      privateUseSubtag = builder.toString();
    } else {
      privateUseSubtag = null;
    }
  }

  /**
   * Returns a non-negative score, roughly describing how good of a match this LanguageTag is for
   * another LanguageTag. Returns 0 if there's a clear mismatch. Scores are comparable between
   * instances, but do not convey an exact meaning.
   *
   * <p>The score is intended to support choosing the best among multiple options and picking
   * reasonable fallback options, i.e. macrolanguage or containing script.
   */
  @KeepForSdk
  public int computeMatchScore(@NonNull Bcp47LanguageTag query) {
    int score = 0;
    // Compute language match score:
    if (languageSubtag.equals(query.languageSubtag)) {
      score += 17; // match super strong
    } else if (query.languageSubtag.equals(macrolanguage)) {
      score += 1; // match, but it's a fallback
    } else { // Both tags need to have the same language
      return 0;
    }
    // Compute the script match score:
    if (scriptSubtag != null && query.scriptSubtag != null) {
      if (scriptSubtag.equals(query.scriptSubtag)) {
        score += 8;
      } else if (query.scriptSubtag.equals(containingScript)) {
        score += 0;
      } else { // both scripts are specified and they differ: clear mismatch
        return 0;
      }
    }
    // Compute region match score:
    if ((regionSubtag == null && query.regionSubtag == null)
        || (regionSubtag != null && regionSubtag.equals(query.regionSubtag))) {
      score += 4;
    } else if (zza.zze(query.regionSubtag, regionSubtag)) {
      score += 2;
    } else if (regionSubtag != null && query.regionSubtag != null) {
      return 0; // both regions are specified and they differ: clear mismatch
    }
    // Compute privateUse/extension match score:
    if ((privateUseSubtag == null && query.privateUseSubtag == null)
        || (privateUseSubtag != null && privateUseSubtag.equals(query.privateUseSubtag))) {
      score += 1;
    }
    return score;
  }

  @Override
  @KeepForSdk
  public boolean equals(@Nullable Object o) {
    if (o == null) {
      return false;
    }
    if (this == o) {
      return true;
    }
    // An exact class check; being final, the class has no subclasses anyway.
    if (Bcp47LanguageTag.class != o.getClass()) {
      return false;
    }
    Bcp47LanguageTag that = (Bcp47LanguageTag) o;
    // Compares derived fields too, so that equals stays in step with hashCode.
    return Objects.equal(languageSubtag, that.languageSubtag)
        && Objects.equal(scriptSubtag, that.scriptSubtag)
        && Objects.equal(regionSubtag, that.regionSubtag)
        && Objects.equal(macrolanguage, that.macrolanguage)
        && Objects.equal(containingScript, that.containingScript)
        && Objects.equal(privateUseSubtag, that.privateUseSubtag);
  }

  /**
   * Returns the containing language script for the current script subtag or {@code null} if there
   * is none.
   */
  @Nullable
  @KeepForSdk
  public String getContainingScript() {
    return containingScript;
  }

  /**
   * Normalized language subtag from the prefix of the language tag.
   */
  @NonNull
  @KeepForSdk
  public String getLanguageSubtag() {
    return languageSubtag;
  }

  /**
   * If the {@code languageSubtag} is a member of a macrolanguage, then {@code macrolanguage} holds
   * the code of the much-wider macrolanguage. Otherwise returns null.
   */
  @Nullable
  @KeepForSdk
  public String getMacrolanguage() {
    return macrolanguage;
  }

  /**
   * The subtags following the private-use singleton "x", joined with '-'.
   *
   * <p>When private use was not specified, returns null.
   */
  @Nullable
  @KeepForSdk
  public String getPrivateUseSubtag() {
    return privateUseSubtag;
  }

  /**
   * Region subtag.
   *
   * <p>When region was not specified, returns null.
   */
  @Nullable
  @KeepForSdk
  public String getRegionSubtag() {
    return regionSubtag;
  }

  /**
   * Script subtag.
   *
   * <p>When script was not specified, returns the script derived from the language subtag, which
   * may be null.
   */
  @Nullable
  @KeepForSdk
  public String getScriptSubtag() {
    return scriptSubtag;
  }

  @Override
  @KeepForSdk
  public int hashCode() {
    return Objects.hashCode(
        languageSubtag,
        scriptSubtag,
        regionSubtag,
        macrolanguage,
        containingScript,
        privateUseSubtag);
  }
}
