/*
 * Checks that ProxyStreamer cuts ICY metadata out of a stream, relays the audio unchanged and
 * passes the title to the bottom player. A thread acts as the station on a loopback socket. It
 * sends a header with icy-metaint and then the data in two writes. The test starts the proxy on
 * that URL, connects to the proxy's port as the player and compares what it receives with the
 * audio alone. A latch holds back the second write until the player has read the first interval,
 * so one metadata block is split across two reads.
 */
package com.app.player;

import static org.junit.Assert.assertArrayEquals;

import com.app.AppTestBase;
import com.app.bottomViewPlayer.BottomViewPlayerFragment;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ProxyStreamerTest extends AppTestBase {

    /**
     * Count of audio bytes between metadata blocks, announced to the proxy in the icy-metaint
     * header.
     */
    private static final int META_INT = 2040;

    @After
    public void stopProxy() {
        ProxyStreamer.proxyStreamer.stop();
    }

    /** Reads up to and including the blank line that ends an HTTP head. */
    private static void skipHead(InputStream in) throws IOException {
        int matched = 0;
        while (matched < 4) {
            int c = in.read();
            if (c < 0) {
                return;
            }
            // Counts how much of CRLFCRLF has matched so far; a stray '\r' restarts the count at 1
            // because it may begin a new terminator. For example, "\r\n\r\r\n\r\n" gives 1, 2, 3,
            // 1, 2, 3, 4.
            matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : (c == '\r' ? 1 : 0);
        }
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    @Test
    public void metadataBlocksAreCutOutEvenWhenTheyStraddleReadsAndTheirTitleShows() throws Exception {
        launch();  // the bottom player shows the title
        // With the lock screen and player screen marked hidden, the bottom player on the launched
        // Main is the view whose title is checked.
        LockScreenPlayer.isVisible = false;
        RadioPlayerActivity.isVisible = false;
        byte[] audio = new byte[2 * META_INT + 100];
        // A fixed seed gives the same audio bytes on every run.
        new Random(7).nextBytes(audio);
        // A block's length is 16 times its length byte, so the title is zero-padded to 48 bytes to
        // match a length byte of 3.
        byte[] meta = Arrays.copyOf("StreamTitle='Amber Coast - Evening Signal';".getBytes(StandardCharsets.US_ASCII), 48);
        // The first read of 2048 bytes ends 7 bytes into a 48-byte block; an empty block follows later.
        byte[] first = join(Arrays.copyOfRange(audio, 0, META_INT), new byte[]{3}, Arrays.copyOf(meta, 7));
        // Holds the other 41 bytes of the block, the next 2040 audio bytes, a zero length byte (a
        // block with no metadata) and the last 100 of the 4180 audio bytes.
        byte[] second = join(Arrays.copyOfRange(meta, 7, 48), Arrays.copyOfRange(audio, META_INT, 2 * META_INT),
                new byte[]{0}, Arrays.copyOfRange(audio, 2 * META_INT, audio.length));

        // Port 0 lets the system pick a free port; a backlog of 1 is enough for the proxy's single
        // connection.
        ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        CountDownLatch firstRelayed = new CountDownLatch(1);
        Thread station = new Thread(() -> {
            try (Socket socket = upstream.accept()) {
                skipHead(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                out.write(join(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-metaint: " + META_INT + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII), first));
                out.flush();
                // The wait is bounded, so a failure on the player side cannot leave this thread
                // hanging.
                firstRelayed.await(20, TimeUnit.SECONDS);
                out.write(second);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        station.start();

        ProxyStreamer.getProxyStreamer().start(new URL("http://127.0.0.1:" + upstream.getLocalPort() + "/"));
        try (Socket player = new Socket(InetAddress.getLoopbackAddress(), ProxyStreamer.SERVER_PORT)) {
            // A read timeout makes a stalled proxy fail the test instead of blocking it.
            player.setSoTimeout(20000);
            InputStream in = player.getInputStream();
            skipHead(in);
            // Once a full interval of audio has arrived, the proxy has already read the first
            // write, so the rest of the block must come in a later read.
            byte[] before = in.readNBytes(META_INT);
            firstRelayed.countDown();
            // readAllBytes waits for end of stream, so the proxy must close the player's
            // connection after the station closes its socket.
            assertArrayEquals(audio, join(before, in.readAllBytes()));
            waitUntil("the title", () -> "Amber Coast - Evening Signal".equals(BottomViewPlayerFragment.trackName.getText().toString()));
        } finally {
            // The thread is joined and the server socket closed even when an assertion fails.
            station.join(20000);
            upstream.close();
        }
    }
}
