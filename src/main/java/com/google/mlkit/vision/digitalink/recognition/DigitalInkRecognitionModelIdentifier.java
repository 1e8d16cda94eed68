/*
 * Defines a fixed catalogue of handwriting-recognition model identifiers, each built from a BCP 47
 * style language tag, and keeps static registries so they can be found again by full tag or by
 * language, script or region subtag. Each public constant is created once during class
 * initialization through one of two private constructors that pass the tag to
 * DigitalInkModelIdentifier. The postInit override files an instance into four static HashMaps:
 * one maps a full tag to one identifier, and three map a subtag to a collection of identifiers.
 * The public static lookups hand those maps to inherited static helpers that do the matching, then
 * cast the results back to this type. The maps are declared above the constants so that they exist
 * before any constant is built.
 */
package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.digitalink.common.internal.DigitalInkModelIdentifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** DigitalInkRecognitionModelIdentifier represents which Ink Recognition model user wants to use. */
public class DigitalInkRecognitionModelIdentifier extends DigitalInkModelIdentifier {
  /**
   * Maps each registered instance's full tag, as returned by getLanguageTag, to that instance. It
   * is the only registry holding one identifier per key, which is why allModelIdentifiers and
   * lookupByTag read it. It is a raw Map, so values come out as Object and need casting. Java runs
   * static initializers in textual order. Declaring the map above the constants means it is
   * already non-null while they are constructed; placed below them, any registration during that
   * construction would hit a null field.
   */
  private static final Map identifiersByTag = new HashMap();
  /**
   * Maps a language subtag to the collection getMapping returns for it. postInit adds to this map
   * for every instance, unlike the script and region maps, which are guarded by null checks.
   * forLanguageSubtag and fromLanguageTag both search here, so a base identifier and its gesture
   * variant with the same language subtag share one entry. For example, de, de-AT and
   * de-AT-x-gesture would all land under de if that is the language subtag reported for each.
   */
  private static final Map identifiersByLanguage = new HashMap();
  /**
   * Script-keyed counterpart of the language map, filled only for instances whose getScriptSubtag
   * is non-null. A bare tag such as ar contributes nothing here unless the subtag parser supplies
   * a script. forScriptSubtag therefore sees only identifiers whose tags spell a script out, such
   * as the -Deva-, -Latn-, -Cyrl- and -Hani- tags in the list below.
   */
  private static final Map identifiersByScript = new HashMap();
  /**
   * Region-keyed counterpart, filled only when getRegionSubtag is non-null. One region key can
   * gather unrelated languages. If their tags parse as written, en-IN, ne-IN, mr-IN, kok-IN and
   * the many -Deva-IN identifiers all share the IN entry, along with their gesture variants. The
   * map is keyed by region alone, so it cannot tell those languages apart.
   */
  private static final Map identifiersByRegion = new HashMap();

  /**
   * The constants from here down are built in textual order during static initialization, each
   * through a private constructor. AUTODRAW and the next two use the two-argument constructor and
   * carry a private-use -x- section in their tags. identifiersByTag stores each tag exactly as
   * getLanguageTag returns it, so these entries are keyed by their full strings, private-use part
   * included.
   */
  @NonNull
  public static final DigitalInkRecognitionModelIdentifier AUTODRAW =
      new DigitalInkRecognitionModelIdentifier("zxx-Zsym-x-autodraw", true);
  /**
   * Its tag differs from AUTODRAW's in the script-position subtag and in the private-use part, so
   * the two are separate keys in identifiersByTag. In identifiersByLanguage they would sit in one
   * collection if the parser reports the same language subtag for both.
   */
  @NonNull
  public static final DigitalInkRecognitionModelIdentifier EMOJI =
      new DigitalInkRecognitionModelIdentifier("zxx-Zsye-x-emoji", true);
  /**
   * Shares the zxx-Zsym prefix with AUTODRAW and differs only after -x-. forScriptSubtag would
   * return both when the parser reports the same script for each, while identifiersByTag keeps
   * them apart under their full tags either way.
   */
  @NonNull
  public static final DigitalInkRecognitionModelIdentifier SHAPES =
      new DigitalInkRecognitionModelIdentifier("zxx-Zsym-x-shapes", true);
  /**
   * From here the list pairs each base tag with the same tag plus -x-gesture, which is built by
   * the two-argument constructor. The list runs in ASCII order of field name, and underscore sorts
   * after capital letters. That is why BE_GESTURE follows BEW_LATN_ID and AN_LATN_ES follows
   * ANW_LATN_NG. This order fixes only the order of construction; none of the HashMaps keep it.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier AA_LATN = new DigitalInkRecognitionModelIdentifier("aa-Latn");
  /**
   * The gesture tag extends the base tag, so aa-Latn and aa-Latn-x-gesture are distinct keys in
   * identifiersByTag, and an exact lookup of aa-Latn finds only the base. The subtag registries
   * place both in the same language and script collections when the parser keeps the private-use
   * part out of those subtags.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier AA_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("aa-Latn-x-gesture", true);
  /**
   * A three-part tag like abs-Latn-ID can feed all three subtag maps in postInit: language abs,
   * script Latn and region ID, if getSubtags splits it that way. This is the tag shape that puts
   * one instance into the most lookup results, because it passes both the script and region null
   * checks.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier ABS_LATN_ID = new DigitalInkRecognitionModelIdentifier("abs-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ABS_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("abs-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ACE_LATN_ID = new DigitalInkRecognitionModelIdentifier("ace-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ACE_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("ace-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ACT_LATN_NL = new DigitalInkRecognitionModelIdentifier("act-Latn-NL");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ACT_LATN_NL_GESTURE = new DigitalInkRecognitionModelIdentifier("act-Latn-NL-x-gesture", true);
  /**
   * A bare language tag. If getSubtags returns null for the absent script and region, postInit's
   * checks skip those two maps. af is then reachable through lookupByTag, forLanguageSubtag and
   * fromLanguageTag, but never through forScriptSubtag or forRegionSubtag.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier AF = new DigitalInkRecognitionModelIdentifier("af");
  @NonNull public static final DigitalInkRecognitionModelIdentifier AF_GESTURE = new DigitalInkRecognitionModelIdentifier("af-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier AM = new DigitalInkRecognitionModelIdentifier("am");
  @NonNull public static final DigitalInkRecognitionModelIdentifier AM_GESTURE = new DigitalInkRecognitionModelIdentifier("am-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ANW_LATN_NG = new DigitalInkRecognitionModelIdentifier("anw-Latn-NG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ANW_LATN_NG_GESTURE = new DigitalInkRecognitionModelIdentifier("anw-Latn-NG-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier AN_LATN_ES = new DigitalInkRecognitionModelIdentifier("an-Latn-ES");
  @NonNull public static final DigitalInkRecognitionModelIdentifier AN_LATN_ES_GESTURE = new DigitalInkRecognitionModelIdentifier("an-Latn-ES-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier AR = new DigitalInkRecognitionModelIdentifier("ar");
  @NonNull public static final DigitalInkRecognitionModelIdentifier AR_GESTURE = new DigitalInkRecognitionModelIdentifier("ar-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier AS = new DigitalInkRecognitionModelIdentifier("as");
  @NonNull public static final DigitalInkRecognitionModelIdentifier AS_GESTURE = new DigitalInkRecognitionModelIdentifier("as-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier AWA_DEVA_IN = new DigitalInkRecognitionModelIdentifier("awa-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier AWA_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("awa-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier AZ_LATN_AZ = new DigitalInkRecognitionModelIdentifier("az-Latn-AZ");
  @NonNull public static final DigitalInkRecognitionModelIdentifier AZ_LATN_AZ_GESTURE = new DigitalInkRecognitionModelIdentifier("az-Latn-AZ-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BAH_LATN_BS = new DigitalInkRecognitionModelIdentifier("bah-Latn-BS");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BAH_LATN_BS_GESTURE = new DigitalInkRecognitionModelIdentifier("bah-Latn-BS-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BAR_LATN_AT = new DigitalInkRecognitionModelIdentifier("bar-Latn-AT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BAR_LATN_AT_GESTURE = new DigitalInkRecognitionModelIdentifier("bar-Latn-AT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BCQ_LATN_ET = new DigitalInkRecognitionModelIdentifier("bcq-Latn-ET");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BCQ_LATN_ET_GESTURE = new DigitalInkRecognitionModelIdentifier("bcq-Latn-ET-x-gesture", true);
  /**
   * Language tag be. Any three-part tags ending in -BE (such as de-BE or fr-BE below) would file
   * under a region key in identifiersByRegion instead. A separate map is searched for each, so
   * forLanguageSubtag and forRegionSubtag never look at one another's entries.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier BE = new DigitalInkRecognitionModelIdentifier("be");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BER_LATN = new DigitalInkRecognitionModelIdentifier("ber-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BER_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("ber-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BEW_LATN_ID = new DigitalInkRecognitionModelIdentifier("bew-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BEW_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("bew-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BE_GESTURE = new DigitalInkRecognitionModelIdentifier("be-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BFY_DEVA_IN = new DigitalInkRecognitionModelIdentifier("bfy-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BFY_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("bfy-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BFZ_DEVA_IN = new DigitalInkRecognitionModelIdentifier("bfz-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BFZ_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("bfz-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BG = new DigitalInkRecognitionModelIdentifier("bg");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BGC_DEVA_IN = new DigitalInkRecognitionModelIdentifier("bgc-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BGC_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("bgc-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BGQ_DEVA_IN = new DigitalInkRecognitionModelIdentifier("bgq-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BGQ_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("bgq-Deva-IN-x-gesture", true);
  /**
   * A second regional form of the same language and script as BGQ_DEVA_IN. Under the language and
   * Deva keys, both bgq tags and their gesture forms share collections. The region map files them
   * under different keys, IN and PK.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier BGQ_DEVA_PK = new DigitalInkRecognitionModelIdentifier("bgq-Deva-PK");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BGQ_DEVA_PK_GESTURE = new DigitalInkRecognitionModelIdentifier("bgq-Deva-PK-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BGX_LATN_TR = new DigitalInkRecognitionModelIdentifier("bgx-Latn-TR");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BGX_LATN_TR_GESTURE = new DigitalInkRecognitionModelIdentifier("bgx-Latn-TR-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BGZ_LATN_ID = new DigitalInkRecognitionModelIdentifier("bgz-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BGZ_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("bgz-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BG_GESTURE = new DigitalInkRecognitionModelIdentifier("bg-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BHB_DEVA = new DigitalInkRecognitionModelIdentifier("bhb-Deva");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BHB_DEVA_GESTURE = new DigitalInkRecognitionModelIdentifier("bhb-Deva-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BHO_DEVA_IN = new DigitalInkRecognitionModelIdentifier("bho-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BHO_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("bho-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BIK_LATN_PH = new DigitalInkRecognitionModelIdentifier("bik-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BIK_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("bik-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BI_LATN_VU = new DigitalInkRecognitionModelIdentifier("bi-Latn-VU");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BI_LATN_VU_GESTURE = new DigitalInkRecognitionModelIdentifier("bi-Latn-VU-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BJJ_DEVA_IN = new DigitalInkRecognitionModelIdentifier("bjj-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BJJ_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("bjj-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BJN_LATN_ID = new DigitalInkRecognitionModelIdentifier("bjn-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BJN_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("bjn-Latn-ID-x-gesture", true);
  /**
   * bn and bn-Latn share a language subtag, but only the second spells out a script.
   * forScriptSubtag("Latn") could return bn-Latn and its gesture form but never plain bn, because
   * postInit adds plain bn to no script collection when its script subtag is null.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier BN = new DigitalInkRecognitionModelIdentifier("bn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BN_GESTURE = new DigitalInkRecognitionModelIdentifier("bn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BN_LATN = new DigitalInkRecognitionModelIdentifier("bn-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BN_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("bn-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BOM_LATN_NG = new DigitalInkRecognitionModelIdentifier("bom-Latn-NG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BOM_LATN_NG_GESTURE = new DigitalInkRecognitionModelIdentifier("bom-Latn-NG-x-gesture", true);
  /**
   * The only tag in this list with the Tibt script. If parsed that way, the Tibt collection in
   * identifiersByScript holds exactly two instances, this one and BO_TIBT_GESTURE.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier BO_TIBT = new DigitalInkRecognitionModelIdentifier("bo-Tibt");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BO_TIBT_GESTURE = new DigitalInkRecognitionModelIdentifier("bo-Tibt-x-gesture", true);
  /**
   * brx appears with two different scripts. The language collection for brx gathers four instances
   * (Deva, Latn and a gesture form of each), while the script map splits them between the Deva and
   * Latn keys.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier BRX_DEVA = new DigitalInkRecognitionModelIdentifier("brx-Deva");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BRX_DEVA_GESTURE = new DigitalInkRecognitionModelIdentifier("brx-Deva-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BRX_LATN = new DigitalInkRecognitionModelIdentifier("brx-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BRX_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("brx-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BS = new DigitalInkRecognitionModelIdentifier("bs");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BS_GESTURE = new DigitalInkRecognitionModelIdentifier("bs-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BTO_LATN_PH = new DigitalInkRecognitionModelIdentifier("bto-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BTO_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("bto-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BTZ_LATN_ID = new DigitalInkRecognitionModelIdentifier("btz-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BTZ_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("btz-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier BZC_LATN_MG = new DigitalInkRecognitionModelIdentifier("bzc-Latn-MG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier BZC_LATN_MG_GESTURE = new DigitalInkRecognitionModelIdentifier("bzc-Latn-MG-x-gesture", true);
  /**
   * Language tag ca. The CA in en-CA and fr-CA below is a region position, so, parsed as written,
   * forLanguageSubtag("ca") and forRegionSubtag("CA") search different maps. The first reaches
   * this identifier and CA_GESTURE; the second reaches the two regional English and French tags
   * and their gesture forms.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier CA = new DigitalInkRecognitionModelIdentifier("ca");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CA_GESTURE = new DigitalInkRecognitionModelIdentifier("ca-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier CEB_LATN = new DigitalInkRecognitionModelIdentifier("ceb-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CEB_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("ceb-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier CGG_LATN_UG = new DigitalInkRecognitionModelIdentifier("cgg-Latn-UG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CGG_LATN_UG_GESTURE = new DigitalInkRecognitionModelIdentifier("cgg-Latn-UG-x-gesture", true);
  /**
   * A language-region tag with no script position. postInit feeds the language and region maps and
   * skips the script map, provided the parser reads GU as the region and reports no script.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier CH_GU = new DigitalInkRecognitionModelIdentifier("ch-GU");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CH_GU_GESTURE = new DigitalInkRecognitionModelIdentifier("ch-GU-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier CJK_LATN_CD = new DigitalInkRecognitionModelIdentifier("cjk-Latn-CD");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CJK_LATN_CD_GESTURE = new DigitalInkRecognitionModelIdentifier("cjk-Latn-CD-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier CO_LATN = new DigitalInkRecognitionModelIdentifier("co-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CO_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("co-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier CPS_LATN_PH = new DigitalInkRecognitionModelIdentifier("cps-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CPS_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("cps-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier CRS_LATN_SC = new DigitalInkRecognitionModelIdentifier("crs-Latn-SC");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CRS_LATN_SC_GESTURE = new DigitalInkRecognitionModelIdentifier("crs-Latn-SC-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier CS = new DigitalInkRecognitionModelIdentifier("cs");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CS_GESTURE = new DigitalInkRecognitionModelIdentifier("cs-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier CY = new DigitalInkRecognitionModelIdentifier("cy");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CYO_LATN_PH = new DigitalInkRecognitionModelIdentifier("cyo-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier CYO_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("cyo-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier CY_GESTURE = new DigitalInkRecognitionModelIdentifier("cy-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DA = new DigitalInkRecognitionModelIdentifier("da");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DA_GESTURE = new DigitalInkRecognitionModelIdentifier("da-x-gesture", true);
  /**
   * German has six base tags in this list (de, de-AT, de-BE, de-CH, de-DE and de-LU), each with a
   * gesture form. If all parse with language de, forLanguageSubtag("de") draws on a twelve-member
   * collection, while an exact tag lookup for de reaches only DE.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE = new DigitalInkRecognitionModelIdentifier("de");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_AT = new DigitalInkRecognitionModelIdentifier("de-AT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_AT_GESTURE = new DigitalInkRecognitionModelIdentifier("de-AT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_BE = new DigitalInkRecognitionModelIdentifier("de-BE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_BE_GESTURE = new DigitalInkRecognitionModelIdentifier("de-BE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_CH = new DigitalInkRecognitionModelIdentifier("de-CH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_CH_GESTURE = new DigitalInkRecognitionModelIdentifier("de-CH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_DE = new DigitalInkRecognitionModelIdentifier("de-DE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_DE_GESTURE = new DigitalInkRecognitionModelIdentifier("de-DE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_GESTURE = new DigitalInkRecognitionModelIdentifier("de-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_LU = new DigitalInkRecognitionModelIdentifier("de-LU");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DE_LU_GESTURE = new DigitalInkRecognitionModelIdentifier("de-LU-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DNJ_LATN_CI = new DigitalInkRecognitionModelIdentifier("dnj-Latn-CI");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DNJ_LATN_CI_GESTURE = new DigitalInkRecognitionModelIdentifier("dnj-Latn-CI-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DOI_DEVA = new DigitalInkRecognitionModelIdentifier("doi-Deva");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DOI_DEVA_GESTURE = new DigitalInkRecognitionModelIdentifier("doi-Deva-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DOI_LATN = new DigitalInkRecognitionModelIdentifier("doi-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DOI_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("doi-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DRS_LATN_ET = new DigitalInkRecognitionModelIdentifier("drs-Latn-ET");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DRS_LATN_ET_GESTURE = new DigitalInkRecognitionModelIdentifier("drs-Latn-ET-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier DRT_LATN_NL = new DigitalInkRecognitionModelIdentifier("drt-Latn-NL");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DRT_LATN_NL_GESTURE = new DigitalInkRecognitionModelIdentifier("drt-Latn-NL-x-gesture", true);
  /**
   * Region DE is shared by de-DE, dsb-DE, ksh-Latn-DE and sxu-Latn-DE in this list. With their
   * gesture forms, the DE entry in identifiersByRegion would hold eight instances, mixing four
   * languages under one key.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier DSB_DE = new DigitalInkRecognitionModelIdentifier("dsb-DE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier DSB_DE_GESTURE = new DigitalInkRecognitionModelIdentifier("dsb-DE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EL = new DigitalInkRecognitionModelIdentifier("el");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EL_GESTURE = new DigitalInkRecognitionModelIdentifier("el-x-gesture", true);
  /**
   * English has the most region variants here: en plus nine regional tags (AU, CA, GB, IN, KE, NG,
   * PH, US and ZA), each with a gesture form. If parsed as written, the en language collection
   * holds twenty instances.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN = new DigitalInkRecognitionModelIdentifier("en");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_AU = new DigitalInkRecognitionModelIdentifier("en-AU");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_AU_GESTURE = new DigitalInkRecognitionModelIdentifier("en-AU-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_CA = new DigitalInkRecognitionModelIdentifier("en-CA");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_CA_GESTURE = new DigitalInkRecognitionModelIdentifier("en-CA-x-gesture", true);
  /**
   * GB is shared by en-GB, gd-Latn-GB, kw-Latn-GB and sco-Latn-GB in this list, so
   * forRegionSubtag("GB") would draw on those four and their gesture forms. This is eight
   * instances across languages with and without a script position.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_GB = new DigitalInkRecognitionModelIdentifier("en-GB");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_GB_GESTURE = new DigitalInkRecognitionModelIdentifier("en-GB-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_GESTURE = new DigitalInkRecognitionModelIdentifier("en-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_IN = new DigitalInkRecognitionModelIdentifier("en-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("en-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_KE = new DigitalInkRecognitionModelIdentifier("en-KE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_KE_GESTURE = new DigitalInkRecognitionModelIdentifier("en-KE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_NG = new DigitalInkRecognitionModelIdentifier("en-NG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_NG_GESTURE = new DigitalInkRecognitionModelIdentifier("en-NG-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_PH = new DigitalInkRecognitionModelIdentifier("en-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("en-PH-x-gesture", true);
  /**
   * Region US is shared only with es-US in this list. forRegionSubtag("US") would therefore gather
   * English and Spanish identifiers together, four counting gesture forms.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_US = new DigitalInkRecognitionModelIdentifier("en-US");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_US_GESTURE = new DigitalInkRecognitionModelIdentifier("en-US-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_ZA = new DigitalInkRecognitionModelIdentifier("en-ZA");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EN_ZA_GESTURE = new DigitalInkRecognitionModelIdentifier("en-ZA-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EO = new DigitalInkRecognitionModelIdentifier("eo");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EO_GESTURE = new DigitalInkRecognitionModelIdentifier("eo-x-gesture", true);
  /**
   * Spanish has five base tags (es, es-AR, es-ES, es-MX and es-US) and five gesture forms, so
   * there are ten in the es language collection. The uppercase ES in es-ES, eu-ES, gl-ES,
   * an-Latn-ES and ext-Latn-ES is a region position and fills a separate entry in the region map.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier ES = new DigitalInkRecognitionModelIdentifier("es");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ES_AR = new DigitalInkRecognitionModelIdentifier("es-AR");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ES_AR_GESTURE = new DigitalInkRecognitionModelIdentifier("es-AR-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ES_ES = new DigitalInkRecognitionModelIdentifier("es-ES");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ES_ES_GESTURE = new DigitalInkRecognitionModelIdentifier("es-ES-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ES_GESTURE = new DigitalInkRecognitionModelIdentifier("es-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ES_MX = new DigitalInkRecognitionModelIdentifier("es-MX");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ES_MX_GESTURE = new DigitalInkRecognitionModelIdentifier("es-MX-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ES_US = new DigitalInkRecognitionModelIdentifier("es-US");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ES_US_GESTURE = new DigitalInkRecognitionModelIdentifier("es-US-x-gesture", true);
  /**
   * et and et-EE are separate keys in identifiersByTag although they share a language.
   * fromLanguageTag passes the language-keyed map, so for an input tag the choice between these
   * two is made by the inherited helper, not by a direct key match.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier ET = new DigitalInkRecognitionModelIdentifier("et");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ET_EE = new DigitalInkRecognitionModelIdentifier("et-EE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ET_EE_GESTURE = new DigitalInkRecognitionModelIdentifier("et-EE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ET_GESTURE = new DigitalInkRecognitionModelIdentifier("et-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EU = new DigitalInkRecognitionModelIdentifier("eu");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EU_ES = new DigitalInkRecognitionModelIdentifier("eu-ES");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EU_ES_GESTURE = new DigitalInkRecognitionModelIdentifier("eu-ES-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EU_GESTURE = new DigitalInkRecognitionModelIdentifier("eu-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier EXT_LATN_ES = new DigitalInkRecognitionModelIdentifier("ext-Latn-ES");
  @NonNull public static final DigitalInkRecognitionModelIdentifier EXT_LATN_ES_GESTURE = new DigitalInkRecognitionModelIdentifier("ext-Latn-ES-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FA = new DigitalInkRecognitionModelIdentifier("fa");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FAN_LATN_GQ = new DigitalInkRecognitionModelIdentifier("fan-Latn-GQ");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FAN_LATN_GQ_GESTURE = new DigitalInkRecognitionModelIdentifier("fan-Latn-GQ-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FA_GESTURE = new DigitalInkRecognitionModelIdentifier("fa-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FI = new DigitalInkRecognitionModelIdentifier("fi");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FIL_LATN = new DigitalInkRecognitionModelIdentifier("fil-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FIL_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("fil-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FI_GESTURE = new DigitalInkRecognitionModelIdentifier("fi-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FJ_FJ = new DigitalInkRecognitionModelIdentifier("fj-FJ");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FJ_FJ_GESTURE = new DigitalInkRecognitionModelIdentifier("fj-FJ-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FO_FO = new DigitalInkRecognitionModelIdentifier("fo-FO");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FO_FO_GESTURE = new DigitalInkRecognitionModelIdentifier("fo-FO-x-gesture", true);
  /**
   * French has six base tags (fr, fr-002, fr-BE, fr-CA, fr-CH and fr-FR) and six gesture forms.
   * Every one of them lands in the fr language collection when parsed as written.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR = new DigitalInkRecognitionModelIdentifier("fr");
  /**
   * A three-digit region subtag instead of two letters. If getRegionSubtag returns it as 002,
   * identifiersByRegion gets a key with that string, which in this list is shared only with
   * pt-002.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_002 = new DigitalInkRecognitionModelIdentifier("fr-002");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_002_GESTURE = new DigitalInkRecognitionModelIdentifier("fr-002-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_BE = new DigitalInkRecognitionModelIdentifier("fr-BE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_BE_GESTURE = new DigitalInkRecognitionModelIdentifier("fr-BE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_CA = new DigitalInkRecognitionModelIdentifier("fr-CA");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_CA_GESTURE = new DigitalInkRecognitionModelIdentifier("fr-CA-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_CH = new DigitalInkRecognitionModelIdentifier("fr-CH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_CH_GESTURE = new DigitalInkRecognitionModelIdentifier("fr-CH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_FR = new DigitalInkRecognitionModelIdentifier("fr-FR");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_FR_GESTURE = new DigitalInkRecognitionModelIdentifier("fr-FR-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FR_GESTURE = new DigitalInkRecognitionModelIdentifier("fr-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier FY = new DigitalInkRecognitionModelIdentifier("fy");
  @NonNull public static final DigitalInkRecognitionModelIdentifier FY_GESTURE = new DigitalInkRecognitionModelIdentifier("fy-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GA = new DigitalInkRecognitionModelIdentifier("ga");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GAX_LATN_ET = new DigitalInkRecognitionModelIdentifier("gax-Latn-ET");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GAX_LATN_ET_GESTURE = new DigitalInkRecognitionModelIdentifier("gax-Latn-ET-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GAY_LATN_ID = new DigitalInkRecognitionModelIdentifier("gay-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GAY_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("gay-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GA_GESTURE = new DigitalInkRecognitionModelIdentifier("ga-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GBM_DEVA_IN = new DigitalInkRecognitionModelIdentifier("gbm-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GBM_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("gbm-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GCR_LATN_GF = new DigitalInkRecognitionModelIdentifier("gcr-Latn-GF");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GCR_LATN_GF_GESTURE = new DigitalInkRecognitionModelIdentifier("gcr-Latn-GF-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GDX_DEVA_IN = new DigitalInkRecognitionModelIdentifier("gdx-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GDX_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("gdx-Deva-IN-x-gesture", true);
  /**
   * gd-Latn and gd-Latn-GB share language and script, so both sit in the same Latn collection.
   * Only gd-Latn-GB passes the region check in postInit and reaches the GB region entry.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier GD_LATN = new DigitalInkRecognitionModelIdentifier("gd-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GD_LATN_GB = new DigitalInkRecognitionModelIdentifier("gd-Latn-GB");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GD_LATN_GB_GESTURE = new DigitalInkRecognitionModelIdentifier("gd-Latn-GB-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GD_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("gd-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GJU_DEVA = new DigitalInkRecognitionModelIdentifier("gju-Deva");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GJU_DEVA_GESTURE = new DigitalInkRecognitionModelIdentifier("gju-Deva-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GL = new DigitalInkRecognitionModelIdentifier("gl");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GL_ES = new DigitalInkRecognitionModelIdentifier("gl-ES");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GL_ES_GESTURE = new DigitalInkRecognitionModelIdentifier("gl-ES-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GL_GESTURE = new DigitalInkRecognitionModelIdentifier("gl-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GOS_LATN_NL = new DigitalInkRecognitionModelIdentifier("gos-Latn-NL");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GOS_LATN_NL_GESTURE = new DigitalInkRecognitionModelIdentifier("gos-Latn-NL-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GPE_LATN_GH = new DigitalInkRecognitionModelIdentifier("gpe-Latn-GH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GPE_LATN_GH_GESTURE = new DigitalInkRecognitionModelIdentifier("gpe-Latn-GH-x-gesture", true);
  /**
   * Region CH is shared by de-CH, fr-CH, gsw-CH, it-CH and rm-CH in this list.
   * forRegionSubtag("CH") would therefore draw on ten instances, counting gesture forms, from five
   * languages.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier GSW_CH = new DigitalInkRecognitionModelIdentifier("gsw-CH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GSW_CH_GESTURE = new DigitalInkRecognitionModelIdentifier("gsw-CH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GU = new DigitalInkRecognitionModelIdentifier("gu");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GU_GESTURE = new DigitalInkRecognitionModelIdentifier("gu-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GU_LATN = new DigitalInkRecognitionModelIdentifier("gu-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GU_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("gu-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GV = new DigitalInkRecognitionModelIdentifier("gv");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GV_GESTURE = new DigitalInkRecognitionModelIdentifier("gv-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier GYN_LATN = new DigitalInkRecognitionModelIdentifier("gyn-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier GYN_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("gyn-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HAQ_LATN_TZ = new DigitalInkRecognitionModelIdentifier("haq-Latn-TZ");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HAQ_LATN_TZ_GESTURE = new DigitalInkRecognitionModelIdentifier("haq-Latn-TZ-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HAW_LATN = new DigitalInkRecognitionModelIdentifier("haw-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HAW_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("haw-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HDY_LATN = new DigitalInkRecognitionModelIdentifier("hdy-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HDY_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("hdy-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HE = new DigitalInkRecognitionModelIdentifier("he");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HE_GESTURE = new DigitalInkRecognitionModelIdentifier("he-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HI = new DigitalInkRecognitionModelIdentifier("hi");
  /**
   * A tag with a script but no region. hif-Deva feeds the Deva script collection together with the
   * -Deva-IN and -Deva-PK entries. Plain hi stays out of that collection unless its parsed script
   * is non-null, so forScriptSubtag("Deva") reaches only tags that spell the script out.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier HIF_DEVA = new DigitalInkRecognitionModelIdentifier("hif-Deva");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HIF_DEVA_GESTURE = new DigitalInkRecognitionModelIdentifier("hif-Deva-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HIL_LATN_PH = new DigitalInkRecognitionModelIdentifier("hil-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HIL_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("hil-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HI_GESTURE = new DigitalInkRecognitionModelIdentifier("hi-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HI_LATN = new DigitalInkRecognitionModelIdentifier("hi-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HI_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("hi-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HMN_LATN = new DigitalInkRecognitionModelIdentifier("hmn-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HMN_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("hmn-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HNE_DEVA_IN = new DigitalInkRecognitionModelIdentifier("hne-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HNE_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("hne-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HNI_LATN_CN = new DigitalInkRecognitionModelIdentifier("hni-Latn-CN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HNI_LATN_CN_GESTURE = new DigitalInkRecognitionModelIdentifier("hni-Latn-CN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HOJ_DEVA_IN = new DigitalInkRecognitionModelIdentifier("hoj-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HOJ_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("hoj-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HO_LATN_PG = new DigitalInkRecognitionModelIdentifier("ho-Latn-PG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HO_LATN_PG_GESTURE = new DigitalInkRecognitionModelIdentifier("ho-Latn-PG-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HR = new DigitalInkRecognitionModelIdentifier("hr");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HRX_LATN_BR = new DigitalInkRecognitionModelIdentifier("hrx-Latn-BR");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HRX_LATN_BR_GESTURE = new DigitalInkRecognitionModelIdentifier("hrx-Latn-BR-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HR_GESTURE = new DigitalInkRecognitionModelIdentifier("hr-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HT = new DigitalInkRecognitionModelIdentifier("ht");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HT_GESTURE = new DigitalInkRecognitionModelIdentifier("ht-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HU = new DigitalInkRecognitionModelIdentifier("hu");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HU_GESTURE = new DigitalInkRecognitionModelIdentifier("hu-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier HY = new DigitalInkRecognitionModelIdentifier("hy");
  @NonNull public static final DigitalInkRecognitionModelIdentifier HY_GESTURE = new DigitalInkRecognitionModelIdentifier("hy-x-gesture", true);
  /**
   * Field ID holds the bare tag id. The ID closing tags such as abs-Latn-ID is in region position,
   * so forLanguageSubtag("id") and forRegionSubtag("ID") consult different maps. When parsed as
   * written, they would return disjoint results.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier ID = new DigitalInkRecognitionModelIdentifier("id");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ID_GESTURE = new DigitalInkRecognitionModelIdentifier("id-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier IGB_LATN_NG = new DigitalInkRecognitionModelIdentifier("igb-Latn-NG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier IGB_LATN_NG_GESTURE = new DigitalInkRecognitionModelIdentifier("igb-Latn-NG-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier II_LATN = new DigitalInkRecognitionModelIdentifier("ii-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier II_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("ii-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ILO_LATN_PH = new DigitalInkRecognitionModelIdentifier("ilo-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ILO_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("ilo-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier IS = new DigitalInkRecognitionModelIdentifier("is");
  @NonNull public static final DigitalInkRecognitionModelIdentifier IS_GESTURE = new DigitalInkRecognitionModelIdentifier("is-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier IT = new DigitalInkRecognitionModelIdentifier("it");
  @NonNull public static final DigitalInkRecognitionModelIdentifier IT_CH = new DigitalInkRecognitionModelIdentifier("it-CH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier IT_CH_GESTURE = new DigitalInkRecognitionModelIdentifier("it-CH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier IT_GESTURE = new DigitalInkRecognitionModelIdentifier("it-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier IT_IT = new DigitalInkRecognitionModelIdentifier("it-IT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier IT_IT_GESTURE = new DigitalInkRecognitionModelIdentifier("it-IT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier IUM_LATN_CN = new DigitalInkRecognitionModelIdentifier("ium-Latn-CN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier IUM_LATN_CN_GESTURE = new DigitalInkRecognitionModelIdentifier("ium-Latn-CN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier JA = new DigitalInkRecognitionModelIdentifier("ja");
  @NonNull public static final DigitalInkRecognitionModelIdentifier JAM_LATN_JM = new DigitalInkRecognitionModelIdentifier("jam-Latn-JM");
  @NonNull public static final DigitalInkRecognitionModelIdentifier JAM_LATN_JM_GESTURE = new DigitalInkRecognitionModelIdentifier("jam-Latn-JM-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier JAX_LATN_ID = new DigitalInkRecognitionModelIdentifier("jax-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier JAX_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("jax-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier JA_GESTURE = new DigitalInkRecognitionModelIdentifier("ja-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier JBO_LATN = new DigitalInkRecognitionModelIdentifier("jbo-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier JBO_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("jbo-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier JV_LATN = new DigitalInkRecognitionModelIdentifier("jv-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier JV_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("jv-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KA = new DigitalInkRecognitionModelIdentifier("ka");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KA_GESTURE = new DigitalInkRecognitionModelIdentifier("ka-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KDE_LATN_TZ = new DigitalInkRecognitionModelIdentifier("kde-Latn-TZ");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KDE_LATN_TZ_GESTURE = new DigitalInkRecognitionModelIdentifier("kde-Latn-TZ-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KFR_DEVA_IN = new DigitalInkRecognitionModelIdentifier("kfr-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KFR_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("kfr-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KFY_DEVA_IN = new DigitalInkRecognitionModelIdentifier("kfy-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KFY_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("kfy-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KGE_LATN_ID = new DigitalInkRecognitionModelIdentifier("kge-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KGE_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("kge-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KHA_LATN_IN = new DigitalInkRecognitionModelIdentifier("kha-Latn-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KHA_LATN_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("kha-Latn-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KJ_LATN = new DigitalInkRecognitionModelIdentifier("kj-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KJ_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("kj-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KK = new DigitalInkRecognitionModelIdentifier("kk");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KK_GESTURE = new DigitalInkRecognitionModelIdentifier("kk-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KL = new DigitalInkRecognitionModelIdentifier("kl");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KL_GESTURE = new DigitalInkRecognitionModelIdentifier("kl-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KM = new DigitalInkRecognitionModelIdentifier("km");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KMB_LATN_AO = new DigitalInkRecognitionModelIdentifier("kmb-Latn-AO");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KMB_LATN_AO_GESTURE = new DigitalInkRecognitionModelIdentifier("kmb-Latn-AO-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KMZ_LATN = new DigitalInkRecognitionModelIdentifier("kmz-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KMZ_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("kmz-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KM_GESTURE = new DigitalInkRecognitionModelIdentifier("km-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KN = new DigitalInkRecognitionModelIdentifier("kn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KN_GESTURE = new DigitalInkRecognitionModelIdentifier("kn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KN_LATN = new DigitalInkRecognitionModelIdentifier("kn-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KN_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("kn-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KO = new DigitalInkRecognitionModelIdentifier("ko");
  /**
   * kok appears in three base spellings: kok, kok-IN and kok-Latn, each with a gesture form. The
   * kok language collection gets six instances. Counting gesture forms, kok contributes two
   * members to the Latn script collection and two to the IN region collection.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier KOK = new DigitalInkRecognitionModelIdentifier("kok");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KOK_GESTURE = new DigitalInkRecognitionModelIdentifier("kok-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KOK_IN = new DigitalInkRecognitionModelIdentifier("kok-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KOK_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("kok-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KOK_LATN = new DigitalInkRecognitionModelIdentifier("kok-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KOK_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("kok-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KO_GESTURE = new DigitalInkRecognitionModelIdentifier("ko-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KRU_DEVA_IN = new DigitalInkRecognitionModelIdentifier("kru-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KRU_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("kru-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KSH_LATN_DE = new DigitalInkRecognitionModelIdentifier("ksh-Latn-DE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KSH_LATN_DE_GESTURE = new DigitalInkRecognitionModelIdentifier("ksh-Latn-DE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KS_DEVA = new DigitalInkRecognitionModelIdentifier("ks-Deva");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KS_DEVA_GESTURE = new DigitalInkRecognitionModelIdentifier("ks-Deva-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KS_LATN = new DigitalInkRecognitionModelIdentifier("ks-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KS_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("ks-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KTB_LATN = new DigitalInkRecognitionModelIdentifier("ktb-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KTB_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("ktb-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KTU_LATN_CD = new DigitalInkRecognitionModelIdentifier("ktu-Latn-CD");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KTU_LATN_CD_GESTURE = new DigitalInkRecognitionModelIdentifier("ktu-Latn-CD-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KU_LATN = new DigitalInkRecognitionModelIdentifier("ku-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KU_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("ku-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier KW_LATN_GB = new DigitalInkRecognitionModelIdentifier("kw-Latn-GB");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KW_LATN_GB_GESTURE = new DigitalInkRecognitionModelIdentifier("kw-Latn-GB-x-gesture", true);
  /**
   * The Cyrl script is spelled out by ky-Cyrl, mn-Cyrl, sr-Cyrl and tg-Cyrl in this list. With
   * gesture forms, the Cyrl collection would hold eight instances.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier KY_CYRL = new DigitalInkRecognitionModelIdentifier("ky-Cyrl");
  @NonNull public static final DigitalInkRecognitionModelIdentifier KY_CYRL_GESTURE = new DigitalInkRecognitionModelIdentifier("ky-Cyrl-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LA = new DigitalInkRecognitionModelIdentifier("la");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LAD_LATN_BA = new DigitalInkRecognitionModelIdentifier("lad-Latn-BA");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LAD_LATN_BA_GESTURE = new DigitalInkRecognitionModelIdentifier("lad-Latn-BA-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LAJ_LATN_UG = new DigitalInkRecognitionModelIdentifier("laj-Latn-UG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LAJ_LATN_UG_GESTURE = new DigitalInkRecognitionModelIdentifier("laj-Latn-UG-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LA_GESTURE = new DigitalInkRecognitionModelIdentifier("la-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LB = new DigitalInkRecognitionModelIdentifier("lb");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LB_GESTURE = new DigitalInkRecognitionModelIdentifier("lb-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LED_LATN_CD = new DigitalInkRecognitionModelIdentifier("led-Latn-CD");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LED_LATN_CD_GESTURE = new DigitalInkRecognitionModelIdentifier("led-Latn-CD-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LLD_LATN_IT = new DigitalInkRecognitionModelIdentifier("lld-Latn-IT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LLD_LATN_IT_GESTURE = new DigitalInkRecognitionModelIdentifier("lld-Latn-IT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LMN_DEVA = new DigitalInkRecognitionModelIdentifier("lmn-Deva");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LMN_DEVA_GESTURE = new DigitalInkRecognitionModelIdentifier("lmn-Deva-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LO = new DigitalInkRecognitionModelIdentifier("lo");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LON_LATN_MW = new DigitalInkRecognitionModelIdentifier("lon-Latn-MW");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LON_LATN_MW_GESTURE = new DigitalInkRecognitionModelIdentifier("lon-Latn-MW-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LO_GESTURE = new DigitalInkRecognitionModelIdentifier("lo-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LT = new DigitalInkRecognitionModelIdentifier("lt");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LT_GESTURE = new DigitalInkRecognitionModelIdentifier("lt-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LUY_LATN_KE = new DigitalInkRecognitionModelIdentifier("luy-Latn-KE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LUY_LATN_KE_GESTURE = new DigitalInkRecognitionModelIdentifier("luy-Latn-KE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier LV = new DigitalInkRecognitionModelIdentifier("lv");
  @NonNull public static final DigitalInkRecognitionModelIdentifier LV_GESTURE = new DigitalInkRecognitionModelIdentifier("lv-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAD_LATN_ID = new DigitalInkRecognitionModelIdentifier("mad-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAD_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("mad-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAG_DEVA_IN = new DigitalInkRecognitionModelIdentifier("mag-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAG_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("mag-Deva-IN-x-gesture", true);
  /**
   * A language-region tag without a script, unlike MAI_LATN below. The two mai identifiers share
   * the language entry, but only this one reaches IN and only MAI_LATN reaches Latn.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAI_IN = new DigitalInkRecognitionModelIdentifier("mai-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAI_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("mai-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAI_LATN = new DigitalInkRecognitionModelIdentifier("mai-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAI_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("mai-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAS_LATN_KE = new DigitalInkRecognitionModelIdentifier("mas-Latn-KE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAS_LATN_KE_GESTURE = new DigitalInkRecognitionModelIdentifier("mas-Latn-KE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAX_LATN_ID = new DigitalInkRecognitionModelIdentifier("max-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MAX_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("max-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MDH_LATN_PH = new DigitalInkRecognitionModelIdentifier("mdh-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MDH_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("mdh-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MEL_LATN_MY = new DigitalInkRecognitionModelIdentifier("mel-Latn-MY");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MEL_LATN_MY_GESTURE = new DigitalInkRecognitionModelIdentifier("mel-Latn-MY-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MEO_LATN_MY = new DigitalInkRecognitionModelIdentifier("meo-Latn-MY");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MEO_LATN_MY_GESTURE = new DigitalInkRecognitionModelIdentifier("meo-Latn-MY-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MFB_LATN_ID = new DigitalInkRecognitionModelIdentifier("mfb-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MFB_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("mfb-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MFP_LATN_ID = new DigitalInkRecognitionModelIdentifier("mfp-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MFP_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("mfp-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MG = new DigitalInkRecognitionModelIdentifier("mg");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MG_GESTURE = new DigitalInkRecognitionModelIdentifier("mg-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MIN_LATN_ID = new DigitalInkRecognitionModelIdentifier("min-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MIN_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("min-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MI_LATN = new DigitalInkRecognitionModelIdentifier("mi-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MI_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("mi-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MK = new DigitalInkRecognitionModelIdentifier("mk");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MK_GESTURE = new DigitalInkRecognitionModelIdentifier("mk-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ML = new DigitalInkRecognitionModelIdentifier("ml");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ML_GESTURE = new DigitalInkRecognitionModelIdentifier("ml-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ML_LATN = new DigitalInkRecognitionModelIdentifier("ml-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ML_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("ml-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MNI_LATN = new DigitalInkRecognitionModelIdentifier("mni-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MNI_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("mni-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MN_CYRL = new DigitalInkRecognitionModelIdentifier("mn-Cyrl");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MN_CYRL_GESTURE = new DigitalInkRecognitionModelIdentifier("mn-Cyrl-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MQY_LATN_ID = new DigitalInkRecognitionModelIdentifier("mqy-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MQY_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("mqy-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MR = new DigitalInkRecognitionModelIdentifier("mr");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MRW_LATN_PH = new DigitalInkRecognitionModelIdentifier("mrw-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MRW_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("mrw-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MR_GESTURE = new DigitalInkRecognitionModelIdentifier("mr-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MR_IN = new DigitalInkRecognitionModelIdentifier("mr-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MR_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("mr-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MR_LATN = new DigitalInkRecognitionModelIdentifier("mr-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MR_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("mr-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MS = new DigitalInkRecognitionModelIdentifier("ms");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MSI_LATN_MY = new DigitalInkRecognitionModelIdentifier("msi-Latn-MY");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MSI_LATN_MY_GESTURE = new DigitalInkRecognitionModelIdentifier("msi-Latn-MY-x-gesture", true);
  /**
   * Region BN appears only here among the regional tags, separate from the lowercase bn language
   * entry, which is keyed in identifiersByLanguage. The two maps never mix, so a region query and
   * a language query for the same letters return unrelated sets.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier MS_BN = new DigitalInkRecognitionModelIdentifier("ms-BN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MS_BN_GESTURE = new DigitalInkRecognitionModelIdentifier("ms-BN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MS_GESTURE = new DigitalInkRecognitionModelIdentifier("ms-x-gesture", true);
  /**
   * Region MY is shared by ms-MY, mel-Latn-MY, meo-Latn-MY and msi-Latn-MY in this list. This
   * gives eight instances with gesture forms, across tags with and without a script position.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier MS_MY = new DigitalInkRecognitionModelIdentifier("ms-MY");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MS_MY_GESTURE = new DigitalInkRecognitionModelIdentifier("ms-MY-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MT = new DigitalInkRecognitionModelIdentifier("mt");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MTR_DEVA_IN = new DigitalInkRecognitionModelIdentifier("mtr-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MTR_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("mtr-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MT_GESTURE = new DigitalInkRecognitionModelIdentifier("mt-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MUI_LATN_ID = new DigitalInkRecognitionModelIdentifier("mui-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MUI_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("mui-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MUP_DEVA_IN = new DigitalInkRecognitionModelIdentifier("mup-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MUP_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("mup-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MVE_DEVA_PK = new DigitalInkRecognitionModelIdentifier("mve-Deva-PK");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MVE_DEVA_PK_GESTURE = new DigitalInkRecognitionModelIdentifier("mve-Deva-PK-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MWR_DEVA_IN = new DigitalInkRecognitionModelIdentifier("mwr-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MWR_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("mwr-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MWW_LATN_CN = new DigitalInkRecognitionModelIdentifier("mww-Latn-CN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MWW_LATN_CN_GESTURE = new DigitalInkRecognitionModelIdentifier("mww-Latn-CN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MY = new DigitalInkRecognitionModelIdentifier("my");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MYX_LATN_UG = new DigitalInkRecognitionModelIdentifier("myx-Latn-UG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier MYX_LATN_UG_GESTURE = new DigitalInkRecognitionModelIdentifier("myx-Latn-UG-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier MY_GESTURE = new DigitalInkRecognitionModelIdentifier("my-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NAH_LATN = new DigitalInkRecognitionModelIdentifier("nah-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NAH_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("nah-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NAP_LATN_IT = new DigitalInkRecognitionModelIdentifier("nap-Latn-IT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NAP_LATN_IT_GESTURE = new DigitalInkRecognitionModelIdentifier("nap-Latn-IT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NDC_LATN_ZW = new DigitalInkRecognitionModelIdentifier("ndc-Latn-ZW");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NDC_LATN_ZW_GESTURE = new DigitalInkRecognitionModelIdentifier("ndc-Latn-ZW-x-gesture", true);
  /**
   * ne has four base spellings (ne, ne-IN, ne-Latn and ne-NP) and four gesture forms, so its
   * language collection would hold eight instances. They spread across the Latn script entry and
   * the IN and NP region entries.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier NE = new DigitalInkRecognitionModelIdentifier("ne");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NEW_DEVA_NP = new DigitalInkRecognitionModelIdentifier("new-Deva-NP");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NEW_DEVA_NP_GESTURE = new DigitalInkRecognitionModelIdentifier("new-Deva-NP-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NE_GESTURE = new DigitalInkRecognitionModelIdentifier("ne-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NE_IN = new DigitalInkRecognitionModelIdentifier("ne-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NE_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("ne-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NE_LATN = new DigitalInkRecognitionModelIdentifier("ne-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NE_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("ne-Latn-x-gesture", true);
  /**
   * Region NP is shared in this list only with new-Deva-NP. forRegionSubtag("NP") would therefore
   * draw on four instances counting gesture forms.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier NE_NP = new DigitalInkRecognitionModelIdentifier("ne-NP");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NE_NP_GESTURE = new DigitalInkRecognitionModelIdentifier("ne-NP-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NGA_LATN_CD = new DigitalInkRecognitionModelIdentifier("nga-Latn-CD");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NGA_LATN_CD_GESTURE = new DigitalInkRecognitionModelIdentifier("nga-Latn-CD-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NG_LATN_NA = new DigitalInkRecognitionModelIdentifier("ng-Latn-NA");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NG_LATN_NA_GESTURE = new DigitalInkRecognitionModelIdentifier("ng-Latn-NA-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NIQ_LATN_KE = new DigitalInkRecognitionModelIdentifier("niq-Latn-KE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NIQ_LATN_KE_GESTURE = new DigitalInkRecognitionModelIdentifier("niq-Latn-KE-x-gesture", true);
  /**
   * Region BE is shared by de-BE, fr-BE, nl-BE, pcd-Latn-BE and wa-Latn-BE in this list. That is
   * five languages and ten instances with gesture forms, all in one region entry that is distinct
   * from the be language entry.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier NL_BE = new DigitalInkRecognitionModelIdentifier("nl-BE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NL_BE_GESTURE = new DigitalInkRecognitionModelIdentifier("nl-BE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NL_NL = new DigitalInkRecognitionModelIdentifier("nl-NL");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NL_NL_GESTURE = new DigitalInkRecognitionModelIdentifier("nl-NL-x-gesture", true);
  /**
   * nn-NO carries NO in region position, while the bare tag no of the NO field below is a
   * language. Each goes into a different registry, so neither query for those letters sees the
   * other identifier.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier NN_NO = new DigitalInkRecognitionModelIdentifier("nn-NO");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NN_NO_GESTURE = new DigitalInkRecognitionModelIdentifier("nn-NO-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NO = new DigitalInkRecognitionModelIdentifier("no");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NOE_DEVA_IN = new DigitalInkRecognitionModelIdentifier("noe-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NOE_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("noe-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NO_GESTURE = new DigitalInkRecognitionModelIdentifier("no-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NR_ZA = new DigitalInkRecognitionModelIdentifier("nr-ZA");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NR_ZA_GESTURE = new DigitalInkRecognitionModelIdentifier("nr-ZA-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NSO = new DigitalInkRecognitionModelIdentifier("nso");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NSO_GESTURE = new DigitalInkRecognitionModelIdentifier("nso-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NY = new DigitalInkRecognitionModelIdentifier("ny");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NYM_LATN_TZ = new DigitalInkRecognitionModelIdentifier("nym-Latn-TZ");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NYM_LATN_TZ_GESTURE = new DigitalInkRecognitionModelIdentifier("nym-Latn-TZ-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NYO_LATN_UG = new DigitalInkRecognitionModelIdentifier("nyo-Latn-UG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier NYO_LATN_UG_GESTURE = new DigitalInkRecognitionModelIdentifier("nyo-Latn-UG-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier NY_GESTURE = new DigitalInkRecognitionModelIdentifier("ny-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier OC_LATN_FR = new DigitalInkRecognitionModelIdentifier("oc-Latn-FR");
  @NonNull public static final DigitalInkRecognitionModelIdentifier OC_LATN_FR_GESTURE = new DigitalInkRecognitionModelIdentifier("oc-Latn-FR-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier OJ_LATN = new DigitalInkRecognitionModelIdentifier("oj-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier OJ_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("oj-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier OLO_LATN_RU = new DigitalInkRecognitionModelIdentifier("olo-Latn-RU");
  @NonNull public static final DigitalInkRecognitionModelIdentifier OLO_LATN_RU_GESTURE = new DigitalInkRecognitionModelIdentifier("olo-Latn-RU-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier OM = new DigitalInkRecognitionModelIdentifier("om");
  @NonNull public static final DigitalInkRecognitionModelIdentifier OM_GESTURE = new DigitalInkRecognitionModelIdentifier("om-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier OR = new DigitalInkRecognitionModelIdentifier("or");
  @NonNull public static final DigitalInkRecognitionModelIdentifier OR_GESTURE = new DigitalInkRecognitionModelIdentifier("or-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier OR_LATN = new DigitalInkRecognitionModelIdentifier("or-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier OR_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("or-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PA = new DigitalInkRecognitionModelIdentifier("pa");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PAG_LATN_PH = new DigitalInkRecognitionModelIdentifier("pag-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PAG_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("pag-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PAM_LATN_PH = new DigitalInkRecognitionModelIdentifier("pam-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PAM_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("pam-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PAP_LATN = new DigitalInkRecognitionModelIdentifier("pap-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PAP_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("pap-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PA_GESTURE = new DigitalInkRecognitionModelIdentifier("pa-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PA_LATN = new DigitalInkRecognitionModelIdentifier("pa-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PA_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("pa-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PCC_LATN_CN = new DigitalInkRecognitionModelIdentifier("pcc-Latn-CN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PCC_LATN_CN_GESTURE = new DigitalInkRecognitionModelIdentifier("pcc-Latn-CN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PCD_LATN_BE = new DigitalInkRecognitionModelIdentifier("pcd-Latn-BE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PCD_LATN_BE_GESTURE = new DigitalInkRecognitionModelIdentifier("pcd-Latn-BE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PCM_LATN_NG = new DigitalInkRecognitionModelIdentifier("pcm-Latn-NG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PCM_LATN_NG_GESTURE = new DigitalInkRecognitionModelIdentifier("pcm-Latn-NG-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PKO_LATN_KE = new DigitalInkRecognitionModelIdentifier("pko-Latn-KE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PKO_LATN_KE_GESTURE = new DigitalInkRecognitionModelIdentifier("pko-Latn-KE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PL = new DigitalInkRecognitionModelIdentifier("pl");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PL_GESTURE = new DigitalInkRecognitionModelIdentifier("pl-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PMS_LATN_IT = new DigitalInkRecognitionModelIdentifier("pms-Latn-IT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PMS_LATN_IT_GESTURE = new DigitalInkRecognitionModelIdentifier("pms-Latn-IT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PMY_LATN_ID = new DigitalInkRecognitionModelIdentifier("pmy-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PMY_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("pmy-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier POV_LATN_GW = new DigitalInkRecognitionModelIdentifier("pov-Latn-GW");
  @NonNull public static final DigitalInkRecognitionModelIdentifier POV_LATN_GW_GESTURE = new DigitalInkRecognitionModelIdentifier("pov-Latn-GW-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PRK_LATN_MM = new DigitalInkRecognitionModelIdentifier("prk-Latn-MM");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PRK_LATN_MM_GESTURE = new DigitalInkRecognitionModelIdentifier("prk-Latn-MM-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PSE_LATN_ID = new DigitalInkRecognitionModelIdentifier("pse-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PSE_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("pse-Latn-ID-x-gesture", true);
  /**
   * Portuguese has four base tags (pt, pt-002, pt-BR and pt-PT) and four gesture forms, eight in
   * the pt language collection. pt-002 is the only other member of the 002 region entry besides
   * fr-002.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier PT = new DigitalInkRecognitionModelIdentifier("pt");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PT_002 = new DigitalInkRecognitionModelIdentifier("pt-002");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PT_002_GESTURE = new DigitalInkRecognitionModelIdentifier("pt-002-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PT_BR = new DigitalInkRecognitionModelIdentifier("pt-BR");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PT_BR_GESTURE = new DigitalInkRecognitionModelIdentifier("pt-BR-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PT_GESTURE = new DigitalInkRecognitionModelIdentifier("pt-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier PT_PT = new DigitalInkRecognitionModelIdentifier("pt-PT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier PT_PT_GESTURE = new DigitalInkRecognitionModelIdentifier("pt-PT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier QUC_LATN = new DigitalInkRecognitionModelIdentifier("quc-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier QUC_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("quc-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier QU_PE = new DigitalInkRecognitionModelIdentifier("qu-PE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier QU_PE_GESTURE = new DigitalInkRecognitionModelIdentifier("qu-PE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier RCF_LATN_RE = new DigitalInkRecognitionModelIdentifier("rcf-Latn-RE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier RCF_LATN_RE_GESTURE = new DigitalInkRecognitionModelIdentifier("rcf-Latn-RE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier RKT_DEVA_IN = new DigitalInkRecognitionModelIdentifier("rkt-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier RKT_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("rkt-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier RM_CH = new DigitalInkRecognitionModelIdentifier("rm-CH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier RM_CH_GESTURE = new DigitalInkRecognitionModelIdentifier("rm-CH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier RN_BI = new DigitalInkRecognitionModelIdentifier("rn-BI");
  @NonNull public static final DigitalInkRecognitionModelIdentifier RN_BI_GESTURE = new DigitalInkRecognitionModelIdentifier("rn-BI-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier RO_RO = new DigitalInkRecognitionModelIdentifier("ro-RO");
  @NonNull public static final DigitalInkRecognitionModelIdentifier RO_RO_GESTURE = new DigitalInkRecognitionModelIdentifier("ro-RO-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier RU = new DigitalInkRecognitionModelIdentifier("ru");
  @NonNull public static final DigitalInkRecognitionModelIdentifier RU_GESTURE = new DigitalInkRecognitionModelIdentifier("ru-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier RWR_DEVA_IN = new DigitalInkRecognitionModelIdentifier("rwr-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier RWR_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("rwr-Deva-IN-x-gesture", true);
  /**
   * sat appears with two scripts, like brx and doi above. The language entry gathers both scripts
   * and their gesture forms, while the script map splits them between Deva and Latn.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier SAT_DEVA = new DigitalInkRecognitionModelIdentifier("sat-Deva");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SAT_DEVA_GESTURE = new DigitalInkRecognitionModelIdentifier("sat-Deva-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SAT_LATN = new DigitalInkRecognitionModelIdentifier("sat-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SAT_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("sat-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SA_DEVA_IN = new DigitalInkRecognitionModelIdentifier("sa-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SA_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("sa-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SA_LATN = new DigitalInkRecognitionModelIdentifier("sa-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SA_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("sa-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SCK_DEVA_IN = new DigitalInkRecognitionModelIdentifier("sck-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SCK_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("sck-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SCO_LATN_GB = new DigitalInkRecognitionModelIdentifier("sco-Latn-GB");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SCO_LATN_GB_GESTURE = new DigitalInkRecognitionModelIdentifier("sco-Latn-GB-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SC_LATN_IT = new DigitalInkRecognitionModelIdentifier("sc-Latn-IT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SC_LATN_IT_GESTURE = new DigitalInkRecognitionModelIdentifier("sc-Latn-IT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SDC_LATN_IT = new DigitalInkRecognitionModelIdentifier("sdc-Latn-IT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SDC_LATN_IT_GESTURE = new DigitalInkRecognitionModelIdentifier("sdc-Latn-IT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SD_DEVA = new DigitalInkRecognitionModelIdentifier("sd-Deva");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SD_DEVA_GESTURE = new DigitalInkRecognitionModelIdentifier("sd-Deva-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SD_LATN = new DigitalInkRecognitionModelIdentifier("sd-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SD_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("sd-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SGC_LATN_KE = new DigitalInkRecognitionModelIdentifier("sgc-Latn-KE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SGC_LATN_KE_GESTURE = new DigitalInkRecognitionModelIdentifier("sgc-Latn-KE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SGJ_DEVA_IN = new DigitalInkRecognitionModelIdentifier("sgj-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SGJ_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("sgj-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SGS_LATN_LT = new DigitalInkRecognitionModelIdentifier("sgs-Latn-LT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SGS_LATN_LT_GESTURE = new DigitalInkRecognitionModelIdentifier("sgs-Latn-LT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SG_CF = new DigitalInkRecognitionModelIdentifier("sg-CF");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SG_CF_GESTURE = new DigitalInkRecognitionModelIdentifier("sg-CF-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SI = new DigitalInkRecognitionModelIdentifier("si");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SI_GESTURE = new DigitalInkRecognitionModelIdentifier("si-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SK = new DigitalInkRecognitionModelIdentifier("sk");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SKG_LATN_MG = new DigitalInkRecognitionModelIdentifier("skg-Latn-MG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SKG_LATN_MG_GESTURE = new DigitalInkRecognitionModelIdentifier("skg-Latn-MG-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SK_GESTURE = new DigitalInkRecognitionModelIdentifier("sk-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SL = new DigitalInkRecognitionModelIdentifier("sl");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SL_GESTURE = new DigitalInkRecognitionModelIdentifier("sl-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SM = new DigitalInkRecognitionModelIdentifier("sm");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SM_GESTURE = new DigitalInkRecognitionModelIdentifier("sm-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SN_LATN = new DigitalInkRecognitionModelIdentifier("sn-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SN_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("sn-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SO = new DigitalInkRecognitionModelIdentifier("so");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SO_GESTURE = new DigitalInkRecognitionModelIdentifier("so-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SQ = new DigitalInkRecognitionModelIdentifier("sq");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SQ_GESTURE = new DigitalInkRecognitionModelIdentifier("sq-x-gesture", true);
  /**
   * Serbian appears once with a script only and once with a script and region, in different
   * scripts. forLanguageSubtag("sr") returns both, while forScriptSubtag divides them between Cyrl
   * and Latn, and only sr-Latn-RS reaches a region entry.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier SR_CYRL = new DigitalInkRecognitionModelIdentifier("sr-Cyrl");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SR_CYRL_GESTURE = new DigitalInkRecognitionModelIdentifier("sr-Cyrl-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SR_LATN_RS = new DigitalInkRecognitionModelIdentifier("sr-Latn-RS");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SR_LATN_RS_GESTURE = new DigitalInkRecognitionModelIdentifier("sr-Latn-RS-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SS_SZ = new DigitalInkRecognitionModelIdentifier("ss-SZ");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SS_SZ_GESTURE = new DigitalInkRecognitionModelIdentifier("ss-SZ-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier STV_LATN = new DigitalInkRecognitionModelIdentifier("stv-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier STV_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("stv-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SUK_LATN_TZ = new DigitalInkRecognitionModelIdentifier("suk-Latn-TZ");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SUK_LATN_TZ_GESTURE = new DigitalInkRecognitionModelIdentifier("suk-Latn-TZ-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SU_LATN = new DigitalInkRecognitionModelIdentifier("su-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SU_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("su-Latn-x-gesture", true);
  /**
   * Region FI appears only here among the regional tags. It is a separate key from the fi language
   * entry of FI above, so a region query for FI reaches sv-FI and its gesture form only.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier SV_FI = new DigitalInkRecognitionModelIdentifier("sv-FI");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SV_FI_GESTURE = new DigitalInkRecognitionModelIdentifier("sv-FI-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SV_SE = new DigitalInkRecognitionModelIdentifier("sv-SE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SV_SE_GESTURE = new DigitalInkRecognitionModelIdentifier("sv-SE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SW = new DigitalInkRecognitionModelIdentifier("sw");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SWV_DEVA_IN = new DigitalInkRecognitionModelIdentifier("swv-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SWV_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("swv-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SW_GESTURE = new DigitalInkRecognitionModelIdentifier("sw-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SXU_LATN_DE = new DigitalInkRecognitionModelIdentifier("sxu-Latn-DE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SXU_LATN_DE_GESTURE = new DigitalInkRecognitionModelIdentifier("sxu-Latn-DE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier SYL_LATN = new DigitalInkRecognitionModelIdentifier("syl-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier SYL_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("syl-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TA = new DigitalInkRecognitionModelIdentifier("ta");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TA_GESTURE = new DigitalInkRecognitionModelIdentifier("ta-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TA_LATN = new DigitalInkRecognitionModelIdentifier("ta-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TA_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("ta-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TDX_LATN_MG = new DigitalInkRecognitionModelIdentifier("tdx-Latn-MG");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TDX_LATN_MG_GESTURE = new DigitalInkRecognitionModelIdentifier("tdx-Latn-MG-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TE = new DigitalInkRecognitionModelIdentifier("te");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TET_LATN_TL = new DigitalInkRecognitionModelIdentifier("tet-Latn-TL");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TET_LATN_TL_GESTURE = new DigitalInkRecognitionModelIdentifier("tet-Latn-TL-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TE_GESTURE = new DigitalInkRecognitionModelIdentifier("te-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TE_LATN = new DigitalInkRecognitionModelIdentifier("te-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TE_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("te-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TG_CYRL = new DigitalInkRecognitionModelIdentifier("tg-Cyrl");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TG_CYRL_GESTURE = new DigitalInkRecognitionModelIdentifier("tg-Cyrl-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TH = new DigitalInkRecognitionModelIdentifier("th");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TH_GESTURE = new DigitalInkRecognitionModelIdentifier("th-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TI = new DigitalInkRecognitionModelIdentifier("ti");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TI_GESTURE = new DigitalInkRecognitionModelIdentifier("ti-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TK_LATN = new DigitalInkRecognitionModelIdentifier("tk-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TK_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("tk-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TN_BW = new DigitalInkRecognitionModelIdentifier("tn-BW");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TN_BW_GESTURE = new DigitalInkRecognitionModelIdentifier("tn-BW-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TPI = new DigitalInkRecognitionModelIdentifier("tpi");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TPI_GESTURE = new DigitalInkRecognitionModelIdentifier("tpi-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TRF_LATN_TT = new DigitalInkRecognitionModelIdentifier("trf-Latn-TT");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TRF_LATN_TT_GESTURE = new DigitalInkRecognitionModelIdentifier("trf-Latn-TT-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TRP_LATN = new DigitalInkRecognitionModelIdentifier("trp-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TRP_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("trp-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TR_TR = new DigitalInkRecognitionModelIdentifier("tr-TR");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TR_TR_GESTURE = new DigitalInkRecognitionModelIdentifier("tr-TR-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TS = new DigitalInkRecognitionModelIdentifier("ts");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TSG_LATN_PH = new DigitalInkRecognitionModelIdentifier("tsg-Latn-PH");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TSG_LATN_PH_GESTURE = new DigitalInkRecognitionModelIdentifier("tsg-Latn-PH-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TS_GESTURE = new DigitalInkRecognitionModelIdentifier("ts-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TUM_LATN_MW = new DigitalInkRecognitionModelIdentifier("tum-Latn-MW");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TUM_LATN_MW_GESTURE = new DigitalInkRecognitionModelIdentifier("tum-Latn-MW-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TUV_LATN_KE = new DigitalInkRecognitionModelIdentifier("tuv-Latn-KE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TUV_LATN_KE_GESTURE = new DigitalInkRecognitionModelIdentifier("tuv-Latn-KE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier TWD_LATN_NL = new DigitalInkRecognitionModelIdentifier("twd-Latn-NL");
  @NonNull public static final DigitalInkRecognitionModelIdentifier TWD_LATN_NL_GESTURE = new DigitalInkRecognitionModelIdentifier("twd-Latn-NL-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier UK = new DigitalInkRecognitionModelIdentifier("uk");
  @NonNull public static final DigitalInkRecognitionModelIdentifier UK_GESTURE = new DigitalInkRecognitionModelIdentifier("uk-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier UNR_DEVA_IN = new DigitalInkRecognitionModelIdentifier("unr-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier UNR_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("unr-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier UNR_LATN = new DigitalInkRecognitionModelIdentifier("unr-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier UNR_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("unr-Latn-x-gesture", true);
  /**
   * ur has three base spellings (ur, ur-Latn and ur-PK), six instances with gesture forms. Region
   * PK is shared with bgq-Deva-PK and mve-Deva-PK, so forRegionSubtag("PK") would reach three
   * languages.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier UR = new DigitalInkRecognitionModelIdentifier("ur");
  @NonNull public static final DigitalInkRecognitionModelIdentifier UR_GESTURE = new DigitalInkRecognitionModelIdentifier("ur-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier UR_LATN = new DigitalInkRecognitionModelIdentifier("ur-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier UR_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("ur-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier UR_PK = new DigitalInkRecognitionModelIdentifier("ur-PK");
  @NonNull public static final DigitalInkRecognitionModelIdentifier UR_PK_GESTURE = new DigitalInkRecognitionModelIdentifier("ur-PK-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier UZ_LATN = new DigitalInkRecognitionModelIdentifier("uz-Latn");
  @NonNull public static final DigitalInkRecognitionModelIdentifier UZ_LATN_GESTURE = new DigitalInkRecognitionModelIdentifier("uz-Latn-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier VEL_LATN_NL = new DigitalInkRecognitionModelIdentifier("vel-Latn-NL");
  @NonNull public static final DigitalInkRecognitionModelIdentifier VEL_LATN_NL_GESTURE = new DigitalInkRecognitionModelIdentifier("vel-Latn-NL-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier VEP_LATN_RU = new DigitalInkRecognitionModelIdentifier("vep-Latn-RU");
  @NonNull public static final DigitalInkRecognitionModelIdentifier VEP_LATN_RU_GESTURE = new DigitalInkRecognitionModelIdentifier("vep-Latn-RU-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier VI = new DigitalInkRecognitionModelIdentifier("vi");
  @NonNull public static final DigitalInkRecognitionModelIdentifier VI_GESTURE = new DigitalInkRecognitionModelIdentifier("vi-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier VKT_LATN_ID = new DigitalInkRecognitionModelIdentifier("vkt-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier VKT_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("vkt-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier WA_LATN_BE = new DigitalInkRecognitionModelIdentifier("wa-Latn-BE");
  @NonNull public static final DigitalInkRecognitionModelIdentifier WA_LATN_BE_GESTURE = new DigitalInkRecognitionModelIdentifier("wa-Latn-BE-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier WBR_DEVA_IN = new DigitalInkRecognitionModelIdentifier("wbr-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier WBR_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("wbr-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier WRY_DEVA_IN = new DigitalInkRecognitionModelIdentifier("wry-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier WRY_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("wry-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier XH = new DigitalInkRecognitionModelIdentifier("xh");
  @NonNull public static final DigitalInkRecognitionModelIdentifier XH_GESTURE = new DigitalInkRecognitionModelIdentifier("xh-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier XMM_LATN_ID = new DigitalInkRecognitionModelIdentifier("xmm-Latn-ID");
  @NonNull public static final DigitalInkRecognitionModelIdentifier XMM_LATN_ID_GESTURE = new DigitalInkRecognitionModelIdentifier("xmm-Latn-ID-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier XNR_DEVA_IN = new DigitalInkRecognitionModelIdentifier("xnr-Deva-IN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier XNR_DEVA_IN_GESTURE = new DigitalInkRecognitionModelIdentifier("xnr-Deva-IN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier YMM_LATN_SO = new DigitalInkRecognitionModelIdentifier("ymm-Latn-SO");
  @NonNull public static final DigitalInkRecognitionModelIdentifier YMM_LATN_SO_GESTURE = new DigitalInkRecognitionModelIdentifier("ymm-Latn-SO-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZA_LATN_CN = new DigitalInkRecognitionModelIdentifier("za-Latn-CN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZA_LATN_CN_GESTURE = new DigitalInkRecognitionModelIdentifier("za-Latn-CN-x-gesture", true);
  /**
   * Every zh tag here spells out Hani: zh-Hani, zh-Hani-CN, zh-Hani-HK and zh-Hani-TW, plus
   * gesture forms. No other tag uses Hani, so the Hani script collection and the zh language
   * collection would hold the same eight instances.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZH_HANI = new DigitalInkRecognitionModelIdentifier("zh-Hani");
  /**
   * Region CN is shared by hni-Latn-CN, ium-Latn-CN, mww-Latn-CN, pcc-Latn-CN, za-Latn-CN,
   * zh-Hani-CN and zyj-Latn-CN in this list. That is seven languages, fourteen instances with
   * gesture forms, and two different scripts under one region key.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZH_HANI_CN = new DigitalInkRecognitionModelIdentifier("zh-Hani-CN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZH_HANI_CN_GESTURE = new DigitalInkRecognitionModelIdentifier("zh-Hani-CN-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZH_HANI_GESTURE = new DigitalInkRecognitionModelIdentifier("zh-Hani-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZH_HANI_HK = new DigitalInkRecognitionModelIdentifier("zh-Hani-HK");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZH_HANI_HK_GESTURE = new DigitalInkRecognitionModelIdentifier("zh-Hani-HK-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZH_HANI_TW = new DigitalInkRecognitionModelIdentifier("zh-Hani-TW");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZH_HANI_TW_GESTURE = new DigitalInkRecognitionModelIdentifier("zh-Hani-TW-x-gesture", true);
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZU = new DigitalInkRecognitionModelIdentifier("zu");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZU_GESTURE = new DigitalInkRecognitionModelIdentifier("zu-x-gesture", true);
  /**
   * The last constant. Java completes every static field initializer above before class
   * initialization finishes, so by the time outside code can call any static lookup here, every
   * constant has been constructed and whatever registration that construction triggered has run.
   */
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZYJ_LATN_CN = new DigitalInkRecognitionModelIdentifier("zyj-Latn-CN");
  @NonNull public static final DigitalInkRecognitionModelIdentifier ZYJ_LATN_CN_GESTURE = new DigitalInkRecognitionModelIdentifier("zyj-Latn-CN-x-gesture", true);

  /**
   * Used by the plain tags; it passes false as the superclass's second argument. Both constructors
   * are private, so only code inside this class can create instances, and the constants above are
   * the only instances this class makes.
   */
  private DigitalInkRecognitionModelIdentifier(String languageTag) {
    super(languageTag, false);
  }

  /**
   * Used by the -x-gesture tags and the three zxx tags; it passes true as the superclass's second
   * argument.
   */
  private DigitalInkRecognitionModelIdentifier(String languageTag, boolean gesture) {
    super(languageTag, true);
  }

  /**
   * Returns all registered DigitalInkRecognitionModelIdentifier instances.
   *
   * @return An Iterable over all registered DigitalInkRecognitionModelIdentifier instances.
   */
  @NonNull
  public static Iterable<DigitalInkRecognitionModelIdentifier> allModelIdentifiers() {
    // Returns the values view of identifiersByTag, with one instance per distinct tag. Iteration
    // follows HashMap bucket order, not declaration order, so callers must not expect the list
    // order above. The view reflects the map rather than copying it, and the declared Iterable
    // type offers no size or contains method short of iterating.
    return identifiersByTag.values();
  }

  /**
   * Find DigitalInkRecognitionModelIdentifiers for a language subtag.
   *
   * @param subtag the language subtag
   * @return the DigitalInkRecognitionModelIdentifier instances registered for the language subtag
   */
  @NonNull
  public static Set<DigitalInkRecognitionModelIdentifier> forLanguageSubtag(
      @NonNull String subtag) {
    // Calls the two-argument static overload inherited from DigitalInkModelIdentifier, not this
    // method, handing it the language map. How the subtag is matched, and what comes back for a
    // subtag with no entry, is decided there. For example, a query for de consults the entry that
    // postInit built from the German identifiers.
    return forLanguageSubtag(identifiersByLanguage, subtag);
  }

  /**
   * Find DigitalInkRecognitionModelIdentifiers for a region subtag.
   *
   * @param subtag the region subtag
   * @return the DigitalInkRecognitionModelIdentifier instances registered for the region subtag
   */
  @NonNull
  public static Set<DigitalInkRecognitionModelIdentifier> forRegionSubtag(
      @NonNull String subtag) {
    // Same delegation pattern, with the region map. Because postInit adds an instance here only
    // when its region subtag is non-null, bare tags like en or zh-Hani can never appear in this
    // method's result.
    return forRegionSubtag(identifiersByRegion, subtag);
  }

  /**
   * Find DigitalInkRecognitionModelIdentifiers for a script subtag.
   *
   * @param subtag the script subtag
   * @return the DigitalInkRecognitionModelIdentifier instances registered for the script subtag
   */
  @NonNull
  public static Set<DigitalInkRecognitionModelIdentifier> forScriptSubtag(
      @NonNull String subtag) {
    // Same delegation pattern, with the script map. Tags without a script position, such as de-AT
    // or mai-IN, were never added there, so they cannot appear in this method's result.
    return forScriptSubtag(identifiersByScript, subtag);
  }

  /**
   * Resolve the DigitalInkRecognitionModelIdentifier for a language tag, searching by its
   * language subtag.
   *
   * @param languageTag the language tag
   * @return the matching DigitalInkRecognitionModelIdentifier or null
   */
  @Nullable
  public static DigitalInkRecognitionModelIdentifier fromLanguageTag(@NonNull String languageTag)
      throws MlKitException {
    // Searches by language subtag, not by full tag, because identifiersByLanguage is the map
    // passed in. The cast is needed because the helper returns the base type. It holds for any
    // entry from this map, since postInit only adds instances of this class, and a null result
    // casts to null. Any MlKitException comes from the helper.
    return (DigitalInkRecognitionModelIdentifier)
        DigitalInkModelIdentifier.fromLanguageTag(identifiersByLanguage, languageTag);
  }

  /**
   * Look up a DigitalInkRecognitionModelIdentifier among the identifiers registered by tag.
   *
   * @param languageTag the language tag
   * @return the corresponding DigitalInkRecognitionModelIdentifier or null
   */
  @Nullable
  public static DigitalInkRecognitionModelIdentifier lookupByTag(@NonNull String languageTag) {
    // Exact-tag counterpart to fromLanguageTag: it passes identifiersByTag, where each full tag is
    // its own key. For example, en-US and en-US-x-gesture are separate entries, EN_US and
    // EN_US_GESTURE, and the helper works from whichever the given tag names. The cast follows the
    // same reasoning as in fromLanguageTag.
    return (DigitalInkRecognitionModelIdentifier)
        DigitalInkModelIdentifier.lookup(identifiersByTag, languageTag);
  }

  /**
   * Narrows the superclass's equality to instances of this class. Another
   * DigitalInkModelIdentifier subtype with the same tag is not equal here, even in a case where
   * super.equals would accept it.
   */
  @Override
  public boolean equals(@Nullable Object other) {
    // Null returns false before anything else, so super.equals is never handed null from this
    // method.
    if (other == null) {
      return false;
    }

    // Identity shortcut. The registries store the constant objects themselves, so comparing an
    // instance from a lookup with its constant returns true without calling super.equals.
    if (this == other) {
      return true;
    }

    // Rejects every object of another type, including other DigitalInkModelIdentifier subclasses.
    // This type check is what this override adds on top of the superclass comparison.
    if (!(other instanceof DigitalInkRecognitionModelIdentifier)) {
      return false;
    }

    // Past the checks, the result is whatever the superclass comparison gives for two instances of
    // this class.
    return super.equals(other);
  }

  /**
   * Delegating keeps hashCode consistent with equals. equals returns true only for the same object
   * or when super.equals also does, and in both cases super.hashCode already agrees.
   */
  @Override
  public int hashCode() {
    return super.hashCode();
  }

  /** Registers this identifier by its tag and by its language, script and region subtags. */
  @Override
  protected void postInit() {
    // Reads the tag and its subtags through getLanguageTag and getSubtags, which come from the
    // superclass. This method therefore depends on the superclass already holding the tag that the
    // constructors above pass to it.
    String tag = getLanguageTag();
    String lang = getSubtags().getLanguageSubtag();
    // Script and region may be null, for instance for a bare tag such as af if the parser reports
    // neither. The guards below are built for that case.
    String script = getSubtags().getScriptSubtag();
    String region = getSubtags().getRegionSubtag();
    // Registers under the full tag first. HashMap.put keeps one value per key, so a second
    // instance with the same tag would replace this one here, while the subtag collections below
    // would still receive it.
    identifiersByTag.put(tag, this);
    // Adds this instance to the collection getMapping returns for lang in identifiersByLanguage.
    // Tracing zh-Hani-TW with language zh, script Hani and region TW gives four registrations: the
    // full tag here, then zh, then Hani and TW below.
    DigitalInkModelIdentifier.getMapping(identifiersByLanguage, lang).add(this);
    // Skipped when there is no script subtag, so tags without one, such as de-AT, stay out of
    // identifiersByScript entirely.
    if (script != null) {
      DigitalInkModelIdentifier.getMapping(identifiersByScript, script).add(this);
    }
    // Same guard for region. A tag like zh-Hani reaches only the script map among these two, while
    // zh-Hani-TW reaches both, assuming the parser yields Hani and TW.
    if (region != null) {
      DigitalInkModelIdentifier.getMapping(identifiersByRegion, region).add(this);
    }
  }
}
