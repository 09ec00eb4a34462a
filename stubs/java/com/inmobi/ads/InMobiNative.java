// Stand-in for the InMobi SDK: InMobiNative, only held in list items; nothing makes one.
package com.inmobi.ads;

public class InMobiNative {
}
