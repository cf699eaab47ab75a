// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * initialize ignores both arguments, unlike the SDK's.
 */
public class MobileAds {

    // Nothing to set up: the stand-in reaches no network.
    public static void initialize(Context context, String applicationId) {
    }
}
