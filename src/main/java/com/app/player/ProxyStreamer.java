package com.app.player;

import com.app.bottomViewPlayer.BottomViewPlayerFragment;
import com.app.utility.Debugger;
import com.telreno.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class ProxyStreamer implements Runnable {

    public static final int SERVER_PORT = 9653;
    public static String TAG;
    public static ProxyStreamer proxyStreamer;

    /**
     * Listening socket bound to loopback. It is null if creation failed and is reopened by
     * createServerSocket after stop closes it.
     */
    private ServerSocket socket = null;
    /**
     * Raw upstream socket, used only when HttpURLConnection returns no header map.
     */
    private Socket stationSocket = null;
    Thread serverThread = null; // the thread which creating server
    private URL STREAM_URL = null; // URL of online stream
    /**
     * Checked by the accept loop and the pump loop; stop clears it and createServerSocket sets it
     * again when it opens a new socket.
     */
    private boolean isRunning = true;
    /**
     * Reader of the current client; streamCleanup closes its streams and clears it.
     */
    ReadStreamURL streamReader = null;

    /**
     * Creates the instance on the first call. Later calls only reopen the server socket when it is
     * null or closed, because createServerSocket returns early on an open one.
     */
    public static ProxyStreamer getProxyStreamer() {
        if (proxyStreamer == null) {
            proxyStreamer = new ProxyStreamer(SERVER_PORT);
        } else {
            proxyStreamer.createServerSocket(SERVER_PORT);
        }
        return proxyStreamer;
    }

    public ProxyStreamer(int port) {
        Debugger.debugD(TAG, "Creating streamer");
        TAG = getClass().getName();
        createServerSocket(port);
    }

    public void createServerSocket(int port) {

        Debugger.debugE(TAG, "createServerSocket called");

        try {
            // An open socket is kept as it is, so repeated calls do not try to bind the port
            // again.
            if (socket != null && !socket.isClosed()) {
                return;
            }

            isRunning = true;
            Debugger.debugD(TAG, "Creating Server Socket");
            socket = new ServerSocket(port, 0, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        } catch (Exception e) {
            e.printStackTrace();
            Debugger.debugE(TAG, "Error initializing server");
        }
    }

    /**
     * Closes any previous client stream first, then records the URL that each new ReadStreamURL
     * opens. A new server thread is started on every call.
     */
    public void start(URL streamURL) {
        streamCleanup();
        STREAM_URL = streamURL;
        if (socket == null) {
            Debugger.debugE(TAG, "Cannot start proxy; it has not been initialized yet.");
            createServerSocket(SERVER_PORT);
        }

        Debugger.debugD(TAG, "Creating server thread");
        serverThread = new Thread(this);
        serverThread.start();
    }

    /**
     * The cleared flag stops both loops at their next check, and cleanup closes the live streams.
     * Closing the server socket makes a blocked accept throw, which ends run.
     */
    public void stop() {
        isRunning = false;
        streamCleanup();
        if (serverThread != null) {
            serverThread.interrupt();
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Debugger.debugE(TAG, "serverThread interrupted and socket closed ");
    }

    /**
     * Each resource is closed in its own try so one failure does not leave the rest open; a null
     * stream throws inside its try and is only logged. Afterwards streamReader and stationSocket
     * are null, and a pump loop still using the closed streams ends through its exception.
     */
    public void streamCleanup() {

        Debugger.debugE(TAG, "streamCleanup called");

        if (streamReader != null) {
            try {
                streamReader.input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                streamReader.output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (streamReader.con != null) {
                    streamReader.con.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (streamReader.clientSocket != null && !streamReader.clientSocket.isClosed()) {
                    streamReader.clientSocket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            streamReader = null;
        }

        if (stationSocket != null && !stationSocket.isClosed()) {
            try {
                stationSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            stationSocket = null;
        }
    }

    @Override
    public void run() {

        Debugger.debugD(TAG, "running");

        try {
            // Clients are served one after another: getMetaData below returns only when the stream
            // ends, so the next accept happens after that.
            while (isRunning && socket != null && !socket.isClosed()) {
                Socket clientSocket = socket.accept();
                if (clientSocket == null) {
                    continue;
                }
                Debugger.debugD(TAG, "::::::  client connected ::::::");

                // Closes what remains of the previous client before the new upstream connection
                // opens.
                streamCleanup();

                // Kept in a local: stop() or another server thread may clear streamReader meanwhile.
                ReadStreamURL reader = new ReadStreamURL(clientSocket);
                streamReader = reader;

                reader.getMetaData();
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Debugger.debugE(TAG, "::::::  Error connecting to client >> SocketTimeoutException ::::::");
        } catch (IOException e) {
            e.printStackTrace();
            Debugger.debugE(TAG, "::::::  Error connecting to client >> IOException ::::::");
        } finally {
            Debugger.debugD(TAG, "::::::  Proxy interrupted. Shutting down. ::::::");
        }
    }

    @SuppressWarnings("FieldCanBeLocal")
    class ReadStreamURL {

        private Socket clientSocket;
        private InputStream input;
        private OutputStream output;
        private HttpURLConnection con;
        /**
         * Audio bytes between metadata blocks, taken from icy-metaint; 0 means no metadata was
         * announced, and every byte is forwarded.
         */
        private int metaDataOffset = 0;
        private Map<String, List<String>> httpHeaders;

        /**
         * Connects upstream and writes the response head to the local client, leaving input ready
         * for getMetaData. Only the client's output stream is used; the client's request is never
         * read.
         */
        public ReadStreamURL(Socket client) {

            clientSocket = client;
            try {
                output = clientSocket.getOutputStream();
                Debugger.debugD(TAG, "Opening Connection with server");
                con = (HttpURLConnection) STREAM_URL.openConnection();
                // Icy-MetaData: 1 asks the server to interleave metadata blocks and announce their
                // spacing in icy-metaint.
                con.setRequestProperty("Icy-MetaData", "1");
                con.setRequestProperty("Connection", "close");
                con.setRequestProperty("Accept", null);
                con.connect();

                httpHeaders = con.getHeaderFields();
                // With no header map, the request is repeated over a raw socket and its response
                // head is copied line by line to the client, status line included, up to the blank
                // line that ends it.
                if (httpHeaders == null) {
                    Debugger.debugD(TAG, "HTTP Headers: NULL with HttpURLConnection");
                    stationSocket = new Socket(STREAM_URL.getHost(), STREAM_URL.getPort());

                    if (stationSocket != null && !stationSocket.isClosed()) {
                        OutputStream stationOutput = stationSocket.getOutputStream();
                        input = stationSocket.getInputStream();
                        stationOutput.write(("GET / HTTP/1.1\r\n"
                                + "user-agent: WinampMPEG/5.09\r\n"
                                + "Icy-MetaData: 1\r\n"
                                + "Connection: close\r\n"
                                + "\r\n").getBytes());
                        String line;
                        do {
                            line = readLineFromInputStream(input);
                            output.write((line + "\r\n").getBytes());
                            Debugger.debugD(TAG, "stationSocket : " + line);
                            // Splitting on ':' puts the value in the second part, so
                            // "icy-metaint:16000" sets metaDataOffset to 16000.
                            String headerParts[] = line.split(":");
                            if (headerParts.length > 1) {
                                if (headerParts[0].equalsIgnoreCase("icy-metaint")) {
                                    metaDataOffset = Integer.parseInt(headerParts[1].trim());
                                    Debugger.debugD(TAG, "stationSocket MetaData Derived DerivedOffset: " + metaDataOffset);
                                }
                            }
                        } while (line != null && !line.trim().equals(""));

                    } else {
                        Debugger.debugE(TAG, "return becasue, stationSocket is null or not open");
                        return;
                    }
                } else {
                    Debugger.debugD(TAG, "HTTP Headers: " + httpHeaders.toString());

                    int statusCode = con.getResponseCode();
                    Debugger.debugE(TAG, "HTTP statusCode : " + statusCode);

                    // The local client always gets a 200 status line whatever statusCode is, and
                    // only the first value of each header is forwarded. The upstream status line
                    // (the entry without a key) is only logged.
                    output.write("HTTP/1.1 200 OK\r\n".getBytes());
                    for (Map.Entry<String, List<String>> entry : httpHeaders.entrySet()) {
                        if (entry.getKey() == null) {
                            String headerLine = entry.getValue().get(0) + "\r\n";
                            Debugger.debugD(TAG, headerLine);
                        } else {
                            String headerLine = entry.getKey() + ": " + entry.getValue().get(0) + "\r\n";
                            Debugger.debugD(TAG, headerLine);
                            output.write(headerLine.getBytes());
                        }
                    }
                    output.write("\r\n".getBytes());

                    input = con.getInputStream();

                    // MetaData
                    if (httpHeaders.containsKey("icy-metaint")) {
                        // Only the first value counts; a non-numeric value throws and reaches the
                        // catch below.
                        metaDataOffset = Integer.parseInt(httpHeaders.get("icy-metaint").get(0));
                    }

                }

            } catch (Exception e) {
                Debugger.debugE(TAG, "::::::: Exception in ReadStreamURL function ::::::::::");
                e.printStackTrace();
                // run has not yet stored this reader in streamReader, so this cleanup closes
                // stationSocket and any earlier reader. This reader's own connection is closed by
                // the finally in getMetaData, which run calls next.
                streamCleanup();
            }
        }

        /**
         * Reads one byte at a time so no bytes past the line are consumed, which leaves the audio
         * after the header untouched. Returns the line without its CRLF, or null at end of stream
         * or on error. A lone carriage return is dropped: for bytes a, CR, b the b is appended and
         * reading goes on.
         */
        String readLineFromInputStream(InputStream is) {
            StringBuilder sb = new StringBuilder();
            int c = -2;
            try {
                while (true) {
                    c = is.read();
                    if (c == '\r') {
                        c = is.read();
                        if (c == '\n') {
                            return sb.toString();
                        }
                    }

                    if (c == -1) {
                        break;
                    }

                    sb.append((char) c);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return null;
        }

        /**
         * Shows the StreamTitle of a complete metadata block on the first visible screen.
         */
        void showStreamTitle(String trimedMetaString) {
            // Takes the text between StreamTitle=' and the first "';". For StreamTitle='Artist -
            // Song';StreamUrl=''; that is Artist - Song. Without a closing "';", substring throws
            // and the title stays unchanged.
            try {

                String prefix = "StreamTitle='";
                int prefixLength = prefix.length();
                int prefixIndex = trimedMetaString.indexOf(prefix);

                String songWithPosfix = trimedMetaString.substring(prefixIndex + prefixLength);

                String name = songWithPosfix.substring(0, songWithPosfix.indexOf("';"));

                // Show default text when track name not available
                if(name.trim().length() == 0){
                	name = RadioService.context.getString(R.string.song_info_not_found);
                }

                final String songName = name.trim();

                Debugger.debugE(TAG, "Song name = " + songName);

                // Kept untrimmed for currentPlayingName, while the labels get the trimmed
                // songName.
                final String playingName = name;

                // Only the first visible of lock screen, player screen and bottom player is
                // updated, in that order. The update is posted to the view because this runs on
                // the proxy thread. currentPlayingName is set inside the posted task, so it
                // changes only when one of them is visible.
                if (!trimedMetaString.equalsIgnoreCase(RadioService.currentPlayingName)) {

                    if (LockScreenPlayer.isVisible) {
                    	LockScreenPlayer.songNameLabel.post(new Runnable() {
                            public void run() {
                            	LockScreenPlayer.songNameLabel.setText(songName);
                            	LockScreenPlayer.getName(songName);
                                RadioService.currentPlayingName = playingName;
                            }
                        });
                    } else if (RadioPlayerActivity.isVisible) {
                        RadioPlayerActivity.songNameLabel.post(new Runnable() {
                            public void run() {
                            	RadioPlayerActivity.songNameLabel.setText(songName);
                            	RadioPlayerActivity.getName(songName);
                                RadioService.currentPlayingName = playingName;
                            }
                        });
                    } else if (BottomViewPlayerFragment.isVisible) {
                    	BottomViewPlayerFragment.trackName.post(new Runnable() {
                            public void run() {
                            	BottomViewPlayerFragment.trackName.setText(songName);
                            	BottomViewPlayerFragment.getName(songName);
                                RadioService.currentPlayingName = playingName;
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * ICY streams send metaDataOffset audio bytes, then one length byte L, then L times 16
         * metadata bytes, and repeat. Outside a block, byteCount counts audio bytes since the last
         * block; inside one, it counts metadata bytes still to skip. Only audio goes to the client
         * and to RadioService.writeInRecordedFile.
         */
        public void getMetaData() {
            try {

                // With no icy-metaint the offset stays 0, the offset > 0 test below never passes,
                // and the stream is relayed unchanged.
                if (metaDataOffset == 0) {
                    Debugger.debugE(TAG, "metaDataOffset == 0");
                    RadioService.currentPlayingName = RadioService.context.getString(R.string.song_info_not_found);
                }

                int offset = metaDataOffset;
                int byteCount = 0;
                boolean readMetaData = false;

                // This checks the server socket, so a pump started after stop ends at once; the
                // finally still cleans up.
                if (socket != null && !socket.isClosed()) {
                    if (input != null) {
                        StringBuilder metaString = new StringBuilder();
                        byte[] buffer = new byte[2048];
                        int byteRead = 0;

                        while (isRunning) {
                            byteRead = input.read(buffer);

                            // End of stream ends the relay, and the finally below releases
                            // everything.
                            if (byteRead <= 0) {
                                break;
                            }

                            if (readMetaData) {
                                // byteCount holds the metadata bytes still to be skipped
                                if (byteCount > byteRead) {
                                    metaString.append(new String(buffer, 0, byteRead));
                                    byteCount -= byteRead;
                                } else {
                                    // The block ends inside this buffer: its first byteCount bytes
                                    // finish the title text and the rest is audio. Example: 85
                                    // pending bytes in a 2048-byte read leave 1963 audio bytes,
                                    // which also become the new byteCount.
                                    metaString.append(new String(buffer, 0, byteCount));

                                    int byteLeftCount = byteRead - byteCount;

                                    // start writing after metadata
                                    output.write(buffer, byteCount, byteLeftCount);
                                    RadioService.writeInRecordedFile(buffer, byteCount, byteLeftCount);

                                    // end reading metaData
                                    readMetaData = false;

                                    if (metaString.length() > 0) {
                                        Debugger.debugD(TAG, "Long MetaData: " + metaString.toString());
                                        showStreamTitle(metaString.toString().trim());
                                    }

                                    byteCount = byteLeftCount;
                                }
                            } else {
                                // The block's length byte falls inside this buffer. Since
                                // byteCount + byteRead > offset, nextBlock is below byteRead, so
                                // buffer[nextBlock] is in range.
                                if (byteCount + byteRead > offset && offset > 0) {
                                    int nextBlock = offset - byteCount;
                                    // Example: offset 16000, byteCount 15000 and byteRead 2048
                                    // give nextBlock 1000; a length byte of 2 gives metaLength 32
                                    // and skipValue 33, which counts the length byte itself.
                                    int metaLength = ((int) buffer[nextBlock]) * 16;
                                    int skipValue = metaLength + 1;
                                    metaString.delete(0, metaString.length());

                                    if (metaLength > 0) {
                                        // Math.min keeps the copy within the bytes read when the
                                        // block runs past this buffer.
                                        metaString.append(new String(buffer, nextBlock + 1, Math.min(metaLength, byteRead - nextBlock - 1)));
                                        Debugger.debugD(TAG, "Offset: " + nextBlock + ", " + metaLength + ", " + metaString.toString());
                                    }

                                    // The block continues into the next read. Example: nextBlock
                                    // 100 with skipValue 2033 in a 2048-byte read leaves 2033 +
                                    // 100 - 2048 = 85 bytes to skip next time.
                                    if (nextBlock + skipValue > byteRead) {
                                        output.write(buffer, 0, nextBlock);
                                        RadioService.writeInRecordedFile(buffer, 0, nextBlock);

                                        byteCount = skipValue + nextBlock - byteRead;
                                        readMetaData = true;
                                    } else {
                                        // write before metadata
                                        output.write(buffer, 0, nextBlock);
                                        RadioService.writeInRecordedFile(buffer, 0, nextBlock);

                                        // start writing after metadata
                                        output.write(buffer, nextBlock + skipValue, byteRead - nextBlock - skipValue);
                                        RadioService.writeInRecordedFile(buffer, nextBlock + skipValue, byteRead - nextBlock - skipValue);

                                        // Audio after the block starts the next count: with
                                        // nextBlock 1000 and skipValue 33, 2048 - 33 - 1000 =
                                        // 1015.
                                        byteCount = byteRead - skipValue - nextBlock;

                                        readMetaData = false;

                                        if (metaString.length() > 0) {

                                            Debugger.debugD(TAG, "MetaData: " + metaString.toString());

                                            showStreamTitle(metaString.toString().trim());
                                        }
                                    }
                                } else {
                                    // No block starts in this buffer, so all of it is audio.
                                    output.write(buffer, 0, byteRead);
                                    RadioService.writeInRecordedFile(buffer, 0, byteRead);
                                    byteCount += byteRead;
                                }
                            }

                            // Flushed after every read so the client receives each chunk as soon
                            // as it is relayed.
                            output.flush();
                        }
                    }
                } else {
                    Debugger.debugE(TAG, "socket.isClosed() : true");
                    streamCleanup();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Debugger.debugE(TAG, "Over !!!!");
                // Runs on every exit path and closes the connections held in streamReader and
                // stationSocket.
                streamCleanup();
            }
        }
    }
}
