/*
 * Wraps the Play in-app review flow. init stores the activity and creates a ReviewManager.
 * showRateApp, which needs init first, requests review info and then launches the flow on that
 * activity.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ReviewHelp {
    private static ReviewManager manager;
    private static AppActivity appActivity;

    public static void init(AppActivity appActivity) {
        ReviewHelp.appActivity = appActivity;
        manager = ReviewManagerFactory.create(appActivity);
    }

    public static void showRateApp() {
        Task<ReviewInfo> reviewInfoTask = manager.requestReviewFlow();
        reviewInfoTask.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                // The completion callback does not reveal whether the user rated; it only reports
                // that the flow ended.
                Task<Void> flow = manager.launchReviewFlow(appActivity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    Log.d("ShowRateApp", "Review Completed, Thank You!: " + task1.isSuccessful());
                }).addOnFailureListener(e -> {
                    OpenAppDirectInStore();

                });
            }
        }).addOnFailureListener(e -> {
            // A failure of either the request or the launch falls back to OpenAppDirectInStore,
            // which only logs.
            OpenAppDirectInStore();

        });
    }

    private static void OpenAppDirectInStore() {
        Log.d("OpenAppDirectInStore", " err");
    }

    private static void showToast(String txt) {
        Toast.makeText(appActivity, txt, Toast.LENGTH_LONG).show();
    }
}
