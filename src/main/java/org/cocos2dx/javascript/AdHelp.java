/*
 * Requests ad initialization from the activity at most once per process, as soon as the app is
 * both in the foreground and online. The lifecycle hooks onResume and onPause keep a shared
 * foreground flag. A connectivity callback rechecks the same conditions when networks appear or
 * drop. Both paths go through callInitAdmobAds, which sets isCallAdmob first. init must run before
 * registerNetWorkChange, which dereferences the stored activity.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

public class AdHelp {
    private static AppActivity appActivity;
    private static boolean isFirstResume = true;
    private static boolean isCallAdmob;
    private static boolean isForeground;

    public static void init(AppActivity appActivity) {
        AdHelp.appActivity = appActivity;
    }

    public static void onResume() {

        isForeground = true;
        // The first onResume after launch never triggers the call, because isFirstResume starts true
        // and is cleared below. Later resumes call only when online and not yet called.
        if (isCallAdmob || isFirstResume || !isNetworkConnected()) {

        } else {
            callInitAdmobAds();
        }
        isFirstResume = false;

    }

    private static void callInitAdmobAds() {
        // The flag is never cleared, so whichever path wins (resume or network callback), the
        // activity is asked only once. A null activity still sets the flag, so no later retry
        // happens.
        if (isCallAdmob) {
            return;
        }
        isCallAdmob = true;
        if (appActivity != null) {
            appActivity.callInitAdmobAds();
        }
    }

    public static void onPause() {
        isForeground = false;
    }
    public static void registerNetWorkChange() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ConnectivityManager) appActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).registerNetworkCallback(
                    new NetworkRequest.Builder().build(),
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            if (isNetworkConnected() && isForeground && !isCallAdmob) {
                                callInitAdmobAds();
                            }
                        }
                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            // Because current connectivity is checked, losing one network triggers
                            // the call only while another network is still active.
                            if (isNetworkConnected() && isForeground && !isCallAdmob) {
                                callInitAdmobAds();
                            }
                        }
                    }
            );
        }
    }
    public static boolean isNetworkConnected() {

        try {
            ConnectivityManager cm = (ConnectivityManager) appActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any failure, including a missing activity before init, reports connected, so
            // onResume may proceed.
            return true;
        }
    }

}
