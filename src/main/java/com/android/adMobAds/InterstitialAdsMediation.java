/*
 * Loads and shows AdMob interstitials on a timer, gated by flags read from Globals. createAd
 * optionally loads at once in splash mode and starts a one-shot Timer; each firing posts to the
 * main handler and calls loadInterstitial. A successful load stores the ad, logs a Firebase event
 * and hands the ad to the listener, which then calls showInterstitial(action). That call schedules
 * the show 100 ms later and stops the timer, and dismissal restarts the timer outside splash mode
 * and reports onAdClosed with the stored action. A single static instance is reused by getInstance
 * until release clears it.
 */
package com.android.adMobAds;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.app.utility.Globals;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdsMediation
{
    /**
     * Uses the runtime class name, so log lines from a subclass carry the subclass name.
     */
    private String LOG_TAG = getClass().getName();
    private Globals globals;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Null after release; loadInterstitial and the delayed show both check it before doing
     * anything.
     */
    private Activity _activity = null;
    private InterstitialAdsMediationListener _interstitialAdsListener = null;
    private InterstitialAd interstitialAd;

    /**
     * Created without a Looper, so it binds to the constructing thread's looper; that thread must
     * have one, and timer firings are moved onto it.
     */
    private final Handler mHandler = new Handler();


    private Timer mAdsTimer;

    /**
     * showAds is toggled by adsPause and adsResume; isAdLoaded is cleared when a load starts, when
     * it fails and just before a show, and is set only by a successful load.
     */
    private boolean showAds = true, isAdLoaded = false;
    /**
     * Stored by showInterstitial, returned in onAdClosed and reset to -1 by release.
     */
    private int action = -1;

    private static InterstitialAdsMediation interstitialAdsMediation;
    public interface InterstitialAdsMediationListener {

        void onReceiveAd(Activity activity, InterstitialAd ad);
    }

    /**
     * Callers that need onAdClosed must pass this type, because dismissal and splash-mode load
     * failure cast the listener to it.
     */
    public interface InterstitialAdsMediationExtendedListener extends InterstitialAdsMediationListener
    {
        void onAdClosed(Activity activity, InterstitialAd ad, int action);
    }

    public InterstitialAdsMediation(Activity activity, InterstitialAdsMediationListener interstitialAdsListener)
    {

        initReferences(activity, interstitialAdsListener);
    }

    /**
     * The first call creates the instance; later calls only rebind the activity and listener, so a
     * loaded ad and a running timer carry over between screens.
     */
    public static InterstitialAdsMediation getInstance(Activity activity, InterstitialAdsMediationListener interstitialAdsListener)
    {
        if (interstitialAdsMediation == null)
            interstitialAdsMediation = new InterstitialAdsMediation(activity, interstitialAdsListener);
        else
        {
            interstitialAdsMediation.initReferences(activity, interstitialAdsListener);

        }
        return interstitialAdsMediation;

    }

    /**
     * The application object must be a Globals, or the cast throws ClassCastException.
     */
    private void initReferences(Activity activity, InterstitialAdsMediationListener interstitialAdsListener)
    {
        _activity = activity;
        _interstitialAdsListener = interstitialAdsListener;
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        globals = (Globals) _activity.getApplicationContext();
    }


    /**
     * Does nothing unless interstitials are enabled and the interval is positive; for example an
     * interval of 30 loads at once in splash mode and, in every case, schedules a timed load
     * 30,000 ms later.
     */
    public void createAd()
    {
        com.app.utility.Debugger.debugD(LOG_TAG, "Log is created");
        if (globals.getInterstitialAds().equals("1"))
        {

            if (globals.getTimeInterval() > 0) {
                if (globals.isSplashAds())
                    loadInterstitial();

                startAdsTimer();
            }
        }
    }


    /**
     * Both gates are checked again here because timer firings also enter this method. A released
     * instance (no activity) starts no more loads, though a load that was out still answers.
     */
    private void loadInterstitial()
    {
        if (_activity == null)
            return;
        // Cleared before the request so a show cannot use a stale flag while the new load is
        // pending.
        isAdLoaded = false;
        if (globals.getInterstitialAds().equals("1"))
        {
            if (globals.getTimeInterval() > 0) {
                String adUnitId = "ca-app-pub-0000000000000000/0000000001";

                // Tablets get a different ad unit id, chosen through a boolean resource.
                if (_activity.getResources().getBoolean(R.bool.isTablet)){
                    adUnitId = "ca-app-pub-0000000000000000/0000000002";
                }

                com.app.utility.Debugger.debugD(LOG_TAG, "Ad Unit ID: " + adUnitId);
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load uses the application context, so the request does not keep the
                // activity.
                InterstitialAd.load(globals.getApplicationContext(), adUnitId, adRequest, new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(InterstitialAd ad)
                    {
                        super.onAdLoaded(ad);

                        // Replaces any earlier ad; only the most recent load is shown.
                        interstitialAd = ad;
                        isAdLoaded = true;

                        com.app.utility.Debugger.debugD(LOG_TAG, "onAdLoaded");
                        com.app.utility.Debugger.debugD(LOG_TAG, "IntertialAds : " + _interstitialAdsListener);
                        // After release the ad is still stored, but no analytics event is logged
                        // and no listener is called.
                        if (_interstitialAdsListener == null)
                            return;

                        Bundle params = new Bundle();
                        params.putString("EVENT_CATEGORY", "FULL_SCREEN_ADVT_SUCCESS");
                        Locale locale = _activity.getResources().getConfiguration().locale;
                        params.putString("COUNTRY", locale.getDisplayCountry());
                        // The event name is the listener's class name, so events are grouped by
                        // the receiving screen type.
                        firebaseAnalytics.logEvent(_interstitialAdsListener.getClass().getName(), params);

                        _interstitialAdsListener.onReceiveAd(_activity, ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        super.onAdFailedToLoad(loadAdError);
                        String message = "onAdFailedToLoad: " + loadAdError.toString();
                        interstitialAd = null;
                        isAdLoaded = false;
                        // Outside splash mode a failure starts another load immediately with no
                        // delay, stopping only if the instance was released; in splash mode the
                        // failure is reported as onAdClosed with a null ad and the last action so
                        // the caller can move on.
                        if (!globals.isSplashAds())
                        {
                            com.app.utility.Debugger.debugD(LOG_TAG, message);
                            loadInterstitial();

                            if (_interstitialAdsListener == null)
                                return;

                            Bundle params = new Bundle();
                            params.putString("EVENT_CATEGORY", "FULL_SCREEN_ADVT_FAIL");
                            Locale locale = _activity.getResources().getConfiguration().locale;
                            params.putString("COUNTRY", locale.getDisplayCountry());
                            firebaseAnalytics.logEvent(_interstitialAdsListener.getClass().getName(), params);
                        }
                        else {
                            ((InterstitialAdsMediationExtendedListener) _interstitialAdsListener).onAdClosed(_activity, interstitialAd, action);
                        }
                    }
                });
            }
        }
    }


    /**
     * Returns true only when a show has been scheduled; it returns false when the gates are
     * closed, when no-ads is set (which also releases the whole instance) or when nothing is
     * loaded. The action is stored even when it returns false.
     */
    public boolean showInterstitial(int action)
    {
        if (globals.getInterstitialAds().equals("1"))
        {
            if (globals.getTimeInterval() > 0) {

                this.action = action;

                if (globals.isNoAds()) {
                    release();
                    return false;
                }
                if (!isAdLoaded)
                    return false;

                if (interstitialAd != null)
                {
                    // A fresh callback is set on each show, so dismissal reports the action stored
                    // by the latest call.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            super.onAdDismissedFullScreenContent();
                            com.app.utility.Debugger.debugD(LOG_TAG, "onAdClosed");
                            // Outside splash mode, dismissal schedules the next timed load; in
                            // splash mode no timer is restarted.
                            if(!globals.isSplashAds())
                            startAdsTimer();

                            ((InterstitialAdsMediationExtendedListener) _interstitialAdsListener).onAdClosed(_activity, interstitialAd, action);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdClicked()
                        {
                            super.onAdClicked();
                            com.app.utility.Debugger.debugD(LOG_TAG, "onAdLeftApplication");
                            // Clicks are logged only while a listener is attached, under the same
                            // listener-class event name as loads.
                            if (_interstitialAdsListener == null)
                                return;

                            Bundle params = new Bundle();
                            params.putString("EVENT_CATEGORY", "FULL_SCREEN_ADVT_TOUCH");
                            Locale locale = _activity.getResources().getConfiguration().locale;
                            params.putString("COUNTRY", locale.getDisplayCountry());
                            firebaseAnalytics.logEvent(_interstitialAdsListener.getClass().getName(), params);


                        }
                    });

                    final Handler handler = new Handler();
                    // The 100 ms delay lets adsPause cancel the show, and a release() in it too.
                    // The timer is stopped while the ad is on screen.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (showAds && _activity != null) {
                                // Cleared before showing, so a second showInterstitial before the
                                // next load returns false.
                                isAdLoaded = false;
                                interstitialAd.show(_activity);
                                com.app.utility.Debugger.debugE(LOG_TAG, "Stopping timer from show Inter med");
                                stopAdsTimer();
                            }
                        }
                    }, 100);

                    return true;
                } else {
                    com.app.utility.Debugger.debugD(LOG_TAG, "Interstitial ad was not ready to be shown.");
                }
            }
        }
        return false;
    }

    /**
     * Only blocks pending and future shows; the timer keeps running, so loads continue while
     * paused.
     */
    public void adsPause()
    {
        com.app.utility.Debugger.debugE(LOG_TAG, "Interstitial ads Pause called");
        showAds = false;
    }

    /**
     * Re-enables showing and tries at once to show whatever is loaded for the given action.
     */
    public boolean adsResume(int action)
    {
        com.app.utility.Debugger.debugE(LOG_TAG, "Interstitial ads Resume called");
        showAds = true;
        return showInterstitial(action);

    }

    /**
     * Clearing the static reference makes the next getInstance build a new object; a load already
     * requested still calls back into this one.
     */
    public void release()
    {
        com.app.utility.Debugger.debugE(LOG_TAG, "Interstitial Release");
        stopAdsTimer();
        interstitialAd = null;
        _interstitialAdsListener = null;
        _activity = null;
        interstitialAdsMediation = null;
        action = -1;
    }

    /**
     * The field keeps the cancelled Timer; startAdsTimer always builds a new one because a
     * cancelled Timer cannot schedule again.
     */
    private void stopAdsTimer()
    {
        com.app.utility.Debugger.debugE(LOG_TAG, "Stopping ads timer");
        if (mAdsTimer != null)
            mAdsTimer.cancel();
    }

    /**
     * Schedules a single firing rather than a repeating one; for example an interval of 15 fires
     * after 15,000 ms, and the next firing is only scheduled by a later start after a dismissal.
     */
    private void startAdsTimer()
    {
        stopAdsTimer();
        mAdsTimer = new Timer();
        int duration = globals.getTimeInterval();
        if (duration > 0) {
            com.app.utility.Debugger.debugD(LOG_TAG, "Delay" + (duration * 1000));
            mAdsTimer.schedule(new ShowFullScreenAdsTask(), duration * 1000);
        }
    }

    // Inner class to schedule fullscreen ads task
    private class ShowFullScreenAdsTask extends TimerTask {
        /**
         * Runs on the Timer's background thread and posts to mHandler, so loadInterstitial and its
         * state changes happen on the handler's thread.
         */
        public void run() {
            mHandler.post(new Runnable() {
                public void run() {
                    com.app.utility.Debugger.debugE(LOG_TAG, "Timer fire");
                    loadInterstitial();
                }
            });
        }
    }

    private String getErrorReason(int errorCode)
    {
        String errorReason = "";
        switch (errorCode)
        {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
        }
        return errorReason;
    }
}
