/*
 * Tests the bottom player bar on the main screen. With nothing queued it shows a hint, and tapping
 * the bar warns that a station must be chosen. With a station chosen, previous and next wrap
 * around the playlist ends, and the play button stops and then restarts the stream. The up button
 * opens the player screen showing the current station. Launching, choosing, going back and waiting
 * for the stream come from the shared player test base.
 */
package com.app.bottomViewPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.app.player.PlayerTestSupport;
import com.app.player.PlaylistManager;
import com.app.player.RadioPlayerActivity;
import com.app.telreno.MainActivity;
import com.telreno.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BottomPlayerControlsTest extends PlayerTestSupport {

    @Test
    public void emptyQueueShowsTheHint() {
        MainActivity main = launch();
        assertEquals("No Queued Stations", text(main.findViewById(R.id.current_station)));
        main.findViewById(R.id.player_bottom_layout).performClick();
        assertEquals("Please select Station from Stationlist to Play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previousAndNextWrapPlayStopsAndUpOpensThePlayer() {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        back(choose(controller, 0), controller);
        waitForStream(server.getBaseUrl());
        int last = PlaylistManager.getStationList().size() - 1;

        // Previous from the chosen station lands on the last index, and next from there returns to
        // 0, so both ends of the playlist wrap.
        main.findViewById(R.id.previous_track_button).performClick();
        assertEquals(last, PlaylistManager.getCurrentIndex());
        assertEquals(current().get("name"), text(main.findViewById(R.id.current_station)));
        waitForStream(server.getBaseUrl());
        main.findViewById(R.id.next_track_button).performClick();
        assertEquals(0, PlaylistManager.getCurrentIndex());
        waitForStream(server.getBaseUrl());

        main.findViewById(R.id.play_track_btn).performClick();
        assertFalse(PlaylistManager.isPlaying());
        main.findViewById(R.id.play_track_btn).performClick();
        waitForStream(server.getBaseUrl());

        main.findViewById(R.id.up_view_button).performClick();
        assertEquals(current().get("name"), text(startNext(RadioPlayerActivity.class).get().findViewById(R.id.stationName)));
    }
}
