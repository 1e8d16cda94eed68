package app.pdf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** PDF dates in the form this class writes are read back. */
@RunWith(RobolectricTestRunner.class)
public class PdfDocumentUtilTest {

    @Test
    public void parsesUtcDateWithZOffset() {
        assertEquals(new Date(1577880000000L), PdfDocumentUtil.parsePdfDate("D:20200101120000Z00'00'"));
    }
}
