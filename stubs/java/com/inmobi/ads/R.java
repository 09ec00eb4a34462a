// Stand-in for the InMobi SDK's resource class: its app_name is the app's own string.
package com.inmobi.ads;

public final class R {
    public static final class string {
        public static final int app_name = com.telreno.R.string.app_name;
    }
}
