package com.ralderia.annot.tm.underline;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Moving an underline through setCoords must show in the coords read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UNL_AnnotTest {
    @Test
    public void setCoordsMoveIsReadBack() {
        UNL_Annot annot = new UNL_Annot(null, "Underline");
        annot.addPoints(new ArrayList<PointF>(Arrays.asList(
                new PointF(0, 0), new PointF(10, 0), new PointF(0, 5), new PointF(10, 5))));
        annot.setCoords(new ArrayList<PointF>(Arrays.asList(
                new PointF(20, 30), new PointF(30, 30), new PointF(20, 35), new PointF(30, 35))));
        assertEquals(20f, annot.getCoords().get(0).x, 0f);
        assertEquals(30f, annot.getCoords().get(0).y, 0f);
    }
}
