// Stand-in for the User Messaging Platform (consent): ConsentInformation. The update succeeds, no
// consent is needed, ads may be requested; privacy options are not required. Tests may set
// privacyOptionsStatus, adsAllowed and updateDelayMillis.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** Test hook: what getPrivacyOptionsRequirementStatus answers. */
    public static PrivacyOptionsRequirementStatus privacyOptionsStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    /** Test hook: what canRequestAds answers (false: consent declined or not obtained). */
    public static boolean adsAllowed = true;

    /** Test hook: how long the update takes before it answers. */
    public static long updateDelayMillis = 0;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).postDelayed(onSuccess::onConsentInfoUpdateSuccess, updateDelayMillis);
    }

    public boolean canRequestAds() {
        return adsAllowed;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsStatus;
    }
}
