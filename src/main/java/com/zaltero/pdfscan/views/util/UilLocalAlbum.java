/*
 * Lists the device's local photo albums and opens the chosen one in UilLocalAlbumDetail. While
 * LocalPhotoManager loads the albums, a rotating progress indicator is shown; its callback builds
 * an AlbumAdapter, which also fills the parallel path and name lists, and swaps the list into
 * view. Opening a row, by list click, row click or a confirm key, starts the detail screen with
 * request code 101, and a RESULT_OK from it closes this screen with RESULT_OK as well. Colours are
 * reapplied when night mode changes, and the activity is registered as a theme observer between
 * create and destroy.
 */
package com.zaltero.pdfscan.views.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.DisplayUtils;
import com.zaltero.pdfscan.utils.E2EUtils;
import com.zaltero.uiextensions.theme.BaseThemeAdapter;
import com.zaltero.uiextensions.theme.IThemeChangeObserver;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * local gallery directory display
 */
public class UilLocalAlbum extends UilBaseActivity implements IThemeChangeObserver {
    ListView folderList;
    ImageView progressView;
    AlbumAdapter adapter;

    /**
     * Parallel lists indexed by list position, rebuilt by the AlbumAdapter constructor; they stay
     * null until the albums have loaded.
     */
    List folderPaths;
    List folderNames;

    /**
     * Read from the launching intent and passed unchanged to every detail screen this activity
     * opens.
     */
    private boolean singleChoose;

    private LinearLayout rootLayout;
    private RelativeLayout titleBar;
    private TextView titleView;
    private View titleDivider;
    private UilFilterImageView backButton;
    private TextView progressText;
    /**
     * -1 means the night-mode bits have not been recorded yet; onMAMCreate stores the real value,
     * which onConfigurationChanged then compares against.
     */
    private int uiMode = -1;

    /**
     * Re-reads every themed colour from ThemeConfig's context and uses views looked up in
     * onMAMCreate, so it must not run before that method has finished.
     */
    public void applyTheme() {
        rootLayout.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b1));
        titleBar.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b2));
        titleView.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
        titleDivider.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.p1));
        ThemeUtil.setTintList(progressView, ThemeUtil.getPrimaryIconColor(this));
        progressText.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t3));
        folderList.setDivider(ThemeConfig.getContext().getResources().getDrawable(R.color.b1));
        // the adapter only exists once the albums have been loaded
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared selection so the next visit starts empty; the on-screen back button
        // does the same before finishing.
        LocalPhotoManager.getInstance(getApplicationContext()).clearSelection();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night-mode bits are compared, so other changes such as rotation do not
        // re-theme; for example a stored UI_MODE_NIGHT_NO against a new UI_MODE_NIGHT_YES stores
        // the new value and calls applyTheme.
        if (uiMode != (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)) {
            uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            applyTheme();
        }
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);

        // A successful result from a detail screen (request 101) is passed up and this screen
        // closes too; any other result leaves the album list open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        // Defaults to false when the launching intent lacks the extra.
        singleChoose = getIntent().getBooleanExtra("EXTRA_SINGLE_CHOOSE", false);

        View contentView = View.inflate(ThemeConfig.getContext(), R.layout.fx_photo2pdf_local_album, null);
        E2EUtils.apply(contentView);
        setContentView(contentView);
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        rootLayout = findViewById(R.id.scanner_local_album_ll_root);
        titleBar = findViewById(R.id.scanner_locao_album_rl_title_bar);
        titleView = findViewById(R.id.scanner_local_album_title);
        titleDivider = findViewById(R.id.scanner_local_album_title_divider);
        backButton = findViewById(R.id.scanner_local_album_back_button);
        progressText = findViewById(R.id.scanner_local_album_progress_text);
        ThemeUtil.setTintList(backButton, ThemeUtil.getItemIconColor(this));
        // Reachable by keyboard or D-pad, but a touch does not leave it focused.
        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(false);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalPhotoManager.getInstance(getApplicationContext()).clearSelection();
                finish();
            }
        });

        folderList = findViewById(R.id.scanner_local_album_folder_list);
        folderList.setItemsCanFocus(true);
        folderList.setSelector(android.R.color.transparent);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Moves focus to the touched row before the detail screen opens.
                view.requestFocus();
                Intent i = new Intent(UilLocalAlbum.this, UilLocalAlbumDetail.class);
                i.putExtra("local_folder_path", (String) folderPaths.get(position));
                i.putExtra("local_folder_name", (String) folderNames.get(position));
                i.putExtra("EXTRA_SINGLE_CHOOSE", singleChoose);
                startActivityForResult(i, 101);
            }
        });
        progressView = findViewById(R.id.scanner_local_album_progress);
        ThemeUtil.setTintList(progressView, ThemeUtil.getPrimaryIconColor(this));
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.fx_photo2pdf_rotate_loading);
        progressView.startAnimation(loadAnimation);

        // The callback can arrive after the activity is gone, so it checks the destroyed flag
        // before touching any view.
        LocalPhotoManager.getInstance(getApplicationContext()).loadAlbums(UilLocalAlbum.this, new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    // Assigning the field here is what lets applyTheme refresh the rows from now
                    // on.
                    folderList.setAdapter(adapter = new AlbumAdapter(UilLocalAlbum.this, LocalPhotoManager.getInstance(getApplicationContext()).getAlbums()));
                    progressView.clearAnimation();
                    ((View) progressView.getParent()).setVisibility(View.GONE);
                    folderList.setVisibility(View.VISIBLE);
                }
            }
        });

        // A default theme adapter is installed when none exists, so the registration below and the
        // unregistration in onMAMDestroy have one to use.
        if (ThemeConfig.getInstance().getAdapter() == null) {
            ThemeConfig.getInstance().setAdapter(new BaseThemeAdapter());
        }
        ThemeConfig.getInstance().getAdapter().registerThemeChangeObserver(this);
    }

    @Override
    public void onMAMDestroy() {
        // Unregistering balances the registration in onMAMCreate, so theme callbacks stop reaching
        // this activity once it is destroyed.
        ThemeConfig.getInstance().getAdapter().unregisterThemeChangeObserver(this);
        super.onMAMDestroy();
    }

    @Override
    public void onThemeChanged(String themeName, int mode) {
        // Only the back button is re-tinted here; the other colours are handled by applyTheme on
        // night-mode changes.
        ThemeUtil.setTintList(backButton, ThemeUtil.getItemIconColor(UilLocalAlbum.this));
    }

    class AlbumAdapter extends BaseAdapter {
        Context context;
        List folders;
        DisplayImageOptions imageOptions;

        /**
         * Builds new folderPaths and folderNames lists from the album list, replacing the outer
         * activity's lists, so each position maps to the same album in both.
         */
        AlbumAdapter(Context context, List folders) {
            this.context = context;
            this.folders = folders;
            folderPaths = new ArrayList();
            folderNames = new ArrayList();

            // Thumbnails are cached in memory only, and a PDF icon is shown while loading, for an
            // empty URI and on failure; RGB_565 uses two bytes per pixel instead of four.
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).showImageOnLoading(R.drawable.fx_photo2pdf_file_type_pdf).showImageForEmptyUri(R.drawable.fx_photo2pdf_file_type_pdf).showImageOnFail(R.drawable.fx_photo2pdf_file_type_pdf).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();

            for (Object o : folders) {
                AlbumInfo info = (AlbumInfo) o;
                folderPaths.add(info.getPath());
                folderNames.add(info.getName());
            }
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View converView, ViewGroup parent) {
            boolean isFirst = position == 0;
            ViewHolder holder;
            // A recycled view without a holder tag is inflated afresh, as if none had been passed
            // in.
            if (converView == null || converView.getTag() == null) {
                holder = new ViewHolder();
                converView = LayoutInflater.from(ThemeConfig.getContext()).inflate(R.layout.fx_photo2pdf_item_albumfoler, parent, false);
                holder.thumb = (ImageView) converView.findViewById(R.id.fx_photo2pdf_item_albumfoler_imageView);
                holder.label = (TextView) converView.findViewById(R.id.fx_photo2pdf_item_albumfoler_textview);
                converView.setTag(holder);
            } else {
                holder = (ViewHolder) converView.getTag();
            }

            // The background and text colour are set on every bind, so notifyDataSetChanged after
            // a theme change recolours rows already on screen.
            converView.setBackground(ThemeConfig.getContext().getResources().getDrawable(R.drawable.fx_photo2pdf_white_gray_bg_selector));
            holder.label.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));

            String folder = ((AlbumInfo) folders.get(position)).getName();
            // The label is the album name followed by its photo count, e.g. "Camera(12)".
            holder.label.setText(folder + "(" + ((AlbumInfo) folders.get(position)).getPhotos().size() + ")");


            // Only the album's first photo is used as the thumbnail, decoded to a quarter of the
            // screen width (270 px on a 1080 px screen); a height of 0 leaves that dimension open.
            if (((AlbumInfo) folders.get(position)).getPhotos().size() > 0) {
                ImageLoader.getInstance().displayImage(((AlbumImage) ((AlbumInfo) folders.get(position)).getPhotos().get(0)).getImageUri(), new ImageViewAware(holder.thumb), imageOptions, new ImageSize(DisplayUtils.getInstance(context).getScreenWidth() / 4, 0), null, null);
            }

            converView.setFocusable(true);
            converView.setFocusableInTouchMode(false);
            // The first row is linked to the back button for forward, down and right focus moves,
            // and back up again; it gets a generated id if it has none, because focus links need a
            // real id.
            if (isFirst) {
                if (converView.getId() == View.NO_ID) {
                    converView.setId(View.generateViewId());
                }
                backButton.setNextFocusForwardId(converView.getId());
                backButton.setNextFocusDownId(converView.getId());
                backButton.setNextFocusRightId(converView.getId());
                converView.setNextFocusUpId(backButton.getId());
            } else {
                // Clears any up-focus link left on a recycled view that was once the first row.
                converView.setNextFocusUpId(View.NO_ID);
            }
            // The folder name becomes the row's accessibility description.
            converView.setContentDescription(folder);

            // Launches the same detail request as the list's item click listener, so a tap on the
            // row view itself still opens the album.
            converView.setOnClickListener(v -> {
                Intent i = new Intent(UilLocalAlbum.this, UilLocalAlbumDetail.class);
                i.putExtra("local_folder_path", (String) folderPaths.get(position));
                i.putExtra("local_folder_name", (String) folderNames.get(position));
                i.putExtra("EXTRA_SINGLE_CHOOSE", singleChoose);
                startActivityForResult(i, 101);
            });
            // On key down, D-pad centre, Enter, numpad Enter or Space clicks the row and is
            // consumed; every other key, and every key-up, passes through.
            converView.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_SPACE)){
                    v.performClick();
                    return true;
                }else {
                    return false;
                }
            });

            return converView;
        }

        private class ViewHolder {
            ImageView thumb;
            TextView label;
        }
    }

}
