package com.app.player;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import com.app.bottomViewPlayer.BottomViewPlayerFragment;
import com.app.sqlite.DBHelper;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays the current station of PlaylistManager: the stream is relayed by ProxyStreamer and played
 * from the loopback address by one process-wide ExoPlayer. Also keeps the running recording, which
 * ProxyStreamer feeds through writeInRecordedFile.
 */
public class RadioService extends Service {

    public static String TAG = "RadioService";
    public static Context context;
    public static ExoPlayer exoPlayer;
    public static String currentPlayingName = "Song information can't be found";
    public static boolean isBuffering = false, isPrepare = false;

    private static final Object recordLock = new Object();
    private static FileOutputStream recordStream;
    private static File recordFile;
    private static String recordStation;
    private static long recordStart;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable recordTimeout = RadioService::stopRecording;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Shows the lock-screen player when the screen turns off during playback.
            if (PlaylistManager.isPlaying() && !LockScreenPlayer.isVisible) {
                startActivity(new Intent(ctx, LockScreenPlayer.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    private static final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            Debugger.debugD(TAG, "Playback state " + state);
            isBuffering = state == Player.STATE_BUFFERING;
            isPrepare = state == Player.STATE_READY;
            if (state == Player.STATE_ENDED) {
                stopStation();
            }
            showPlayState(false);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Debugger.debugE(TAG, "Player error: " + error.getErrorCodeName());
            stopStation();
            PlaylistManager.setError(true);
            Toast.makeText(context, R.string.error_player, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Sets the context and creates the player when neither exists yet. Runs on the main thread.
     */
    public static void init(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
        }
        if (exoPlayer == null) {
            exoPlayer = new ExoPlayer.Builder(context)
                    .setMediaSourceFactory(new ProgressiveMediaSource.Factory(RadioService::proxyDataSource)).build();
            exoPlayer.addListener(playerListener);
        }
    }

    /**
     * Reads the proxy without its response headers: ProxyStreamer strips the ICY metadata blocks
     * but passes icy-metaint on, which would make the player cut blocks out of the audio again.
     */
    static DataSource proxyDataSource() {
        final DataSource source = new DefaultHttpDataSource.Factory().createDataSource();
        return new DataSource() {
            public void addTransferListener(TransferListener listener) {
                source.addTransferListener(listener);
            }

            public long open(DataSpec dataSpec) throws IOException {
                return source.open(dataSpec);
            }

            public int read(byte[] buffer, int offset, int length) throws IOException {
                return source.read(buffer, offset, length);
            }

            public Uri getUri() {
                return source.getUri();
            }

            public void close() throws IOException {
                source.close();
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        stopStation();
        exoPlayer.release();
        exoPlayer = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Relays PlaylistManager's playing URL through the proxy and plays it from the loopback
     * address. The station list and index are saved as the last played ones.
     */
    public static void playStation(Globals globals, Context ctx) {
        init(globals);
        try {
            ProxyStreamer proxy = ProxyStreamer.proxyStreamer;
            if (proxy != null) {
                // The port is bound again only once the old server thread has let it go.
                proxy.stop();
                if (proxy.serverThread != null) {
                    proxy.serverThread.join(1000);
                }
            }
            ProxyStreamer.getProxyStreamer().start(new URL(PlaylistManager.getPlayingURL()));
        } catch (Exception e) {
            e.printStackTrace();
            stopStation();
            Toast.makeText(ctx, R.string.error_player, Toast.LENGTH_LONG).show();
            return;
        }
        PlaylistManager.setIsPlayingFlag(true);
        PlaylistManager.setError(false);
        isPrepare = false;
        isBuffering = true;
        exoPlayer.setMediaItem(MediaItem.fromUri("http://127.0.0.1:" + ProxyStreamer.SERVER_PORT));
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        globals.saveLastPlayedList(ctx, PlaylistManager.getStationList());
        showPlayState(false);
    }

    /**
     * Stops the player, the proxy and any recording, and clears the playing flag.
     */
    public static void stopStation() {
        stopRecording();
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
        if (ProxyStreamer.proxyStreamer != null) {
            ProxyStreamer.proxyStreamer.stop();
        }
        PlaylistManager.setIsPlayingFlag(false);
        isBuffering = false;
        isPrepare = false;
        showPlayState(false);
    }

    /**
     * Stops the playing station, or starts the current one, fetching its stream URL when none is
     * known.
     */
    public static void play_stop_Event(Globals globals, Activity activity, FirebaseAnalytics analytics) {
        if (PlaylistManager.getStationList().isEmpty()) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("playing_station_name", PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));
        if (PlaylistManager.isPlaying()) {
            stopStation();
            analytics.logEvent("STOP_CHANNEL", params);
        } else {
            String url = PlaylistManager.getPlayingURL();
            if (url == null || url.isEmpty()) {
                RadioPlayerActivity.fetchStationURL(activity, activity.getApplicationContext());
            } else {
                playStation(globals, activity);
            }
            analytics.logEvent("PLAY_CHANNEL", params);
        }
    }

    /**
     * Shows the playback state on the play buttons of the player screens: a spinner while loading
     * or buffering, stop while playing, play otherwise.
     */
    public static void showPlayState(boolean loading) {
        showPlayState(BottomViewPlayerFragment.playBtn, loading);
        if (RadioPlayerActivity.isVisible) showPlayState(RadioPlayerActivity.playBtn, loading);
        if (LockScreenPlayer.isVisible) showPlayState(LockScreenPlayer.playBtn, loading);
    }

    static void showPlayState(ImageButton btn, boolean loading) {
        if (btn == null) {
            return;
        }
        if (loading || (PlaylistManager.isPlaying() && (isBuffering || !isPrepare))) {
            btn.setImageResource(R.drawable.bottom_layout_loading_button_icon);
            btn.startAnimation(AnimationUtils.loadAnimation(btn.getContext(), R.anim.rotation));
        } else {
            btn.clearAnimation();
            btn.setImageResource(PlaylistManager.isPlaying() ? R.drawable.player_layout_stop_icon : R.drawable.bottom_layout_play_icon);
        }
    }

    /**
     * Opens a recording file of the playing station under the app's files dir. It stops by itself
     * after maxMinutes.
     */
    public static void startRecording(Context ctx, int maxMinutes) {
        init(ctx);
        File dir = new File(context.getFilesDir(), "Recordings");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        File file = new File(dir, "REC_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(now)) + ".mp3");
        try {
            synchronized (recordLock) {
                recordStream = new FileOutputStream(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ctx, "Unable to record", Toast.LENGTH_SHORT).show();
            return;
        }
        recordFile = file;
        recordStart = now;
        recordStation = PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name");
        PlaylistManager.setRecording(true);
        handler.postDelayed(recordTimeout, maxMinutes * 60000L);
    }

    /**
     * Closes the running recording, if any, and saves it for the Recorded screen.
     */
    public static void stopRecording() {
        handler.removeCallbacks(recordTimeout);
        synchronized (recordLock) {
            if (recordStream == null) {
                return;
            }
            try {
                recordStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            recordStream = null;
        }
        PlaylistManager.setRecording(false);
        String name = recordFile.getName().substring(0, recordFile.getName().lastIndexOf('.'));
        DBHelper.getDBHelper(context).insertRecording(name, recordStation, recordFile.getAbsolutePath(),
                recordStart, System.currentTimeMillis() - recordStart);
        Toast.makeText(context, name + " saved in Recorded", Toast.LENGTH_SHORT).show();
        if (RadioPlayerActivity.isVisible) {
            RadioPlayerActivity.showRecordState();
        }
    }

    /**
     * Appends audio relayed by ProxyStreamer to the open recording file (called on its thread).
     */
    public static void writeInRecordedFile(byte[] buffer, int offset, int length) {
        synchronized (recordLock) {
            if (recordStream != null && PlaylistManager.isRecording()) {
                try {
                    recordStream.write(buffer, offset, length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
