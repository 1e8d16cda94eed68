package com.zaltero.mobile.pdf.lite;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void readsStringByIdPinnedFromTheTree() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(2131821834, R.string.fx_string_ok);
        assertEquals("OK", c.getString(2131821834));
    }
}
