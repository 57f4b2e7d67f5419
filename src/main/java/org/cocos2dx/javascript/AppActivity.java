/*
 * Main game activity: on creation it hands itself to the ad, review and reminder helpers and
 * registers for network changes, then forwards each resume and pause to AdHelp; callInitAdmobAds
 * starts the Mobile Ads SDK.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelp.init(this);
        ReviewHelp.init(this);
        AdHelp.registerNetWorkChange();
        NotificationHelp.startTask(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelp.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdHelp.onPause();
    }

    public void callInitAdmobAds() {
        MobileAds.initialize(this);
    }
}
