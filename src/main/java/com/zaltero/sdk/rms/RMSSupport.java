/*
 * Connects the PDF viewer's RMS hooks to RMSFlows and the rights-management policy objects.
 * beginRms takes a new session id from a static counter and may first acquire a policy from a
 * publish license. It checks the policy, fills the RMSEnvelope and stores the policy in a
 * SparseArray under that id. encryptStream and decryptStream look the policy up by id, and endRms
 * drops it. Other methods read the current policy, manage cache files in a pfile folder, and show
 * dialogs and toasts for RMSFlows task events. RMSFlows, its callback and the session map are
 * created lazily and discarded by cleanupRmsState.
 */
package com.zaltero.sdk.rms;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltero.sdk.PDFViewCtrl;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;
import com.microsoft.rightsmanagement.streams.crypto.CryptoProviderFactory;
import com.microsoft.rightsmanagement.streams.crypto.interfaces.ICryptoProviderFactory;
import com.microsoft.rightsmanagement.ui.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * <p>
 * RMS support used for encryption and decryption with user policies.
 * <p>
 * This class implements IRMSSupport.
 */
class RMSSupport implements IRMSSupport {
    private Context mContext;
    private PDFViewCtrl mPdfViewCtrl;
    private RMSManager mRmsManager;
    /**
     * The last progress dialog shown, kept so that dismissProgressDialog can still reach it when a
     * lookup by tag finds nothing.
     */
    private DialogFragment mProgressDialogFragment;

    /**
     * Policies of open sessions keyed by session id; a successful beginRms adds entries, and
     * endRms or cleanupRmsState removes them.
     */
    private SparseArray<UserPolicy> mUserPolicyArray;
    private UserPolicy mCurrentUserPolicy;
    private RMSFlows mFlows;
    private RMSFlows.TaskEventCallback mTaskEventCallback;
    /**
     * Session ids come from a static counter shared by all instances: beginRms raises it, and an
     * ended session's id is not handed out again.
     */
    private static int SESSION_ID;

    // UI variables
    private static final String TAG_FRAGMENT_PROGRESS = "TAG_FRAGMENT_PROGRESS";
    private static final String TAG_FRAGMENT_ENCRYPT = "TAG_FRAGMENT_ENCRYPT";
    private static final String TAG_FRAGMENT_MESSAGE = "TAG_FRAGMENT_MESSAGE";

    private static final int EVENT_ENCRYPT = 1;
    private static final int EVENT_DECRYPT = 2;
    private static final int EVENT_ENCRYPT_PPDF = 3;
    private static final int EVENT_DECRYPT_PPDF = 4;
    private static final int EVENT_ENCRYPT_WRAPPER_V2 = 5;
    private static final int EVENT_DECRYPT_WRAPPER_V2 = 6;
    public static final int EVENT_ENCRYPT_WATERMARK_XML = 91;

    /**
     * Bundle keys and toast modes read by the SHOW handler. MODE LAST makes the toast repeat until
     * a HIDE message; any other value is passed to Toast.setDuration.
     */
    private static final String MSG = "message";
    private static final String MODE = "mode";
    private static final int LONG = 1;

    private static final int LAST = 2;

    private Toast mToast;
    /**
     * Handler message codes. INIT builds the reusable Toast on the main thread, SHOW sets its text
     * and shows it, and HIDE stops repeats and cancels it.
     */
    private static final int INIT = 3841;
    private static final int SHOW = INIT + 1;
    private static final int HIDE = INIT + 2;

    public RMSSupport(Context context, PDFViewCtrl pdfView, RMSManager manager) {
        mContext = context;
        mPdfViewCtrl = pdfView;
        mRmsManager = manager;
        Logger.getInstance().setAndroidLogEnabled(false);
        // The handler field is set up before this body runs, so posting INIT here works. Messages
        // are handled in order, so a later SHOW finds mToast already built.
        InitToast();
    }

    private void InitToast() {
        mHandler.obtainMessage(INIT).sendToTarget();
    }


    /**
     * Accepts only an InternalUserPolicy. The block size comes from the crypto provider for the
     * policy's crypto protocol. The envelope's permission, publish license and block size are
     * written only after all three are computed, so a CryptoException leaves the envelope
     * unchanged and returns false.
     */
    private boolean checkRmsPermission(RMSEnvelope envelope, UserPolicy policy) {

        if (policy == null || !(policy instanceof InternalUserPolicy)) {
            return false;
        }

        try {
            // Block size comes from the crypto protocol of the publishing policy
            ICryptoProviderFactory cryptoProviderFactory = new CryptoProviderFactory();
            InternalUserPolicy internalUserPolicy = (InternalUserPolicy) policy;
            int blockSize = cryptoProviderFactory.create(
                    internalUserPolicy.getPublishingPolicy().
                            getUsageRestrictions().getCryptoProtocol()).getBlockSize();

            int permission = RMSUtil.checkPermsFromPolicy(policy);
            byte[] publishLicense = internalUserPolicy.getSerializedContentPolicy();

            envelope.permission = permission;
            envelope.publishLicense = publishLicense;
            envelope.blockSize = blockSize;
        } catch (CryptoException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public int beginRms(boolean useLocalPolicy, byte[] publishlicense, RMSEnvelope envelope) {
        int sessionId = 0;

        log("### begin RMS is encrypt:" + useLocalPolicy);

        // The id is taken before the policy is checked, so a failed begin still uses up a number.
        sessionId = prepareRMS();

        // With a local policy, no license is acquired and whatever policy RMSFlows already holds
        // is checked; otherwise the publish license goes to acquireUserPolicy first.
        if (!useLocalPolicy)
            getFlows().acquireUserPolicy(publishlicense);

        boolean ret = checkRmsPermission(envelope, getFlows().getUserPolicy());

        if (ret) {
            getUserPolicyArray().put(sessionId, getFlows().getUserPolicy());
        } else {
            log("### begin RMS end failed!");
            // -1 tells the caller that no session was opened, and nothing is stored in the map.
            return -1;
        }


        log("### begin RMS end succeed!");
        return sessionId;
    }

    @Override
    public byte[] encryptStream(int rmsSession, byte[] input) {
        log("### encrypt stream key = " + rmsSession);
        // An id that is not in the map yields a null policy, which is passed on to RMSFlows as it
        // is.
        return getFlows().encryptStreamSyn(getUserPolicyArray().get(rmsSession), input);
    }

    @Override
    public byte[] decryptStream(int rmsSession, byte[] input) {
        log("### decrypt stream key = " + rmsSession);
        return getFlows().decryptStreamSyn(getUserPolicyArray().get(rmsSession), input);
    }

    @Override
    public int endRms(int rmsSession) {
        log("### end RMS key = " + rmsSession);
        getUserPolicyArray().remove(rmsSession);

        // Returns the counter's current value, the most recently issued id, not the id that was
        // ended.
        return SESSION_ID;
    }


    /**
     * The type argument is not used; each call reads the whole rms_wrapper asset in 8 KB blocks.
     * The nested finally closes the output stream even if closing the input throws, and any
     * exception yields null.
     */
    @Override
    public byte[] getWrapperData(int type) {
        try {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            final InputStream is = mContext.getAssets().open("rms_wrapper");
            try {
                final byte[] buffer = new byte[8192];
                int block;
                while ((block = is.read(buffer)) != -1) {
                    os.write(buffer, 0, block);
                }
                os.flush();
                return os.toByteArray();
            } finally {
                try {
                    is.close();
                } finally {
                    os.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public boolean isProtected() {
        // True when RMSFlows holds a user policy; it builds a new RMSFlows if none exists.
        return getFlows().getUserPolicy() != null;
    }


    /**
     * Drops every session and the flows object. The next call that needs them rebuilds both
     * lazily, along with a new task callback.
     */
    public void cleanupRmsState() {
        log("### RMS cleanup");
        if (mUserPolicyArray != null) {
            mUserPolicyArray.clear();
            mUserPolicyArray = null;
        }

        if (mFlows != null) {
            mFlows.cleanup();
            mFlows = null;
        }

        mTaskEventCallback = null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Files go in the pfile folder of the app cache, named by what RMSUtil.getFileName derives
     * from path. An existing file is returned as it is, unless force is set, in which case it is
     * deleted and an empty one is created. Null means the folder or the file could not be created.
     */
    public String createCacheFilePath(String path, boolean force) {
        String cacheDir = mContext.getCacheDir() + "/" + "pfile";
        File file = new File(cacheDir);
        file.exists();
        file.mkdirs();

        if (file.exists()) {
            File cacheFile = new File(file, RMSUtil.getFileName(path));
            if (cacheFile.exists() && force) {
                cacheFile.delete();
            } else if (cacheFile.exists()) {
                return cacheFile.getPath();
            }

            try {
                if (cacheFile.createNewFile()) {
                    return cacheFile.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return null;
    }

    /**
     * Same rules as createCacheFilePath, but path is used directly as the file name inside the
     * pfile folder.
     */
    public String createCacheFilePathByFileName(String path, boolean forced) {
        String cacheDir = mContext.getCacheDir() + "/" + "pfile";
        File file = new File(cacheDir);
        file.exists();
        file.mkdirs();

        if (file.exists()) {
            File cacheFile = new File(file, path);
            if (cacheFile.exists() && forced) {
                cacheFile.delete();
            } else if (cacheFile.exists()) {
                return cacheFile.getPath();
            }

            try {
                if (cacheFile.createNewFile()) {
                    return cacheFile.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return null;
    }

    public void deleteCacheDir() {
        String cacheDir = mContext.getCacheDir() + "/" + "pfile";
        File file = new File(cacheDir);
        if (file.exists()) {
            RMSUtil.deleteFolder(file, false);
        }
    }

    public void encryptPFileSync(String input, String output, TaskResult<Void, Void, Void> result) {

        // A failure to open either file is reported through result as false; once both streams are
        // open, reporting is left to RMSFlows.
        try {
            getFlows().encryptPFileSync(new FileInputStream(input),
                    new FileOutputStream(output), result);
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                result.onResult(false, null, null, null);
            }
        }
    }

    public void decryptPFileSync(String input, String output, String pass, TaskResult<Integer, Void, Void> result) {

        try {
            getFlows().decryptPFileSync(new FileInputStream(input),
                    new FileOutputStream(output), pass, result);
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                result.onResult(false, null, null, null);
            }
        }

    }

    /**
     * The body is empty, so every log call in this class has no effect.
     */
    void log(Object obj) {
    }


    @Override
    public String getCurrentUser() {
        UserPolicy policy = getFlows().getUserPolicy();

        if (policy == null) {
            return null;
        }

        return policy.getIssuedTo();
    }


    @Override
    public String getOwner() {
        UserPolicy policy = getFlows().getUserPolicy();

        if (policy == null) {
            return null;
        }

        return policy.getOwner();
    }


    @Override
    public String getContentId() {
        UserPolicy policy = getFlows().getUserPolicy();

        // Unlike the other getters, a missing policy gives the fixed text "Content Id" rather than
        // null.
        if (policy == null) {
            return "Content Id";
        }

        return policy.getContentId();
    }

    @Override
    public byte[] getRightExtension(){

        UserPolicy policy = getFlows().getUserPolicy();
        if (policy == null) {
            return null;
        }

        // Returns the value of the first encrypted app-data entry, in the map's iteration order,
        // whose trimmed key starts with the extension prefix. The value is encoded in the platform
        // default charset; no match or no policy gives null.
        Map<String, String> DataMap = policy.getEncryptedAppData();
        if (DataMap != null && DataMap.keySet() != null) {
            for (String key : DataMap.keySet()) {
                if (key.trim().startsWith("FXRMSExtension_")) {
                    return DataMap.get(key).getBytes();
                }
            }
        }
        return null;
    }

    void extensionDerestrict(){

    }

    @Override
    public byte[] getWatermark() {
        UserPolicy policy = getFlows().getUserPolicy();
        if (policy == null) {
            return null;
        }

        // Same lookup as getRightExtension, but for keys that start with the watermark prefix.
        Map<String, String> DataMap = policy.getEncryptedAppData();
        if (DataMap != null && DataMap.keySet() != null) {
            for (String key : DataMap.keySet()) {
                if (key.trim().startsWith("FXRMSDWM-")) {
                    return DataMap.get(key).getBytes();
                }
            }
        }
        return null;
    }


    /***************************************************************************
     *                        UI handle functions
     */

    public void displayProgressDialog(String message) {
        // Needs the view to be attached to a FragmentActivity; without one nothing is shown.
        FragmentActivity activity = (FragmentActivity) mPdfViewCtrl.getAttachedActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager
                .beginTransaction();
        // Removing any earlier progress dialog in the same transaction keeps a single one on
        // screen as task updates repeat.
        Fragment prev = fragmentManager.findFragmentByTag(TAG_FRAGMENT_PROGRESS);
        if (prev != null) {
            ft.remove(prev);
        }
        DialogFragment dlgProgress = UIProgressDialogFragment.newInstance(message, false);
        ((UIProgressDialogFragment) dlgProgress).setProgressDialogEventListener(mProgressDialogEventListener);

        ft.add(dlgProgress, TAG_FRAGMENT_PROGRESS);
        // Allowing state loss lets updates that arrive after the activity has saved its state go
        // through without throwing.
        ft.commitAllowingStateLoss();


        mProgressDialogFragment = dlgProgress;

    }

    /**
     * Cancelling the dialog cancels the running RMSFlows task.
     */
    private UIProgressDialogFragment.UIProgressDialogEventListener mProgressDialogEventListener = new UIProgressDialogFragment.UIProgressDialogEventListener() {
        @Override
        public void onCancelProgressDialog(DialogInterface dialog) {
            getFlows().cancelTask();
        }
    };

    public void dismissProgressDialog() {
        FragmentActivity activity = (FragmentActivity) mPdfViewCtrl.getAttachedActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // A committed transaction runs later, so the tag lookup may miss a dialog that was just
        // added; the remembered instance covers that case.
        UIProgressDialogFragment dialogFragment = (UIProgressDialogFragment) fragmentManager
                .findFragmentByTag(TAG_FRAGMENT_PROGRESS);

        if (dialogFragment != null) {
            // A detached dialog is left alone, and the remembered reference is kept.
            if (dialogFragment.isDetached()) {
                return;
            }
            dialogFragment.dismissAllowingStateLoss();
        } else {
            if (mProgressDialogFragment != null) {
                if (mProgressDialogFragment.isDetached()) {
                    return;
                }
                mProgressDialogFragment.dismissAllowingStateLoss();
            }
        }

        mProgressDialogFragment = null;
    }

    /**
     * Created lazily so that cleanupRmsState can set it to null.
     */
    private SparseArray<UserPolicy> getUserPolicyArray() {
        if (mUserPolicyArray == null) {
            mUserPolicyArray = new SparseArray<UserPolicy>();
        }
        return mUserPolicyArray;
    }

    private RMSFlows getFlows() {
        if (mFlows == null) {
            // Each new RMSFlows is wired to the task callback so that its progress reaches the
            // dialogs and toasts here.
            mFlows = new RMSFlows(mContext, mPdfViewCtrl, mRmsManager);
            mFlows.setTaskEventCallback(getTaskEventCallback());
        }
        return mFlows;
    }

    private RMSFlows.TaskEventCallback getTaskEventCallback() {
        if (mTaskEventCallback == null) {
            mTaskEventCallback = new RMSFlows.TaskEventCallback() {
                @Override
                public void onTaskUpdate(RMSFlows.TaskStatus status) {
                    // Starting and Running show or refresh the progress dialog with the status
                    // message, and Completed and Cancelled close it. Faulted closes it and shows
                    // the message as a toast for 6000 ms.
                    switch (status.getTaskState()) {
                        case Starting:
                        case Running:
                            displayProgressDialog(status.getMessage());
                            break;
                        case Completed:
                        case Cancelled:
                            dismissProgressDialog();
                            break;
                        case Faulted:
                            dismissProgressDialog();
                            showToast(status.getMessage(), 6000);
                            break;
                    }

                    // The signal is checked apart from the state, so an Encrypted signal shows the
                    // user policy whatever the state was.
                    switch (status.getSignal()) {
                        case Encrypted:
                            getFlows().showUserPolicy();
                    }
                }
            };
        }
        return mTaskEventCallback;
    }

    /**
     * Bound to the main looper so that toast work runs on the UI thread, whichever thread posts
     * the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT:
                    mToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
                    break;
                case SHOW:
                    if (mToast == null) {
                        break;
                    }
                    Bundle data = msg.getData();
                    if (data != null) {
                        Object tmp;
                        CharSequence text;
                        // MSG may hold a string resource id or text; an unknown resource id is
                        // caught, and the previous text is shown.
                        if ((tmp = data.get(MSG)) != null) {
                            try {
                                if (tmp instanceof Integer) {
                                    mToast.setText(
                                            Integer.class.cast(tmp).intValue());
                                } else if (tmp instanceof CharSequence) {
                                    text = CharSequence.class.cast(tmp);
                                    mToast.setText(text);
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }

                            int duration = data.getInt(MODE, LONG);
                            // In LAST mode the toast is shown long and a copy of the message is
                            // queued every 3000 ms, so it keeps showing until HIDE removes pending
                            // SHOW messages.
                            if (duration == LAST) {
                                // 需要在同一个View上连续显示
                                mToast.setDuration(LONG);
                                mToast.show();
                                Message m = Message.obtain();
                                m.copyFrom(msg);
                                mHandler.sendMessageDelayed(m, 3000);
                            } else {
                                // Other modes cancel queued repeats and show the toast once with
                                // the given duration.
                                mHandler.removeMessages(SHOW);
                                mToast.setDuration(duration);
                                mToast.show();
                            }
                        }
                    }
                    break;
                case HIDE:
                    mHandler.removeMessages(SHOW);
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    break;
            }
        }
    };


    private void showToast(CharSequence text, long duration) {
        // Clears repeats of an earlier toast before queuing the new one. With the 6000 ms used for
        // faults, the text shows at once and again after 3000 ms, and HIDE at 6000 ms stops
        // further repeats and cancels it.
        mHandler.removeMessages(SHOW);
        Message msg = mHandler.obtainMessage(SHOW);
        Bundle data = new Bundle();
        data.putCharSequence(MSG, text);
        data.putInt(MODE, LAST);

        msg.setData(data);

        msg.sendToTarget();
        mHandler.sendEmptyMessageDelayed(HIDE, duration);
    }

    public void displayMessageDialog(String message) {
        FragmentActivity activity = (FragmentActivity) mPdfViewCtrl.getAttachedActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity
                .getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager
                .beginTransaction();
        Fragment prev = fragmentManager
                .findFragmentByTag(TAG_FRAGMENT_MESSAGE);
        if (prev != null) {
            ft.remove(prev);
        }
        // Replaces any message dialog already shown under the same tag.
        ft.add(UIMessageDialogFragment.newInstance(message), TAG_FRAGMENT_MESSAGE);
        ft.commitAllowingStateLoss();
    }

    /**
     * Synchronized on this instance only, while the counter is static.
     */
    private synchronized int prepareRMS() {
        return ++SESSION_ID;
    }

    /**
     * Passes activity results unchanged to the static RMSFlows handler; it takes effect only once
     * it is registered with the view.
     */
    private PDFViewCtrl.IActivityResultListener mActivityResultListener = new PDFViewCtrl.IActivityResultListener() {
        @Override
        public void onActivityResult(int i, int i1, Intent intent) {
            RMSFlows.handleUIActivityResult(i, i1, intent);
        }
    };

    public PDFViewCtrl.IActivityResultListener getActivityResultListener() {
        return mActivityResultListener;
    }

}
