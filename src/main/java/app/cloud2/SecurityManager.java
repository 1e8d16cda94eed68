/*
 * Runs startup checks on the device and on the app's signing certificate, and gives the reader UI
 * and the scan manager their permission handlers. One lazily created instance holds the lists of
 * annotation permissions and action providers that other code registers, and the handlers read
 * these lists each time the UI asks whether an annotation may be changed or an action is allowed.
 * The constructor hooks the handlers in, so they are live once getInstance or start has run.
 * runSecurityChecks opens at most one exit-or-continue dialog per check, and its flags limit the
 * root and certificate checks to one run each per instance.
 */
package app.cloud2;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.pdfscan.PDFScanManager;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.ActionPermissionProvider;
import com.zaltero.uiextensions.SystemPermissionProvider;
import com.fx.app.event.AppEventListener;
import com.fx.app.old.DM_Event;
import com.fx.app.read.ReaderUIManager;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.bouncycastle.util.encoders.Hex;

import app.module.AppController;
import callback.BooleanCallback;
import dialog.MessageDialog;
import config.FeatureFlags;
import app.settings.AppSettings;
import app.ui.support.CommonUtil;

public class SecurityManager {
    /**
     * Set after the first certificate check, whether or not that check showed a dialog, so later
     * runs skip it.
     */
    boolean certChecked;
    /**
     * Set once the debugger or certificate dialog is shown. While it is true, no further debugger,
     * root or certificate dialog is opened.
     */
    boolean dialogShown;
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    static SecurityManager instance;
    /**
     * Annotation permissions registered by other code. Every entry must allow an operation for the
     * combined check to allow it.
     */
    ArrayList annotationPermissions = new ArrayList();
    /**
     * Combined annotation permission handed to the reader UI. Apart from popups, each registered
     * permission can veto an operation.
     */
    ReaderUIManager.ReaderAnnotationPermission annotationPermission = new ReaderUIManager.ReaderAnnotationPermission() {
        @Override
        public boolean canAddPopupAnnot(Annot annot) {
            // When the auto-add-popup setting is on, popups are allowed for every annotation
            // before its type is looked at.
            if (AppController.getInstance().getSettings().isAutoAddPopup()) {
                return true;
            }
            if (annot == null) {
                return true;
            }
            boolean z = false;
            try {
                int type = annot.getType();
                // Types 9, 10, 11 and 12 get no popup. Every other type gets one, and so do a null
                // annotation and a type lookup that throws.
                if (type != 9 && type != 11 && type != 10) {
                    if (type != 12) {
                        z = true;
                    }
                }
            } catch (PDFException unused) {
                return true;
            }
            return z;
        }

        @Override
        public boolean canDelete(Annot annot) {
            // Returns false at the first registered permission that refuses. With an empty list
            // the delete is allowed.
            for (int i = 0; i < SecurityManager.this.annotationPermissions.size(); i++) {
                if (!((ReaderUIManager.ReaderAnnotationPermission) SecurityManager.this.annotationPermissions.get(i)).canDelete(annot)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean canFlatten(Annot annot) {
            // Same rule as canDelete: one refusal is enough, and an empty list allows flattening.
            for (int i = 0; i < SecurityManager.this.annotationPermissions.size(); i++) {
                if (!((ReaderUIManager.ReaderAnnotationPermission) SecurityManager.this.annotationPermissions.get(i)).canFlatten(annot)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean canModify(Annot annot) {
            for (int i = 0; i < SecurityManager.this.annotationPermissions.size(); i++) {
                if (!((ReaderUIManager.ReaderAnnotationPermission) SecurityManager.this.annotationPermissions.get(i)).canModify(annot)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean canReply(Annot annot) {
            for (int i = 0; i < SecurityManager.this.annotationPermissions.size(); i++) {
                if (!((ReaderUIManager.ReaderAnnotationPermission) SecurityManager.this.annotationPermissions.get(i)).canReply(annot)) {
                    return false;
                }
            }
            return true;
        }
    };
    /**
     * Passes system permission requests from the reader UI to the activity and reports the grant
     * result through the given callback.
     */
    SystemPermissionProvider systemPermissionHandler = new SystemPermissionProvider() {
        @Override
        public void requestPermissions(boolean z, String str, String[] strArr, final SystemPermissionProvider.PermissionRequestCallback permissionResult) {
            // The flag argument picks the activity's dialog path. Without it, the activity's
            // check-and-request path is used.
            if (z) {
                // Only the first requested permission is examined, so the array must hold at least
                // one entry. Unless the feature flag asks for a prompt, any permission other than
                // READ_PHONE_STATE is reported as granted without asking.
                if (!FeatureFlags.requiresPermissionRequest() && !strArr[0].equals("android.permission.READ_PHONE_STATE")) {
                    permissionResult.onResult(true);
                    return;
                }
                AppController.getInstance().getActivity().showPermissionDialogCn(strArr[0], str, new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event dM_Event, boolean z, int i) {
                        permissionResult.onResult(z);
                    }
                });
                return;
            }
            AppController.getInstance().getActivity().checkAndRequestPermissions(strArr, false, str, new ResultCallback() {
                // Typed form of onResult. Only the boolean grant result is passed on.
                public void handleResult(boolean z, Void voidR, Void voidR2, Void voidR3) {
                    permissionResult.onResult(z);
                }

                @Override
                public void onResult(boolean z, Object o, Object o1, Object o2) {
                    handleResult(z, (Void) o, (Void) o1, (Void) o2);
                }
            });
        }
    };
    /**
     * Action permission handler shared by the reader UI and the scan manager. By the values it
     * sends, it reports state 0 when a check passes and 1 when it fails.
     */
    ActionPermissionProvider permissionProvider = new ActionPermissionProvider() {
        // Asks the account about its subscription and reports 0 when subscribed and 1 otherwise.
        // The action number is ignored. The state is delivered through the toolbar's runOnMain.
        void checkAccount(int i, final ActionPermissionProvider.PermissionCallback permissionCallback) {
            AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                @Override
                public void onResult(final boolean z) {
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            int state = 1;
                            if (z) {
                                state = 0;
                            }
                            permissionCallback.onState(state);
                        }
                    });
                }
            });
        }

        @Override
        public void checkPermission(int i, ActionPermissionProvider.PermissionCallback permissionCallback) {
            // Starts the provider walk at index 0, so the first registered provider is asked
            // first.
            checkFrom(0, i, permissionCallback);
        }

        // Asks the registered providers in turn, starting at the given index.
        void checkFrom(final int index, final int action, final ActionPermissionProvider.PermissionCallback permissionCallback) {
            // Action 15 goes to the registered provider at this index, and that provider's state
            // is passed straight to the caller. If no provider sits at this index, the
            // subscription check decides.
            if (action == 15) {
                if (SecurityManager.this.permissionProviders.size() > index) {
                    ((ActionPermissionProvider) SecurityManager.this.permissionProviders.get(index)).checkPermission(action, new ActionPermissionProvider.PermissionCallback() {
                        @Override
                        public void onState(final int state) {
                            if (action == 15) {
                                permissionCallback.onState(state);
                            } else {
                                checkFrom(index + 1, action, new ActionPermissionProvider.PermissionCallback() {
                                    @Override
                                    public void onState(int nextState) {
                                        permissionCallback.onState(Math.max(state, nextState));
                                    }
                                });
                            }
                        }
                    });
                } else {
                    checkAccount(action, permissionCallback);
                }
            } else if (action == 18) {
                // Actions 18, 19 and 20 are answered at once from the matching CloudPermissions
                // check, with 0 on pass and 1 on fail. A null callback makes them return without
                // checking.
                ActionPermissionProvider.PermissionCallback permissionCallback2 = permissionCallback;
                if (permissionCallback2 == null) {
                    return;
                }
                if (CloudPermissions.checkBasePermission(true)) {
                    permissionCallback2.onState(0);
                } else {
                    permissionCallback2.onState(1);
                }
            } else if (action == 19) {
                ActionPermissionProvider.PermissionCallback permissionCallback3 = permissionCallback;
                if (permissionCallback3 == null) {
                    return;
                }
                if (CloudPermissions.checkStandardAccess(true)) {
                    permissionCallback3.onState(0);
                } else {
                    permissionCallback3.onState(1);
                }
            } else if (action != 20) {
                checkAccount(action, permissionCallback);
            } else {
                ActionPermissionProvider.PermissionCallback permissionCallback4 = permissionCallback;
                if (permissionCallback4 == null) {
                    return;
                }
                if (CloudPermissions.checkSecondaryPermission(true)) {
                    permissionCallback4.onState(0);
                } else {
                    permissionCallback4.onState(1);
                }
            }
        }
    };
    ArrayList permissionProviders = new ArrayList();
    boolean rootChecked;

    /**
     * Hashes only the first signing certificate. It takes the MD5 of the certificate's DER
     * encoding as lowercase hex, then the MD5 of that hex text, again as lowercase hex. Flag 64 is
     * PackageManager.GET_SIGNATURES, which makes the signatures array get filled in.
     */
    public static String getSignatureHash(Context context) {
        try {
            byte[] byteArray = MAMPackageManagement.getPackageInfo(context.getPackageManager(), context.getPackageName(), 64).signatures[0].toByteArray();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
            X509Certificate x509Certificate = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(byteArrayInputStream);
            // One MessageDigest serves both rounds because digest resets it after each call. Each
            // 16-byte result becomes 32 hex characters.
            MessageDigest instance2 = MessageDigest.getInstance("MD5");
            byte[] digest1 = instance2.digest(x509Certificate.getEncoded());
            byte[] digest2 = instance2.digest(new String(Hex.encode(digest1)).toLowerCase().getBytes());
            return new String(Hex.encode(digest2)).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Runs which su and treats any line of output as a found su binary. A failed start or read
     * returns false, and the finally block destroys the process whenever one was started.
     */
    private static boolean canExecuteSu() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            boolean z = true;
            String readLine = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (readLine == null) {
                z = false;
            }
            return z;
        } catch (Throwable unused) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static boolean hasSuBinary() {
        // Returns true as soon as any listed path exists. Only existence is tested, not whether
        // the file can run.
        for (String str : new String[]{"/system/su", "/system/app/Superuser.apk", "/system/bin/su", "/system/bin/.ext/su", "/system/bin/failsafe/su", "/system/sd/xbin/su", "/system/usr/we-need-root/su", "/system/xbin/mu", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"}) {
            if (new File(str).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the build tags contain test-keys. A null tag string counts as false.
     */
    private static boolean isTestBuild() {
        String str = Build.TAGS;
        return str != null && str.contains("test-keys");
    }

    /**
     * Creates the singleton if needed, which also installs the permission handlers, then runs the
     * security checks.
     */
    public static void start() {
        getInstance().runSecurityChecks();
    }

    /**
     * The reader UI manager receives the three handlers each time the event manager reports PDF
     * listeners registered. The scan manager gets the action provider at once.
     */
    SecurityManager() {
        AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
            @Override
            public void onPdfListenersRegistered() {
                AppController.getInstance().getReader().getUiManager().setPermissionProvider(SecurityManager.this.permissionProvider);
                AppController.getInstance().getReader().getUiManager().setAnnotationPermission(SecurityManager.this.annotationPermission);
                AppController.getInstance().getReader().getUiManager().setSystemPermissionProvider(SecurityManager.this.systemPermissionHandler);
            }
        });
        PDFScanManager.instance().setPermissionProvider(this.permissionProvider);
    }

    /**
     * Builds the instance on the first call. Later calls return that same object.
     */
    public static SecurityManager getInstance() {
        if (instance == null) {
            instance = new SecurityManager();
        }
        return instance;
    }

    /**
     * Checks run cheapest first and stop at the first hit, so the su process starts only when both
     * the tag check and the file check find nothing.
     */
    public static boolean isDeviceRooted() {
        return isTestBuild() || hasSuBinary() || canExecuteSu();
    }

    void runSecurityChecks() {
        // With a debugger attached, the app exits either when the dialog is answered or 5000 ms
        // later, whichever comes first.
        if (Debug.isDebuggerConnected() && !this.dialogShown) {
            CommonUtil.createMessageDialog(AppController.getInstance().getActivity(), FmResource.getString("", R.string.fx_open_url_title), FmResource.getString("", R.string.security_debug_warning), 0, new ResultHandlerBase() {
                public void handleResult(boolean z, Integer num, Void voidR, Void voidR2) {
                    System.exit(0);
                }

                @Override
                public void onResult(boolean z, Object o, Object o1, Object o2) {
                    handleResult(z, (Integer) o, (Void) o1, (Void) o2);
                }
            });
            AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 5000);
            // Marking the dialog as shown stops the root and certificate warnings from opening
            // over it.
            this.dialogShown = true;
        }
        // The root warning appears at most once per instance, and not at all once the user has
        // chosen to continue, which saved DONT_SHOW_ROOT_WARNING.
        if (!this.rootChecked && isDeviceRooted() && !this.dialogShown && !AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "DONT_SHOW_ROOT_WARNING", false)) {
            MessageDialog createMessageDialog = CommonUtil.createMessageDialog(AppController.getInstance().getActivity(), FmResource.getString("", R.string.fx_open_url_title), String.format(FmResource.getString(R.string.security_root_warning_741), new Object[]{AppController.getInstance().getVersionInfo().getAppName()}), 12, new ResultHandlerBase() {
                public void handleResult(boolean z, Integer num, Void voidR, Void voidR2) {
                    // Result 4 stores the opt-out and lets the app go on. Any other result exits.
                    if (num.intValue() != 4) {
                        System.exit(0);
                    } else {
                        AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "DONT_SHOW_ROOT_WARNING", true);
                    }
                }

                @Override
                public void onResult(boolean z, Object o, Object o1, Object o2) {
                    handleResult(z, (Integer) o, (Void) o1, (Void) o2);
                }
            });
            // The two buttons are relabelled continue and exit after the dialog is created.
            createMessageDialog.getPositiveButton().setText(FmResource.getString("", R.string.continue_button_text));
            createMessageDialog.getNegativeButton().setText(FmResource.getString("", R.string.fx_string_exit));
        }
        // Set even when no dialog was shown, so a later run never checks root again.
        this.rootChecked = true;
        // The root dialog leaves dialogShown unset, so a failed certificate check can still open
        // its own dialog in the same run. Any answer to that dialog exits.
        if (!this.certChecked && isCertificateInvalid() && !this.dialogShown) {
            CommonUtil.createMessageDialog(AppController.getInstance().getActivity(), FmResource.getString("", R.string.fx_open_url_title), FmResource.getString("", R.string.security_cert_warning), 1, new ResultHandlerBase() {
                public void handleResult(boolean z, Integer num, Void voidR, Void voidR2) {
                    System.exit(0);
                }

                @Override
                public void onResult(boolean z, Object o, Object o1, Object o2) {
                    handleResult(z, (Integer) o, (Void) o1, (Void) o2);
                }
            });
            this.dialogShown = true;
        }
        this.certChecked = true;
    }

    // True when the signing certificate hash matches none of the known signatures.
    boolean isCertificateInvalid() {
        // The hash is recomputed on every call and compared against a fixed set of accepted
        // values.
        String signatureHash = getSignatureHash(AppController.getInstance().getContext());
        return !CommonUtil.isEqual(signatureHash, "c024d373b5210b15f93978e7199faccd") && !CommonUtil.isEqual(signatureHash, "9bf56b5491479292127264f9240012cc") && !CommonUtil.isEqual(signatureHash, "8d4e01b8e13126c8d0e3997926e795e9") && !CommonUtil.isEqual(signatureHash, "03a0b6bbcf34e11e853670188670c905") && !CommonUtil.isEqual(signatureHash, "4cdb77010892ba9a8e7581e96b9fe050");
    }

    /**
     * Appends without checking for duplicates, so a permission added twice is consulted twice.
     */
    public void addAnnotationPermission(ReaderUIManager.ReaderAnnotationPermission readerAnnotationPermission) {
        this.annotationPermissions.add(readerAnnotationPermission);
    }

    /**
     * Order matters: for action 15, checkFrom asks the provider at index 0.
     */
    public void addPermissionProvider(ActionPermissionProvider provider) {
        this.permissionProviders.add(provider);
    }

    /**
     * ArrayList.remove drops only the first equal entry, so an item added twice needs two
     * removals.
     */
    public void removeAnnotationPermission(ReaderUIManager.ReaderAnnotationPermission readerAnnotationPermission) {
        this.annotationPermissions.remove(readerAnnotationPermission);
    }

    public void removePermissionProvider(ActionPermissionProvider provider) {
        this.permissionProviders.remove(provider);
    }
}
