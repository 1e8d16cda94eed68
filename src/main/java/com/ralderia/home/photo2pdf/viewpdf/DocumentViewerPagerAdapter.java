/*
 * Supplies one fragment per document page to a pager. Each page fragment receives the whole
 * session and its own position as arguments.
 */
package com.ralderia.home.photo2pdf.viewpdf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.c;

import com.ralderia.home.photo2pdf.fragment.DocumentViewerPageFragment;
import com.pellenia.android.appframework.DocumentSession;

public class DocumentViewerPagerAdapter extends c
{
    private DocumentSession session;
    private int pageCount;

    public DocumentViewerPagerAdapter(DocumentSession session, FragmentManager fm) {
        super(fm);
        this.session = session;
        // The count is read once here, so later changes to the session's page count are not
        // reflected by getCount.
        pageCount = session.getPageCount();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call. Its arguments carry the session under the key
        // session and the page index under position.
        DocumentViewerPageFragment fragment = new DocumentViewerPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("session", session);
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount(){
        return pageCount;
    }
}
