/*
 * Launches the activity under Robolectric and checks its side effects: one persisted reminder job,
 * a notification channel, a saved open time and one network callback; it also checks the online
 * test, the reminder's away-time rule, cancelling and the rate-app fallback.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * setup drives create, start and resume, so every helper is initialised before a test acts.
     */
    private static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static List<JobInfo> pendingJobs(AppActivity activity) {
        return activity.getApplicationContext().getSystemService(JobScheduler.class).getAllPendingJobs();
    }

    @Test
    public void launchSchedulesOneDailyReminder() {
        // Taken before launch so the saved open time can be checked as not earlier.
        long before = System.currentTimeMillis();
        AppActivity activity = launch();

        List<JobInfo> jobs = pendingJobs(activity);
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(1, job.getId());
        // The job repeats at a third of TIME_REMIND, so it runs three times per reminder period.
        assertEquals(NotificationHelp.TIME_REMIND / 3, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("notificaion_play_game"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong(NotificationHelp.LASTEST_TIME_OPEN_GAME, 0) >= before);
        // One callback shows onCreate registered for network changes exactly once.
        assertEquals(1, shadowOf(activity.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().size());
    }

    @Test
    public void onlineCheckAnswersFromConnectivityManager() {
        AppActivity activity = launch();
        // The shadow manager reports a connected network by default.
        assertTrue(AdHelp.isNetworkConnected());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(AdHelp.isNetworkConnected());
    }

    @Test
    public void reminderShowsOnlyAfterThreeDaysAway() {
        AppActivity activity = launch();
        NotificationHelp service = Robolectric.setupService(NotificationHelp.class);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);

        // Launch just saved the open time, so a run now posts nothing under id 123.
        service.onStartJob(null);
        assertNull(shadowOf(manager).getNotification(123));

        // Back-dates the open time to 1000 ms past TIME_REMIND, which makes the next run post the
        // reminder.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong(NotificationHelp.LASTEST_TIME_OPEN_GAME, System.currentTimeMillis() - NotificationHelp.TIME_REMIND - 1000).apply();
        service.onStartJob(null);
        Notification notification = shadowOf(manager).getNotification(123);
        assertEquals("notificaion_play_game", notification.getChannelId());
        assertEquals(NotificationHelp.NOTIFICATION_TITLE, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(NotificationHelp.NOTIFICATION_DESCRIPTION, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The tap intent targets AppActivity, reopening the game.
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancelLeavesNoPendingJob() {
        AppActivity activity = launch();
        // Cancelling after launch removes the one scheduled job.
        NotificationHelp.cancelNotification(activity);
        assertTrue(pendingJobs(activity).isEmpty());
    }

    @Test
    public void rateAppFallsBackWithoutPlayStore() {
        launch();
        ReviewHelp.showRateApp();
        // Runs queued main-thread work so the fallback path can log before the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("OpenAppDirectInStore").size());
    }
}
