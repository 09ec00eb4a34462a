// Stand-in for the Facebook Audience Network SDK: NativeAd. A load always ends in onError with
// AdError.NO_FILL, about a second later on the main looper; it has no assets.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    public NativeAd(Context context, String placementId) {
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (config.listener != null) config.listener.onError(this, AdError.NO_FILL);
        }, 1000);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public void destroy() {
    }

    public String getAdHeadline() { return null; }
    public String getAdvertiserName() { return null; }
    public String getAdBodyText() { return null; }
    public String getAdSocialContext() { return null; }
    public String getAdCallToAction() { return null; }
    public String getSponsoredTranslation() { return null; }
    public boolean hasCallToAction() { return false; }

    /** The load configuration and its builder in one. */
    public static class LoadConfig {
        private NativeAdListener listener;

        public LoadConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
