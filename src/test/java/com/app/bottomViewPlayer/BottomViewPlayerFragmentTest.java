package com.app.bottomViewPlayer;

import static org.junit.Assert.assertEquals;

import com.app.AppTestBase;
import com.app.utility.Globals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BottomViewPlayerFragmentTest extends AppTestBase {

    private static String artworkFor(String track) {
        BottomViewPlayerFragment.finalUrl = null;
        BottomViewPlayerFragment.getName(track);
        waitUntil("artwork of " + track, () -> BottomViewPlayerFragment.finalUrl != null);
        return BottomViewPlayerFragment.finalUrl;
    }

    @Test
    public void songNameFindsArtworkAt400px() {
        // As the fragment's onCreate sets it.
        BottomViewPlayerFragment.globals = (Globals) RuntimeEnvironment.getApplication();
        // Digits dropped and dashes as separators: "paper winter station" is song 15 of the data.
        assertEquals(server.getBaseUrl() + "/art/15/400x400bb.jpg", artworkFor("Paper 2 - Winter Station"));
        // No match for the whole name: the part before the dash, "paper", first found in song 13.
        assertEquals(server.getBaseUrl() + "/art/13/400x400bb.jpg", artworkFor("Paper - Nothing Here"));
    }
}
