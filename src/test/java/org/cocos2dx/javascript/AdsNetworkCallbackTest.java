/*
 * Drives the activity's registered network callback by hand and counts ads SDK starts through log
 * entries, showing that an available network starts ads only once the activity has resumed and an
 * active network is reported.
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
public class AdsNetworkCallbackTest {

    @Test
    public void networkCallbackInForegroundStartsAds() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create().start();
        ConnectivityManager manager = controller.get().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // Launch registers exactly one callback, as AppActivityTest checks, so the first one is
        // the one under test.
        ConnectivityManager.NetworkCallback callback = connectivity.getNetworkCallbacks().iterator().next();
        // Keeps the default online info so it can be restored after going offline.
        NetworkInfo online = manager.getActiveNetworkInfo();

        // Fires before any resume; the zero count below shows it started nothing.
        callback.onAvailable(manager.getActiveNetwork());
        controller.resume();
        connectivity.setActiveNetworkInfo(null);
        callback.onAvailable(manager.getActiveNetwork());
        assertEquals(0, ShadowLog.getLogsForTag("MobileAds").size());

        connectivity.setActiveNetworkInfo(online);
        callback.onAvailable(manager.getActiveNetwork());
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
    }
}
