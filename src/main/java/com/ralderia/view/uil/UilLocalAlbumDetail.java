/*
 * Activity that shows one photo folder as a grid, with a full-screen pager for single photos and a
 * check box that selects at most 9 of them. The folder path and name come from intent extras.
 * AlbumManager supplies the folder's photos and the selection list that the check box edits.
 * Either done button marks the selection confirmed on AlbumManager, closes the album list activity
 * through UilActivityManager, and returns RESULT_OK; doCreate clears the confirmed flag first.
 * Page changes and image loading go through helper listener objects that hold this activity.
 */
package com.ralderia.view.uil;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderia.app.AppInstance;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import com.zaltero.mobile.pdf.lite.R;

public class UilLocalAlbumDetail extends UilBaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ScaleListener
{
    GridView   photoGrid;
    UilAlbumViewPager   pager   ;
    ImageView  backButton;
    CheckBox   selectCheckBox;

    View gridContainer;
    View pagerContainer;
    View toolbar;

    TextView   doneButtonBottom;
    TextView   doneButton;
    TextView   titleView;
    TextView   pageIndicator;
    /**
     * Holds the folder's photos once doCreate finds them and stays null otherwise; showPhoto
     * indexes into it and reads its size.
     */
    List<PhotoItem> photos = null;
    /**
     * This is replaced in doCreate by AlbumManager's list before the done-button counts are
     * computed.
     */
    List<PhotoItem> selectedPhotos = new ArrayList<>();
    AlbumManager albumManager = AlbumManager.getInstance();
    String folderPath;
    String folderName;


    @Override
    protected void doCreate(Bundle savedInstanceState)
    {
        super.doCreate(savedInstanceState);
        setContentView(R.layout.package_local_albums_detail);
        titleView = (TextView)findViewById(R.id.pacakge_local_album_detail_title);
        doneButton = (TextView)findViewById(R.id.package_local_album_detail_done);
        doneButtonBottom = (TextView)findViewById(R.id.package_local_album_detail_done_bottom);
        photoGrid = (GridView)findViewById(R.id.package_local_album_detail_grid);
        gridContainer = findViewById(R.id.rl_title_full);
        pager = (UilAlbumViewPager)findViewById(R.id.package_local_album_detail_pager);
        pagerContainer = findViewById(R.id.package_local_album_detail_pager_container);
        pageIndicator = (TextView)findViewById(R.id.package_local_album_detail_page_indicator);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setPageListener(this);
        backButton = (ImageView)findViewById(R.id.package_local_album_detail_back);
        toolbar = findViewById(R.id.package_local_album_detail_header);
        selectCheckBox = (CheckBox)findViewById(R.id.package_photo_to_pdf_page_checkbox);
        selectCheckBox.setOnCheckedChangeListener(this);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        doneButtonBottom.setOnClickListener(this);


        findViewById(R.id.package_photo_to_pdf_title_rl_back_full).setOnClickListener(
                this
        );

        doneButton.setContentDescription(
                FmResource.getString("hm_photo2pdf_delect_done",
                        R.string.hm_photo2pdf_delect_done));

        // Both extras are read from getExtras(), so this activity expects to be started with an
        // intent that carries a bundle of extras.
        folderPath = getIntent().getExtras().getString("local_folder_path");
        folderName = getIntent().getExtras().getString("local_folder_name");
        List<PhotoItem> detailPhotos = albumManager.getPhotos(folderPath);
        selectedPhotos = albumManager.getSelectedPhotos();

        // With no photo list for the folder, the title, grid adapter and done labels are left as
        // the layout defines them.
        if (detailPhotos != null)
        {
            photos = detailPhotos;
            AlbumGridAdapter adapter = new AlbumGridAdapter(this, this, detailPhotos);
            titleView.setText(folderName);
            photoGrid.setAdapter(adapter);

            String doneString = AppInstance.getInstance().getApplicationContext().getResources().getString(R.string.hm_photo2pdf_delect_done);
            // The label counts the shared selection; enabling also counts AlbumManager's total.
            if (selectedPhotos.size() + AlbumManager.getInstance().getSelectedCount() > 0)
            {
                // Example: with 3 photos selected, both done buttons read the done string followed
                // by (3/9).
                doneButton.setText(doneString + "(" + selectedPhotos.size() + "/9)");
                doneButton.setEnabled(true);

                doneButtonBottom.setText(doneString + "(" + selectedPhotos.size() + "/9)");
                doneButtonBottom.setEnabled(true);
            }
            else
            {
                doneButton.setText(doneString);
                doneButtonBottom.setText(doneString);
            }
        }
        // Cleared on every create, so the flag is true only after a done tap during this visit.
        AlbumManager.getInstance().setConfirmed(false);
    }

    /**
     * Switches from the grid to the pager by hiding the grid and the title bar, attaching a new
     * adapter over the folder's photos and jumping to pos. The page counter is 1-based; for
     * example, pos 4 of 12 photos reads 5/12. Only for position 0 does this method itself bind the
     * check box tag to that photo and set its checked state from the selection.
     */
    private void showPhoto(int pos)
    {
        pagerContainer.setVisibility(View.VISIBLE);
        photoGrid.setVisibility(View.GONE);
        findViewById(R.id.rl_title_full).setVisibility(View.GONE);
        pager.setAdapter(new AlbumPagerAdapter(Objects.requireNonNull(pager), photos));
        pager.setCurrentItem(pos);
        pageIndicator.setText((pos + 1) + "/" + photos.size());
        if (pos == 0)
        {
            selectCheckBox.setTag(photos.get(pos));
            selectCheckBox.setChecked(selectedPhotos.contains(photos.get(pos)));
        }
    }

    /**
     * Returns from the pager to the grid and notifies the adapter, so the cells redraw with any
     * selection changes made in the pager.
     */
    private void showGrid() {
        pagerContainer.setVisibility(View.GONE);
        photoGrid.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_title_full).setVisibility(View.VISIBLE);
        ((BaseAdapter) photoGrid.getAdapter()).notifyDataSetChanged();
    }



    @Override
    public void onClick(View v)
    {
        // The title back area just finishes the activity, the pager's back button returns to the
        // grid, and both done buttons share one path.
        switch (v.getId())
        {
            default:
                break;
            case R.id.package_photo_to_pdf_title_rl_back_full:
                finish();
                break;
            case R.id.package_local_album_detail_done:
            case R.id.package_local_album_detail_done_bottom:
                // The album list is finished before this activity, so that on RESULT_OK neither of
                // the two picker screens remains open.
                UilActivityManager.getInstance().finishActivity(UilLocalAlbum.class);
                AlbumManager.getInstance().setConfirmed(true);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.package_local_album_detail_back:
                showGrid();
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // While the pager is showing, Back returns to the grid instead of leaving the activity.
        if (pagerContainer.getVisibility() == View.VISIBLE) {
            showGrid();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        // The check box tag holds the PhotoItem it controls. Unchecking removes it from the
        // selection, and checking adds it unless it is already there.
        if (!isChecked)
        {
            if (selectedPhotos.contains(buttonView.getTag()))
                 selectedPhotos.remove(buttonView.getTag());
        }
        else
        {
            if (!selectedPhotos.contains(buttonView.getTag()))
            {
                // When 9 photos are already selected, a toast is shown and the box is unchecked.
                // That nested onCheckedChanged call finds the photo absent and only refreshes the
                // labels; this call then returns without adding the photo.
                if (selectedPhotos.size() >= 9)
                {
                    Toast.makeText(this,
                                   FmResource.getString("scan_select_photo_most", R.string
                                   .scan_select_photo_most),
                                   Toast.LENGTH_SHORT
                    ).show();
                    buttonView.setChecked(false);
                    return;

                }
                selectedPhotos.add((PhotoItem)buttonView.getTag());
            }
        }

        String doneString = AppInstance.getInstance().getApplicationContext().getResources().getString(R.string.hm_photo2pdf_delect_done);
        // Buttons are enabled while this list or AlbumManager's count is above zero and disabled
        // otherwise; the label counts only this list's size out of 9.
        if (selectedPhotos.size() + AlbumManager.getInstance().getSelectedCount() > 0) {
            doneButton.setText(doneString + "(" + selectedPhotos.size() + "/9)");
            doneButton.setEnabled(true);

            doneButtonBottom.setText(doneString + "(" + selectedPhotos.size() + "/9)");
            doneButtonBottom.setEnabled(true);
        } else {

            doneButton.setText(doneString);
            doneButton.setEnabled(false);

            doneButtonBottom.setText(doneString);
            doneButtonBottom.setEnabled(false);
        }
    }

    @Override
    public void toggleToolbar()
    {
        // Showing sets VISIBLE before starting the fade, so the 0-to-1 alpha fade is seen; both
        // fades last 300 ms.
        if (toolbar.getVisibility() == View.VISIBLE)
        {
            AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);
            fadeOutAnimation.setDuration(300);
            toolbar.startAnimation(fadeOutAnimation);
            toolbar.setVisibility(View.GONE);
        }
        else
        {
            toolbar.setVisibility(View.VISIBLE);
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(300);
            toolbar.startAnimation(fadeInAnimation);
        }
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new  AlbumPageChangeListener(this);

    com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener loadingListener = new AlbumImageLoadingListener(this);


}
