/*
 * Displays one page of a DocumentEditingSession, chosen by a position, in an ImageView. The
 * session and position come from the fragment arguments and, when the fragment is recreated, from
 * the state written in onSaveInstanceState, which stores the position and the session id. The root
 * view is tagged with the position so the page's view can be found by it. The page, view and
 * session references are dropped when the view and the fragment are destroyed.
 */
package com.zaltero.pdfscan.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.DisplayUtils;
import com.zaltero.pdfscan.utils.SessionIntentUtils;
import com.lorronor.mobile.scanning.DocumentEditingSession;
import com.pellenia.android.appframework.BitmapWithMetadata;

public class DocumentViewerPageFragment extends Fragment {

    private int position;
    private ImageView pageImageView;
    private DocumentEditingSession session;
    private BitmapWithMetadata currentPage;

    public DocumentViewerPageFragment() {
    }

    /**
     * Returns the factor that fits the whole bitmap on screen; a 1080 by 1920 screen and a 2160 by
     * 2880 bitmap give 0.5 and about 0.667, so the result is 0.5.
     */
    private float computeFitScale(Bitmap bitmap) {
        int screenWidth = DisplayUtils.getInstance(getContext()).getScreenWidth();
        int screenHeight = DisplayUtils.getInstance(getContext()).getScreenHeight();
        float scaleW = screenWidth / (bitmap.getWidth() * 1.f);
        float scaleH = screenHeight / (bitmap.getHeight() * 1.f);

        return Math.min(scaleW, scaleH);
    }

    /**
     * A null bundle leaves the current session and position unchanged; otherwise a missing
     * position becomes 0.
     */
    private void restoreSessionState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            session = (DocumentEditingSession) SessionIntentUtils.tryGetSession(savedInstanceState);
            position = savedInstanceState.getInt("position", 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreSessionState(getArguments());
        // Saved state is applied after the arguments, so its values override the ones taken from
        // the arguments.
        restoreSessionState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle argument = getArguments();
        session = (DocumentEditingSession) SessionIntentUtils.tryGetSession(argument);
        position = argument.getInt("position");
        // The two bundles are tried again only when the arguments yielded no session.
        if (session == null) {
            restoreSessionState(getArguments());
            restoreSessionState(savedInstanceState);
        }
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fx_photo2pdf_editimage_viewer_page, container, false);
        rootView.setTag(Integer.valueOf(position));
        pageImageView = (ImageView) rootView.findViewById(R.id.PDFPage);
        // Any failure while loading the page is caught and printed, so the view is still returned,
        // just without an image.
        try {
            currentPage = session.getImageForPage(position);
            final Bitmap bitmap = currentPage.getBitmap();
            float bitmapScale = computeFitScale(bitmap);
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap);
            pageImageView.setImageBitmap(bitmap1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        session = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentPage = null;
        pageImageView = null;
        // The session is cleared here as well, so a new view reads it again from the arguments in
        // onCreateView.
        session = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        SessionIntentUtils.saveSessionId(outState, session);
    }
}
