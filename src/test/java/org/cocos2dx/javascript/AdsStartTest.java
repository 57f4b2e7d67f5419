/*
 * Checks through the activity lifecycle that a later resume starts the ads SDK only while online,
 * and only once per process.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

/** AdHelp starts the ads SDK once a process; surefire runs each test class in a new JVM. */
@RunWith(RobolectricTestRunner.class)
public class AdsStartTest {

    /**
     * The stub MobileAds.initialize writes one log entry under this tag per call, so the count
     * equals SDK starts.
     */
    private static int adsStarts() {
        return ShadowLog.getLogsForTag("MobileAds").size();
    }

    @Test
    public void laterResumeWhileOnlineStartsAdsOnce() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ConnectivityManager manager = controller.get().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // Launch runs through the first resume while online, yet starts nothing.
        assertEquals(0, adsStarts());

        connectivity.setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(0, adsStarts());

        // Restoring the network turns the next resume into the single start.
        connectivity.setActiveNetworkInfo(online);
        controller.pause().resume();
        assertEquals(1, adsStarts());

        // A further online resume leaves the count at one.
        controller.pause().resume();
        assertEquals(1, adsStarts());
    }
}
