/*
 * Base for the album activities. On create it forces portrait, applies the app theme with night
 * mode off, and registers the activity with UilActivityManager. On destroy it unregisters the
 * activity and sets the destroyed flag. startActivityForResult lets one start through and then
 * ignores further starts until the next resume.
 */
package com.ralderia.view.uil;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.ralderia.app.plat.FxFragmentActivityV4;
import theme.ThemeUtil2;

public class UilBaseActivity extends FxFragmentActivityV4
{
    protected boolean destroyed;

    private boolean startAllowed = true;

    @Override
    protected void doCreate(Bundle savedInstanceState)
    {
        super.doCreate(savedInstanceState);
        destroyed = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ThemeUtil2.initTheme(this);
        // The activity theme is set after initTheme and before subclasses call setContentView, so
        // their layouts inflate with it.
        setTheme(ThemeUtil2.getActivityTheme());
        ThemeUtil2.applyNightMode(this, false);

        UilActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void doDestroy()
    {
        super.doDestroy();
        destroyed = true;
        UilActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void doResume()
    {
        super.doResume();
        startAllowed = true;
    }

    protected boolean isStartAllowed()
    {
        return startAllowed;
    }

    protected void blockStart()
    {
        startAllowed = false;
    }

    // only one activity may be started until the next resume
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {
        if (isStartAllowed())
        {
            blockStart();
            // The block is set before starting, so a second tap arriving before the new activity
            // covers this one is dropped.
            super.startActivityForResult(intent, requestCode, options);
        }
    }
}
