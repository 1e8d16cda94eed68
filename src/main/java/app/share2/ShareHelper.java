/*
 * Builds Android share and mail Intents for PDF, FDF, image and text content and hands every one
 * of them to startChooser, which shows the system chooser through the app's current activity with
 * request code 500. File paths become FileProvider content Uris when FeatureFlags.sdkVersion is at
 * least LOLLIPOP_MR1 and plain file Uris otherwise. The single-file share methods wrap their path
 * in a one-element list and go through shareFilesWithCallback. parseMailto turns a mailto string
 * into MailParams fields, and sendMailWithAttachment takes such fields to fill the mail extras.
 * The static disabled flag is read only by sendMailWithAttachment.
 */
package app.share2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityListener;
import com.fx.data.FmResult;
import com.fx.util.res.FmResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.file.FileUtils2;
import app.module.AppController;
import config.FeatureFlags;
import app.ui.support.CommonUtil;

/**
 * Central point for creating share Intents for PDF files and text.
 */
public abstract class ShareHelper {
    public interface ShareCallback {
        void onShared(boolean shared);
    }

    /**
     * While true, sendMailWithAttachment returns 0 at once without building or starting any
     * intent.
     */
    private static boolean disabled = false;

    /**
     * Holds the raw pieces of a mailto string; any field whose key is absent stays null.
     */
    public static class MailParams {
        public String email;
        public String cc;
        public String bcc;
        public String subject;
        public String body;
    }

    // Splits a mailto: string into the address and its cc, bcc, subject and body parameters.
    public static MailParams parseMailto(final String mailtoString) {
        MailParams mailParams = new MailParams();

        if (!CommonUtil.isEmpty(mailtoString)) {
            int startIndex = mailtoString.indexOf("mailto:");
            if (startIndex >= 0) {
                // The address ends at the first "?" anywhere in the string, or runs to the end
                // when there is none.
                int queryIndex = mailtoString.indexOf("?");
                String email = queryIndex >= 0 ? mailtoString.substring(startIndex, queryIndex) : mailtoString.substring(startIndex);
                email = email.replace("mailto:", "");
                mailParams.email = email;
            }

            // The "?" form is tried first because a key that directly follows the address is
            // marked with "?" rather than "&".
            String STR_CC = "?cc=";
            startIndex = mailtoString.indexOf(STR_CC);
            if (startIndex < 0) {
                STR_CC = "&cc=";
                startIndex = mailtoString.indexOf(STR_CC);
            }
            if (startIndex >= 0) {
                // The search starts one past the key, so the key's own leading "&" is not taken as
                // the end of the value; the value runs to the next "&" or to the end of the
                // string.
                int end = mailtoString.indexOf("&", startIndex+1);
                String paramValue = end >= 0 ? mailtoString.substring(startIndex, end) : mailtoString.substring(startIndex);
                paramValue = paramValue.replace(STR_CC, "");
                mailParams.cc = paramValue;
            }

            String STR_BCC = "?bcc=";
            startIndex = mailtoString.indexOf(STR_BCC);
            if (startIndex < 0) {
                STR_BCC = "&bcc=";
                startIndex = mailtoString.indexOf(STR_BCC);
            }
            if (startIndex >= 0) {
                int end = mailtoString.indexOf("&", startIndex+1);
                String paramValue = end >= 0 ? mailtoString.substring(startIndex, end) : mailtoString.substring(startIndex);
                paramValue = paramValue.replace(STR_BCC, "");
                mailParams.bcc = paramValue;
            }

            String STR_SUBJECT = "?subject=";
            startIndex = mailtoString.indexOf(STR_SUBJECT);
            if (startIndex < 0) {
                STR_SUBJECT = "&subject=";
                startIndex = mailtoString.indexOf(STR_SUBJECT);
            }
            if (startIndex >= 0) {
                int end = mailtoString.indexOf("&", startIndex+1);
                String paramValue = end >= 0 ? mailtoString.substring(startIndex, end) : mailtoString.substring(startIndex);
                paramValue = paramValue.replace(STR_SUBJECT, "");
                mailParams.subject = paramValue;
            }

            String STR_BODY = "?body=";
            startIndex = mailtoString.indexOf(STR_BODY);
            if (startIndex < 0) {
                STR_BODY = "&body=";
                startIndex = mailtoString.indexOf(STR_BODY);
            }
            if (startIndex >= 0) {
                int end = mailtoString.indexOf("&", startIndex+1);
                String paramValue = end >= 0 ? mailtoString.substring(startIndex, end) : mailtoString.substring(startIndex);
                paramValue = paramValue.replace(STR_BODY, "");
                mailParams.body = paramValue;
            }
        }

        return mailParams;
    }

    public static int sendMailWithAttachment(final Context context,
                                         String filePath,
                                         String email,
                                         String cc,
                                         String bcc,
                                         String subject,
                                         String body,
                                         final ShareCallback callback) {
        if (disabled) {
            return 0;
        }

        Intent shareIntent = null;

        boolean hasAttachFile = true;
        // A null or empty path, or a path to a file that does not exist, makes this a plain mail
        // with no attachment.
        if (filePath == null || filePath.length() <= 0) {
            hasAttachFile = false;
        }
        if (hasAttachFile) {
            File fileToAttach = new File(filePath);
            if (!fileToAttach.exists()) {
                hasAttachFile = false;
            }
        }

        if (hasAttachFile) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            String fileName = FileUtils2.getFileName(filePath);
            // A case-insensitive match on the last four characters picks the FDF type, so
            // "Notes.FDF" matches; a name shorter than four characters gives a negative offset,
            // the match fails and the type falls back to application/pdf.
            if (fileName.regionMatches(true, fileName.length() - 4, ".fdf", 0, 4)) {
                shareIntent.setType("application/vnd.fdf");
            } else {
                shareIntent.setType("application/pdf");
            }

            File attachFile = new File(filePath);
            Uri fileUri = Uri.fromFile(attachFile);
            if (FeatureFlags.sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                fileUri = FileProvider.getUriForFile(AppController.getInstance().getContext(), FeatureFlags.getAuthority(), attachFile);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        } else {
            // Without a file, SENDTO with bare mailto: data limits the chooser to apps that handle
            // mail addresses.
            shareIntent = new Intent(Intent.ACTION_SENDTO);
            shareIntent.setData(Uri.parse("mailto:"));
        }

        if (email != null && email.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_EMAIL, email.split(";"));
        }
        if (cc != null && cc.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_CC, cc.split(";"));
        }
        if (bcc != null && bcc.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_BCC, bcc.split(";"));
        }
        if (subject != null && subject.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null && body.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        }

        // NEW_TASK is added because the caller's context may not be an activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startChooser(context, 2, shareIntent, callback);
        return 0;
    }

    public static void sendMail(final Context context, String filePath, String email, String cc, String bcc, String subject, String body) {
        sendMailWithAttachment(context, filePath, email, cc, bcc, subject, body, null);
    }

    /**
     * The callback is passed on to startChooser, which calls it when the chooser returns a result.
     */
    public static void shareText(final Context context, final String content, final ShareCallback callback) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);

        startChooser(context, 4, intent, callback);
    }

    public static void shareFile(final Context context, final String filePath) {
        shareFileWithCallback(context, filePath, null);
    }

    public static void shareFileWithCallback(final Context context, final String filePath, final ShareCallback callback) {
        List<String> filePaths = new ArrayList<>(1);
        filePaths.add(filePath);
        shareFilesWithCallback(context, filePaths, callback);
    }

    public static void shareFiles(final Context context, final List<String> filePaths) {
        shareFilesWithCallback(context, filePaths, null);
    }

    /**
     * Expects at least one path; an empty list gives no Uris and uris.get(0) throws
     * IndexOutOfBoundsException. Two or more paths use SEND_MULTIPLE with an ArrayList of Uris,
     * and both branches set the application/pdf type.
     */
    public static void shareFilesWithCallback(final Context context, final List<String> filePaths, final ShareCallback callback) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < filePaths.size(); ++i) {
            File attachFile = new File(filePaths.get(i));
            Uri shareUri = Uri.fromFile(attachFile);
            // Below LOLLIPOP_MR1 the file Uri built above is used unchanged.
            if (FeatureFlags.sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                shareUri = FileProvider.getUriForFile(AppController.getInstance().getContext(), FeatureFlags.getAuthority(), attachFile);
            }
            uris.add(shareUri);
        }

        boolean isMultiFiles = uris.size() > 1;
        Intent intent = new Intent(isMultiFiles ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        if (isMultiFiles) {
            intent.setType("application/pdf");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startChooser(context, 1, intent, callback);
    }

    public static void shareImage(final Context context, final String imagePath, final ShareCallback callback) {
        File fileToAttach = new File(imagePath);
        Uri shareUri = Uri.fromFile(fileToAttach);
        if (FeatureFlags.sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            shareUri = FileProvider.getUriForFile(AppController.getInstance().getContext(), FeatureFlags.getAuthority(), fileToAttach);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        intent.setType("image/*");

        startChooser(context, 3, intent, callback);
    }

    public static void shareTextFromActivity(final Activity activity, final String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");

        startChooser(activity, 0, intent, null);
    }

    // Shows the system chooser with request code 500 and notifies the callback once it returns.
    private static void startChooser(final Context context, final int shareType, final Intent intent, final ShareCallback callback) {
        // The listener is stored in this holder so its own callback can unregister it, since the
        // anonymous class cannot refer to itself by name.
        final FmResult result = new FmResult();
        ActivityListener.ActivityListenerAdapter listener = new ActivityListener.ActivityListenerAdapter() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // All activity results pass through the shared event manager, so results with any
                // other request code are ignored here.
                if (requestCode != 500) {
                    return;
                }

                if (callback != null) {
                    // Reports true for every result code, including a cancelled chooser.
                    callback.onShared(true);
                }

                AppController.getInstance().getEventMgr().removeActivityResultListener((ActivityListener) result.mResult);
            }
        };

        result.mResult = listener;

        try {
            // The chooser is started from the app's current activity rather than from the given
            // context; the listener is registered only after this call succeeds, so a failure
            // leaves no listener behind and only shows a toast.
            AppController.getInstance().getActivity().startActivityForResult(Intent.createChooser(intent, FmResource.getString("", R.string.fx_string_share)), 500);
            AppController.getInstance().getEventMgr().addActivityResultListener(listener);
        } catch (Exception e) {
            Toast.makeText(context, FmResource.getString(R.string.fm_no_app_share), Toast.LENGTH_SHORT).show();
        }
    }

    public abstract static class AbstractShareCallback implements ShareCallback {

    }
}
