/*
 * Schedules a persisted, roughly daily background job that posts a reminder once the game has gone
 * unopened for more than three days. startTask creates the notification channel, stores the
 * current time as the last open, cancels existing jobs and schedules job 1 again. The system then
 * runs onStartJob, which compares the stored time with TIME_REMIND and calls showNotification.
 * createNotification and showNotification share the channel id string, which must match.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.na.connect.animal.R;

import java.util.concurrent.TimeUnit;

public class NotificationHelp extends JobService {
    public static final long TIME_REMIND = TimeUnit.DAYS.toMillis(3);
    public static final String NOTIFICATION_TITLE = "\uD83D\uDE14 Connect Animal?";
    public static final String NOTIFICATION_DESCRIPTION = "\uD83D\uDE04 Let’s play a game";
    public static final String LASTEST_TIME_OPEN_GAME = "LAST_TIME_OPEN_GAME";
    private static final String TAG = NotificationHelp.class.getSimpleName();

    public static void startTask(Activity activity) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createNotification(activity);
                // This is written before scheduling, so each launch restarts the three-day window
                // the job compares against.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong(LASTEST_TIME_OPEN_GAME, System.currentTimeMillis()).apply();
                // reset lại schedule notification
                cancelNotification(activity);

                ComponentName serviceName = new ComponentName(activity, NotificationHelp.class);
                JobInfo.Builder builder = new JobInfo.Builder(1, serviceName);
                // 259,200,000 / 3 = 86,400,000 ms, so the job runs at most once per day. The
                // system may defer it further under the network and battery constraints below.
                builder.setPeriodic(TIME_REMIND / 3);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                builder.setPersisted(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setRequiresBatteryNotLow(true);
                }

                JobScheduler scheduler = (JobScheduler) activity.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                scheduler.schedule(builder.build());
            }
        } catch (Exception ignored) {
        }
    }

    private static void createNotification(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "notification_task";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // Channels exist only on API 26 and later; showNotification posts to this same id.
                NotificationChannel channel = new NotificationChannel("notificaion_play_game", name, importance);
                NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ignored) {
        }
    }

    public static void cancelNotification(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler tm = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // cancelAll removes every job this app scheduled, not just job 1, before startTask
                // schedules it again.
                tm.cancelAll();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
            // With no stored time, the default 0 makes the elapsed time huge, so the reminder
            // shows. For example, a last open at day 0 and a run at day 3.2 gives 3.2 days > 3, so
            // it posts, while a run at day 2.9 does nothing.
            if (System.currentTimeMillis() - preference.getLong(LASTEST_TIME_OPEN_GAME, 0) > TIME_REMIND) {
                showNotification();
            }
        } catch (Exception e) {

        }
        // false tells the scheduler that all work finished synchronously in this call, so no
        // jobFinished call is expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "DebugLog onStopJob ");
        return false;
    }

    void showNotification() {
        Intent intent = new Intent(this, AppActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Building with the parent stack means tapping the notification opens AppActivity with a
        // proper back stack.
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notificaion_play_game").setSmallIcon(R.drawable.drawable_icon).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.drawable_icon)).setAutoCancel(true).setContentTitle(NOTIFICATION_TITLE).setContentText(NOTIFICATION_DESCRIPTION).setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // pendingIntent: intent to open game when click notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The fixed id 123 means each new reminder replaces the previous one instead of stacking.
        notificationManager.cancel(123);
        notificationManager.notify(123, builder.build());
    }

}
