package com.zaltero.uiextensions.modules.signature;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.TaskResult;

/**
 * A custom tab of the signature panel (e.g. signatures kept in an account's cloud), added with
 * {@link SignatureModule#addCustomSignatureList(CustomSignatureTab)}.
 */
public interface CustomSignatureTab {
    /** Looks up the signature with the id and reports its image to the result. */
    void findSignature(String id, TaskResult result);

    /** The tab's title (a string resource). */
    int getTitleResId();

    /** Asks the user to sign in. */
    void showSignIn();

    /** Whether the user is signed in. */
    boolean isSignedIn();

    /** The list the tab's signatures are shown in. */
    void setRecyclerView(RecyclerView recyclerView);

    /** The menu action of a menu index. */
    int getMenuAction(int position);

    /** The signature view the tab drives. */
    void setSignatureListView(SignatureListView view);

    String getName();

    /** Runs a menu action (type) on the signature at the index. */
    void runMenuAction(int index, int type, SignatureListItem data, int anchorHeightPx);

    /** The tab's type. */
    int getType();

    void setLoaded(boolean loaded);

    /** The menu title of a menu index. */
    String getMenuTitle(int type);

    /** The menu icon of a menu index. */
    Drawable getMenuIcon(int type);

    void onPageSelected(int index);
}
