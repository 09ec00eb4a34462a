/*
 * Converts an ISO 8601 duration string into clock text, for example PT1H2M3S into 01:02:03 and
 * PT4M5S into 04:05.
 */
package com.android.youtube;

import java.text.DecimalFormat;

public class ConvertSeconds {
    //convert youtube duration format to readable
    public static String getSimpleDuration(String duration) {
        int hours,mins,secs;
        String text;
        final String original = duration;

        try {
            StringBuilder time = new StringBuilder();
            duration = duration.substring(duration.indexOf("T") + 1);

            if (duration.indexOf("H") != -1) {
                hours = Integer.parseInt(duration.substring(0, duration.indexOf("H")).toString());
                if (hours > 0)
                    time.append(new DecimalFormat("00").format(hours) + ":");
                // The rest is cut from the untouched original. For 1H2M3S this leaves 2M3S for the
                // minutes step.
                duration = original.substring(original.indexOf("H")+1);
            }

            if (duration.indexOf("M") != -1) {
                mins = Integer.parseInt(duration.substring(0, duration.indexOf("M")).toString());
                duration = original.substring(original.indexOf("M")+1);
            } else
                mins = 0;

            // Minutes are always written, even when zero, so PT45S becomes 00:45.
            time.append(new DecimalFormat("00").format(mins) + ":");

            if (duration.indexOf("S") != -1) {
                secs = Integer.parseInt(duration.substring(0, duration.indexOf("S")).toString());
            } else
                secs = 0;

            time.append(new DecimalFormat("00").format(secs));
            text = time.toString();
        } catch (Exception e) {
            e.printStackTrace();
            text = "00:00";
        }
        return text;
    }
}
