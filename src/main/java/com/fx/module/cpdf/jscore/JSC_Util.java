/*
 * Converts annotation records, which AnnotInfo parses from XML, into page annotations and back. It
 * also holds the string codecs those records use for points, rectangles, flags, colors and font
 * styles, plus a few UI steps: the web dialog, the server-change prompt and the offline-expiry
 * check. createAnnotContent and addAnnot wrap a record in XFDF_AnnotContent and pass it to
 * addAnnotToPage, which starts AnnotAddCallback. The caller's callback then receives the success
 * flag, the added annotation and the content. Several helpers read the current document, context
 * or activity from AppController.
 */
package com.fx.module.cpdf.jscore;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.pdf.AnnotPropertyReader;
import app.pdf.PdfDocumentUtil;
import app.ui.support.CommonUtil;
import config.FeatureFlags;
import app.module.AppController;
import dialog.BaseDialog;
import app.file.FileUtils2;
import dialog.InputDialog;
import toast.ToastUtil;
import ui.DeviceIdProvider;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.fxcrt.PointFArray;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AnnotContent;
import com.zaltero.uiextensions.annots.caret.CaretAnnotContent;
import com.zaltero.uiextensions.annots.fileattachment.IFileAttachmentAnnotContent;
import com.zaltero.uiextensions.annots.freetext.callout.ICalloutAnnotContent;
import com.zaltero.uiextensions.annots.freetext.textbox.TextBoxAnnotContent;
import com.zaltero.uiextensions.annots.freetext.typewriter.TypewriterAnnotContent;
import com.zaltero.uiextensions.annots.ink.InkAnnotContent;
import com.zaltero.uiextensions.annots.line.LineAnnotContent;
import com.zaltero.uiextensions.annots.note.NoteAnnotContent;
import com.zaltero.uiextensions.annots.polygon.PolygonAnnotContent;
import com.zaltero.uiextensions.annots.stamp.StampAnnotContent;
import com.zaltero.uiextensions.annots.textmarkup.TextMarkupContent;
import com.zaltero.uiextensions.annots.textmarkup.TextSelector;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.fx.app.old.DM_PointF;
import com.fx.app.old.DM_RectF;
import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.data.TextBuilder;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.CpdfHelper;
import com.fx.module.cpdf.CpdfHttpConfig;
import com.fx.module.cpdf.CpdfNative;
import com.fx.util.res.FmResource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;

public abstract class JSC_Util {
    /**
     * Builds the key from the annotation's subtype and icon type through selectIntentForType; a
     * "Text" subtype gives "Text" whatever the icon.
     */
    static String getAnnotKey(Annot annot) {
        String subtype = AnnotPropertyReader.getSubtype(annot);
        String iconType = AnnotPropertyReader.getIconType(annot);
        return selectIntentForType(subtype, iconType);
    }

    /**
     * Applies the same key rule as getAnnotKey to an unsaved content record, using its type string
     * and intent, so a "PolyLine" record with intent "PolyLineDimension" gets that intent as its
     * key.
     */
    static String getContentKey(XFDF_AnnotContent content) {
        String typeString = content.getTypeString();
        return selectIntentForType(typeString, content.getIntent());
    }

    /**
     * Reads the Subtype entry straight from the annotation dictionary. A read failure is printed
     * and leaves "", and the three FreeText names collapse to "FreeText".
     */
    static String getAnnotSubtype(Annot annot) {
        String subtype = "";

        try {
            subtype = annot.getDict().getElement("Subtype").getWideString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!subtype.equals("FreeText") && !subtype.equals("FreeTextTypewriter") && !subtype.equals("FreeTextCallout")) {
            return subtype;
        } else {
            return "FreeText";
        }
    }

    /**
     * Applies the same FreeText collapsing to a content record's type string, so a callout record
     * yields "FreeText".
     */
    static String getContentSubtype(XFDF_AnnotContent content) {
        String typeString = content.getTypeString();
        if (!typeString.equals("FreeText") && !typeString.equals("FreeTextTypewriter") && !typeString.equals("FreeTextCallout")) {
            return typeString;
        } else {
            return "FreeText";
        }
    }

    /**
     * Only an unparsable XML string reports false. When page, subtype or unique id is empty, the
     * method returns null without calling the callback. Otherwise the content is returned at once
     * and the add finishes later through the callback, which receives the success flag, the
     * annotation looked up by NM and the content.
     */
    public static XFDF_AnnotContent createAnnotContent(String xml, String userId, boolean isNew, final ResultCallback callback) {
        AnnotInfo info = AnnotInfo.parse(xml);
        if (info == null) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }

            return null;
        } else {
            // Stamps the caller's user id into the parsed record before it becomes content.
            info.userId = userId;
            if (!CommonUtil.isEmpty(info.page) && !CommonUtil.isEmpty(info.subtype) && !CommonUtil.isEmpty(info.uniqueId)) {
                final XFDF_AnnotContent content = new XFDF_AnnotContent(info, isNew);
                addAnnotToPage(content, new ResultHandlerBase() {
                    public void onAdded(boolean success, Annot annot, Void first, Void second) {
                        if (callback != null) {
                            if (success) {
                                callback.onResult(success, annot, content, null);
                            } else {
                                callback.onResult(false, annot, content, null);
                            }
                        }
                    }

                    @Override
                    public void onResult(boolean success, Object annot, Object first, Object second) {
                        onAdded(success, (Annot) annot, (Void) first, (Void) second);
                    }
                });
                return content;
            } else {
                return null;
            }
        }
    }

    /**
     * Uses the same add path as createAnnotContent for content that is already built; the return
     * value is always 0 and says nothing about the outcome.
     */
    static int addAnnot(final XFDF_AnnotContent content, final ResultCallback callback) {
        addAnnotToPage(content, new ResultHandlerBase() {
            public void onAdded(boolean success, Annot annot, Void first, Void second) {
                if (callback != null) {
                    if (success) {
                        callback.onResult(success, annot, content, null);
                    } else {
                        callback.onResult(false, annot, content, null);
                    }
                }

            }

            @Override
            public void onResult(boolean success, Object annot, Object first, Object second) {
                onAdded(success, (Annot) annot, (Void) first, (Void) second);
            }
        });
        return 0;
    }

    /**
     * Identical server strings match. Two different strings match only when both are non-empty and
     * each is one of the two fixed regional server strings listed here.
     */
    public static boolean isSameServer(String server, String otherServer) {
        if (CommonUtil.isEqual(server, otherServer)) {
            return true;
        } else {
            return !CommonUtil.isEmpty(server) && !CommonUtil.isEmpty(otherServer) ? (CommonUtil.isEqual(server, "https://api-cn.docs.example") || CommonUtil.isEqual(server, "https://www-cn.docs.example")) && (CommonUtil.isEqual(otherServer, "https://api-cn.docs.example") || CommonUtil.isEqual(otherServer, "https://www-cn.docs.example")) : false;
        }
    }

    /**
     * A path starting with "/" is read as a local file, and anything else is fetched with GET.
     * Either way the drawable gets a target density from setDrawableDensity, and any download
     * error leaves it null.
     */
    static BitmapDrawable loadIconDrawable(String path) {
        BitmapDrawable drawable = null;
        if (path.startsWith("/")) {
            drawable = (BitmapDrawable)Drawable.createFromPath(path);
        } else {
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection)(new URL(path)).openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("X-connectedpdf-UA", CpdfHttpConfig.buildParamsString());
                if (!CommonUtil.isEmpty(CpdfHttpConfig.getUserAgent())) {
                    connection.setRequestProperty("User-Agent", CpdfHttpConfig.getUserAgent());
                }

                connection.setRequestProperty("Accept-Language", CpdfHttpConfig.getLocaleCode());
                // Connect and read timeouts are 50000 ms each, that is 50 seconds.
                connection.setConnectTimeout(50000);
                connection.setReadTimeout(50000);
                drawable = (BitmapDrawable)Drawable.createFromStream(connection.getInputStream(), "normalIcon.png");
            } catch (Exception e) {
                // a failed download leaves the drawable null
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

            }
        }

        setDrawableDensity(drawable);
        return drawable;
    }

    /**
     * Runs the task inline rather than posting it, so the dialog it built and showed is already in
     * result.mResult when run returns.
     */
    public static BaseDialog showWebDialog(Context context, String title, String url, ResultCallback callback) {
        FmResult result = new FmResult();
        (new WebDialogTask(context, callback, title, url, result)).run();
        return (BaseDialog)result.mResult;
    }

    /**
     * Splits on the first comma, so "12.5,30" gives (12.5, 30); text without a comma throws.
     */
    static PointF parsePointF(String text) {
        PointF point = new PointF();
        int comma = text.indexOf(44);
        point.x = Float.parseFloat(text.substring(0, comma));
        point.y = Float.parseFloat(text.substring(comma + 1));
        return point;
    }

    // the string holds left,bottom,right,top
    static RectF parseRectF(String text) {
        // "10,20,110,220" gives left 10, bottom 20, right 110, top 220; fewer than four values
        // throws.
        RectF rect = new RectF();
        int first = text.indexOf(44);
        rect.left = Float.parseFloat(text.substring(0, first));
        int second = text.indexOf(44, first + 1);
        rect.bottom = Float.parseFloat(text.substring(first + 1, second));
        int third = text.indexOf(44, second + 1);
        rect.right = Float.parseFloat(text.substring(second + 1, third));
        rect.top = Float.parseFloat(text.substring(third + 1));
        return rect;
    }

    /**
     * Writes the same left,bottom,right,top order that parseRectF reads; a null rectangle gives
     * "".
     */
    static String rectToString(DM_RectF rect) {
        return rect == null ? "" : rect.left + "," + rect.bottom + "," + rect.right + "," + rect.top;
    }

    static String resolveUrl(String url, String baseUrl, boolean addFileScheme) {
        if (!url.startsWith("http")) {
            String relative = url;
            // Dots are stripped before slashes, so "../x" becomes "/x" and then "x", joined to the
            // base's own directory.
            while(relative.startsWith(".")) {
                relative = relative.substring(1);
            }

            while(relative.startsWith("/")) {
                relative = relative.substring(1);
            }

            int slash = baseUrl.lastIndexOf("/");
            if (slash >= 0) {
                String resolved = baseUrl.substring(0, slash) + "/" + relative;
                if (resolved.startsWith("/") && addFileScheme) {
                    resolved = "file://" + resolved;
                }
                return resolved;
            }
        }

        return url;
    }

    /**
     * Target density is densityDpi times getDensityScale, truncated: at densityDpi 420 and density
     * 2.625 the scale is 0.875, giving 367. A null drawable is ignored.
     */
    static void setDrawableDensity(BitmapDrawable drawable) {
        if (drawable != null) {
            drawable.setTargetDensity((int)((float)AppController.getInstance().getContext().getResources().getDisplayMetrics().densityDpi * getDensityScale()));
        }

    }

    /**
     * Shows a non-cancellable prompt with the input field hidden. OK logs out and switches to
     * serverUrl. Then, on the main thread, it dismisses the prompt and shows the login dialog,
     * whose outcome goes to the callback; with no activity the callback gets false. Cancel
     * dismisses the prompt and reports false.
     */
    static void showChangeServerDialog(final String serverUrl, final ResultCallback callback) {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.getInputView().setVisibility(View.GONE);
        dialog.setTitle(FmResource.getString("", R.string.fx_string_information));
        dialog.getOkButton().setText(FmResource.getString("", R.string.cpdf_account_signin_to_connect));
        dialog.getDialog().setCancelable(false);
        dialog.getDialog().setCanceledOnTouchOutside(false);
        // The prompt text is a format string that takes the server URL as its argument.
        String prompt = String.format(FmResource.getString("", R.string.cpdf_account_change_server_prompt), serverUrl);
        dialog.getPromptView().setText(prompt);
        dialog.show();
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppZalteroAccount.getInstance().logout();
                FeatureFlags.switchServer(serverUrl, new ResultHandlerBase() {
                    public void onSwitched(boolean success, Void first, Void second, Void third) {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                if (AppController.getInstance().getActivity() != null) {
                                    AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase() {
                                        public void onLoggedIn(boolean loggedIn, Void first, Void second, Void third) {
                                            callback.onResult(loggedIn, null, null, null);
                                        }

                                        @Override
                                        public void onResult(boolean loggedIn, Object first, Object second, Object third) {
                                            onLoggedIn(loggedIn, (Void) first, (Void) second, (Void) third);
                                        }
                                    });
                                } else {
                                    callback.onResult(false, null, null, null);
                                }

                            }
                        });
                    }

                    @Override
                    public void onResult(boolean success, Object first, Object second, Object third) {
                        onSwitched(success, (Void) first, (Void) second, (Void) third);
                    }
                });
            }
        });
        // The Integer -1 in the second argument lets a caller tell a cancel apart from a failed
        // login, which passes false with nothing else.
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onResult(false, new Integer(-1), null, null);
            }
        });
    }

    // points are written as "x,y;x,y;..."
    static ArrayList parsePointList(String points) {
        // A ';' is appended when missing so the last pair is terminated: "1,2;3,4" gives (1,2) and
        // (3,4). Null or empty input gives an empty list, and a pair without a comma throws.
        ArrayList list = new ArrayList();
        if (points != null && points.length() != 0) {
            if (points.charAt(points.length() - 1) != ';') {
                points = points + ";";
            }

            int start = 0;
            int end;
            for(end = points.indexOf(";"); end >= 0; end = points.indexOf(';', start)) {
                String pair = points.substring(start, end);
                PointF point = new PointF();
                point.x = Float.parseFloat(pair.substring(0, pair.indexOf(44)));
                point.y = Float.parseFloat(pair.substring(pair.indexOf(44) + 1));
                list.add(point);
                start = end + 1;
            }

            return list;
        } else {
            return list;
        }
    }

    /**
     * Joins SDK points as "x,y;x,y" with the trailing ';' removed; an empty array gives "".
     */
    static String pointArrayToString(PointFArray array) {
        String text = "";

        for(int i = 0; i < array.getSize(); ++i) {
            com.zaltero.sdk.common.fxcrt.PointF point = array.getAt(i);
            text = text + point.getX() + "," + point.getY() + ";";
        }

        if (text.length() > 1) {
            text = text.substring(0, text.length() - 1);
        }

        return text;
    }

    /**
     * Does nothing when no document is open, and an error getting the page is only printed; in
     * both cases the callback is never called. Otherwise it calls AnnotAddCallback.handleAddResult
     * with success true, so the reply-parent check and the add start from here.
     */
    static void addAnnotToPage(final XFDF_AnnotContent content, final ResultCallback callback) {
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
            try {
                final PDFPage page = AppController.getInstance().getReader().getViewCtrl().getDoc().getPage(content.getPageIndex());
                AnnotAddCallback addCallback = new AnnotAddCallback(callback, content, page);
                addCallback.handleAddResult(true, page, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Inserts "android-" and the density bucket before the last dot, so "icon.png" at density 2.0
     * becomes "iconandroid-xhdpi.png". A name without a dot throws.
     */
    static String withAndroidDensity(String fileName) {
        String bucket = getDensityBucket();
        int dot = fileName.lastIndexOf(46);
        return fileName.substring(0, dot) + "android-" + bucket + fileName.substring(dot);
    }

    /**
     * Works like withAndroidDensity with a "p_android-" infix, so "icon.png" at density 1.0
     * becomes "iconp_android-hdpi.png".
     */
    static String withPAndroidDensity(String fileName) {
        String bucket = getDensityBucket();
        int dot = fileName.lastIndexOf(46);
        return fileName.substring(0, dot) + "p_android-" + bucket + fileName.substring(dot);
    }

    /**
     * Writes six comma-separated values, from the first point to the third; all three points must
     * be non-null.
     */
    static String pointsToString(DM_PointF first, DM_PointF second, DM_PointF third) {
        return first.x + "," + first.y + "," + second.x + "," + second.y + "," + third.x + "," + third.y;
    }

    /**
     * Maps the four names to their codes and every other name to 10; a null name throws.
     */
    static int getAnnotCode(String name) {
        switch(name) {
            case "Comment":
                return 6;
            case "Connect":
                return 8;
            case "Form":
                return 7;
            case "Protect":
                return 5;
            default:
                return 10;
        }
    }

    /**
     * Reports true at once when the open document has no doc id or no server, or when its server
     * matches the current one per isSameServer. Otherwise the server-change prompt decides the
     * result.
     */
    public static void checkCloudServer(ResultCallback callback) {
        String serverUrl;
        if (CommonUtil.isEmpty(CpdfNative.getDocId(AppController.getInstance().getReader().getViewCtrl().getDoc()))) {
            callback.onResult(true, null, null, null);
        } else {
            serverUrl = CpdfNative.getDocServer(AppController.getInstance().getReader().getViewCtrl().getDoc());
            if (!CommonUtil.isEmpty(serverUrl)) {
                if (isSameServer(serverUrl, FeatureFlags.getServerUrl())) {
                    callback.onResult(true, null, null, null);
                    return;
                }
            } else {
                callback.onResult(true, null, null, null);
                return;
            }

            showChangeServerDialog(serverUrl, callback);
        }

    }

    /**
     * Reads the expiry string from key 1 and the offline days from key 2 of params, and writes to
     * result. Key 0 becomes 1, with a toast, when the current time compares as 1 or 0 against the
     * shifted expiry; otherwise it becomes 0. A parse failure sets key 1 to true with the same
     * toast. The method always returns 0.
     */
    public static int checkDrmExpiry(FmParams params, FmParams result) {
        String expiry = (String)params.getValue(1);
        int offlineDays = (Integer)params.getValue(2);
        String dateText = expiry.split("T")[0];
        String timeText;
        // Missing time fields are filled to the end of the period: a time of "10" becomes
        // "10:59:59", "10:30" becomes "10:30:59", and no time part at all becomes "23:59:59".
        if (expiry.split("T").length >= 2) {
            timeText = expiry.split("T")[1];
            int fieldCount = timeText.split(":").length;
            switch(fieldCount) {
                case 1:
                    timeText = timeText + ":59:59";
                    break;
                case 2:
                    timeText = timeText + ":59";
            }
        } else {
            timeText = "23:59:59";
        }

        dateText = dateText + " " + timeText;
        long expiryTime = 0L;

        try {
            expiryTime = CommonUtil.getUtcDateTimeFormat().parse(dateText).getTime();
            // Offline days extend the expiry in milliseconds, so 2 days adds 2*24*3600*1000 =
            // 172800000.
            expiryTime += (long)offlineDays * 24L * 3600L * 1000L;
            dateText = CommonUtil.formatUtcTimestamp(expiryTime);
        } catch (ParseException e) {
            e.printStackTrace();
            result.setValue(1, true);
            AppController.getInstance().cancelToast();
            ToastUtil.show(FmResource.getString("cpdf_drm_offline_expired", R.string.cpdf_drm_offline_expired));
            return 0;
        }

        String now = CpdfHelper.getCurrentTimeString();
        int comparison = CommonUtil.compareUtcDateStrings(now, dateText);
        if (comparison != 1 && comparison != 0) {
            result.setValue(0, 0);
        } else {
            result.setValue(0, 1);
            AppController.getInstance().cancelToast();
            ToastUtil.show(FmResource.getString("cpdf_drm_offline_expired", R.string.cpdf_drm_offline_expired));
        }

        return 0;
    }

    // the string is a flat "x,y,x,y,..." list
    static ArrayList parsePointsFlat(String coords) {
        // Tracing "1,2,3,4": x=1, then y=2 between the first two commas, then x=3, and the final
        // y=4 comes from the tail, giving (1,2) and (3,4). The count of values must be even; an
        // odd count or a lone value throws.
        ArrayList list = new ArrayList();
        int comma = coords.indexOf(44);
        int start = 0;

        while (true) {
            PointF point = new PointF();
            point.x = Float.parseFloat(coords.substring(start, comma));
            comma++;
            start = coords.indexOf(44, comma);
            // start < 0 means no comma follows, so the rest of the string is the last y.
            if (start < 0 && comma > 0) {
                point.y = Float.parseFloat(coords.substring(comma));
                list.add(point);
                return list;
            }

            point.y = Float.parseFloat(coords.substring(comma, start));
            list.add(point);
            start++;
            comma = coords.indexOf(44, start);
        }
    }

    /**
     * Writes points as a flat "x,y,x,y" list, the form parsePointsFlat reads; an empty list gives
     * "".
     */
    static String pointListToString(List points) {
        StringBuffer buffer = new StringBuffer("");

        PointF point;
        for(Iterator iterator = points.iterator(); iterator.hasNext(); buffer.append(point.y + ",")) {
            point = (PointF)iterator.next();
            buffer.append(point.x + ",");
        }

        String text = buffer.toString();
        if (points.size() == 0) {
            return text;
        } else {
            text = text.substring(0, text.length() - 1);
            return text;
        }
    }

    /**
     * Text, Link, Square, Circle, Highlight, Underline, Squiggly, Ink, Popup, InstaSign, Stamp and
     * Redact always return the type. Line, Polygon, PolyLine, StrikeOut, Caret, Screen and the
     * three FreeText names return the type when the intent is empty and the intent otherwise.
     * Widget always returns the intent, and any other type, FileAttachment included, returns "".
     */
    static String selectIntentForType(String type, String intent) {
        if (type.equals("Line")) {
            if (CommonUtil.isEmpty(intent)) {
                return type;
            }
        } else {
            if (type.equals("Text") || type.equals("Link")) {
                return type;
            }

            if (!type.equals("FreeText") && !type.equals("FreeTextTypewriter") && !type.equals("FreeTextCallout")) {
                if (type.equals("Square") || type.equals("Circle")) {
                    return type;
                }

                if (type.equals("Polygon")) {
                    if (CommonUtil.isEmpty(intent)) {
                        return type;
                    }
                } else if (type.equals("PolyLine")) {
                    if (CommonUtil.isEmpty(intent)) {
                        return type;
                    }
                } else {
                    if (type.equals("Highlight") || type.equals("Underline") || type.equals("Squiggly")) {
                        return type;
                    }

                    if (type.equals("StrikeOut")) {
                        if (CommonUtil.isEmpty(intent)) {
                            return type;
                        }
                    } else if (type.equals("Caret")) {
                        if (CommonUtil.isEmpty(intent)) {
                            return type;
                        }
                    } else {
                        if (type.equals("Ink") || type.equals("Popup")) {
                            return type;
                        }

                        if (type.equals("Screen")) {
                            if (CommonUtil.isEmpty(intent)) {
                                return type;
                            }
                        } else {
                            if (type.equals("Link")) {
                                return type;
                            }

                            if (!type.equals("Widget")) {
                                if (type.equals("InstaSign") || type.equals("Stamp") || type.equals("Redact")) {
                                    return type;
                                }

                                return "";
                            }
                        }
                    }
                }
            } else if (CommonUtil.isEmpty(intent)) {
                return type;
            }
        }

        return intent;
    }

    /**
     * Each Float is truncated with intValue before joining, so [1.9, -2.7] gives "1,-2"; an empty
     * list gives "".
     */
    static String floatListToString(ArrayList values) {
        StringBuffer buffer = new StringBuffer("");

        String text;
        for(Iterator iterator = values.iterator(); iterator.hasNext(); buffer.append(text + ",")) {
            Float value = (Float)iterator.next();
            text = String.valueOf(value.intValue());
        }

        String joined = buffer.toString();
        if (values.size() == 0) {
            return joined;
        } else {
            joined = joined.substring(0, joined.length() - 1);
            return joined;
        }
    }

    /**
     * Serializes the annotation back to the XML record form through AnnotInfo; a null annotation,
     * or one AnnotInfo cannot read, gives "".
     */
    static String getAnnotExtra(Annot annot) {
        if (annot == null) {
            return "";
        } else {
            AnnotInfo info = AnnotInfo.fromAnnot(annot);
            return info != null ? info.toXml() : "";
        }
    }

    // maps flag names to annotation flag bits
    static int parseFlags(String text) {
        // Matching uses contains, so a name embedded in another also sets its bit.
        // "print,readonly" gives 4|64 = 68, while "lockedcontents" alone gives 512|128 = 640 and
        // "togglenoview" gives 256|32 = 288. Null gives 0.
        if (text == null) {
            return 0;
        } else {
            int flags = text.contains("invisible") ? 1 : 0;
            if (text.contains("hidden")) {
                flags |= 2;
            }

            if (text.contains("print")) {
                flags |= 4;
            }

            if (text.contains("nozoom")) {
                flags |= 8;
            }

            if (text.contains("norotate")) {
                flags |= 16;
            }

            if (text.contains("noview")) {
                flags |= 32;
            }

            if (text.contains("readonly")) {
                flags |= 64;
            }

            if (text.contains("locked")) {
                flags |= 128;
            }

            if (text.contains("togglenoview")) {
                flags |= 256;
            }

            if (text.contains("lockedcontents")) {
                flags |= 512;
            }

            return flags;
        }
    }

    /**
     * Reverses parseFlags, writing names in bit order separated by commas. A value of 0 is treated
     * as 4 and so gives "print", and 68 gives "print,readonly".
     */
    static String flagsToString(int flags) {
        if (flags == 0) {
            flags = 4;
        }

        StringBuffer buffer = new StringBuffer("");
        if ((flags & 1) != 0) {
            buffer.append("invisible");
        }

        if ((flags & 2) != 0) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }

            buffer.append("hidden");
        }

        if ((flags & 4) != 0) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }

            buffer.append("print");
        }

        if ((flags & 8) != 0) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }

            buffer.append("nozoom");
        }

        if ((flags & 16) != 0) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }

            buffer.append("norotate");
        }

        if ((flags & 32) != 0) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }

            buffer.append("noview");
        }

        if ((flags & 64) != 0) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }

            buffer.append("readonly");
        }

        if ((flags & 128) != 0) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }

            buffer.append("locked");
        }

        if ((flags & 256) != 0) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }

            buffer.append("togglenoview");
        }

        if ((flags & 512) != 0) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }

            buffer.append("lockedcontents");
        }

        return buffer.toString();
    }

    /**
     * Parses each stroke string with parsePointList into its own list of new PointF objects,
     * keeping stroke order.
     */
    static ArrayList parseInkLists(ArrayList inkList) {
        ArrayList result = new ArrayList();
        Iterator iterator = inkList.iterator();

        while(iterator.hasNext()) {
            String stroke = (String)iterator.next();
            ArrayList points = new ArrayList();
            Iterator pointIterator = parsePointList(stroke).iterator();

            while(pointIterator.hasNext()) {
                PointF point = (PointF)pointIterator.next();
                points.add(new PointF(point.x, point.y));
            }

            result.add(points);
        }

        return result;
    }

    /**
     * Writes each stroke as "x,y;x,y;" with the trailing ';' kept, which parsePointList accepts
     * when reading it back.
     */
    static ArrayList inkListsToStrings(ArrayList inkList) {
        ArrayList result = new ArrayList();
        Iterator iterator = inkList.iterator();

        while(iterator.hasNext()) {
            ArrayList stroke = (ArrayList)iterator.next();
            StringBuffer buffer = new StringBuffer("");

            PointF point;
            for(Iterator pointIterator = stroke.iterator(); pointIterator.hasNext(); buffer.append(point.y + ";")) {
                point = (PointF)pointIterator.next();
                buffer.append(point.x + ",");
            }

            result.add(buffer.toString());
        }

        return result;
    }

    /**
     * Maps 1 to dashed, 2 to underline, 3 to beveled and 4 to inset; any other value, 0 included,
     * gives "solid".
     */
    static String borderStyleName(int style) {
        if (style == 1) {
            return "dashed";
        } else if (style == 3) {
            return "beveled";
        } else if (style == 4) {
            return "inset";
        } else {
            return style == 2 ? "underline" : "solid";
        }
    }

    /**
     * Scans "key:value" entries separated by ';' for color, so "font-size:12pt; color:#FF0000"
     * gives "#FF0000". It returns "" when color is absent; an entry reading just "color" with no
     * value throws.
     */
    static String parseColorValue(String style) {
        String[] entries = style.split(";");
        int count = entries.length;

        for(int i = 0; i < count; ++i) {
            String entry = entries[i];
            String[] pair = entry.trim().split(":");
            if (pair[0].trim().equals("color")) {
                return pair[1].trim();
            }
        }

        return "";
    }

    /**
     * Ignores its argument and always returns "".
     */
    static String emptyFontName(String style) {
        return "";
    }

    /**
     * Returns the font-size value with "pt" removed, so "font-size:12pt" gives "12". It returns
     * "0" when the size is absent, so Float.parseFloat still succeeds.
     */
    static String parseFontSizeValue(String style) {
        String[] entries = style.split(";");
        int count = entries.length;

        for(int i = 0; i < count; ++i) {
            String entry = entries[i];
            String[] pair = entry.trim().split(":");
            if (pair[0].trim().equals("font-size")) {
                return pair[1].trim().replace("pt", "");
            }
        }

        return "0";
    }

    /**
     * Builds "deviceName:X;deviceModel:Y;mac:Z;os:Android;" with each value taken from
     * DeviceIdProvider, reading the MAC through the current activity.
     */
    static String buildDeviceInfo() {
        TextBuilder builder = new TextBuilder();
        builder.appendString("deviceName:").appendString(DeviceIdProvider.getDeviceName()).appendString(";");
        builder.appendString("deviceModel:").appendString(DeviceIdProvider.getDeviceModel()).appendString(";");
        builder.appendString("mac:").appendString(DeviceIdProvider.getMacAddress(AppController.getInstance().getActivity())).appendString(";");
        builder.appendString("os:").appendString("Android").appendString(";");
        return builder.toString();
    }

    /**
     * Divides density by the bucket density at or above it. Density 1.0 gives 1.0/1.5 ≈ 0.667;
     * 1.5, 2.0 and 3.0 give 1; 2.625 gives 0.875; 3.5 gives 3.5/3 ≈ 1.167.
     */
    static float getDensityScale() {
        float density = AppController.getInstance().getContext().getResources().getDisplayMetrics().density;
        if (density < 1.5F) {
            return density / 1.5F;
        } else if (density == 1.5F) {
            return 1.0F;
        } else if (density < 2.0F) {
            return density / 2.0F;
        } else if (density == 2.0F) {
            return 1.0F;
        } else if (density < 3.0F) {
            return density / 3.0F;
        } else {
            return density == 3.0F ? 1.0F : density / 3.0F;
        }
    }

    /**
     * Densities up to 1.5 map to "hdpi", up to 2.0 to "xhdpi" and above that to "xxhdpi", matching
     * the divisors in getDensityScale.
     */
    static String getDensityBucket() {
        float density = AppController.getInstance().getContext().getResources().getDisplayMetrics().density;
        if (density < 1.5F) {
            return "hdpi";
        } else if (density == 1.5F) {
            return "hdpi";
        } else if (density < 2.0F) {
            return "xhdpi";
        } else if (density == 2.0F) {
            return "xhdpi";
        } else {
            return "xxhdpi";
        }
    }

    /**
     * Performs the same color lookup as parseColorValue, here for rich-text styles.
     */
    static String parseColorStyle(String style) {
        String[] entries = style.split(";");
        int count = entries.length;

        for(int i = 0; i < count; ++i) {
            String entry = entries[i];
            String[] pair = entry.trim().split(":");
            if (pair[0].trim().equals("color")) {
                return pair[1].trim();
            }
        }

        return "";
    }

    /**
     * Returns the font-family value trimmed, or "" when it is absent.
     */
    static String parseFontFamily(String style) {
        String[] entries = style.split(";");
        int count = entries.length;

        for(int i = 0; i < count; ++i) {
            String entry = entries[i];
            String[] pair = entry.trim().split(":");
            if (pair[0].trim().equals("font-family")) {
                return pair[1].trim();
            }
        }

        return "";
    }

    /**
     * Performs the same lookup as parseFontSizeValue, here for rich-text styles.
     */
    static String parseFontSize(String style) {
        String[] entries = style.split(";");
        int count = entries.length;

        for(int i = 0; i < count; ++i) {
            String entry = entries[i];
            String[] pair = entry.trim().split(":");
            if (pair[0].trim().equals("font-size")) {
                return pair[1].trim().replace("pt", "");
            }
        }

        return "0";
    }

    /**
     * Adapts one AnnotInfo record to every annotation content interface the add path may ask for.
     * Values stay as strings and are parsed on each getter call, so a malformed field throws only
     * when that getter runs. Subtypes are compared in lower case.
     */
    public static class XFDF_AnnotContent extends CaretAnnotContent implements AnnotContent, LineAnnotContent, TextMarkupContent, NoteAnnotContent, InkAnnotContent, TypewriterAnnotContent, ICalloutAnnotContent, PolygonAnnotContent, TextBoxAnnotContent, StampAnnotContent, IFileAttachmentAnnotContent {
        protected AnnotInfo annot;
        boolean isNewAnnot;

        public XFDF_AnnotContent(AnnotInfo annot, boolean isNewAnnot) {
            super(AppController.getInstance().getReader().getViewCtrl(), true);
            this.annot = annot;
            this.isNewAnnot = isNewAnnot;
        }

        @Override
        public String getAuthor() {
            return this.annot.title;
        }

        @Override
        public RectF getBBox() {
            String rect = this.annot.rect;
            return rect == null ? new RectF() : JSC_Util.parseRectF(rect);
        }

        @Override
        public int getBorderType() {
            return 1;
        }

        /**
         * A freetext record takes its color from the text style. Other records parse the hex
         * color, so "#FF0000" gives 0xFF0000 = 16711680, and an empty color gives 0.
         */
        @Override
        public int getColor() {
            if (this.annot.subtype.equals("freetext")) {
                return this.getTextColor();
            } else {
                return CommonUtil.isEmpty(this.annot.color) ? 0 : Integer.parseInt(this.annot.color.replace("#", ""), 16);
            }
        }

        @Override
        public String getContents() {
            // Carriage returns become newlines, so "a\rb" reads as two lines; null passes through
            // unchanged.
            return this.annot.contents != null && this.annot.contents.contains("\r") ? this.annot.contents.replace('\r', '\n') : this.annot.contents;
        }

        @Override
        public DateTime getCreatedDate() {
            return AppDmUtil.javaDateToDocumentDate(PdfDocumentUtil.parsePdfDate(this.annot.creationDate));
        }

        /**
         * The callout holds three points as six values, and the end point is the last pair, found
         * from the last two commas: "10,20,30,40,50,60" gives (50,60).
         */
        @Override
        public PointF getEndPoint() {
            int last = this.annot.callout.lastIndexOf(44);
            int beforeLast = this.annot.callout.lastIndexOf(44, last - 1);
            String pair = this.annot.callout.substring(beforeLast + 1);
            PointF point = JSC_Util.parsePointF(pair);
            return new PointF(point.x, point.y);
        }

        @Override
        public ArrayList<PointF> getEndingPoints() {
            ArrayList<PointF> points = new ArrayList<>();
            // Start and end are each "x,y" strings; a missing one throws.
            points.add(JSC_Util.parsePointF(this.annot.start));
            points.add(JSC_Util.parsePointF(this.annot.end));
            return points;
        }

        @Override
        public ArrayList<Integer> getEndingStyles() {
            ArrayList<Integer> endingStyles = new ArrayList<>();
            endingStyles.add(AnnotPropertyReader.getLineEndType(annot.head));
            endingStyles.add(AnnotPropertyReader.getLineEndType(annot.tail));
            return endingStyles;
        }

        @Override
        public String getFileName() {
            return this.annot.fileName;
        }

        /**
         * Both the unique id and the file name must be single path names, so the file lands
         * directly in a folder named by the id. The hex data is decoded and written there; a
         * rejected name, missing data or a failed write gives "".
         */
        @Override
        public String getFilePath() {
            if (!isSingleFileName(this.annot.uniqueId) || !isSingleFileName(this.annot.fileName)) {
                return "";
            }
            String path = FileUtils2.createFileInDir("/" + this.annot.uniqueId + "/", this.annot.fileName, true);
            if (!CommonUtil.isEmpty(path) && this.annot.data != null && this.saveAttachmentFile(path, Hex.decode(this.annot.data))) {
                return path;
            } else {
                return "";
            }
        }

        @Override
        public int getFillColor() {
            return CommonUtil.isEmpty(this.annot.interiorColor) ? 0 : Integer.parseInt(this.annot.interiorColor.replace("#", ""), 16);
        }

        /**
         * Without a rich-text style the name is always "", because emptyFontName ignores the
         * default style.
         */
        @Override
        public String getFontName() {
            AnnotInfo info = this.annot;
            String style = info.richTextStyle;
            if (style == null) {
                return JSC_Util.emptyFontName(info.defaultStyle);
            } else {
                return JSC_Util.parseFontFamily(style);
            }
        }

        /**
         * The size is parsed as a float, so a missing size reads as 0.0; a size with units other
         * than "pt" throws.
         */
        @Override
        public float getFontSize() {
            AnnotInfo info = this.annot;
            String style = info.richTextStyle;
            if (style == null) {
                return Float.parseFloat(JSC_Util.parseFontSizeValue(info.defaultStyle));
            } else {
                return Float.parseFloat(JSC_Util.parseFontSize(style));
            }
        }

        /**
         * Replies, marked by a non-empty inReplyTo, take precedence. Text, caret and stamp records
         * go to the share-review module, and others get "".
         */
        @Override
        public String getFromType() {
            if (!CommonUtil.isEmpty(this.annot.inReplyTo)) {
                return "Reply Module";
            } else if (this.annot.subtype.equals("text")) {
                return "ShareReviewModule";
            } else if (this.annot.subtype.equals("caret")) {
                return "ShareReviewModule";
            } else {
                return this.annot.subtype.equals("stamp") ? "ShareReviewModule" : "";
            }
        }

        /**
         * getIcon returns "" for a missing icon, while getIconName returns null.
         */
        @Override
        public String getIcon() {
            return this.annot.icon == null ? "" : this.annot.icon;
        }

        @Override
        public String getIconName() {
            return this.annot.icon;
        }

        @Override
        public ArrayList<ArrayList<PointF>> getInkLisk() {
            return this.annot.inkList == null ? new ArrayList<>() : JSC_Util.parseInkLists(this.annot.inkList);
        }

        @Override
        public String getIntent() {
            return this.annot.intent;
        }

        /**
         * The knee is the middle pair, between the second and fourth commas, so
         * "10,20,30,40,50,60" gives (30,40).
         */
        @Override
        public PointF getKneePoint() {
            int first = this.annot.callout.indexOf(44);
            int second = this.annot.callout.indexOf(44, first + 1);
            int third = this.annot.callout.indexOf(44, second + 1);
            int fourth = this.annot.callout.indexOf(44, third + 1);
            String pair = this.annot.callout.substring(second + 1, fourth);
            PointF point = JSC_Util.parsePointF(pair);
            return new PointF(point.x, point.y);
        }

        @Override
        public float getLineWidth() {
            return this.annot.width == null ? 0.0F : Float.valueOf(this.annot.width);
        }

        @Override
        public DateTime getModifiedDate() {
            return AppDmUtil.javaDateToDocumentDate(PdfDocumentUtil.parsePdfDate(this.annot.date));
        }

        @Override
        public String getNM() {
            return this.annot.uniqueId;
        }

        /**
         * Opacity scales 0..1 to 0..255 with truncation, so "0.5" gives 127; a missing value is
         * fully opaque, 255.
         */
        @Override
        public int getOpacity() {
            return this.annot.opacity == null ? 255 : (int)(Float.parseFloat(this.annot.opacity) * 255.0F);
        }

        /**
         * A missing page reads as page 0; a non-numeric value throws.
         */
        @Override
        public int getPageIndex() {
            return this.annot.page == null ? 0 : Integer.valueOf(this.annot.page);
        }

        @Override
        public String getParentNM() {
            return this.annot.inReplyTo;
        }

        @Override
        public ArrayList<PointF> getQuadPoints() {
            return JSC_Util.parsePointsFlat(this.annot.coords);
        }

        @Override
        public int getRotate() {
            return 0;
        }

        @Override
        public int getRotation() {
            return this.annot.rotation == null ? 0 : Integer.parseInt(this.annot.rotation);
        }

        @Override
        public String getStampStream() {
            return this.annot.appearance != null ? this.annot.appearance : "";
        }

        /**
         * The start is the first pair, up to the second comma, so "10,20,30,40,50,60" gives
         * (10,20).
         */
        @Override
        public PointF getStartPoint() {
            int first = this.annot.callout.indexOf(44);
            int second = this.annot.callout.indexOf(44, first + 1);
            String pair = this.annot.callout.substring(0, second);
            PointF point = JSC_Util.parsePointF(pair);
            return new PointF(point.x, point.y);
        }

        @Override
        public String getSubject() {
            return this.annot.subject;
        }

        /**
         * The fringe insets each edge of the box, so box 0,0,100,50 with fringe 2,3,4,5 gives
         * 2,3,96,45.
         */
        @Override
        public RectF getTextBBox() {
            DM_RectF textRect = new DM_RectF();
            RectF fringe = JSC_Util.parseRectF(this.annot.fringe);
            textRect.left = this.getBBox().left + fringe.left;
            textRect.bottom = this.getBBox().bottom + fringe.bottom;
            textRect.right = this.getBBox().right - fringe.right;
            textRect.top = this.getBBox().top - fringe.top;
            return textRect.toRectF();
        }

        /**
         * After "#" is removed, a color shorter than three characters gets "0000" appended: "FF"
         * becomes "FF0000", and an empty value becomes "0000", which is 0.
         */
        @Override
        public int getTextColor() {
            AnnotInfo info = this.annot;
            String style = info.richTextStyle;
            String color;
            String padded;
            if (style == null) {
                color = JSC_Util.parseColorValue(info.defaultStyle).replace("#", "");
                padded = color.length() < 3 ? color + "0000" : color;
                return Integer.parseInt(padded, 16);
            } else {
                color = JSC_Util.parseColorStyle(style).replace("#", "");
                padded = color.length() < 3 ? color + "0000" : color;
                return Integer.parseInt(padded.replace("#", ""), 16);
            }
        }

        @Override
        public TextSelector getTextSelector() {
            return new TextSelector(AppController.getInstance().getReader().getViewCtrl());
        }

        /**
         * Fileattachment, polyline, strikeout and freetext, with or without a callout, map to
         * fixed codes. Any other subtype is capitalized and looked up, "square" as "Square".
         */
        @Override
        public int getType() {
            if (this.annot.subtype.equals("fileattachment")) {
                return 17;
            } else if (this.annot.subtype.equals("polyline")) {
                return 8;
            } else if (this.annot.subtype.equals("strikeout")) {
                return 12;
            } else if (this.annot.subtype.equals("freetext") && this.annot.callout == null) {
                return 3;
            } else {
                return this.annot.subtype.equals("freetext") && this.annot.callout != null ? 3 : AnnotPropertyReader.subtypeToType(this.annot.subtype.substring(0, 1).toUpperCase() + this.annot.subtype.substring(1));
            }
        }

        /**
         * Gives the mixed-case name used by getContentKey and getContentSubtype; a freetext record
         * with a callout becomes "FreeTextCallout".
         */
        public String getTypeString() {
            if (this.annot.subtype.equals("fileattachment")) {
                return "FileAttachment";
            } else if (this.annot.subtype.equals("polyline")) {
                return "PolyLine";
            } else if (this.annot.subtype.equals("strikeout")) {
                return "StrikeOut";
            } else if (this.annot.subtype.equals("freetext") && this.annot.callout == null) {
                return "FreeText";
            } else {
                return this.annot.subtype.equals("freetext") && this.annot.callout != null ? "FreeTextCallout" : this.annot.subtype.substring(0, 1).toUpperCase() + this.annot.subtype.substring(1);
            }
        }

        /**
         * Vertices use the "x,y;x,y" form and are copied into an SDK point array in order.
         */
        @Override
        public PointFArray getVertexes() {
            ArrayList points = JSC_Util.parsePointList(this.annot.vertices);
            PointFArray array = new PointFArray();

            for(int i = 0; i < points.size(); ++i) {
                array.add(new com.zaltero.sdk.common.fxcrt.PointF(((PointF)points.get(i)).x, ((PointF)points.get(i)).y));
            }

            return array;
        }

        /**
         * Only the exact value "yes" counts as a caption.
         */
        @Override
        public boolean isCaption() {
            return this.annot.caption == null ? false : this.annot.caption.equals("yes");
        }

        @Override
        public boolean isPolygonCloud() {
            return this.annot.style != null && this.annot.style.equals("cloudy");
        }

        /**
         * Writes all bytes to path, replacing any earlier content. It returns true on success and
         * false after printing any error.
         */
        public boolean saveAttachmentFile(String path, byte[] data) {
            File file = new File(path);

            try {
                FileOutputStream stream = new FileOutputStream(file);
                stream.write(data);
                stream.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Replaces the backing record, and later getter calls read from the new one.
         */
        public void setAnnot(AnnotInfo annot) {
            this.annot = annot;
        }

        /**
         * Rejects empty names, "." and "..", any name containing a separator, and any name that
         * File does not read back unchanged as its last component.
         */
        private static boolean isSingleFileName(String name) {
            return !CommonUtil.isEmpty(name) && !name.equals(".") && !name.equals("..") && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0 && name.equals(new File(name).getName());
        }
    }
}
