/*
 * Base type for digital ink model identifiers: each instance keeps a raw language tag, a scoring
 * flag and the Bcp47LanguageTag parsed from that tag, then calls the subclass hook postInit. The
 * static helpers take maps that subclasses supply, keyed by language, region or script subtag, and
 * return the models filed under a key. fromLanguageTag parses a query tag and ranks the models
 * under its language subtag, or failing that its macrolanguage, with
 * Bcp47LanguageTag.computeMatchScore. Lookups through getMapping add an empty set for each missing
 * key, so querying grows the maps.
 */
package com.google.mlkit.vision.digitalink.common.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.mlkit.common.MlKitException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper around metadata for Digital Ink models.
 */
@KeepForSdk
public abstract class DigitalInkModelIdentifier {

  private final boolean scoring;
  private final String languageTag;
  private final Bcp47LanguageTag subtags;

  /**
   * @param languageTag valid BCP 47 language tag
   */
  @KeepForSdk
  protected DigitalInkModelIdentifier(@NonNull String languageTag, boolean scoring) {
    this.scoring = scoring;
    this.languageTag = languageTag;
    // An invalid tag is reported as an InternalError with the original exception as its cause.
    try {
      subtags = new Bcp47LanguageTag(languageTag);
    } catch (MlKitException e) {
      InternalError error =
          new InternalError("Constant initialization failed for languageTag '" + languageTag + "'.");
      error.initCause(e);
      throw error;
    }

    // Runs only after all three fields are assigned, so an override can already read them through
    // the getters.
    postInit();
  }

  @KeepForSdk
  protected abstract void postInit();

  /**
   * Inserts an empty HashSet for an absent key and returns the map's own set, not a copy;
   * synchronized on the class so two callers can't both insert a set for the same key.
   */
  @NonNull
  @KeepForSdk
  protected static synchronized <T extends DigitalInkModelIdentifier> Set<T> getMapping(
      @NonNull Map<String, Set<T>> mapping, @NonNull String key) {
    if (!mapping.containsKey(key)) {
      mapping.put(key, new HashSet<T>());
    }
    return mapping.get(key);
  }

  @Nullable
  @KeepForSdk
  protected static <T extends DigitalInkModelIdentifier> T lookup(
      @NonNull Map<String, T> mapping, @NonNull String key) {
    // Returns null for a key that is absent from the map.
    return !mapping.containsKey(key) ? null : mapping.get(key);
  }

  @NonNull
  @KeepForSdk
  protected static <T extends DigitalInkModelIdentifier> Set<T> forLanguageSubtag(
      @NonNull Map<String, Set<T>> languageSubtagToModels, @NonNull String languageSubtag) {
    return getMapping(languageSubtagToModels, languageSubtag);
  }

  @NonNull
  @KeepForSdk
  protected static <T extends DigitalInkModelIdentifier> Set<T> forRegionSubtag(
      @NonNull Map<String, Set<T>> regionSubtagToModels, @NonNull String regionSubtag) {
    // A fresh set, so callers that change the result leave the map's sets untouched.
    Set<T> regionMatches = new HashSet<>();
    regionMatches.addAll(getMapping(regionSubtagToModels, regionSubtag));
    for (String key : regionSubtagToModels.keySet()) {
      // The test is applied in both argument orders, so a key is included whether zza.zze holds
      // from it to regionSubtag or the other way round.
      if (zza.zze(key, regionSubtag) || zza.zze(regionSubtag, key)) {
        regionMatches.addAll(getMapping(regionSubtagToModels, key));
      }
    }
    return regionMatches;
  }

  @NonNull
  @KeepForSdk
  protected static <T extends DigitalInkModelIdentifier> Set<T> forScriptSubtag(
      @NonNull Map<String, Set<T>> scriptSubtagToModels, @NonNull String scriptSubtag) {
    // If there are models for scriptSubtag itself, return them.
    Set<T> scriptMatches = getMapping(scriptSubtagToModels, scriptSubtag);
    // This and the later returns hand back the map's own set, not a copy.
    if (!scriptMatches.isEmpty()) {
      return scriptMatches;
    }

    // If not, check if it is covered by another script and return these models. If not, an empty
    // set will be returned.
    String primaryScript = zza.zza(scriptSubtag);
    if (primaryScript != null) {
      return getMapping(scriptSubtagToModels, primaryScript);
    }
    return scriptMatches;
  }

  @Nullable
  @KeepForSdk
  protected static <T extends DigitalInkModelIdentifier> T fromLanguageTag(
      @NonNull Map<String, Set<T>> languageSubtagToModels,
      @NonNull String languageTag)
      throws MlKitException {
    Bcp47LanguageTag queryTag = new Bcp47LanguageTag(languageTag);
    // Starts at 0 and the comparison below is strict, so a candidate scoring 0 is never chosen,
    // and among equal top scores the first one the set's iteration yields wins.
    int maxScoreSmallerLanguageTag = 0;
    // First languageTag with the highest score.
    T bestSmallerTag = null;

    for (T tag : getMapping(languageSubtagToModels, queryTag.getLanguageSubtag())) {
      // The query is the receiver and the candidate is the argument. Example: equal language adds
      // 17, a side with no script adds nothing, both regions absent adds 4, both private-use parts
      // absent adds 1, for 22.
      int score = queryTag.computeMatchScore(tag.getSubtags());
      if (score > maxScoreSmallerLanguageTag) {
        bestSmallerTag = tag;
        maxScoreSmallerLanguageTag = score;
      }
    }
    String macrolanguage = queryTag.getMacrolanguage();
    // Searched only if nothing under the language subtag scored above 0. A candidate whose
    // language subtag is the query's macrolanguage earns 1 instead of 17 for language, so with the
    // same other parts as above it scores 6.
    if (bestSmallerTag == null && macrolanguage != null) { // not finding a declared language
      // Try a macrolanguage instead.
      for (T tag : getMapping(languageSubtagToModels, macrolanguage)) {
        int score = queryTag.computeMatchScore(tag.getSubtags());
        if (score > maxScoreSmallerLanguageTag) {
          bestSmallerTag = tag;
          maxScoreSmallerLanguageTag = score;
        }
      }
    }
    return bestSmallerTag;
  }

  /**
   * Whether the model provides scores.
   */
  @KeepForSdk
  public boolean providesScores() {
    return scoring;
  }

  @NonNull
  @KeepForSdk
  public String getLanguageTag() {
    return languageTag;
  }

  @NonNull
  @KeepForSdk
  protected Bcp47LanguageTag getSubtags() {
    return subtags;
  }

  @NonNull
  @KeepForSdk
  public String getLanguageSubtag() {
    return subtags.getLanguageSubtag();
  }

  @Nullable
  @KeepForSdk
  public String getRegionSubtag() {
    return subtags.getRegionSubtag();
  }

  @Nullable
  @KeepForSdk
  public String getScriptSubtag() {
    return subtags.getScriptSubtag();
  }

  @Override
  @KeepForSdk
  public boolean equals(@Nullable Object obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    if (!(obj instanceof DigitalInkModelIdentifier)) {
      return false;
    }

    DigitalInkModelIdentifier other = (DigitalInkModelIdentifier) obj;
    // The raw string is compared as well as the parsed subtags, so two tags that parse alike but
    // are spelled differently are unequal.
    if (scoring != other.scoring) {
      return false;
    }
    if (!Objects.equal(languageTag, other.languageTag)) {
      return false;
    }

    if (!Objects.equal(subtags, other.subtags)) {
      return false;
    }

    return true;
  }

  @Override
  @KeepForSdk
  public int hashCode() {
    // Hashes the same three fields that equals compares.
    return Objects.hashCode(languageTag, subtags, scoring);
  }
}
