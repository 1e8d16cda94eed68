/*
 * Gathers Android and PDF helper routines in one class: static helpers for streams, bitmaps, MD5
 * hashing, folder deletion, connectivity checks and caret/strikeout annotation groups, plus a
 * lazily created singleton that holds the app Context. Instance methods that read resources or
 * cache paths use that Context, so setContext must run before them. hasNavigationBar and
 * getNavBarHeight compute once and keep the answer in boxed fields until release clears them, and
 * getNavBarHeight relies on hasNavigationBar. runOnUiThread runs a task inline on the main thread,
 * or posts it to a main-looper Handler built the first time it is needed.
 */
package com.zaltero.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.WindowInsets;

import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Caret;
import com.zaltero.sdk.pdf.annots.Markup;
import com.zaltero.sdk.pdf.annots.MarkupArray;
import com.zaltero.sdk.pdf.annots.StrikeOut;

import java.io.Closeable;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class SDKUtil {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static SDKUtil _instance;
    /**
     * Set only through setContext and null until then; getPackageName and getStatusBarHeight test
     * for null, while the navigation bar and cache path methods require it to be set.
     */
    private Context mContext;
    private Handler mMainThreadHandler;
    /**
     * Null means not yet computed; hasNavigationBar fills it and release resets it to null.
     */
    private Boolean mHasNavBar;
    /**
     * Null means not yet computed; getNavBarHeight fills it (0 when there is no bar or no
     * resource) and release resets it.
     */
    private Integer mNavBarHeight;

    /**
     * Private so that instances come only from getInstance.
     */
    private SDKUtil() {
    }

    /**
     * Closes the stream and discards any Exception it throws; a null argument is ignored, so it
     * can sit in finally blocks where the stream may never have been opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decodes the bytes as UTF-8 and returns an empty string only if the runtime rejects that
     * charset name; bytes must not be null.
     */
    public static String convertStingToJString(byte[] bytes) {
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    // maps the SDK bitmap format code to an Android bitmap config
    public static Bitmap createBitmap(int width, int height, int format) {
        // Codes other than 1, 3 and 4, such as 0 or 2, keep this ARGB_8888 default.
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        switch (format) {
            case 1:
                config = Bitmap.Config.ALPHA_8;
                break;
            case 3:
                config = Bitmap.Config.RGB_565;
                break;
            case 4:
                config = Bitmap.Config.ARGB_4444;
                break;
            default:
                break;
        }
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * Recursively deletes the contents of dir and then dir itself. Returns false at once when dir
     * is not a directory; otherwise the result is that of deleting dir, which fails if any child
     * survived.
     */
    public static boolean deleteFolder(File dir, boolean isDeleteFolder) {
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        boolean success = false;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    success = file.delete();
                } else if (file.isDirectory()) {
                    success = deleteFolder(file, isDeleteFolder);
                }
                // Stops at the first child that could not be removed and leaves the rest in place;
                // the later dir.delete then fails because dir is not empty.
                if (!success) {
                    break;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Prefers the app's external cache directory when external storage is mounted, else the
     * internal cache directory; reads mContext, so setContext must have run.
     */
    private String getDiskCachePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return mContext.getExternalCacheDir().getPath();
        } else {
            return mContext.getCacheDir().getPath();
        }
    }

    /**
     * Returns 2 for paths ending in .ppdf in any letter case, e.g. "A.PPDF", and 1 for everything
     * else, including null.
     */
    public static int getFileType(String short_path) {
        if (short_path != null && short_path.toLowerCase(Locale.ROOT).endsWith(".ppdf"))
            return 2;

        return 1;
    }

    /**
     * Creates the instance lazily, with no context set.
     */
    public static SDKUtil getInstance() {
        if (null == _instance) {
            _instance = new SDKUtil();
        }
        return _instance;
    }

    /**
     * Hashes the UTF-8 bytes of basestr with MD5 and returns 32 lowercase hex digits, or an empty
     * string if MD5 or UTF-8 is unavailable; basestr must not be null.
     */
    public static String getMD5(String basestr) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(basestr.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            StringBuilder result = new StringBuilder();
            for (byte aByte : bytes) {
                // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps a leading zero:
                // byte 0x0A gives 0x10A, "10a", then "0a"; byte -1 masks to 0xFF, giving "1ff" and
                // then "ff".
                result.append(Integer.toHexString((0x000000FF & aByte) | 0x100).substring(1, 3));
            }
            return result.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the main-looper Handler once and reuses it. Runnables given to post are run by the
     * Handler's own dispatch; the handleMessage override runs a Runnable carried in msg.obj when a
     * message is sent that way.
     */
    private Handler getMainThreadHandler() {
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Runnable r = (Runnable) msg.obj;
                    if (r != null) r.run();
                }
            };
        }
        return mMainThreadHandler;
    }

    /**
     * Returns the package name of the singleton's context, or an empty string when setContext has
     * not been called.
     */
    public static String getPackageName() {
        if (getInstance().getContext() != null) return getInstance().getContext().getPackageName();
        return "";
    }

    /**
     * Returns the first StrikeOut among the group elements of a caret annotation. Gives null for a
     * null, empty or non-caret annotation, when no element is a strikeout, or when a PDFException
     * is raised.
     */
    public static StrikeOut getStrikeOutFromCaret(Annot annot) {
        try {
            // 14 = caret, 12 = strikeout
            if (annot != null && !annot.isEmpty() && annot.getType() == 14) {
                // The type check above guarantees that annot is a caret before it is cast to
                // Caret.
                MarkupArray markupArray = ((Caret) annot).getGroupElements();
                long size = markupArray.getSize();
                for (int i = 0; i < size; i++) {
                    Annot groupElement = markupArray.getAt(i);
                    if (groupElement.getType() == 12) {
                        return new StrikeOut(groupElement);
                    }
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens a connection to url and returns true only for status 200. Any other code, such as 204
     * or 404, and any exception yield false; exceptions include a malformed URL and Android's
     * NetworkOnMainThreadException when called on the main thread.
     */
    public static boolean isConnectServer(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both the connect and read timeouts are set, so a server that accepts but never
            // answers cannot block getResponseCode indefinitely.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            int res_code = conn.getResponseCode();
            return HttpURLConnection.HTTP_OK == res_code ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
 return false;
        } finally {
            // Runs on every path, including both returns, so the connection is disconnected each
            // time.
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Treats the device as an emulator when any Build field matches: a generic, vbox or test-keys
     * fingerprint, an emulator model string, a Genymotion manufacturer, generic brand and device,
     * or a google_sdk product; the first match returns true.
     */
    private static boolean isEmulator(){
        String FINGERPRINT = Build.FINGERPRINT;
        if( FINGERPRINT.startsWith("generic")||FINGERPRINT.toLowerCase().contains("vbox") || FINGERPRINT.toLowerCase().contains("test-keys") ){
            return true;
        }
        String MODEL = Build.MODEL;
        if( MODEL.contains("google_sdk") || MODEL.contains("Emulator") || MODEL.contains("Android SDK built for x86") ){
            return true;
        }
        String MANUFACTURER = Build.MANUFACTURER;
        if( MANUFACTURER.contains("Genymotion") ){
            return true;
        }
        String BRAND = Build.BRAND;
        // && binds tighter than ||, so this reads as (brand and device both start with generic) or
        // the product is google_sdk.
        if(BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || "google_sdk".equals(Build.PRODUCT)){
            return true;
        }
        return false;
    }

    /**
     * True when the calling thread's looper is the main looper; a thread without a looper gets
     * null and so counts as not main.
     */
    private boolean isMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * Reports whether a mobile, Wi-Fi or WiMAX network is connected; a type the device lacks has
     * null info and counts as disconnected. context must not be null.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobile = false, wifi = false, mWimax = false;
        if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
            mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
            wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) != null)
            mWimax = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).isConnected();

        return mobile || wifi || mWimax;
    }

    /**
     * True when annot is a grouped caret that heads its own group of exactly two markups, at least
     * one of which is a strikeout. A null or non-caret annotation, or any PDFException, yields
     * false.
     */
    public static boolean isReplaceCaret(Annot annot) {
        try {
            // The type check comes first, so the Markup cast is applied only to carets.
            if (annot != null && annot.getType() == 14 && ((Markup) annot).isGrouped()) {
                Caret caret = new Caret(annot);
                Markup group_header = caret.getGroupHeader();
                MarkupArray markupArray = group_header.getGroupElements();
                if (group_header.getType() == 14 && markupArray.getSize() == 2 //the Caret's replace markups count is 2
                        && isSameAnnot(group_header, caret)) {
                    // Returns as soon as either of the two elements is a strikeout; if neither is,
                    // control falls through to false.
                    for (int i = 0; i < 2; i++) {
                        Annot markup = markupArray.getAt(i);
                        if (markup.getType() == 12) {//ensure one markup is StrikeOut
                                return true;
                        }
                    }
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares the PDF object numbers of the two annotations' dictionaries. A null or empty
     * annotation counts as object number 0, so two null annotations compare equal, as does a null
     * one against an annotation numbered 0; a PDFException yields false.
     */
    public static boolean isSameAnnot(Annot annot1, Annot annot2) {
        try {
            long obj_num1 = 0, obj_num2 = 0;
            if (annot1 != null && !annot1.isEmpty()) {
                obj_num1 = annot1.getDict().getObjNum();
            }
            if (annot2 != null && !annot2.isEmpty()) {
                obj_num2 = annot2.getDict().getObjNum();
            }
            if (obj_num1 == obj_num2)
                return true;
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null context, a missing connectivity service or absent Wi-Fi info each give false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null) {
                    // isConnected reports whether Wi-Fi is actually connected, not just available.
                    return networkInfo.isConnected();
                }
            }
        }
        return false;
    }

    /**
     * get android android.graphics.Matrix from Fxcrt.Matrix2D
     */
    public static Matrix toMatrix(Matrix2D m2d) {
        Matrix matrix = new Matrix();
        // Android's Matrix takes values in row-major order, so row a, c, e gives x' = a*x + c*y +
        // e and row b, d, f gives y' = b*x + d*y + f, with an affine last row. Example: a = d = 2,
        // e = 10 and b = c = f = 0 maps (1, 1) to (12, 2).
        float[] values = new float[]{
                m2d.getA(), m2d.getC(), m2d.getE(),
                m2d.getB(), m2d.getD(), m2d.getF(),
                0, 0, 1
        };
        matrix.setValues(values);
        return matrix;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * AsyncFile subfolder of the cache directory chosen by getDiskCachePath.
     */
    protected String getDefaultCachePath() {
        return getDiskCachePath() + "/AsyncFile";
    }

    /**
     * Pixel height of the system navigation bar, read from the platform dimen
     * navigation_bar_height once a bar has been detected, then cached.
     */
    public int getNavBarHeight() {
        if (mNavBarHeight == null) {
            // Caching 0 first means a missing bar or resource is also remembered and not looked up
            // again until release.
            mNavBarHeight = 0;
            if (hasNavigationBar()) {
                int resourceId = mContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {//get height
                    int softMenuOtherHeight = mContext.getResources().getDimensionPixelSize(resourceId);
                    mNavBarHeight = softMenuOtherHeight;
                }
            }
        }
        return mNavBarHeight;
    }

    /**
     * Reads the platform status_bar_height dimen through the singleton's context on each call,
     * without caching; returns 0 when no context is set or the resource is missing.
     */
    public int getStatusBarHeight() {
        Context context = SDKUtil.getInstance().getContext();
        if (context == null) return 0;
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Decides once whether a soft navigation bar exists and caches the answer.
     */
    public boolean hasNavigationBar() {
        if (mHasNavBar == null) {
            // Emulators count as having a bar, without consulting resources or properties.
            if (isEmulator()) {
                mHasNavBar = true;
                return mHasNavBar;
            }
            boolean hasSoftBar = false;
            Resources rs = mContext.getResources();
            // Starts from the platform config_showNavigationBar flag, which the overrides below
            // can change.
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasSoftBar = rs.getBoolean(id);
            }
            // SystemProperties is reached by reflection; any failure there, such as a missing
            // class or method, sets the answer to false even when the resource flag said true.
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                final int show_default = 0;
                // Precedence: a global navigationbar_is_min setting equal to 1 forces false first;
                // then qemu.hw.mainkeys "1" forces false and "0" forces true; any other value
                // keeps the resource flag.
                if (Settings.Global.getInt(mContext.getContentResolver(), "navigationbar_is_min", show_default) == 1) {
                    hasSoftBar = false;
                } else if ("1".equals(navBarOverride)) {
                    hasSoftBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasSoftBar = true;
                }
            } catch (Exception e) {
                hasSoftBar = false;
            }
            mHasNavBar = hasSoftBar;
        }
        return mHasNavBar;
    }

    public boolean isStatusBarShown(Activity activity) {
        // On API 30 and later, visibility comes from the root WindowInsets; null insets, as before
        // the decor view is attached, give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.isVisible(WindowInsets.Type.statusBars());
        } else {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // On older versions, a visible frame whose top is below the screen top is taken to
            // mean the status bar occupies that strip.
            return rect.top > 0;
        }
    }

    /**
     * Clears both navigation bar caches so that the next calls recompute them; mContext and the
     * handler are kept.
     */
    public void release() {
        mHasNavBar = null;
        mNavBarHeight = null;
    }

    /**
     * On the main thread the runnable runs synchronously before this returns; from other threads
     * it is queued and runs later, so callers cannot rely on it having finished.
     */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainThreadHandler().post(runnable);
        }
    }

    /**
     * Must be called before methods that read resources or cache paths; it does not reset the
     * cached navigation bar values, which release does.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }
}
