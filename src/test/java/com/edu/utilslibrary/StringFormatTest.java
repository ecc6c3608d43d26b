/*
 * Checks two StringFormat helpers by their exact output strings: floor labels and byte-count
 * sizes.
 */
package com.edu.utilslibrary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The floor names that comment lists show, and the sizes that the download list shows. */
public class StringFormatTest {

    @Test
    public void floorsOneToFiveHaveNamesOthersAreNumbered() {
        assertEquals("沙发", StringFormat.getFloorFormat(1));
        assertEquals("下水道", StringFormat.getFloorFormat(5));
        assertEquals("6楼", StringFormat.getFloorFormat(6));
        // Floor 0 is numbered like 6, not named.
        assertEquals("0楼", StringFormat.getFloorFormat(0));
    }

    @Test
    public void sizesStepUpByUnitsOf1024() {
        assertEquals("1023bytes", StringFormat.getDataSize(1023));
        // 1536 / 1024 = 1.5, shown with one decimal.
        assertEquals("1.5KB", StringFormat.getDataSize(1536));
        assertEquals("2.0MB", StringFormat.getDataSize(2L * 1024 * 1024));
        // 1024^4 bytes is past the largest unit, so the error text comes back.
        assertEquals("size: error", StringFormat.getDataSize(1024L * 1024 * 1024 * 1024));
    }
}
