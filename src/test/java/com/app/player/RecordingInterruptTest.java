/*
 * Tests that changing station on Main during a recording first asks the user through
 * showRecordingInterruptDialogActivity. Each test records the first Top 100 station, returns to
 * Main and taps a control. The prompt is then built from the intent Main started for a result, a
 * button is pressed and the result is handed back to Main. Cancel leaves the recording and the
 * station as they were. OK saves the recording and moves to the tapped station.
 */
package com.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.sqlite.DBHelper;
import com.app.telreno.MainActivity;
import com.telreno.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class RecordingInterruptTest extends PlayerTestSupport {

    /** Launches, records the first Top 100 station on the player screen and goes back to Main. */
    private static ActivityController<MainActivity> recordAndGoBack() {
        ActivityController<MainActivity> main = launchMain();
        ActivityController<RadioPlayerActivity> player = choose(main, 0);
        waitForStream(server.getBaseUrl());
        player.get().findViewById(R.id.record_btn).performClick();
        assertTrue(PlaylistManager.isRecording());
        back(player, main);
        return main;
    }

    /** Taps the view on Main while recording, answers the prompt with the button and hands its result back. */
    private static void tapAndAnswer(ActivityController<MainActivity> controller, View view, int actionId, int button, int resultCode) {
        MainActivity main = controller.get();
        view.performClick();
        // Main starts the prompt for a result instead of switching station itself.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        // Main is paused while the prompt is on top and resumed after the result arrives.
        controller.pause();
        assertEquals(showRecordingInterruptDialogActivity.class.getName(), ask.intent.getComponent().getClassName());
        // actionID names the tapped control: 2 for the next button and 7 for a Top 100 row, as
        // these tests pass it.
        assertEquals(actionId, ask.intent.getIntExtra("actionID", 0));
        assertEquals(0, PlaylistManager.getCurrentIndex());  // it asks first
        Activity prompt = Robolectric.buildActivity(showRecordingInterruptDialogActivity.class, ask.intent).setup().get();
        prompt.findViewById(button).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(resultCode, shadowOf(prompt).getResultCode());
        // Robolectric does not carry results between activities built apart, so the result is
        // delivered to Main by hand.
        shadowOf(main).receiveResult(ask.intent, resultCode, shadowOf(prompt).getResultIntent());
        controller.resume();
    }

    @Test
    public void noKeepsRecordingAndYesStopsItAndGoesOnToTheNextStation() {
        ActivityController<MainActivity> main = recordAndGoBack();
        int saved = DBHelper.getDBHelper(main.get()).getRecordingCount();
        View next = main.get().findViewById(R.id.next_track_button);

        tapAndAnswer(main, next, 2, R.id.btn_cancel, Activity.RESULT_CANCELED);
        assertTrue(PlaylistManager.isRecording());
        assertEquals(0, PlaylistManager.getCurrentIndex());
        // After cancel the same station keeps playing.
        assertTrue(RadioService.exoPlayer.isPlaying());

        tapAndAnswer(main, next, 2, R.id.btn_ok, Activity.RESULT_OK);
        assertFalse(PlaylistManager.isRecording());
        // OK stops the recording and saves it, one more than before.
        assertEquals(saved + 1, DBHelper.getDBHelper(main.get()).getRecordingCount());
        // The next button then advances from index 0 to 1.
        assertEquals(1, PlaylistManager.getCurrentIndex());
        waitForStream(server.getBaseUrl());
    }

    @Test
    public void yesInTheStationListStopsTheRecordingAndPlaysTheChosenStation() {
        ActivityController<MainActivity> main = recordAndGoBack();
        int saved = DBHelper.getDBHelper(main.get()).getRecordingCount();
        RecyclerView top100 = main.get().findViewById(R.id.rv_list);

        tapAndAnswer(main, row(top100, 1), 7, R.id.btn_ok, Activity.RESULT_OK);
        assertFalse(PlaylistManager.isRecording());
        assertEquals(saved + 1, DBHelper.getDBHelper(main.get()).getRecordingCount());
        // The player screen is started for the chosen row before the index and the stream are
        // checked.
        startNext(RadioPlayerActivity.class);
        assertEquals(1, PlaylistManager.getCurrentIndex());
        waitForStream(server.getBaseUrl());
    }
}
