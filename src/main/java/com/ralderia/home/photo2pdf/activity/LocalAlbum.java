/*
 * Lists the device's photo folders and adds newly captured camera photos to the shared selection.
 * onCreate binds the views, starts the loading animation, runs LoadAlbumTask on a background
 * thread and attaches the item and back listeners. showImageGrid fills the list with folder names
 * from PhotoManager. When a camera capture returns, the photo becomes a PhotoItem carrying its
 * EXIF rotation and is appended to PhotoManager's selected photos. Two follow-ups then run:
 * CaptureResultRunnable on a new thread, and DelayedRefreshRunnable posted one second later.
 */
package com.ralderia.home.photo2pdf.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralderia.home.photo2pdf.common.PhotoItem;
import com.ralderia.home.photo2pdf.common.PhotoManager;
import com.ralderia.home.photo2pdf.common.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import com.zaltero.mobile.pdf.lite.R;

/**
 * Activity to pick image(s) from local album
 *
 */
public class LocalAlbum extends BaseActivity {

	/** Whether new photo is added */
    public static boolean photoAdded = false;

	/** Album paths */
	List<String> imagePaths;

	/** ListView to show all photo albums */
	ListView listView;

	/** View to show animation when image is loading */
	ImageView loadingImage;

	/** Shared photo manager */
	PhotoManager photoManager;

	/** Shared click listener */
	View.OnClickListener backClickListener;

	public LocalAlbum() {
		// The listener is created in the constructor, so it already holds this activity before
		// onCreate runs.
		backClickListener = new AlbumClickListener(this);
	}

	/**
	 * Get the angle the Bitmap is rotated clockwise.
	 * 
	 * @return the rotation angle of the Bitmap.
	 */
	private int getExifRotation(String imagePath) {
		// Stays 0 for a normal orientation, a missing tag or a file that cannot be read.
		int rotation = 0;
		try {
			// Read local exif data
			ExifInterface exit = new ExifInterface(imagePath);
			int tag = exit.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// For example, ORIENTATION_ROTATE_90 maps to 90. Mirrored or transposed tags match no
			// case and leave 0.
			switch (tag) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		}catch (IOException e){
			// A read failure is only logged, and the photo is treated as unrotated.
			e.printStackTrace();
		}

		return rotation;
	}

	/**
	 * Show grid of images
	 */
	public void showImageGrid() {
		// photoManager is only assigned in onCreate, so this must not be called before onCreate.
		List<String> temp = photoManager.getFolderNames();
		AlbumGridAdapter adapter = new AlbumGridAdapter(this, this, temp);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Canceled or failed results are ignored entirely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
            // Request code 1 is the camera capture. The photo's file path comes from PhotoManager,
            // not from the returned intent.
            case 1:
                String path = PhotoManager.getInstance().getCameraPhotoPath();
                if (StringUtils.isEmpty(path)) {
                    Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    File file = new File(path);
                    if (file.exists()) {
                        Uri imageUri = Uri.fromFile(file);

						// The file URI serves as both the original and the thumbnail, since no
						// separate thumbnail exists for a fresh capture.
						PhotoItem pictrueItem = new PhotoItem();
						pictrueItem.setOriginalUri(imageUri.toString());
						pictrueItem.setThumbnailUri(imageUri.toString());
						pictrueItem.setRotation(getExifRotation(path));
						PhotoManager.getInstance().getSelectedPhotos().add(pictrueItem);

						// Both flags record that the selection grew, so other screens can detect
						// the new photo.
						PhotoManager.getInstance().setSelectionChanged(true);
						photoAdded = true;

						Thread queryThread = new Thread(new CaptureResultRunnable(this));
						queryThread.start();
						final Handler handler = new Handler();
						// The Handler is created on the main thread, so the refresh runs on the UI
						// thread 1000 ms later.
						handler.postDelayed(new DelayedRefreshRunnable(this), 1000L);

                    } else {
                        Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.local_album);
		listView = (ListView) findViewById(R.id.albumlist);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		// This must be assigned before the LoadAlbumTask thread starts below.
		photoManager = PhotoManager.getInstance();

		// Initialize the loaded animation
		Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
		loadingImage.startAnimation(mAnimation);

		findViewById(R.id.photo_album_detail_back).setOnClickListener(
                new BackButtonListener(this));

		(new Thread(new LoadAlbumTask(this))).start();

		listView.setOnItemClickListener(new ItemClickListener(this));
	}

}
