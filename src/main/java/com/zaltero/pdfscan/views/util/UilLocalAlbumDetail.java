/*
 * Screen for one album folder that shows its photos in a grid and in a full-screen pager, and lets
 * the user tick photos up to a limit before confirming. onMAMCreate reads the folder path and name
 * and a single-choice flag from the intent, takes the folder's photos from LocalPhotoManager, and
 * binds selectedItems to the manager's shared selection list, so ticks outlive this screen. Grid
 * cell checkboxes and the pager checkbox all report to onCheckedChanged, which keeps the selection
 * and both done buttons in step. Confirming sets the manager's changed flag and RESULT_OK; theme
 * changes and night-mode switches re-run applyTheme.
 */
package com.zaltero.pdfscan.views.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.AppUtils;
import com.zaltero.pdfscan.utils.DisplayUtils;
import com.zaltero.pdfscan.utils.E2EUtils;
import com.zaltero.uiextensions.theme.BaseThemeAdapter;
import com.zaltero.uiextensions.theme.IThemeChangeObserver;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.UIToast;

import java.util.ArrayList;
import java.util.List;

public class UilLocalAlbumDetail extends UilBaseActivity
        implements IThemeChangeObserver, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The same list the grid adapter shows; the pager and its checkbox look photos up in it by
     * position.
     */
    List photos = null;
    private boolean                 singleChoice      = false;
    String                          folderPath;
    String                          folderName;
    GridView                        gridView;
    AlbumAdapter                    adapter;
    /**
     * The initial empty list is replaced in onMAMCreate by the manager's shared list, so ticks
     * made here are also visible through LocalPhotoManager.getSelected.
     */
    List                            selectedItems     = new ArrayList<AlbumImage>();
    TextView                        finishButton;
    TextView                        headerFinishButton;
    TextView                        albumTitle;
    LinearLayout                    rootLayout;
    View                            titleBar;
    View                            titleBarDivider;
    View                            pagerView;
    UilAlbumViewPager               albumViewPager;
    TextView                        photoCount;
    ImageView                       backButton;
    View                            itemHeaderBar;
    CheckBox                        checkBox;
    /**
     * Holds only the night-mode bits of the configuration, so onConfigurationChanged re-applies
     * the theme when night mode flips and not on other configuration changes.
     */
    private int uiMode      = -1;
    /**
     * Serves both as the selection limit and as the denominator in the "Done(n/max)" label; it is
     * forced to 1 in single-choice mode.
     */
    private int maxSelect   = 9;
    UilFilterImageView localAlbumBackButton;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (null != albumViewPager.getAdapter()) {
                // The position is zero-based, so the second of 12 photos shows "2/12". The tag is
                // set before setChecked so that, if the state flips, onCheckedChanged acts on the
                // photo now shown.
                String finalText = position + 1 + "/" + albumViewPager.getAdapter().getCount();
                photoCount.setText(finalText);
                checkBox.setTag(photos.get(position));
                checkBox.setChecked(selectedItems.contains(photos.get(position)));
            } else {
                photoCount.setText("0" + "/" + "0");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The refresh makes grid checkboxes match ticks made in the pager.
     */
    private void showAlbumGrid() {
        pagerView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        findViewById(R.id.album_title_bar).setVisibility(View.VISIBLE);
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    private void showPhotoPager(int position) {
        pagerView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        findViewById(R.id.album_title_bar).setVisibility(View.GONE);
        // Each opening builds a new pager adapter over the same photos list.
        albumViewPager.setAdapter(albumViewPager.new LocalViewPagerAdapter(photos));
        albumViewPager.setCurrentItem(position);
        photoCount.setText(position + 1 + "/" + photos.size());
        // For the first photo the checkbox tag and state are set here directly; for other
        // positions that work is left to pageChangeListener.
        if (0 == position) {
            checkBox.setTag(photos.get(position));
            checkBox.setChecked(selectedItems.contains(photos.get(position)));
        }
    }

    /**
     * Re-reads every themed tint and colour, taking colours from ThemeConfig's context. The
     * adapter refresh at the end makes grid cells re-tint their checkboxes in getView.
     */
    public void applyTheme() {
        ThemeUtil.setTintList(localAlbumBackButton, ThemeUtil.getItemIconColor(this));
        ThemeUtil.setTintList(finishButton, ThemeUtil.getPrimaryTextColor(this));
        ThemeUtil.setTintList(headerFinishButton, ThemeUtil.getPrimaryTextColor(this));
        ThemeUtil.setTintList(backButton, ThemeUtil.getItemIconColor(this));
        ThemeUtil.setTintList(checkBox, ThemeUtil.getCheckboxColor(this));
        rootLayout.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b1));
        titleBar.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b2));
        albumTitle.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
        titleBarDivider.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.p1));
        itemHeaderBar.setBackgroundColor(ThemeConfig.getContext().getResources().getColor(R.color.b2));
        photoCount.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // While the pager is showing, back returns to the grid instead of closing the screen.
        if (pagerView.getVisibility() == View.VISIBLE) {
            showAlbumGrid();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // An untick removes the photo tagged on that box, if it is in the selection.
        if (!isChecked) {
            if (selectedItems.contains(compoundButton.getTag())) {
                selectedItems.remove(compoundButton.getTag());
            }
        } else {
            if (singleChoice) { // single choice
                // In single-choice mode a new pick replaces the old one; the grid refresh then
                // unticks the previous cell.
                selectedItems.clear();
                selectedItems.add((AlbumImage) compoundButton.getTag());
                adapter.notifyDataSetChanged(); // single choice need refresh list.
            } else if (!selectedItems.contains(compoundButton.getTag())) {

                // At the limit, for example 9 photos already picked out of 9, the new tick is
                // refused and the box is reset. That reset re-enters this method through the
                // untick branch, which finds the photo absent and only refreshes the buttons, so
                // this call returns early.
                if (selectedItems.size() >= maxSelect && !singleChoice) {
                    UIToast.getInstance(this).show(getString(R.string.scan_select_photo_most));
                    compoundButton.setChecked(false);
                    return;
                }
                selectedItems.add((AlbumImage) compoundButton.getTag());
            }
        }
        String doneString = AppResource.getString(getApplicationContext(), R.string.scan_string_done);
        // The buttons are enabled when this selection plus the manager's count is above zero, but
        // the label shows only the selection size, for example "Done(3/9)".
        if (selectedItems.size() + LocalPhotoManager.getInstance(getApplicationContext()).getCount() > 0) {
            String result = doneString + "(" + selectedItems.size() + "/" + maxSelect + ")";
            finishButton.setText(result);
            finishButton.setEnabled(true);
            headerFinishButton.setText(result);
            headerFinishButton.setEnabled(true);
            ThemeUtil.setTintList(headerFinishButton, ThemeUtil.getPrimaryTextColor(this));
            ThemeUtil.setTintList(finishButton, ThemeUtil.getPrimaryTextColor(this));
        } else {
            finishButton.setText(doneString);
            finishButton.setEnabled(false);
            headerFinishButton.setText(doneString);
            headerFinishButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.header_bar_photo_back) {
            showAlbumGrid();
        } else if (viewId == R.id.album_finish || viewId == R.id.header_finish) {
            // The buttons are disabled before finishing so that a second tap cannot confirm again.
            if (AppUtils.isFastDoubleClick()) return;
            finishButton.setEnabled(false);
            headerFinishButton.setEnabled(false);

            // The flag is cleared in onMAMCreate, so it is true only when the user confirmed on
            // this screen. Leaving through the back button keeps the ticks in the shared list but
            // leaves the flag false and sets no result.
            LocalPhotoManager.getInstance(getApplicationContext()).setChanged(true);
            setResult(RESULT_OK);
            finish();
        } else if (viewId == R.id.scanner_local_album_back_button) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps only the night-mode bits, either UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO, for the
        // comparison with the stored mode.
        int newMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != newMode) {
            uiMode = newMode;
            applyTheme();
        }
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        View contentView = View.inflate(ThemeConfig.getContext(),R.layout.fx_photo2pdf_local_album_detail,null);
        E2EUtils.apply(contentView);
        setContentView(contentView);

        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        rootLayout = (LinearLayout) findViewById(R.id.scanner_album_details_ll_root);
        albumTitle = (TextView) findViewById(R.id.album_title);
        finishButton = (TextView) findViewById(R.id.album_finish);
        headerFinishButton = (TextView) findViewById(R.id.header_finish);
        gridView = (GridView) findViewById(R.id.gridview);
        titleBar = findViewById(R.id.album_title_bar);
        titleBarDivider = findViewById(R.id.album_details_title_bar_divider);
        albumViewPager = (UilAlbumViewPager) findViewById(R.id.albumviewpager);
        pagerView = findViewById(R.id.pagerview);
        photoCount = (TextView) findViewById(R.id.header_bar_photo_count);
        gridView.setSelector(android.R.color.transparent);
        // The page listener is attached before any adapter is set; onPageSelected covers the case
        // where the pager has no adapter yet.
        albumViewPager.addOnPageChangeListener(pageChangeListener);

        backButton = (ImageView) findViewById(R.id.header_bar_photo_back);
        ThemeUtil.setTintList(backButton, ThemeUtil.getItemIconColor(this));
        itemHeaderBar = findViewById(R.id.album_item_header_bar);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        // The pager checkbox shares this screen's listener with the grid checkboxes; its tag is
        // always the photo currently shown.
        checkBox.setOnCheckedChangeListener(this);
        ThemeUtil.setTintList(checkBox, ThemeUtil.getCheckboxColor(this));

        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        ThemeUtil.setTintList(finishButton, ThemeUtil.getPrimaryTextColor(this));

        headerFinishButton.setOnClickListener(this);
        ThemeUtil.setTintList(headerFinishButton, ThemeUtil.getPrimaryTextColor(this));

        localAlbumBackButton = (UilFilterImageView) findViewById(R.id.scanner_local_album_back_button);
        localAlbumBackButton.setOnClickListener(this);
        ThemeUtil.setTintList(localAlbumBackButton, ThemeUtil.getItemIconColor(this));

        finishButton.setContentDescription(AppResource.getString(getApplicationContext(),R.string.scan_string_done));

        // The intent must carry extras, because getExtras is dereferenced here without a check.
        folderPath = getIntent().getExtras().getString("local_folder_path");
        folderName = getIntent().getExtras().getString("local_folder_name");
        singleChoice = getIntent().getBooleanExtra("EXTRA_SINGLE_CHOOSE", false);
        if (singleChoice) {
            maxSelect = 1;
        }
        photoManager = LocalPhotoManager.getInstance(getApplicationContext());
        List list = photoManager.getPhotosOf(folderPath);
        // Because selectedItems now aliases the shared list, photos ticked on earlier visits show
        // as checked and count toward the limit.
        selectedItems = photoManager.getSelected();

        if (null != list) {
            photos = list;
            adapter = new AlbumAdapter(getApplicationContext(), list);
            albumTitle.setText(folderName);
            gridView.setAdapter(adapter);
            String doneString = AppResource.getString(getApplicationContext(), R.string.scan_string_done);
            // At start the buttons are enabled only when the shared selection is non-empty, and
            // they carry the same "Done(n/max)" label as onCheckedChanged.
            if (selectedItems.size() > 0) {
                finishButton.setText(doneString + "(" + selectedItems.size() + "/" + maxSelect + ")");
                finishButton.setEnabled(true);
                headerFinishButton.setText(doneString + "(" + selectedItems.size() + "/" + maxSelect + ")");
                headerFinishButton.setEnabled(true);
                ThemeUtil.setTintList(headerFinishButton, ThemeUtil.getPrimaryTextColor(this));
                ThemeUtil.setTintList(finishButton, ThemeUtil.getPrimaryTextColor(this));
            } else {
                headerFinishButton.setEnabled(false);
                finishButton.setEnabled(false);
                finishButton.setText(doneString);
                headerFinishButton.setText(doneString);
            }
        }
        // Cleared on every creation so that a true value later means a confirm on this screen.
        LocalPhotoManager.getInstance(getApplicationContext()).setChanged(false);

        // A BaseThemeAdapter is installed when none exists, so registration has an adapter to use.
        // The unregister in onMAMDestroy pairs with this registration.
        if(ThemeConfig.getInstance().getAdapter() == null){
            ThemeConfig.getInstance().setAdapter(new BaseThemeAdapter());
        }
        ThemeConfig.getInstance().getAdapter().registerThemeChangeObserver(this);
    }

    @Override
    public void onMAMDestroy() {
        ThemeConfig.getInstance().getAdapter().unregisterThemeChangeObserver(this);
        super.onMAMDestroy();
    }

    @Override
    public void onThemeChanged(String themeName, int themeColor) {
        applyTheme();
    }

    /**
     * Grid adapter that shows one thumbnail and one selection checkbox per photo, reading tick
     * state from the activity's selectedItems.
     */
    public class AlbumAdapter extends BaseAdapter {
        private Context context;
        List                items;
        DisplayImageOptions displayOptions;

        public AlbumAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
            // Thumbnails are cached in memory only, with the same placeholder drawable shown while
            // loading, for an empty URI and on failure. RGB_565 stores 2 bytes per pixel instead
            // of the 4 bytes of ARGB_8888.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .showImageOnLoading(R.drawable.fx_photo2pdf_file_type_pdf)
                    .showImageForEmptyUri(R.drawable.fx_photo2pdf_file_type_pdf)
                    .showImageOnFail(R.drawable.fx_photo2pdf_file_type_pdf)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }

        public AlbumImage getItem(int position) {
            return (AlbumImage) items.get(position);
        }

        public int getCount() {
            return items.size();
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row is reused only when it carries a holder tag; otherwise a fresh row is
            // inflated and wired.
            if(convertView != null && convertView.getTag() != null){
                holder = (ViewHolder)convertView.getTag();
            }else{
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.fx_photo2pdf_simple_list_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.fx_photo2pdf_simple_list_item_imageView);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.fx_photo2pdf_simple_list_item_checkbox);
                // every item checkbox gets its own id
                holder.checkBox.setId(View.generateViewId());
                // Each new row's checkbox reports to the activity, the same as the pager checkbox.
                holder.checkBox.setOnCheckedChangeListener(UilLocalAlbumDetail.this);
                convertView.setTag(holder);
            }

            final AlbumImage item = (AlbumImage) items.get(position);
            // Thumbnails are requested at a quarter of the screen width, for example 270 px on a
            // 1080 px wide screen.
            int size = DisplayUtils.getInstance(context).getScreenWidth() / 4;

            ImageLoader.getInstance().displayImage(
                    item.getImageUri(),
                    new ImageViewAware(holder.imageView),
                    displayOptions,
                    new ImageSize(size,0),
                    imageLoadListener,
                    null);

            // The tag must be set before setChecked: when a recycled box changes state,
            // onCheckedChanged runs at once and works on the tagged photo of this row, not the
            // previous one.
            holder.checkBox.setTag(item);
            holder.checkBox.setChecked(selectedItems.contains(item));
            // The checkbox background is tinted with theme colour b1 on every bind, so
            // applyTheme's adapter refresh picks up new colours.
            holder.checkBox.getBackground().setColorFilter(new PorterDuffColorFilter(
                    AppResource.getColor(ThemeConfig.getContext(), com.zaltero.uiextensions.R.color.b1), PorterDuff.Mode.SRC_IN));
            ThemeUtil.setTintList(holder.checkBox, ThemeUtil.getCheckboxColor(context));
            // A new listener is created on each bind so that it captures this row's current
            // position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   showPhotoPager(position);
                }
            });
            // The content description is the scan-photo label plus a one-based index, so the third
            // cell ends in "3".
            holder.imageView.setContentDescription(
                    AppResource.getString(getApplicationContext(),R.string.atb_scan_photo)
                    + (position+1));
            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
            CheckBox checkBox;
        }
    }

    /**
     * Set in onMAMCreate from LocalPhotoManager.getInstance.
     */
    LocalPhotoManager photoManager;
    /**
     * After each successful load, multiplies the thumbnail by light grey (238 of 255 per channel),
     * so a white pixel becomes 238 and the image appears slightly dimmed.
     */
    SimpleImageLoadingListener imageLoadListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (!TextUtils.isEmpty(imageUri)) {
                try {
                    ((ImageView) view).getDrawable().setColorFilter(Color.argb(255,238, 238, 238), PorterDuff.Mode.MULTIPLY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
