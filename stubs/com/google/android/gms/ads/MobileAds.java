// A plain stand-in for the Google Mobile Ads SDK, which no registry here serves: it loads no ads
// and only logs that the SDK was started.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "ads SDK started");
    }
}
