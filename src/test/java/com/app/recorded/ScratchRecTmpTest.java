package com.app.recorded;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppTestBase;
import com.app.history.HistorylListFragment;
import com.app.sqlite.DBHelper;
import com.app.telreno.AboutUsActivity;
import com.app.telreno.MainActivity;
import com.app.utility.Globals;
import com.app.utility.showErrorDialogActivity;
import com.telreno.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.HashMap;

// TEMPORARY scratch check (issues 8, 9, 11 helper); to be deleted.
public class ScratchRecTmpTest extends AppTestBase {
    @Test
    public void all() throws Exception {
        MainActivity main = launch();
        File f = new File(main.getFilesDir(), "rec1.mp3");
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
        DBHelper.getDBHelper(main).insertRecording("rec1", "Station A", f.getAbsolutePath(), 1700000000000L, 125000);
        RecordedFragment rf = new RecordedFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, rf).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = main.findViewById(R.id.RecordListView);
        lv.measure(0, 0); lv.layout(0, 0, 1080, 1920);
        System.out.println("rec count " + lv.getAdapter().getCount() + " child " + lv.getChildCount());
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        System.out.println("row " + ((TextView) row.findViewById(R.id.tv_rName)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_stationName)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_date)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_duration)).getText());
        lv.performItemClick(row, 0, 0);
        Intent si = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("service intent " + si);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        RecordedPlayerService svc = Robolectric.buildService(RecordedPlayerService.class, si).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("playing " + RecordedManager.isPlayingFlag + " prep " + RecordedPlayerService.isPrepare + " isPlaying " + RecordedPlayerService.rPlayer.isPlaying());
        svc.onStartCommand(si, 0, 2);
        System.out.println("after 2nd tap playing " + RecordedManager.isPlayingFlag + " " + RecordedPlayerService.rPlayer.isPlaying());
        RecordedPlayerService.rPlayer.seekTo(60000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("pos " + RecordedPlayerService.rPlayer.getCurrentPosition() + " seek vis " + RecordedFragment.seekLayout.getVisibility());
        row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.click_remove).performClick();
        System.out.println("after delete count " + DBHelper.getDBHelper(main).getRecordingCount() + " file " + f.exists() + " adapter " + lv.getAdapter().getCount() + " msg " + main.findViewById(R.id.tv_msg).getVisibility());

        Globals g = (Globals) main.getApplication();
        for (int i = 0; i < 2; i++) {
            HashMap<String, String> m = new HashMap<>();
            m.put("id", "" + i); m.put("name", "St " + i); m.put("station_url", "http://x/" + i); m.put("genre", "Rock"); m.put("br", "128");
            m.put("last_played_date", "" + (1700000000000L + i * 1000));
            g.AddStationToHistory(main, m);
        }
        HistorylListFragment hf = new HistorylListFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, hf).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hl = main.findViewById(R.id.HistoryList);
        System.out.println("history " + hl.getAdapter().getCount() + " first " + ((HashMap) hl.getAdapter().getItem(0)).get("name"));
        hl.performItemClick(null, 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("history tap -> " + next);
        MenuItem del = new org.robolectric.fakes.RoboMenuItem(R.id.action_delete_all);
        hf.onOptionsItemSelected(del);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after clear " + hl.getAdapter().getCount() + " msg " + hf.getView().findViewById(R.id.tv_msg).getVisibility());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        WebView wv = about.findViewById(R.id.web_page);
        System.out.println("about url " + shadowOf(wv).getLastLoadedUrl() + " progress " + about.findViewById(R.id.web_progress_bar).getVisibility());

        Intent ei = new Intent(RuntimeEnvironment.getApplication(), showErrorDialogActivity.class).putExtra("Error", "REPORT");
        showErrorDialogActivity ea = Robolectric.buildActivity(showErrorDialogActivity.class, ei).setup().get();
        AlertDialog ed = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(ea).getNextStartedActivity();
        System.out.println("mail " + mail + " text " + mail.getStringExtra(Intent.EXTRA_TEXT) + " finishing " + ea.isFinishing());
        System.out.println("handler " + Thread.getDefaultUncaughtExceptionHandler());
    }
}
