/*
 * Checks how ISO 8601 duration text becomes clock text: with hours it gives HH:MM:SS, otherwise
 * MM:SS. Missing parts count as zero, and unreadable or null input gives 00:00.
 */
package com.android.youtube;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertSecondsTest {

    @Test
    public void isoDurationsBecomeClockText() {
        assertEquals("01:02:03", ConvertSeconds.getSimpleDuration("PT1H2M3S"));
        assertEquals("01:00:07", ConvertSeconds.getSimpleDuration("PT1H7S"));
        assertEquals("02:00:00", ConvertSeconds.getSimpleDuration("PT2H"));
        assertEquals("04:05", ConvertSeconds.getSimpleDuration("PT4M5S"));
        assertEquals("00:45", ConvertSeconds.getSimpleDuration("PT45S"));
        // A zero hour part still drops the hours field, so the format follows the value rather
        // than whether H appears.
        assertEquals("05:00", ConvertSeconds.getSimpleDuration("PT0H5M"));
        assertEquals("00:00", ConvertSeconds.getSimpleDuration("PTxM"));
        assertEquals("00:00", ConvertSeconds.getSimpleDuration(null));
    }
}
