/*
 * Checks that formatFileSize picks the largest unit not above the byte count and prints at most
 * two decimals, dropping trailing zeros. For example, 1536 bytes is 1536/1024 = 1.5KB, 1023 stays
 * 1023B, 10 MiB prints 10MB without decimals, and 3.333 GiB rounds to 3.33GB.
 */
package com.cynelin.weather.tools.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilTest {

    @Test
    public void sizesTakeTheLargestUnitBelowThemWithAtMostTwoDecimals() {
        assertEquals("0B", FormatUtil.formatFileSize(0).toFullString());
        assertEquals("1023B", FormatUtil.formatFileSize(1023).toFullString());
        assertEquals("1KB", FormatUtil.formatFileSize(1024).toFullString());
        assertEquals("1.5KB", FormatUtil.formatFileSize(1536L).toFullString());
        assertEquals("10MB", FormatUtil.formatFileSize(10 * 1024 * 1024L).toFullString());
        assertEquals("3.33GB", FormatUtil.formatFileSize(3.333f * 1024 * 1024 * 1024).toFullString());
        // GB is the top unit: 2048 GiB stays 2048GB instead of moving to a larger unit.
        assertEquals("2048GB", FormatUtil.formatFileSize(2048L * 1024 * 1024 * 1024).toFullString());
        FormatUtil.FileSize size = FormatUtil.formatFileSize(5 * 1024 * 1024L);
        assertEquals("5", size.mSize);
        assertEquals("MB", size.mUnit.mFullValue);
    }
}
