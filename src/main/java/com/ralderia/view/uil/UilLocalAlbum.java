/*
 * Activity that lists local photo folders. It shows the album list layout, starts a spinning
 * loading indicator, and asks AlbumManager to load the albums through a callback holding this
 * activity. Taps on the back control and on list items go to separate listener objects that are
 * also given this activity.
 */
package com.ralderia.view.uil;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;
import com.zaltero.mobile.pdf.lite.R;

public class UilLocalAlbum extends UilBaseActivity
{
    ImageView loadingIndicator;
    ListView   albumList;
    List<String> folderNames ;
    List<String> folderPaths ;

    @Override
    protected void doCreate(Bundle savedInstanceState)
    {
        super.doCreate(savedInstanceState);
        setContentView(R.layout.package_local_albums);

        findViewById(R.id.package_photo_to_pdf_title_rl_back_full).setOnClickListener(
                new AlbumBackClickListener(this)
        );

        albumList = (ListView)findViewById(R.id.package_photo_to_pdf_name);
        albumList.setOnItemClickListener(
                new AlbumItemClickListener(this)
        );

        loadingIndicator = (ImageView)findViewById(R.id.package_photo_to_pdf_loading);
        // The indicator animation starts before the load request, so it is already running while
        // the callback is pending.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.plg_ux_loading_animation);
        loadingIndicator.startAnimation(anim);
        AlbumManager.getInstance().loadAlbums(
                this,
                new AlbumLoadCallback(this)
        );
    }

    @Override
    protected void doActivityResult(int requestCode, int resultCode, Intent data) {

    }



}
