package com.app.recorded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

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
            out.write(new byte[4096]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        long date = System.currentTimeMillis();
        DBHelper.getDBHelper(main).insertRecording("Jazz_FM_1", "Jazz FM", file.getPath(), date, 125000);

        openDrawerItem(main, R.id.recorded_icon);
        waitUntil("the Recorded screen", () -> RecordedFragment.isVisible);
        ListView list = main.findViewById(R.id.RecordListView);
        View row = layoutRow(main, list);
        assertEquals("Jazz_FM_1", text(row, R.id.tv_rName));
        assertEquals("Jazz FM", text(row, R.id.tv_stationName));
        assertEquals(new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(new Date(date)), text(row, R.id.tv_date));
        assertEquals("00:02:05", text(row, R.id.tv_duration));

        // A tap starts the service; Android would then hand it the intent.
        list.performItemClick(row, 0, 0);
        ServiceController<RecordedPlayerService> service =
                Robolectric.buildService(RecordedPlayerService.class, nextService(main)).create().startCommand(0, 1);
        waitUntil("the recording to play", () -> RecordedManager.isPlayingFlag);
        assertTrue(RecordedPlayerService.rPlayer.isPlaying());
        assertEquals("Pause", text(layoutRow(main, list), R.id.play_btn));

        list.performItemClick(layoutRow(main, list), 0, 0);
        service.withIntent(nextService(main)).startCommand(0, 2);
        assertFalse(RecordedPlayerService.rPlayer.isPlaying());
        assertEquals("Play", text(layoutRow(main, list), R.id.play_btn));

        // Touch the middle of the seek bar, as a user drags it.
        SeekBar seek = main.findViewById(R.id.player_seek);
        assertEquals(View.VISIBLE, ((View) seek.getParent()).getVisibility());
        waitUntil("the seek bar to follow the player", () -> seek.getMax() == 125000);
        touch(seek, MotionEvent.ACTION_DOWN);
        touch(seek, MotionEvent.ACTION_UP);
        waitUntil("the player to seek to the middle", () -> Math.abs(RecordedPlayerService.rPlayer.getCurrentPosition() - 62500) < 2000);

        layoutRow(main, list).findViewById(R.id.click_remove).performClick();
        assertFalse(file.exists());
        assertEquals(0, DBHelper.getDBHelper(main).getRecordingCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    private static Intent nextService(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedService();
        assertEquals(RecordedPlayerService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View layoutRow(MainActivity main, ListView list) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }
}
