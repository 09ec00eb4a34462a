// Stand-in for the Facebook Audience Network SDK: Ad, what a listener is told about.
package com.facebook.ads;

public interface Ad {
}
