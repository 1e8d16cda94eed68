/*
 * Adds a reduce-file-size entry to the home file menu and runs PDF optimization for a selected
 * local PDF. isEnabled filters the selected item, and isVisible starts a subscription check whose
 * positive result leads through a confirm dialog to showReduceProgress. showReduceProgress loads
 * the document, checks permissions and runs optimizeDocument on an io thread. optimizeDocument
 * reports through a ResultCallback with status 0 for progress, 1 for finished, -1 for cancelled
 * and -2 for failure. The handler saves the result beside the source with a _reduce suffix and
 * updates the dialog or popup on the main thread, and outputPath then feeds the open-file and
 * open-folder buttons.
 */
package app.reduce;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.addon.optimization.ImageSettings;
import com.zaltero.sdk.addon.optimization.MonoImageSettings;
import com.zaltero.sdk.addon.optimization.Optimizer;
import com.zaltero.sdk.addon.optimization.OptimizerSettings;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.sdk.pdf.objects.PDFStream;
import com.fx.app.event.StatusListener;
import com.fx.app.ui.ToolbarItem;
import com.fx.app.ui.ToolbarItem.ToolbarItemState;
import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.view.UICircleProgressBar;
import com.fx.util.res.FmResource;

import analytics.Analytics;

import app.cloud2.CloudPermissions;

import dialog.BaseDialog;

import file.FileStateChecker;
import app.file.FileUtils2;

import io.reactivex.functions.Consumer;

import app.localfiles.LocalFileModule;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.menu.MarginMenuItem;
import app.menu.MenuItem2;

import app.module.AppController;
import app.module.AppModule;

import app.pdf.PdfDocumentUtil;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import theme.ThemeUtil2;

import ui.DisplayUtil;

import java.util.concurrent.Callable;

public class ReduceFileModule extends AppModule.ModuleBase implements ToolbarItem {
    /**
     * Path of the last saved optimized copy. It is set by the finish handler on a background
     * thread and read by the open-file and open-folder buttons, which do nothing while it is
     * empty.
     */
    private String outputPath;
    final String suffix = "_reduce";
    /**
     * Created once by getState. isEnabled stores the current ToolbarItemState in its view tag and
     * toggles its loading indicator.
     */
    MarginMenuItem toolItem;
    /**
     * Each run uses either resultDialog or resultPopup, chosen by DisplayUtil.isPad(). The button
     * handlers repeat the same test to pick which one to dismiss.
     */
    private BaseDialog resultDialog;
    private UIPopupFragment resultPopup;

    /**
     * Registered in onAppReady and removed in unloadModule. Only flag changes have an effect.
     */
    StatusListener eventListener = new StatusListener() {
        @Override
        public void onStatusText(String str, String str2, String str3) {
        }

        @Override
        public void onFlagChanged(boolean flag) {
            // File menu entry 6 matches this module's tag, so the flag from the event toggles its
            // paid mark inversely.
            AppController.getInstance().getHomeView().getNavigator().setPaidVisible(6, !flag);
        }
    };

    @Override
    public MenuItem2 getState() {
        // Built lazily so the same item and view serve every later call, which isEnabled relies on
        // when it compares view tags.
        if (this.toolItem == null) {
            this.toolItem = new MarginMenuItem(AppController.getInstance().getContext(), getTag(), getText(), getIcon(), null);
            this.toolItem.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
            this.toolItem.setDividerVisible(false);
        }
        return this.toolItem;
    }

    @Override
    public void refresh(ToolbarItemState state) {
    }

    @Override
    public boolean isEnabled(final ToolbarItemState state) {
        // Only items with index 2, non-cloud paths and names ending in .pdf in any case (e.g.
        // Report.PDF) pass. The rest return false without starting the background check.
        if (state.index != 2) {
            return false;
        }
        if (CloudModule.isCloudDocPath(state.label)) {
            return false;
        }
        if (!state.label.toLowerCase().endsWith(".pdf")) {
            return false;
        }
        // The file checks and the PDF/A scan run off the main thread, while the method itself
        // returns true at once with the item marked as loading.
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cloud files and writable temp files clear the loading mark without being
                    // opened.
                    if (CloudModule.isCloudFile(state.label) || (FileStateChecker.isTempFile(state.label) && !FileStateChecker.isReadOnly(state.label))) {
                        // The identity check against the view tag drops the result when the tag
                        // now holds a different state.
                        if (state == ReduceFileModule.this.toolItem.getView().getTag()) {
                            ReduceFileModule.this.toolItem.setLoading(false);
                        }
                        return;
                    }
                    // A separate PDFDoc is opened here only to inspect its metadata.
                    PDFDoc pDFDoc = new PDFDoc(state.label);
                    // load returns 0 on success. The document is only deleted in that branch, and
                    // only a PDF/A file clears the loading mark.
                    if (pDFDoc.load(null) == 0) {
                        if (ReduceFileModule.this.isPdfA(pDFDoc) && state == ReduceFileModule.this.toolItem.getView().getTag()) {
                            ReduceFileModule.this.toolItem.setLoading(false);
                        }
                        pDFDoc.delete();
                    }
                } catch (Exception e) {
                }
            }
        });
        // The tag and loading mark are set after the task is posted. The background code reads
        // this tag to match its result to the item.
        this.toolItem.getView().setTag(state);
        this.toolItem.setLoading(true);
        return true;
    }

    @Override
    public boolean isVisible(ToolbarItemState state) {
        // Without primary access the entry is hidden and no subscription check starts.
        if (!CloudPermissions.checkPrimaryAccess(true)) {
            return false;
        }
        // checkSubscribe reports to OptimizeConfirmCallback, which shows the confirm dialog on a
        // true result. This call and the analytics event happen on every visibility query that
        // passes the access check.
        AppZalteroAccount.getInstance().checkSubscribe(new OptimizeConfirmCallback(this, state));
        Analytics.logEvent("DocMgr_DocOp_ReduceFileSize");
        return true;
    }

    /**
     * Nothing runs until the Single is subscribed. The callable then runs optimizeDocument on the
     * subscribing scheduler and emits its boolean result.
     */
    public static Single<Boolean> optimizeInBackground(final PDFDoc pdfDoc, final FmParams params, final ResultCallback callback) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.valueOf(ReduceFileModule.optimizeDocument(pdfDoc, params, callback));
            }
        });
    }

    /**
     * Returns true only when the optimizer reached the finished state, and a null document returns
     * false without any callback. Progress and outcome also go to callback: status 0 with a
     * percent while running, 1 on success, -1 when cancelled, and -2 on an unfinished end state or
     * a PDFException.
     */
    public static boolean optimizeDocument(PDFDoc pdfDoc, FmParams params, final ResultCallback callback) {
        if (pdfDoc == null) {
            return false;
        }
        int state;
        try {
            OptimizerSettings settings = new OptimizerSettings();
            ImageSettings imageSettings = new ImageSettings();
            // Color/gray images and monochrome images get separate quality and compression
            // settings. The numeric values are handed to the SDK unchanged.
            imageSettings.setQuality(1);
            imageSettings.setCompressionMode(10005);
            settings.setColorGrayImageSettings(imageSettings);
            MonoImageSettings monoSettings = new MonoImageSettings();
            monoSettings.setQuality(2);
            monoSettings.setCompressionMode(10004);
            settings.setMonoImageSettings(monoSettings);
            settings.setOptimizerOptions(13);
            // FmResult serves as a mutable holder so the anonymous pause callback can keep
            // updating the estimate.
            final FmResult progress = new FmResult();
            progress.mResult = 0.0F;
            Progressive progressive = Optimizer.optimize(pdfDoc, settings, new PauseCallback() {
                @Override
                public boolean needToPauseNow() {
                    // Advance a rough progress estimate each time the optimizer checks in
                    FmResult result = progress;
                    // Each check adds 0.1, so the integer percent rises by about one every ten
                    // checks. For example, after about 25 checks the value is near 2.5 and 2 is
                    // reported. Values of 100 or more are no longer sent, and returning false
                    // means the run is never paused.
                    result.mResult = (Float) result.mResult + 0.1F;
                    int percent = (int) ((Float) progress.mResult).floatValue();
                    if (percent < 100) {
                        callback.onResult(true, percent, 0, null);
                    }
                    return false;
                }
            });
            // 1: to be continued, 2: finished
            state = 1;
            while (state == 1) {
                // resume drives the optimizer one step, and the loop ends as soon as it returns
                // anything other than 1.
                state = progressive.resume();
                // The stop button fills slot 0, so a stop takes effect only after the current
                // resume step returns.
                if (params.getValue(0) != null) {
                    // Cancelled by the user
                    callback.onResult(false, 100, -1, null);
                    return false;
                }
                // Both this rate and the pause estimate arrive as status 0, and the handler keeps
                // whichever value is higher.
                callback.onResult(true, progressive.getRateOfProgress(), 0, null);
            }
            // Any end state other than 2 is reported as failure code -2.
            if (state == 2) {
                callback.onResult(true, 100, 1, null);
            } else {
                callback.onResult(false, 100, -2, null);
            }
        } catch (PDFException e) {
            // An SDK exception ends the run and is reported to the callback as a failure.
            e.printStackTrace();
            callback.onResult(false, 100, -2, null);
            return false;
        }
        return state == 2;
    }

    /**
     * path is the selected item's label, passed in from the confirm flow. This method inflates and
     * shows views, and it attaches all button handlers before it starts the optimization.
     */
    void showReduceProgress(final String path) {
        View view = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_reduce_progress_dlg, null);
        ImageView stopButton = (ImageView) view.findViewById(R.id.saveas_optimize_stop);
        final UICircleProgressBar progressBar = (UICircleProgressBar) view.findViewById(R.id.saveas_optimize_progress);
        final View resultContainer = view.findViewById(R.id.reduce_result_container);
        // The result area starts hidden behind the circular progress bar. showFailed or the finish
        // handler swap the two.
        resultContainer.setVisibility(View.GONE);
        final ImageView leftIcon = (ImageView) view.findViewById(R.id.reduce_result_left_icon);
        final ImageView rightIcon = (ImageView) view.findViewById(R.id.reduce_result_right_icon);
        final ImageView arrowIcon = (ImageView) view.findViewById(R.id.reduce_result_arrow);
        final TextView promptText = (TextView) view.findViewById(R.id.reduce_prompt_tv);
        final RelativeLayout bottomBar = (RelativeLayout) view.findViewById(R.id.reduce_result_bottombar);
        View openFolderButton = view.findViewById(R.id.reduce_result_openfolder_bt);
        final View openFileButton = view.findViewById(R.id.reduce_result_openfile_bt);
        // Tablets get a dialog that ignores outside touches, while phones get a bottom popup.
        if (DisplayUtil.isPad()) {
            this.resultDialog = new BaseDialog(AppController.getInstance().getActivity(), false, 0, DisplayUtil.getDialogMode());
            this.resultDialog.setDismissListener(null);
            this.resultDialog.setCanceledOnTouchOutside(false);
            this.resultDialog.setContentView(view);
            this.resultDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.resultDialog.showDialog();
        } else {
            // Phone layout: a full-width 200dp popup at the bottom of the root view;
            // it grows to 245dp when results appear.
            this.resultPopup = UIPopupFragment.create(AppController.getInstance().getActivity(), view, "reduce_result", true, false);
            this.resultPopup.setWidth(DisplayUtil.getScreenWidth());
            this.resultPopup.setHeight(DisplayUtil.dp2px(200.0F));
            this.resultPopup.showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.BOTTOM, 0, 0);
        }
        // Focus is requested in a posted task so it runs after the view has been shown.
        openFileButton.post(new Runnable() {
            @Override
            public void run() {
                openFileButton.requestFocus();
            }
        });
        // Slot 0 is set once the user stops the optimization
        final FmParams params = new FmParams();
        // Stopping dismisses the window first, then fills slot 0, which optimizeDocument polls
        // after each step.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (DisplayUtil.isPad()) {
                    ReduceFileModule.this.resultDialog.dismiss();
                } else {
                    ReduceFileModule.this.resultPopup.dismiss();
                }
                params.setValue(0, 1);
            }
        });
        // Opens the saved copy in the reader, and opens nothing while outputPath is empty.
        openFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (DisplayUtil.isPad()) {
                    ReduceFileModule.this.resultDialog.dismiss();
                } else {
                    ReduceFileModule.this.resultPopup.dismiss();
                }
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(ReduceFileModule.this.outputPath)) {
                            AppController.getInstance().getReader().openDocument(ReduceFileModule.this.outputPath, null);
                        }
                    }
                });
            }
        });
        // Opens the saved copy's parent folder through the LocalFile module, but only when that
        // module is registered.
        openFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (DisplayUtil.isPad()) {
                    ReduceFileModule.this.resultDialog.dismiss();
                } else {
                    ReduceFileModule.this.resultPopup.dismiss();
                }
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(ReduceFileModule.this.outputPath)) {
                            AppModule module = AppController.getInstance().findModule("LocalFile");
                            if (module != null) {
                                ((LocalFileModule) module).openFolder(FileUtils2.getParentPath(ReduceFileModule.this.outputPath));
                            }
                        }
                    }
                });
            }
        });
        // Shared failure view: it hides the progress bar, shows the failure text and icon, and
        // blanks the size icons. It is run directly here on the main thread and through runOnMain
        // from the handler.
        final Runnable showFailed = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
                String message = FmResource.getString(R.string.nui_reduce_failed);
                promptText.setText(message);
                leftIcon.setVisibility(View.INVISIBLE);
                rightIcon.setVisibility(View.INVISIBLE);
                arrowIcon.setImageResource(R.drawable.nui_reduce_failed);
            }
        };
        try {
            final PDFDoc doc = new PDFDoc(path);
            // A load result other than 0 shows the failure view and skips optimization.
            if (doc.load(null) != 0) {
                showFailed.run();
                return;
            }
            // Optimization only starts when the reader doesn't have this document active and all
            // three permission checks pass. Otherwise the failure view is shown.
            if (!AppController.getInstance().getReader().isDocActive(doc) && PdfDocumentUtil.canEdit(doc)
                    && PdfDocumentUtil.canAnnotate(doc) && PdfDocumentUtil.canEditAny(doc)) {
                ResultHandlerBase handler = new ResultHandlerBase() {
                    // Called from optimizeDocument on the io thread, so saving runs here while
                    // view changes are posted with runOnMain.
                    public void handleResult(boolean success, final Integer progress, final Integer status, Void extra) {
                        if (success) {
                            int code = status;
                            if (code != 0) {
                                if (code == 1) {
                                    // Optimization finished: save the result next to the source file
                                    final String outPath = FileUtils2.addSuffix(path, "_reduce");
                                    // outputPath is set before saving, so the open buttons see
                                    // this path even if saving then fails.
                                    ReduceFileModule.this.outputPath = outPath;
                                    boolean released = false;
                                    try {
                                        // The document is released right after saving. released
                                        // keeps the catch block from deleting it a second time,
                                        // and any failure in saving, releasing or posting shows
                                        // the failure view.
                                        doc.saveAs(outPath, 16);
                                        doc.delete();
                                        released = true;
                                        AppController.getInstance().getEventMgr().logSessionEvent(outPath);
                                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setVisibility(View.GONE);
                                                resultContainer.setVisibility(View.VISIBLE);
                                                bottomBar.setVisibility(View.VISIBLE);
                                                if (!DisplayUtil.isPad()) {
                                                    ReduceFileModule.this.resultPopup.update(DisplayUtil.getScreenWidth(), DisplayUtil.dp2px(245.0F));
                                                }
                                                Object[] args = new Object[2];
                                                long originalSize = FileUtils2.getFileSize(path);
                                                long reducedSize = FileUtils2.getFileSize(outPath);
                                                args[0] = FileUtils2.formatFileSize(originalSize);
                                                args[1] = FileUtils2.formatFileSize(reducedSize);
                                                // The template receives the original size first and
                                                // the reduced size second.
                                                String text = String.format(FmResource.getString(R.string.rv_saveas_optimize_toast), args);
                                                promptText.setText(text);
                                                // The sizes are read after saving. If the copy is
                                                // smaller, for example 5 MB down to 3 MB, the big
                                                // blank icon goes left and the small result icon
                                                // right. Otherwise the pair is reversed.
                                                if (originalSize > reducedSize) {
                                                    leftIcon.setImageResource(R.drawable.nui_reduce_blank_big);
                                                    rightIcon.setImageResource(ThemeUtil2.isDarkMode()
                                                            ? R.drawable.nui_reduce_result_small_biz_dark
                                                            : R.drawable.nui_reduce_result_small_biz);
                                                    return;
                                                }
                                                leftIcon.setImageResource(R.drawable.nui_reduce_blank_small);
                                                rightIcon.setImageResource(ThemeUtil2.isDarkMode()
                                                        ? R.drawable.nui_reduce_result_big_biz_dark
                                                        : R.drawable.nui_reduce_result_big_biz);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (!released) {
                                            try {
                                                doc.delete();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        AppController.getInstance().getToolbar().runOnMain(showFailed);
                                    }
                                }
                            } else {
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The bar only moves forward. With the bar at 40, a report
                                        // of 3 from the pause estimate is ignored.
                                        if (progress.intValue() > progressBar.getProcess()) {
                                            progressBar.setProgress(progress);
                                        }
                                    }
                                });
                            }
                            return;
                        }
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                int failure = status;
                                // Only failure codes -1 and -2 show the failure view, and other
                                // codes are ignored.
                                if (failure != -2 && failure != -1) {
                                    return;
                                }
                                showFailed.run();
                            }
                        });
                    }

                    // Adapts the untyped callback to handleResult. optimizeDocument always passes
                    // integers and a null extra.
                    @Override
                    public void onResult(boolean success, Object progress, Object status, Object extra) {
                        handleResult(success, (Integer) progress, (Integer) status, (Void) extra);
                    }
                };
                // The optimization runs on an io thread and its Boolean arrives on the main
                // thread. There it is ignored, because every outcome has already reached the
                // handler.
                new CompositeDisposable().add(optimizeInBackground(doc, params, handler).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    public void onSuccess(Boolean result) {
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((Boolean) o);
                    }
                }, new Consumer() {
                    // Any error is replaced with a generic Exception and rethrown unchecked
                    // through sneakyThrow.
                    public void onError(Throwable error) {
                        throw sneakyThrow(new Exception("exp"));
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                }));
                // Returns right after subscribing while the work continues in the background.
                return;
            }
            showFailed.run();
        } catch (Exception e) {
            // Exceptions while opening or checking the document are only printed, and no failure
            // view is shown for them.
            e.printStackTrace();
        }
    }

    // A PDF/A document declares its conformance level in the XMP metadata
    public boolean isPdfA(PDFDoc pdfDoc) {
        try {
            if (pdfDoc.isEmpty()) {
                return false;
            }
            PDFDictionary catalog = pdfDoc.getCatalog();
            if (catalog == null) {
                return false;
            }
            PDFObject element = catalog.getElement("Metadata");
            if (element == null) {
                return false;
            }
            PDFStream stream = element.getStream();
            if (stream == null) {
                return false;
            }
            // The whole metadata stream is read unfiltered and decoded with the platform default
            // charset before the conformance key is searched. Any missing step before this returns
            // false.
            int dataSize = stream.getDataSize(false);
            byte[] bArr = new byte[dataSize];
            stream.getData(false, dataSize, bArr);
            if (new String(bArr).trim().indexOf("pdfaid:conformance") != -1) {
                return true;
            }
            return false;
        } catch (PDFException e) {
            // SDK errors count as not PDF/A.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getTag() {
        // Matches entry 6 in the home navigator, which eventListener updates.
        return 6;
    }

    @Override
    public int getIcon() {
        return R.drawable.nui_home_reduce_file;
    }

    @Override
    public String getText() {
        return FmResource.getString(R.string.nui_reduce_file);
    }

    @Override
    public String getName() {
        return "Reduce";
    }

    @Override
    public void onAppReady() {
        // Subscription events are only received after the app is ready, and unloadModule removes
        // the same listener.
        AppController.getInstance().getEventMgr().addSubscriptionListener(this.eventListener);
    }

    @Override
    public boolean loadModule() {
        // Registers this module as a home tab at load time and always reports success.
        AppController.getInstance().getHomeView().addTab(this);
        return true;
    }

    @Override
    public boolean unloadModule() {
        AppController.getInstance().getEventMgr().removeSubscriptionListener(this.eventListener);
        return false;
    }
}
