/*
 * State is static and shared with RecordedFragment: rPlayer, isPrepare and playingPath. A new file
 * goes through playSong, prepareAsync and then onPrepared, which starts it; completion, deletion
 * or a failed start clears all three through releasePlayer. Each change reloads the visible list.
 */
package com.app.recorded;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.app.player.RadioService;
import com.app.utility.Debugger;

/**
 * Plays a saved recording. Each start carries the file in the extra "file_path": the file already
 * in the player is paused or resumed, any other file replaces it. The radio is stopped before a
 * recording plays.
 */
public class RecordedPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = "RecordedPlayerService";
    public static MediaPlayer rPlayer;
    /**
     * True only between onPrepared and releasePlayer; pause, resume and seeking wait for it.
     */
    public static boolean isPrepare;
    public static String playingPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent == null ? null : intent.getStringExtra("file_path");
        if (path != null) {
            // The same path that is still preparing falls through to playSong, which restarts
            // preparation.
            if (path.equals(playingPath) && rPlayer != null && isPrepare) {
                if (rPlayer.isPlaying()) {
                    pauseSong();
                } else {
                    // The radio is stopped again on resume, since it may have started while the
                    // recording was paused.
                    stopRadio();
                    rPlayer.start();
                    RecordedManager.isPlayingFlag = true;
                }
            } else {
                playSong(path);
            }
            refreshList();
        }
        // A null intent is still guarded above, even though the service is not restarted with one.
        return START_NOT_STICKY;
    }

    private void playSong(String path) {
        // Releasing first clears the old player, path and flags before the new ones are set.
        releasePlayer();
        stopRadio();
        playingPath = path;
        rPlayer = new MediaPlayer();
        rPlayer.setOnPreparedListener(this);
        rPlayer.setOnCompletionListener(this);
        try {
            rPlayer.setDataSource(path);
            rPlayer.prepareAsync();
        } catch (Exception e) {
            Debugger.debugE(TAG, "Cannot play " + path + ": " + e);
            // A failed start resets every field, so the list shows Play again.
            releasePlayer();
        }
    }

    private static void stopRadio() {
        if (RadioService.exoPlayer != null) {
            // stopStation also closes any running radio recording.
            RadioService.stopStation();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepare = true;
        mp.start();
        RecordedManager.isPlayingFlag = true;
        refreshList();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        releasePlayer();
        refreshList();
        // onDestroy calls releasePlayer again, which does nothing once rPlayer is null.
        stopSelf();
    }

    public static void pauseSong() {
        if (rPlayer != null && rPlayer.isPlaying()) {
            rPlayer.pause();
        }
        RecordedManager.isPlayingFlag = false;
    }

    public static void releasePlayer() {
        if (rPlayer != null) {
            rPlayer.release();
            rPlayer = null;
        }
        isPrepare = false;
        playingPath = null;
        RecordedManager.isPlayingFlag = false;
    }

    private static void refreshList() {
        if (RecordedFragment.isVisible && RecordedFragment.rAdapter != null)
            RecordedFragment.rAdapter.notifyDataSet();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
