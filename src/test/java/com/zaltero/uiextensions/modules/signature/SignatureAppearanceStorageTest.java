package com.zaltero.uiextensions.modules.signature;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signature appearance flagged as modified keeps the flag when it is saved and loaded again. */
@RunWith(RobolectricTestRunner.class)
public class SignatureAppearanceStorageTest {

    @Test
    public void modifiedFlagIsKeptBySavedAppearance() {
        Context context = RuntimeEnvironment.getApplication();
        SignatureData data = new SignatureData();
        data.setTitle("Style 1");
        data.setModified(1);
        SignatureStorage.saveAppearance(context, data);

        assertTrue(SignatureStorage.loadAppearance(context, "Style 1").modified);
    }
}
