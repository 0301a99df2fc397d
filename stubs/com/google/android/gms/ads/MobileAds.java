/* Stand-in for Google Mobile Ads' entry point: no ad service is reached, so there is nothing to set up. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here; the real call starts the ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
