/*
 * Takes the Recorded screen through one recording's life: listing, playing, pausing, seeking and
 * deleting. The test writes a small file, gives Robolectric's media player a 125-second duration
 * for it and inserts its row into the database. Each tap on a row starts RecordedPlayerService,
 * and the test hands that intent to a service it builds itself. Teardown releases that service's
 * player.
 */
package com.app.recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.app.AppTestBase;
import com.app.sqlite.DBHelper;
import com.app.telreno.MainActivity;
import com.telreno.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordedFragmentTest extends AppTestBase {

    @After
    public void release() {
        RecordedPlayerService.releasePlayer();
    }

    @Test
    public void listsPlaysPausesSeeksAndDeletesARecording() throws Exception {
        MainActivity main = launch();
        File file = new File(main.getFilesDir(), "Jazz_FM_1.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are zeros; ShadowMediaPlayer takes the duration from the MediaInfo below,
            // not from the file.
            out.write(new byte[4096]);
        }
        // A 125000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        long date = System.currentTimeMillis();
        DBHelper.getDBHelper(main).insertRecording("Jazz_FM_1", "Jazz FM", file.getPath(), date, 125000);

        openDrawerItem(main, R.id.recorded_icon);
        waitUntil("the Recorded screen", () -> RecordedFragment.isVisible);
        ListView list = main.findViewById(R.id.RecordListView);
        waitUntil("the recording's row", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Jazz_FM_1", text(row.findViewById(R.id.tv_rName)));
        assertEquals("Jazz FM", text(row.findViewById(R.id.tv_stationName)));
        // The expected date is formatted with the same pattern and the default locale.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(new Date(date)), text(row.findViewById(R.id.tv_date)));
        // 125000 ms is 2 min 5 s, shown as 00:02:05.
        assertEquals("00:02:05", text(row.findViewById(R.id.tv_duration)));

        // A tap starts the service; Android would then hand it the intent.
        list.performItemClick(row, 0, 0);
        ServiceController<RecordedPlayerService> service =
                Robolectric.buildService(RecordedPlayerService.class, nextService(main)).create().startCommand(0, 1);
        waitUntil("the recording to play", () -> RecordedManager.isPlayingFlag);
        assertTrue(RecordedPlayerService.rPlayer.isPlaying());
        waitUntil("Pause on the row", () -> "Pause".equals(text(list.getChildAt(0).findViewById(R.id.play_btn))));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The second tap's intent goes to the same service instance, which pauses the player.
        service.withIntent(nextService(main)).startCommand(0, 2);
        assertFalse(RecordedPlayerService.rPlayer.isPlaying());
        waitUntil("Play on the row", () -> "Play".equals(text(list.getChildAt(0).findViewById(R.id.play_btn))));

        // Touch the middle of the seek bar, as a user drags it.
        SeekBar seek = main.findViewById(R.id.player_seek);
        assertEquals(View.VISIBLE, ((View) seek.getParent()).getVisibility());
        // The seek bar's maximum is the duration in milliseconds.
        waitUntil("the seek bar to follow the player", () -> seek.getMax() == 125000);
        // A touch at the middle of the bar should seek to half of 125000, which is 62500 ms.
        touch((ViewGroup) seek.getParent(), seek, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // A 2000 ms tolerance allows for the touch landing not exactly on the middle pixel.
        waitUntil("the player to seek to the middle", () -> Math.abs(RecordedPlayerService.rPlayer.getCurrentPosition() - 62500) < 2000);

        list.getChildAt(0).findViewById(R.id.click_remove).performClick();
        // Removing the row deletes both the file and the database row.
        assertFalse(file.exists());
        assertEquals(0, DBHelper.getDBHelper(main).getRecordingCount());
        // With no recordings left, the message is shown and the list is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    private static Intent nextService(MainActivity main) {
        // getNextStartedService removes the intent it returns, so each call sees only the most
        // recent start.
        Intent intent = shadowOf(main).getNextStartedService();
        assertEquals(RecordedPlayerService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
