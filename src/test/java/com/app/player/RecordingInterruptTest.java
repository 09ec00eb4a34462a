package com.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.app.sqlite.DBHelper;
import com.app.telreno.MainActivity;
import com.telreno.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class RecordingInterruptTest extends PlayerTestSupport {

    /** Taps the bottom player's Next while recording, answers the prompt with the button and hands its result back. */
    private static void nextAndAnswer(ActivityController<MainActivity> controller, int button, int resultCode) {
        MainActivity main = controller.get();
        main.findViewById(R.id.next_track_button).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        controller.pause();
        assertEquals(showRecordingInterruptDialogActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(2, ask.intent.getIntExtra("actionID", 0));
        assertEquals(0, PlaylistManager.getCurrentIndex());  // it asks first
        Activity prompt = Robolectric.buildActivity(showRecordingInterruptDialogActivity.class, ask.intent).setup().get();
        prompt.findViewById(button).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(resultCode, shadowOf(prompt).getResultCode());
        shadowOf(main).receiveResult(ask.intent, resultCode, shadowOf(prompt).getResultIntent());
        controller.resume();
    }

    @Test
    public void noKeepsRecordingAndYesStopsItAndGoesOnToTheNextStation() {
        ActivityController<MainActivity> main = launchMain();
        ActivityController<RadioPlayerActivity> player = choose(main, 0);
        waitForStream(server.getBaseUrl());
        player.get().findViewById(R.id.record_btn).performClick();
        assertTrue(PlaylistManager.isRecording());
        back(player, main);
        int saved = DBHelper.getDBHelper(main.get()).getRecordingCount();

        nextAndAnswer(main, R.id.btn_cancel, Activity.RESULT_CANCELED);
        assertTrue(PlaylistManager.isRecording());
        assertEquals(0, PlaylistManager.getCurrentIndex());
        assertTrue(RadioService.exoPlayer.isPlaying());

        nextAndAnswer(main, R.id.btn_ok, Activity.RESULT_OK);
        assertFalse(PlaylistManager.isRecording());
        assertEquals(saved + 1, DBHelper.getDBHelper(main.get()).getRecordingCount());
        assertEquals(1, PlaylistManager.getCurrentIndex());
        waitForStream(server.getBaseUrl());
    }
}
