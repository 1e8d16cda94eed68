/*
 * Shows one folder's photos as a grid or a full-screen pager, and lets the user toggle photos in
 * and out of PhotoManager's shared selection, capped at 9. onCreate closes at once if PhotoManager
 * is not ready. Otherwise it binds the views, reads the folder from the "local_folder_name" extra
 * and loads the photos with LoadPhotosTask on a background thread. showPhoto and showGrid swap
 * between the two modes with scale and fade animations. The selection checkbox carries the shown
 * PhotoItem as its tag, and onCheckedChanged uses it to update the list and the confirm buttons.
 * Confirming closes both LocalAlbum and this activity with RESULT_OK.
 */
package com.ralderia.home.photo2pdf.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderia.app.AppCore;
import com.ralderia.home.photo2pdf.common.ActivityStack;
import com.ralderia.home.photo2pdf.common.PhotoItem;
import com.ralderia.home.photo2pdf.common.PhotoManager;
import com.ralderia.home.photo2pdf.views.AlbumPagerAdapter;
import com.ralderia.home.photo2pdf.views.AlbumViewPager;
import com.ralderia.home.photo2pdf.views.OverlayListener;

import java.util.List;
import com.zaltero.mobile.pdf.lite.R;

/**
 * Activity to show detail content of an albun. User can preview to select
 * image(s)
 *
 */
public class LocalAlbumDetail extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OverlayListener{

	GridView gridView;

	/**
	 * Get all photos of this local folder.
	 */
	List<PhotoItem> photos = null;

	/**
	 * Taken from the "local_folder_name" extra in onCreate.
	 */
	String folderName;

	/** Photos that are selected */
	List<PhotoItem> selectedPhotos;

	CheckBox selectCheckBox;

	/**
	 * Assigned when the activity is constructed, so it is available before onCreate.
	 */
	PhotoManager photoManager = PhotoManager.getInstance();

	/** Top view that associates currently selected photos */
	TextView topConfirmButton;

	/** Bottom view that associates currently selected photos */
	TextView bottomConfirmButton;

	/** Container view for photos */
	View pagerContainer;

	/** View pager that holds photos */
	AlbumViewPager viewPager;

	/** Indicator of current photo page */
	TextView pageIndicator;

	/** Button used to switch to grid mode */
	ImageView gridToggleButton;

	/** Listener that receives page change events */
	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	/** Bottom bar of overlay */
	View bottomBar;

	/** Hint text overlay */
	View hintOverlay;

	/** Title view. */
	TextView titleView;

	/** Listener to receive event when image is loaded */
	com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageLoadingListener = new ImageLoadListener(this);

	/**
	 * Show large image pager.
	 * 
	 */
    final void showPhoto(int position) {
		// Needs photos to be loaded already. A new adapter over the current list is built on every
		// call.
		pagerContainer.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);

		viewPager.setAdapter(new AlbumPagerAdapter(viewPager, photos));
		viewPager.setCurrentItem(position);
		// For example, position 2 of 10 photos shows "3/10".
		pageIndicator.setText((position + 1) + "/" + photos.size());

		// Only the first position binds the checkbox here. For any other position, this method
		// leaves the checkbox tag and checked state unchanged.
		if (position == 0) {
			selectCheckBox.setTag(photos.get(position));
			selectCheckBox.setChecked(selectedPhotos.contains(photos.get(position)));
		}

		// set up the animation
		AnimationSet mAnimationSet = new AnimationSet(true);

		// Grows from 90% to full size about the container's centre over 300 ms, while fading in
		// from 0.1 to 1 over 200 ms. AnimationSet(true) makes both animations share one
		// interpolator.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
		scaleAnimation.setDuration(300);
		mAnimationSet.addAnimation(scaleAnimation);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
		alphaAnimation.setDuration(200);
		mAnimationSet.addAnimation(alphaAnimation);

		pagerContainer.startAnimation(mAnimationSet);
	}

	private void showGrid() {
		pagerContainer.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);

		// set up the animation
		AnimationSet mAnimationSet = new AnimationSet(true);

		// The reverse of showPhoto: the pager shrinks to 90% and fades out over 200 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
		scaleAnimation.setDuration(200);
		mAnimationSet.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
		alphaAnimation.setDuration(200);
		mAnimationSet.addAnimation(alphaAnimation);

		pagerContainer.startAnimation(mAnimationSet);

		// Refreshes the grid so it shows check changes made in the pager. The grid's adapter must
		// be a BaseAdapter, or this cast fails.
		BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void toggleOverlay() {
		// On fade-out the view is hidden right after the animation starts. On fade-in it is made
		// visible first, so the animation can be seen.
		if (hintOverlay.getVisibility() == View.VISIBLE) {
			AlphaAnimation animation = new AlphaAnimation(1f, 0f);
			animation.setDuration(300);
			hintOverlay.startAnimation(animation);
			hintOverlay.setVisibility(View.GONE);
		} else {
			hintOverlay.setVisibility(View.VISIBLE);
			AlphaAnimation animation = new AlphaAnimation(0f, 1f);
			animation.setDuration(300);
			hintOverlay.startAnimation(animation);
		}
	}

	@Override
	public void onBackPressed() {
		// In pager mode, back returns to the grid instead of closing the activity.
		if (pagerContainer.getVisibility() == View.VISIBLE) {
			showGrid();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the PhotoItem shown in the pager. A remove or add happens only when it
		// changes list membership, so the list never holds duplicates.
		if (!isChecked) {
			if (selectedPhotos.contains(buttonView.getTag())) {
				selectedPhotos.remove(buttonView.getTag());
			}
		} else {
			if (!selectedPhotos.contains(buttonView.getTag())) {
				// With 9 already selected, the new check is undone. setChecked(false) re-enters
				// this method with isChecked false, which finds nothing to remove and refreshes
				// the buttons.
				if (selectedPhotos.size() >= 9) {
					Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
					buttonView.setChecked(false);
					return;
				}

				selectedPhotos.add((PhotoItem) buttonView.getTag());
			}
		}

		String confirmText = AppCore.getInstance().getContext().getResources().getString(R.string.rv_text_confirm);
		// Already existing photos count too. For example, with 0 selected and 2 existing, the
		// buttons stay enabled and show "(0/9)".
		if ((selectedPhotos.size() + PhotoManager.getInstance().getExistingPhotoCount()) > 0) {
			topConfirmButton.setText(confirmText + "(" + selectedPhotos.size() + "/9)");
			topConfirmButton.setEnabled(true);
			bottomConfirmButton.setText(confirmText + "(" + selectedPhotos.size() + "/9)");
			bottomConfirmButton.setEnabled(true);
		} else {
			topConfirmButton.setText(confirmText);
			topConfirmButton.setEnabled(false);
			bottomConfirmButton.setText(confirmText);
			bottomConfirmButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Both confirm buttons close LocalAlbum through ActivityStack first, so the album list
		// does not reappear. They then flag the change and return RESULT_OK.
		switch (v.getId()) {
		case R.id.photo_album_detail_back:
			this.finish();
			break;
		case R.id.photo_grid_top_confirm:
		case R.id.photo_grid_bottom_confirm:
			ActivityStack.getInstance().finishActivity(LocalAlbum.class);
			PhotoManager.getInstance().setSelectionChanged(true);
			setResult(RESULT_OK);
			this.finish();
			break;
		case R.id.gallery_toggle_button:
			showGrid();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.local_album_detail);

		// Now check if this activity is still valid
		if (!PhotoManager.getInstance().isReady()) {
			// When PhotoManager is not ready, the activity closes with none of its views bound.
			finish();
		} else {
            titleView = (TextView) findViewById(R.id.photo_album_detail_title);
            topConfirmButton = (TextView) findViewById(R.id.photo_grid_top_confirm);
            bottomConfirmButton = (TextView) findViewById(R.id.photo_grid_bottom_confirm);
            gridView = (GridView) findViewById(R.id.gridv);

            bottomBar = findViewById(R.id.gallery_bottom_panel);

            viewPager = (AlbumViewPager) findViewById(R.id.imagepager);
            pagerContainer = findViewById(R.id.imagepager_container);
            pageIndicator = (TextView) findViewById(R.id.gallery_page_indicator);
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.setPagerListener(this);

            gridToggleButton = (ImageView) findViewById(R.id.gallery_toggle_button);
            hintOverlay = findViewById(R.id.gallery_hint_overlay);
            selectCheckBox = (CheckBox) findViewById(R.id.select_box);
            selectCheckBox.setOnCheckedChangeListener(this);

            gridToggleButton.setOnClickListener(this);
            topConfirmButton.setOnClickListener(this);
            bottomConfirmButton.setOnClickListener(this);
            findViewById(R.id.photo_album_detail_back).setOnClickListener(this);

            // The intent must carry extras, or getExtras() returns null and this line throws.
            folderName = getIntent().getExtras().getString("local_folder_name");
            final Thread resetImagesThread = new Thread(new LoadPhotosTask(this));
            resetImagesThread.start();

            // This is the manager's shared list, so check changes update the shared selection
            // directly.
            selectedPhotos = photoManager.getSelectedPhotos();
            // The flag is reset here, so only a confirm or a camera capture sets it again.
            PhotoManager.getInstance().setSelectionChanged(false);
        }
    }

}
