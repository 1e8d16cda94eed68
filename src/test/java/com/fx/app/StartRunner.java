package com.fx.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fx.app.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program the way Android does: the manifest's application (AppMain) and its launcher
 * activity (AppActivity), lets the main looper run, prints the texts the first screen shows and
 * writes a PNG of it to target/start.png.
 *
 * Run: mvn -B test -Dtest=StartRunner [-Dstart.pdf=/path/to/file.pdf] [-Dstart.log=true (the app's log)]
 * With start.pdf the activity is started with a VIEW intent for that file, as a file manager
 * opening a PDF with the app does; ReadManager.openIntent takes it from there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) ShadowLog.stream = System.out;
        Intent intent;
        String pdf = System.getProperty("start.pdf");
        if (pdf != null && pdf.length() > 0) {
            File file = new File(pdf).getAbsoluteFile();
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            System.out.println("START: opening " + file);
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setClassName("com.zaltero.mobile.pdf.lite", AppActivity.class.getName());

        Activity activity = launch(AppActivity.class, intent);
        if (Boolean.getBoolean("start.accept")) acceptFirstRun(activity);
        View root = activity.getWindow().getDecorView();
        System.out.println("START: application " + activity.getApplication().getClass().getName());
        System.out.println("START: activity " + activity.getClass().getName());
        for (String text : visibleTexts(root)) {
            System.out.println("START: text: " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println("START: dialog: " + text);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("START: toast: " + ShadowToast.getTextOfLatestToast());
        }

        File png = new File("target/start.png");
        writePng(root, png);
        System.out.println("START: screen written to " + png.getAbsolutePath());
    }

    /**
     * Launches the activity as the device does, with its primary shared storage in place and the
     * manifest's content providers created, and lets the start's posted work (intent handling,
     * native loading, modules) run.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch(Class<? extends Activity> activityClass, Intent intent) throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        // work done on background threads (document loading, module tasks) posts back to the main
        // thread in real time
        settle();
        return controller.get();
    }

    /**
     * The device's media store, where the app saves into Downloads: it keeps each new item at the
     * storage root + its RELATIVE_PATH + DISPLAY_NAME, and gives that path as the item's DATA.
     */
    public static void mediaStore() {
        Robolectric.buildContentProvider(MediaStoreDevice.class).create(MediaStore.AUTHORITY);
    }

    public static class MediaStoreDevice extends ContentProvider {
        private final List<File> items = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File folder = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            items.add(new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return ContentUris.withAppendedId(uri, items.size());
        }

        private File item(Uri uri) {
            return items.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            item(uri).getParentFile().mkdirs();
            return ParcelFileDescriptor.open(item(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{item(uri).getPath()});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return item(uri).delete() ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Accepts what a first run puts up before the home screen is free: the startup page's button,
     * then the policy dialog where one is shown; then lets the work they start run.
     */
    public static void acceptFirstRun(Activity activity) throws Exception {
        acceptPolicy(activity);
        // then the AI feature pages, where one is shown: its second button leaves them
        View page = activity.getWindow().getDecorView().findViewById(com.zaltero.mobile.pdf.lite.R.id.nui_startup_ai_page_id);
        View leave = page == null ? null : findTagged(page, com.zaltero.mobile.pdf.lite.R.id.button2);
        if (leave != null) {
            leave.performClick();
            settle();
        }
    }

    /** The startup page's button, then the policy dialog where one is shown; then lets the work they start run. */
    public static void acceptPolicy(Activity activity) throws Exception {
        View button = activity.getWindow().getDecorView().findViewById(com.zaltero.mobile.pdf.lite.R.id.nui_startup_button);
        if (button != null) button.performClick();
        // the policy dialog comes up once the start's policy lookup has ended, which can take a while
        for (int i = 0; i < 100; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View accept = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(com.zaltero.mobile.pdf.lite.R.id.policy_accept);
            if (accept != null) {
                accept.performClick();
                break;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
    }

    /** The shown view kept under the given tag key by a view in the tree (the AI pages' buttons). */
    private static View findTagged(View view, int key) {
        if (view.getTag(key) instanceof View && ((View) view.getTag(key)).isShown()) return (View) view.getTag(key);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public static void writePng(View root, File file) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
