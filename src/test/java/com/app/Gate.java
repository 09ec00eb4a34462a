package com.app;

import com.android.volley.RequestQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A loopback server that holds each request the app sends it (app.server pointed at it), until the
 * test passes it on to the stand-in server, answers it with a body or fails it.
 */
public class Gate {

    private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final BlockingQueue<Socket> held = new LinkedBlockingQueue<>();

    public Gate() throws IOException {
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    held.add(socket.accept());
                }
            } catch (IOException closed) {
                // the gate is closed
            }
        }, "gate");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Runs the action with app.server pointed here, and returns the request that it made, held. */
    public Socket hold(Runnable action) {
        System.setProperty("app.server", getBaseUrl());
        try {
            action.run();
            AppTestBase.waitUntil("a request at the gate", () -> !held.isEmpty());
            return held.poll();
        } finally {
            System.setProperty("app.server", AppTestBase.server.getBaseUrl());
        }
    }

    /** Counts the requests that the app finishes handling from now on (after their callbacks ran). */
    public static AtomicInteger finished() {
        AtomicInteger finished = new AtomicInteger();
        RequestQueue queue = ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "getRequestQueue");
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.incrementAndGet();
            }
        });
        return finished;
    }

    /** Sends the held request on to the stand-in server and its answer back. */
    public static void pass(Socket request) throws IOException {
        InputStream in = request.getInputStream();
        String[] line = readHead(in).split(" ");
        HttpURLConnection con = (HttpURLConnection) new URL(AppTestBase.server.getBaseUrl() + line[1]).openConnection();
        con.setRequestMethod(line[0]);
        answer(request, new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Answers the held request with the body, status 200. */
    public static void answer(Socket request, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = request.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
        request.close();
    }

    /** Fails the held request with a server error. */
    public static void fail(Socket request) throws IOException {
        request.getOutputStream().write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                .getBytes(StandardCharsets.US_ASCII));
        request.close();
    }

    /** Reads the request's head and returns its first line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) {
                break;
            }
            head.write(c);
        }
        return head.toString(StandardCharsets.US_ASCII).split("\r\n")[0];
    }
}
