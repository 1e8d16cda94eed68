/*
 * Shows a single page of a DocumentSession as a full image, for use as one page among many in a
 * viewer. The session and page index come from the fragment arguments and are replaced by saved
 * instance state when there is any; onSaveInstanceState writes both back under the same keys. The
 * page bitmap is loaded when the view is created and recycled when the view or the fragment is
 * destroyed.
 */
package com.ralderia.home.photo2pdf.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.logger.AppLogger;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.DocumentSession;

public class DocumentViewerPageFragment extends Fragment
{
    private Activity mActivity;
    
    private static final String TAG = DocumentViewerPageFragment.class.getSimpleName();

    private DocumentSession session;

    private int position;

    private ImageView imageView;

    private BitmapWithMetadata bm;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = null;
        
        if (isAdded())
        {
            // Arguments must hold the session under "session" and the index under "position"; a
            // missing index gives 0.
            Bundle args = getArguments();
            session = (DocumentSession) (args.getSerializable("session"));
            position = args.getInt("position");
            // Runs after the arguments are read, so saved values win over them.
            restoreInstanceState(savedInstanceState);
    
            view = (ViewGroup) inflater.inflate(R.layout._60000_photo2pdf_editimage_fragment_viewer_page, container, false);
            // The view is tagged with its page index so it can be matched to that page later.
            view.setTag(position);
            imageView = (ImageView) view.findViewById(R.id.PDFPage);
            // If loading fails, the error is only logged and the view is returned with no image.
            try
            {
                bm = session.getImageForPage(position);
                imageView.setImageBitmap(bm.getBitmap());
            }
            catch (Exception e)
            {
                AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                Log.d("LSC_PHOTO", String.valueOf(e.getMessage()));
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        outState.putSerializable("session", session);
    }

    private void restoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            session = (DocumentSession) savedInstanceState.getSerializable("session");
            position = savedInstanceState.getInt("position", 0);
        }
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Recycles the page bitmap once its view is gone; clearing bm makes the same block in
        // onDestroy a no-op for this bitmap.
        if (bm != null && bm.getBitmap()!= null)
        {
            bm.getBitmap().recycle();
        }
        bm = null;
        imageView = null;
        mActivity = null;
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Repeats the view cleanup, so the bitmap is still released when the view was never
        // destroyed on its own.
        if (bm != null && bm.getBitmap()!= null)
        {
            bm.getBitmap().recycle();
        }
        bm = null;
        imageView = null;
        mActivity = null;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.mActivity = activity;
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared here and in the destroy callbacks, so getMyActivity returns null once detached.
        mActivity = null;
    }

    public Activity getMyActivity()
    {
        return mActivity;
    }
    
}
