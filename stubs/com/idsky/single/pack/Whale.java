/*
 * Keeps the listeners given to the two setters in static fields and calls them back at once, on
 * the caller's thread: initialize needs setInitListener first, guestLogin needs setLoginListener
 * first, and dskyPay passes whatever payCode holds at that moment to the listener it is given.
 */
package com.idsky.single.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.idsky.single.pack.entity.PayResult;
import com.idsky.single.pack.notifier.PayResultListener;

/**
 * Stand-in for the pay and sign-in SDK: it logs every call under the tag Whale, answers init and
 * guest login with success, shows a plain exit dialog, and sells nothing: every payment is unpaid.
 */
public class Whale {

    private static final String TAG = "Whale";

    /** The code dskyPay answers with; this stand-in never sets it to 0 (paid). */
    public static int payCode = -1;

    private static WhaleCallBack initListener;
    private static WhaleLoginListener loginListener;

    public interface WhaleCallBack {
        void onSucceeded(String whaleSuccessResult);

        void onFailed(int failedCode, String failedMsg);
    }

    public interface WhaleLoginListener {
        void onLoginSuccess(UserInfo userSession);

        void onLoginFailed(int failedCode, String failedMsg);

        void onCancel();

        void onLoginOut();
    }

    public static class UserInfo {
    }

    public interface ExitCallback {
        void onExitConfirmed();

        void onExitCanceled();
    }

    public static void setInitListener(WhaleCallBack listener) {
        initListener = listener;
    }

    public static void setLoginListener(WhaleLoginListener listener) {
        loginListener = listener;
    }

    public static void initialize(Activity activity) {
        Log.i(TAG, "initialize");
        initListener.onSucceeded("init");
    }

    public static void guestLogin(Activity activity) {
        Log.i(TAG, "guestLogin");
        loginListener.onLoginSuccess(new UserInfo());
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public static void showExit(Activity activity, final ExitCallback callback) {
        Log.i(TAG, "showExit");
        new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirmed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCanceled();
                    }
                })
                .show();
    }

    public static void dskyPay(Activity activity, String key, PayResultListener listener) {
        Log.i(TAG, "dskyPay " + key);
        PayResult result = new PayResult();
        result.code = payCode;
        listener.onPayNotify(result);
    }
}
