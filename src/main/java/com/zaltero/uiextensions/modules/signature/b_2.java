package com.zaltero.uiextensions.modules.signature;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.TaskResult;

/**
 * A custom tab of the signature panel (e.g. signatures kept in an account's cloud), added with
 * {@link SignatureModule#addCustomSignatureList(b_2)}.
 */
public interface b_2 {
    /** Looks up the signature with the id and reports its image to the result. */
    void a(String id, TaskResult result);

    /** The tab's title (a string resource). */
    int b();

    /** Asks the user to sign in. */
    void c();

    /** Whether the user is signed in. */
    boolean d();

    /** The list the tab's signatures are shown in. */
    void e(RecyclerView recyclerView);

    /** The menu action of a menu index. */
    int f(int position);

    /** The signature view the tab drives. */
    void g(SignatureListView view);

    String getName();

    /** Runs a menu action (type) on the signature at the index. */
    void h(int index, int type, SignatureListItem data, int anchorHeightPx);

    /** The tab's type. */
    int i();

    void j(boolean loaded);

    /** The menu title of a menu index. */
    String k(int type);

    /** The menu icon of a menu index. */
    Drawable l(int type);

    void onPageSelected(int index);
}
