/*
 * Pager adapter that creates one viewer page fragment per page of a scanning session, handing each
 * fragment the session id and its position instead of the session object.
 */
package com.zaltero.pdfscan.viewpdf;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaltero.pdfscan.fragment.DocumentViewerPageFragment;
import com.zaltero.pdfscan.utils.SessionIntentUtils;
import com.lorronor.mobile.scanning.DocumentSession;

public class DocumentViewerPagerAdapter extends FragmentPagerAdapter {

    private DocumentSession session;
    private int pageCount;

    public DocumentViewerPagerAdapter(DocumentSession session, FragmentManager fm) {
        super(fm);
        this.session = session;
        // The page count is read once here, so pages added to the session later are not shown by
        // this adapter instance.
        pageCount = session.getPageCount();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new DocumentViewerPageFragment();

        Bundle arguments = new Bundle();
        // Only the id is stored so the fragment can resolve the same session through
        // SessionIntentUtils from its arguments.
        SessionIntentUtils.saveSessionId(arguments, this.session);
        arguments.putInt("position", position);

        fragment.setArguments(arguments);

        return fragment;
    }
}
