/*
 * Collects the app's service endpoints and web-page URLs, choosing each one from the FeatureFlags
 * build flavor (China, Cpdf360, Japan, other regional) or, for the privacy page, from the device
 * language and country. Most public fields are static initializers that call the builder methods
 * below. They are therefore computed once, in declaration order, when the class loads, and they do
 * not follow later flag or locale changes. getCwsUrl and isTrustedDomain are evaluated on every
 * call. isTrustedDomain uses extractHost to reduce a full URL to its host, then matches that host
 * against trustedDomains, a public array that can be reassigned.
 */
package app.net.download;

import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.util.nativ.FmNativeUtil;

import java.net.URI;

import config.FeatureFlags;
import app.log.AppLog;
import app.share2.SystemUtils;
import app.ui.support.CommonUtil;

/**
 * Central location for all URLs and endpoints used by the app.
 * This includes service endpoints, web URLs and trusted domains.
 */
public abstract class UrlConfig {

    // =========================================================================
    // IP Check Services
    // =========================================================================

    /** IP check services */
    public static final String[] ipCheckServices = {
            "https://bot.whatismyipaddress.com",
            "https://api.ipify.org",
            "https://icanhazip.com"
    };

    // =========================================================================
    // Activation Endpoints
    // =========================================================================

    /** License activation - first activation endpoint */
    public static final String activationFirstUrl = getActivationEndpoint() + "?do=first";

    /** License activation - main endpoint (without parameter) */
    public static final String activationUrl = getActivationEndpoint();

    /** License activation endpoint */
    public static final String activationFallbackUrl = getActivationEndpoint();

    /** Product code */
    public static String productCode = "AF9471";

    /** Terms hashtag page URL (for China) */
    public static String termsHashtagUrl = getTermsHashtagUrl();

    /** Privacy policy URL */
    public static String privacyPolicyUrl = getPrivacyPolicyUrl();

    /** Terms of Service / EULA URL */
    public static String eulaUrl = getEulaUrl();

    // =========================================================================
    // App Website URLs
    // =========================================================================

    /** What's New / Release notes page */
    public static final String whatsNewUrl = getMapEndpoint() + "?do=whatsnew&product=Zaltero MobilePDF for Android";

    /** User manual / help page */
    public static final String manualUrl = getMapEndpoint() + "?do=manual&product=zaltero mobilepdf for android";

    /** Product Terms of Service (redirect) */
    public static final String termsOfServiceUrl = getMapEndpoint() + "?do=redirect&title=product-terms-of-service&product=Zaltero PDF Editor for Android";

    /** Privacy Policy (redirect) */
    public static final String privacyRedirectUrl = getMapEndpoint() + "?do=redirect&title=product-privacy-policy&product=Zaltero PDF Editor for Android";

    /** Support page */
    public static final String supportUrl = getSupportUrl();

    /** Zaltero Developers portal */
    public static final String developersUrl = getDevelopersUrl();

    /** Main Zaltero website */
    public static final String websiteUrl = getWebsiteUrl();

    /** Subscription management page */
    public static final String subscriptionUrl = getSubscriptionUrl();

    /** Endpoint provided by the native layer for the current CWS server */
    public static final String cwsEndpoint = getCwsEndpoint();

    /** URL resolver endpoint */
    public static final String getUrlEndpoint = getUrlEndpoint();

    // =========================================================================
    // Trusted Domains
    // =========================================================================

    /** Trusted Domains - Zaltero product pages where users can log in */
    public static String[] trustedDomains = {
            // zaltero
            "zaltero.com", "foxitcloud.com", "connectedpdf.com",
            "lorronor.com", "lorronor.cn",
            "foxitservice.com", "cpdf360.cn", "cws.cpdf360.cn", "zaltero.co.jp",
            "google.com", "accounts.google.com", "amazonaws.com", "googleapis.com", "windows.net", "office.com",
            "microsoft.com", "box.com", "cdn77.org", "microsoftonline.com", "linkedin.com", "facebook.com", "apple.com",
            "seamlessaccess.org",
            // edu domains
            "gakunin.nii.ac.jp", "carsi.edu.cn", "pku.edu.cn", "xmu.edu.cn", "ecnu.edu.cn", "syau.edu.cn", "ustc.edu.cn", "sdu.edu.cn", "cqjzc.edu.cn",
            "xjtlu.edu.cn", "cust.edu.cn", "xlxy.edu.cn", "zjgsu.edu.cn", "shufe.edu.cn", "tju.edu.cn", "ruc.edu.cn", "tsinghua.edu.cn", "whu.edu.cn",
            "shnu.edu.cn", "szu.edu.cn", "zju.edu.cn", "zqu.edu.cn", "hznu.edu.cn", "scut.edu.cn", "hust.edu.cn", "ncwu.edu.cn", "buu.edu.cn", "ujn.edu.cn", "fjnu.edu.cn", "bjtu.edu.cn", "wtu.edu.cn", "swufe.edu.cn", "shec.edu.cn", "neusoft.edu.cn", "bjfu.edu.cn", "zju.edu.cn", "tjcu.edu.cn", "hfut.edu.cn", "njit.edu.cn", "scau.edu.cn", "jsnu.edu.cn", "ecust.edu.cn", "zzuli.edu.cn", "zufe.edu.cn", "seu.edu.cn", "shou.edu.cn", "gxun.edu.cn", "njust.edu.cn", "hbu.edu.cn", "gzucm.edu.cn", "ynu.edu.cn", "suibe.edu.cn", "njau.edu.cn", "tmu.edu.cn", "ysu.edu.cn", "dhu.edu.cn", "cau.edu.cn", "sustech.edu.cn", "njtech.edu.cn", "nau.edu.cn", "cup.edu.cn", "gxu.edu.cn", "zcmu.edu.cn", "henu.edu.cn", "hstc.edu.cn", "cumt.edu.cn", "cuhk.edu.cn", "jnu.edu.cn", "sjtu.edu.cn", "muc.edu.cn", "sdju.edu.cn", "gxnu.edu.cn", "v.zzu.edu.cn", "nwpu.edu.cn", "scu.edu.cn", "tiangong.edu.cn", "ujs.edu.cn", "xsyu.edu.cn", "sdwu.edu.cn", "fudan.edu.cn", "snnu.edu.cn", "ahpu.edu.cn", "hainnu.edu.cn", "ouc.edu.cn", "haust.edu.cn", "jlsu.edu.cn", "cdut.edu.cn", "scuec.edu.cn", "gzhu.edu.cn", "uestc.edu.cn", "shisu.edu.cn", "hrbcu.edu.cn", "lnnu.edu.cn", "sau.edu.cn", "xidian.edu.cn", "nwafu.edu.cn", "hebtu.edu.cn", "hnu.edu.cn", "nbu.edu.cn", "sspu.edu.cn", "ahau.edu.cn", "hit.edu.cn", "neu.edu.cn", "sztu.edu.cn", "cqupt.edu.cn", "usts.edu.cn", "xcu.edu.cn", "shu.edu.cn", "shmtu.edu.cn", "yrcti.edu.cn", "hbue.edu.cn", "xatu.edu.cn", "hzau.edu.cn", "dlut.edu.cn", "hrbeu.edu.cn", "nwu.edu.cn", "jyu.edu.cn", "chu.edu.cn", "fynu.edu.cn", "nenu.edu.cn", "cuc.edu.cn", "ncu.edu.cn", "hcnu.edu.cn", "sysu.edu.cn", "nju.edu.cn", "zjc.edu.cn", "sdutcm.edu.cn", "xupt.edu.cn", "sdycu.edu.cn", "luas.edu.cn", "tlu.edu.cn", "dgut.edu.cn", "zuel.edu.cn", "hufe.edu.cn", "usst.edu.cn", "lzu.edu.cn", "yzu.edu.cn", "scnu.edu.cn", "ntu.edu.cn", "sdpei.edu.cn", "sju.edu.cn", "shengda.edu.cn", "aust.edu.cn", "imust.edu.cn", "ccu.edu.cn", "cpu.edu.cn", "whut.edu.cn", "id.edu.cn", "ccom.edu.cn", "lzjtu.edu.cn", "fafu.edu.cn", "jxust.edu.cn", "ahstu.edu.cn", "xxmu.edu.cn", "hsu.edu.cn", "cauc.edu.cn", "upc.edu.cn", "zjut.edu.cn", "cuz.edu.cn", "tjufe.edu.cn", "ahbvc.edu.cn", "xbmu.edu.cn", "gufe.edu.cn", "hfnu.edu.cn", "ecupl.edu.cn", "tongji.edu.cn", "hebut.edu.cn", "ahu.edu.cn", "usx.edu.cn", "fjmu.edu.cn", "qfnu.edu.cn", "hnnu.edu.cn", "westlake.edu.cn", "chzu.edu.cn", "shcc.edu.cn", "bipt.edu.cn", "nbufe.edu.cn", "jlau.edu.cn", "scmc.edu.cn", "sdau.edu.cn", "zjnu.edu.cn", "ahiib.edu.cn", "wuyiu.edu.cn", "sues.edu.cn", "sgmart.edu.cn", "hqu.edu.cn", "gdufe.edu.cn", "czu.edu.cn", "hacz.edu.cn", "imu.edu.cn", "usc.edu.cn", "zkvtc.edu.cn", "sxmu.edu.cn", "xpu.edu.cn", "zknu.edu.cn", "swmu.edu.cn", "tcu.edu.cn", "cdu.edu.cn", "bcu.edu.cn", "axhu.edu.cn", "jmu.edu.cn", "hebust.edu.cn", "smu.edu.cn", "ccut.edu.cn", "wmu.edu.cn", "sxnu.edu.cn", "cufe.edu.cn", "zjou.edu.cn", "sias.edu.cn", "wit.edu.cn", "ycit.edu.cn", "ctbu.edu.cn", "ahut.edu.cn", "glmc.edu.cn", "ybu.edu.cn", "gzarts.edu.cn", "lit.edu.cn", "ahnu.edu.cn", "hunnu.edu.cn", "sppc.edu.cn", "hncj.edu.cn", "cqu.edu.cn", "afc.edu.cn", "qlu.edu.cn", "bift.edu.cn", "nyist.edu.cn", "njnu.edu.cn", "htc.edu.cn", "imnu.edu.cn", "hbzy.edu.cn", "bcnu.edu.cn", "qhnu.edu.cn", "smmu.edu.cn", "glut.edu.cn", "cqwu.edu.cn", "jsviat.edu.cn", "hlju.edu.cn", "nxu.edu.cn", "ahcme.edu.cn", "qhu.edu.cn", "xmmc.edu.cn", "fjtcm.edu.cn", "shupl.edu.cn", "aqnu.edu.cn", "kust.edu.cn", "guat.edu.cn", "zut.edu.cn", "hdu.edu.cn", "xawl.edu.cn", "cupl.edu.cn", "cug.edu.cn", "gpnu.edu.cn", "tsnu.edu.cn", "hpu.edu.cn", "nsi.edu.cn", "dmu.edu.cn", "xaut.edu.cn", "ecjtu.edu.cn", "zua.edu.cn", "fzu.edu.cn", "jxutcm.edu.cn", "zjvtit.edu.cn", "sisu.edu.cn", "jxufe.edu.cn", "zstu.edu.cn",
            "fjsmu.edu.cn", "sxu.edu.cn", "gdmu.edu.cn", "lntu.edu.cn", "ccit.edu.cn", "cque.edu.cn", "hbnu.edu.cn", "zjtie.edu.cn", "jxyy.edu.cn", "jscn.edu.cn", "gdpu.edu.cn", "hdc.edu.cn", "hebau.edu.cn", "snut.edu.cn", "ahjzu.edu.cn", "wtc.edu.cn", "whcm.edu.cn", "nnnu.edu.cn", "jlu.edu.cn", "swjtu.edu.cn", "nxtc.edu.cn", "nmu.edu.cn", "fosu.edu.cn", "lixin.edu.cn", "htu.edu.cn", "sdmcjn.edu.cn", "gzy.edu.cn", "hfu.edu.cn", "gcti.edu.cn", "stu.edu.cn", "bit.edu.cn", "imau.edu.cn", "nefu.edu.cn", "swu.edu.cn", "sut.edu.cn", "lnut.edu.cn", "caii.edu.cn", "hue.edu.cn", "cqmu.edu.cn", "huat.edu.cn", "wxc.edu.cn", "mnnu.edu.cn", "dufe.edu.cn", "ahsdxy.edu.cn", "nuaa.edu.cn", "jci.edu.cn", "csu.edu.cn", "njfu.edu.cn", "jzmu.edu.cn", "sus.edu.cn", "abtu.edu.cn", "abc.edu.cn", "hebuee.edu.cn", "sdaeu.edu.cn", "yulinu.edu.cn", "wfmc.edu.cn", "hbut.edu.cn",
            "ahszu.edu.cn", "xnvtc.edu.cn", "ynufe.edu.cn", "gkd.edu.cn", "wsyu.edu.cn", "xtu.edu.cn", "uta.edu.cn", "bjut.edu.cn", "zwu.edu.cn", "gsau.edu.cn", "lib.bnu.edu.cn", "hrbust.edu.cn", "sicau.edu.cn", "chd.edu.cn", "bupt.edu.cn", "hbpa.edu.cn", "xdsisu.edu.cn", "situ.edu.cn", "hmlc.edu.cn", "neuq.edu.cn", "stdu.edu.cn", "bttc.edu.cn", "sdpt.edu.cn", "bucm.edu.cn", "xmut.edu.cn", "ecut.edu.cn", "bua.edu.cn", "ustl.edu.cn", "huh.edu.cn", "tjau.edu.cn", "xzhmu.edu.cn", "syphu.edu.cn", "sdyu.edu.cn", "jyvtc.edu.cn", "tust.edu.cn", "hnit.edu.cn", "gdgm.edu.cn", "csuft.edu.cn", "syuct.edu.cn", "cua.edu.cn", "pxu.edu.cn", "neau.edu.cn", "whit.edu.cn", "hbust.edu.cn", "haut.edu.cn", "cqjtu.edu.cn", "tjut.edu.cn", "jxvtc.edu.cn", "xauat.edu.cn", "nai.edu.cn", "jhun.edu.cn", "hytc.edu.cn", "hubu.edu.cn", "hainanu.edu.cn", "whcp.edu.cn", "wzu.edu.cn", "hnuahe.edu.cn", "nbut.edu.cn", "zjhu.edu.cn", "syu.edu.cn", "xjtu.edu.cn", "hebmu.edu.cn", "nankai.edu.cn", "zmu.edu.cn", "mju.edu.cn", "xjnu.edu.cn", "xnai.edu.cn", "xaau.edu.cn", "ivt.edu.cn", "jit.edu.cn", "hyit.edu.cn", "gltu.edu.cn", "hbmzu.edu.cn", "gznu.edu.cn", "must.edu.mo", "cdivtc.edu.cn", "bbc.edu.cn", "zhongxi.cn", "cwnu.edu.cn", "ncepu.edu.cn", "lingnan.edu.cn", "hbtcm.edu.cn", "lncc.edu.cn", "swun.edu.cn",
            "5aaa.com", "szai.edu.cn", "zit.edu.cn", "lcu.edu.cn", "cugb.edu.cn", "buaa.edu.cn", "cafa.edu.cn", "qdu.edu.cn", "jgsu.edu.cn", "nuist.edu.cn", "buct.edu.cn", "gxyesf.edu.cn", "cmu.edu.cn", "pdsu.edu.cn", "cnu.edu.cn", "smbu.edu.cn", "sqc.edu.cn", "xju.edu.cn", "xisu.edu.cn", "gtiit.edu.cn", "immu.edu.cn", "jnxy.edu.cn", "gxmu.edu.cn", "jisu.edu.cn", "tyust.edu.cn", "cslg.edu.cn", "zyufl.edu.cn", "zucc.edu.cn", "nufe.edu.cn", "lzmvc.edu.cn", "hljucm.edu.cn", "hhstu.edu.cn", "whsu.edu.cn", "shzu.edu.cn", "ctgu.edu.cn", "tzu.edu.cn", "ptu.edu.cn", "sust.edu.cn", "sicnu.edu.cn", "chsnenu.edu.cn", "wust.edu.cn", "gxau.edu.cn", "gxust.edu.cn", "cqnu.edu.cn", "dlufl.edu.cn", "wnmc.edu.cn", "bisu.edu.cn", "wtbu.edu.cn", "jiangnan.edu.cn", "czust.edu.cn", "cityu.edu.mo", "hhu.edu.cn", "xust.edu.cn", "njupt.edu.cn", "tyut.edu.cn", "succ.edu.cn", "zcse.edu.cn", "jnmc.edu.cn", "tjnu.edu.cn", "ncist.edu.cn", "lnpu.edu.cn", "just.edu.cn", "ccmu.edu.cn", "imut.edu.cn", "dlnu.edu.cn", "wnu.edu.cn", "hrbfu.edu.cn", "mzwu.edu.cn", "gdfs.edu.cn", "sbs.edu.cn",
            "whpu.edu.cn", "szhct.edu.cn", "yznu.edu.cn", "wbu.edu.cn", "hrbmu.edu.cn", "aufe.edu.cn", "wahvc.edu.cn", "xiyi.edu.cn", "ncjti.edu.cn", "xaufe.edu.cn", "bucea.edu.cn", "njmu.edu.cn", "jmsu.edu.cn", "tzc.edu.cn", "csiic.edu.cn", "dlmu.edu.cn", "zjhzcc.edu.cn", "sdtbu.edu.cn", "bwu.edu.cn", "cqvie.edu.cn", "sqxy.edu.cn", "yctu.edu.cn", "nudt.edu.cn", "lzpcc.edu.cn", "lzufe.edu.cn", "sxpi.edu.cn", "nisci.edu.cn", "nxnu.edu.cn", "qhavtc.edu.cn", "oit.edu.cn", "ltzy.edu.cn", "bistu.edu.cn", "sjzu.edu.cn", "cwu.edu.cn", "wzbc.edu.cn", "ustb.edu.cn", "njvtc.edu.cn", "xjufe.edu.cn", "hhvc.edu.cn", "zjxu.edu.cn", "nuit.edu.cn", "lnfvc.edu.cn", "swpu.edu.cn", "hbuas.edu.cn", "wku.edu.cn", "suda.edu.cn", "guet.edu.cn", "shxj.edu.cn", "xjust.edu.cn", "jxnu.edu.cn", "cumtb.edu.cn", "fjut.edu.cn", "ytu.edu.cn",

            "live.com", "login.live.com",

            // wechat, alipay
            "tenpay.com", "alipay.com"

    };

    // =========================================================================
    // URL Builder Methods
    // =========================================================================

    /**
     * Get the endpoint provided by the native layer for the current CWS server.
     */
    static String getCwsEndpoint() {
        // Reads getCwsServer once per comparison and maps the first known server to argument 1 and
        // the second to argument 2. The integer goes straight to FmNativeUtil.getEsignAppId, which
        // decides its meaning.
        if (FeatureFlags.getCwsServer().equals("https://cws-az.connectedpdf.com")) {
            return FmNativeUtil.getEsignAppId(1);
        } else if (FeatureFlags.getCwsServer().equals("https://cws.connectedpdf.com")) {
            return FmNativeUtil.getEsignAppId(2);
        }
        // Any other server string, including an unrecognized one, passes the same argument 1 as
        // the first branch.
        return FmNativeUtil.getEsignAppId(1); // Default fallback
    }

    /**
     * Get the URL resolver endpoint for the current CWS server.
     */
    static String getUrlEndpoint() {
        // Each branch assigns targetUrl exactly once, so it is definitely assigned before the log
        // call; a server matching neither known value falls to the third resolver.
        String targetUrl;
        if (FeatureFlags.getCwsServer().equals("https://cws-az.connectedpdf.com")) {
            targetUrl = "https://d2i1ux9b09ss8.cloudfront.net/getURL";
        } else if (FeatureFlags.getCwsServer().equals("https://cws.connectedpdf.com")) {
            targetUrl = "https://d2p9se271lg5ii.cloudfront.net/getURL";
        } else {
            targetUrl = "https://d10xlnip31oynz.cloudfront.net/getURL"; // Default
        }
        // Logs the active server and the chosen resolver together under the EsignLog tag; this
        // runs at least once at class load, because the getUrlEndpoint field calls this method.
        AppLog.debug("EsignLog", String.format("==Esign== \nendpoint: %s\ntargetUrl: %s", FeatureFlags.getCwsServer(), targetUrl));
        return targetUrl;
    }

    /**
     * Get the Zaltero Developers portal URL based on build flavor.
     */
    static String getDevelopersUrl() {
        // Flavors are checked in the order China, Cpdf360, Japan, and the first two return the
        // same value. Japan is reached only when neither China nor Cpdf360 is set.
        if (FeatureFlags.isChinaBuild()) {
            return "https://developers.lorronor.cn"; // China
        }
        if (FeatureFlags.isCpdf360Build()) {
            return "https://developers.lorronor.cn"; // China
        }
        if (FeatureFlags.isJapanBuild()) {
            return "https://www.zaltero.co.jp/products/zaltero-pdf-sdk"; // Japan
        }
        // Reached when none of the three flags is set, which includes other-regional builds, since
        // this method never consults isOtherRegionalBuild.
        return "https://developers.zaltero.com"; // Global
    }

    /**
     * Get the main Zaltero website URL based on build flavor.
     */
    static String getWebsiteUrl() {
        // Unlike getDevelopersUrl there is no Japan branch, so a Japan build gets the global
        // website here.
        if (FeatureFlags.isChinaBuild()) {
            return "https://www.lorronor.cn"; // China
        }
        if (FeatureFlags.isCpdf360Build()) {
            return "https://www.lorronor.cn"; // China
        }
        return "https://www.zaltero.com"; // Global
    }

    /**
     * Only the China flag changes the activation host, so Cpdf360 and Japan builds use the global
     * endpoint. Three activation fields read this value at class load, and only activationFirstUrl
     * appends the do=first query.
     */
    static String getActivationEndpoint() {
        if (FeatureFlags.isChinaBuild()) {
            return "https://globe-active.foxitservice.cn/api/activate";
        } else {
            return "https://globe-active.foxitservice.com/mobile/rms.php";
        }
    }

    /**
     * Base for the whatsNew, manual, terms and privacy redirect fields, each of which appends its
     * own do= query. China and Cpdf360 share one host, and every other flavor uses the other.
     */
    static String getMapEndpoint() {
        if (FeatureFlags.isChinaBuild()) {
            return "https://globe-map.foxitservice.cn/go.php";
        }
        if (FeatureFlags.isCpdf360Build()) {
            return "https://globe-map.foxitservice.cn/go.php";
        }
        return "https://globe-map.foxitservice.com/go.php";
    }

    /**
     * The flavor checks come before the locale. Cpdf360 is not checked here, so a Cpdf360 build
     * without the China flag falls through to the locale lookup.
     */
    static String getPrivacyPolicyUrl() {
        if (FeatureFlags.isChinaBuild()) {
            return "https://www.fuxinsoft.cn/trust/privacy";
        }
        if (FeatureFlags.isJapanBuild()) {
            return "https://www.zaltero.co.jp/products/privacy-policy/";
        }

        // Language and country are read at call time. Because privacyPolicyUrl is a static
        // initializer, the locale at class load decides the stored field, while direct calls see
        // the current locale.
        String lang = SystemUtils.getLanguage();
        String cn = SystemUtils.getCountry();
        // Each branch requires both language and country to match as CommonUtil.isEqual compares
        // them. For example, pt with BR gives the pt-br page, but pt with PT, or de with AT,
        // matches no branch and falls through to the default.
        if (CommonUtil.isEqual(lang, "de") && CommonUtil.isEqual(cn, "DE")) {
            return "https://www.zaltero.com/de/company/privacy-policy.html";
        } else if (CommonUtil.isEqual(lang, "es") && CommonUtil.isEqual(cn, "LA")) {
            return "https://www.zaltero.com/es-la/company/privacy-policy.html";
        } else if (CommonUtil.isEqual(lang, "fr") && CommonUtil.isEqual(cn, "FR")) {
            return "https://www.zaltero.com/fr/company/privacy-policy.html";
        } else if (CommonUtil.isEqual(lang, "it") && CommonUtil.isEqual(cn, "IT")) {
            return "https://www.zaltero.com/it/company/privacy-policy.html";
        } else if (CommonUtil.isEqual(lang, "nl") && CommonUtil.isEqual(cn, "NL")) {
            return "https://www.zaltero.com/nl/company/privacy-policy.html";
        } else if (CommonUtil.isEqual(lang, "pt") && CommonUtil.isEqual(cn, "BR")) {
            return "https://www.zaltero.com/pt-br/company/privacy-policy.html";
        } else if (CommonUtil.isEqual(lang, "ru") && CommonUtil.isEqual(cn, "RU")) {
            return "https://www.zaltero.com/ru/company/privacy-policy.html";
        }

        // Default page for every unmatched language and country pair in builds that have neither
        // the China nor the Japan flag.
        return "https://www.zaltero.com/company/privacy-policy.html";
    }

    /**
     * Only China builds get a page here; every other flavor returns an empty string rather than
     * null.
     */
    static String getTermsHashtagUrl() {
        if (FeatureFlags.isChinaBuild()) {
            return "https://www.lorronor.cn/company/termshashtag.html";
        }
        return "";
    }

    /**
     * Uses the same China, Cpdf360, Japan precedence as getDevelopersUrl; the final fallback also
     * covers other-regional builds.
     */
    static String getSupportUrl() {
        if (FeatureFlags.isChinaBuild()) {
            return "https://www.lorronor.cn/support.html";
        }
        if (FeatureFlags.isCpdf360Build()) {
            return "https://www.lorronor.cn/support.html";
        }
        if (FeatureFlags.isJapanBuild()) {
            return "https://www.zaltero.co.jp/support";
        }
        return "https://support.example/forum/index.php?showuser=1000";
    }

    /**
     * Like getPrivacyPolicyUrl, this checks only China and Japan, so a Cpdf360 build without the
     * China flag gets the global terms page, with no locale variant.
     */
    static String getEulaUrl() {
        if (FeatureFlags.isChinaBuild()) {
            return "https://www.fuxinsoft.cn/trust/eula";
        }
        if (FeatureFlags.isJapanBuild()) {
            return "https://www.zaltero.co.jp/products/terms-of-use/";
        }
        return "https://www.zaltero.com/product/zaltero-product-terms-of-service.html";
    }

    static String getSubscriptionUrl() {
        // isGlobalBuild also excludes other-regional builds, so this is the one URL in this class
        // that is empty for them; every non-global flavor gets an empty string, not null.
        if (isGlobalBuild()) {
            return "https://www.zaltero.com/account/subscription.html";
        }
        return "";
    }

    /**
     * Check if the given URL is from a trusted domain.
     */
    public static boolean isTrustedDomain(String url) {
        if (AppUtil.isEmpty(url)) {
            return true;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Replaces the argument with its host alone, dropping scheme, port, path and query, so
            // only the host takes part in the suffix match.
            url = UrlConfig.extractHost(url);
        }

        // extractHost returns an empty string when parsing throws, and that case is rejected here
        // before any domain comparison.
        if (AppUtil.isEmpty(url)) {
            return false;
        }

        // Copies the public array reference into a local, so the loop walks a single array even if
        // the field is reassigned during the call.
        String[] arrDomains = trustedDomains;

        try {
            for (String domain : arrDomains) {
                // Matches by suffix with a leading dot. For example, a.box.com ends with .box.com
                // and passes, while notbox.com does not end with .box.com and fails.
                if (url.endsWith("." + domain)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // An exception inside the loop is printed, and the method then falls through to the
            // false result below.
            e.printStackTrace();
        }

        // Reached when no entry matches or when the loop threw; in both cases the URL counts as
        // untrusted.
        return false;
    }

    /**
     * Connected PDF Service base URL based on build flavor.
     */
    public static String getCwsUrl() {
        String endpoint = "";

        if (!CommonUtil.isEmpty(endpoint)) {
            return endpoint;
        }

        // Unlike the other builders, this checks Cpdf360 before China, so a build with both flags
        // gets the Cpdf360 service. The method is not cached in any field, so flag changes apply
        // on the next call.
        if (FeatureFlags.isCpdf360Build()) {
            return "https://cws.cpdf360.cn"; // China
        }
        if (FeatureFlags.isChinaBuild()) {
            return "https://cws-cn.connectedpdf.com"; // China
        }
        if (FeatureFlags.isJapanBuild()) {
            return "https://cws.zaltero.co.jp"; // Japan
        }
        // This global fallback also applies to other-regional builds, because no branch here
        // checks isOtherRegionalBuild.
        return "https://cws.connectedpdf.com"; // Global
    }

    /**
     * Extract the host from a URL.
     */
    public static String extractHost(String url) {
        // Empty input returns an empty string immediately, without attempting to build a URI.
        if (CommonUtil.isEmpty(url)) {
            return "";
        }

        try {
            // Cuts at the first '?' only when it is past index 0, so a string starting with '?' is
            // parsed whole. For text ending in /x?y=1, only the part before the '?' reaches the
            // URI constructor.
            int pos = url.indexOf('?');
            String tmpUrl = pos > 0 ? url.substring(0, pos) : url;
            // A space is not legal in a URI and makes the constructor throw URISyntaxException.
            // Replacing spaces with underscores lets such URLs parse.
            tmpUrl = tmpUrl.replace(" ", "_");
            URI uri = new URI(tmpUrl);
            // URI.getHost returns null when the parsed text has no host component, such as a
            // relative path, so this method can return null as well as an empty string.
            return uri.getHost();
        } catch (Exception e) {
            // A parse exception is printed and swallowed, and the empty string below becomes the
            // result.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Check if this is a global (international) build flavor.
     */
    public static boolean isGlobalBuild() {
        // True only when none of the four flavor flags is set; this is the only check in this
        // class that consults isOtherRegionalBuild.
        return !FeatureFlags.isChinaBuild()
                && !FeatureFlags.isCpdf360Build()
                && !FeatureFlags.isJapanBuild()
                && !FeatureFlags.isOtherRegionalBuild();
    }

}
