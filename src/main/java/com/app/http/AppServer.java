package com.app.http;

import java.util.Arrays;
import java.util.List;

/**
 * The app.server setting: when the JVM system property "app.server" is set (for example
 * http://127.0.0.1:8089), a request for one of the app's remote hosts goes to that base instead,
 * its path and query kept. Unset, every URL stays as it is.
 */
public final class AppServer {

    /** The radio directory's hosts, the artwork search host and the app's own host. */
    static final List<String> REMOTE_HOSTS = Arrays.asList("api.shoutcast.com", "yp.shoutcast.com",
            "directory.shoutcast.com", "itunes.apple.com", "radio.app-site.example");

    private AppServer() {
    }

    public static String url(String url) {
        String base = System.getProperty("app.server");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        hostStart += 3;
        int hostEnd = hostStart;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String host = url.substring(hostStart, hostEnd);
        int port = host.indexOf(':');
        if (!REMOTE_HOSTS.contains((port < 0 ? host : host.substring(0, port)).toLowerCase())) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(hostEnd);
    }
}
