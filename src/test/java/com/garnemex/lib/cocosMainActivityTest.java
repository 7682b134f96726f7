/*
 * Robolectric tests run cocosMainActivity against the stubbed SDK and check it through the log:
 * tag Whale records each SDK call, cocos2dcpp the PayScucess and PayFailed calls, and buck log
 * failed key lookups. Static state outlives a test, so tests clear ShadowLog before the step they
 * check and put Whale.payCode back after changing it. Dialogs and finish requests arrive as work
 * posted to the main looper, so clicks and exitGame are followed by an idle.
 */
package com.garnemex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.idsky.single.pack.Whale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class cocosMainActivityTest {

    /** What reached the tag's log, in order. */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Clicks a button of the dialog shown last, once posted work has run. */
    private static void clickDialog(int button) {
        // The first idle lets a dialog posted to the main looper appear; the second runs whatever
        // the click posted, such as finishing the activity.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsGlViewAndLogsInAsGuest() {
        cocosMainActivity activity = Robolectric.setupActivity(cocosMainActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The stub answers init and guest login at once, so both come before the first lifecycle
        // call, and nothing else reaches the SDK during launch.
        assertEquals(Arrays.asList("initialize", "guestLogin", "onStart", "onResume"), log("Whale"));
        assertEquals(activity, cocosMainActivity.getContext());
    }

    @Test
    public void lifecycleReachesSdkOnlyAfterInit() {
        ActivityController<cocosMainActivity> controller = Robolectric.buildActivity(cocosMainActivity.class).create();
        // With the flag cleared after create, only onStart and onNewIntent get through, so
        // onResume and onPause are the calls that wait for init to finish.
        controller.get().isSdkInitFinish = false;
        ShadowLog.clear();
        controller.start().resume().newIntent(new Intent()).pause();
        assertEquals(Arrays.asList("onStart", "onNewIntent"), log("Whale"));
        controller.get().isSdkInitFinish = true;
        ShadowLog.clear();
        // Once the flag is set every call is forwarded; restart runs onRestart and then onStart,
        // hence four entries for three steps.
        controller.stop().restart().destroy();
        assertEquals(Arrays.asList("onStop", "onRestart", "onStart", "onDestroy"), log("Whale"));
    }

    @Test
    public void backKeyOpensExitDialog() {
        cocosMainActivity activity = Robolectric.setupActivity(cocosMainActivity.class);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        // onKeyDown for the back key returns false yet still opens the dialog, which the next
        // click answers.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        ShadowLog.clear();
        // Any other key returns false without reaching the SDK, so no showExit is logged.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(Arrays.asList(), log("Whale"));
        // A second activity must still be able to exit after the first one has finished.
        cocosMainActivity second = Robolectric.setupActivity(cocosMainActivity.class);
        second.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(second.isFinishing());
    }

    @Test
    public void sdkIdComesFromManifest() {
        Robolectric.setupActivity(cocosMainActivity.class);
        assertEquals("pay-id-placeholder", cocosMainActivity.getSdkId());
    }

    @Test
    public void storageMountedOrNot() {
        // isSDExist answers 1 or 0 rather than a boolean, and getSDPath gives null when storage is
        // not mounted; both are static and need no activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(1, cocosMainActivity.isSDExist());
        assertEquals(Environment.getExternalStorageDirectory().toString(), cocosMainActivity.getSDPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(0, cocosMainActivity.isSDExist());
        assertNull(cocosMainActivity.getSDPath());
    }

    @Test
    public void phoneImeiIsDeviceId() {
        cocosMainActivity activity = Robolectric.setupActivity(cocosMainActivity.class);
        // The device id is set on the shadow telephony service, and getPhoneIMEI must read it back
        // unchanged.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        assertEquals("358240051111110", cocosMainActivity.getPhoneIMEI());
    }

    @Test
    public void appExitOnSecondCallWithinTwoSeconds() {
        cocosMainActivity activity = Robolectric.setupActivity(cocosMainActivity.class);
        // The first call returns 0 and leaves an exit dialog open; confirming it finishes the
        // activity, after which the call returns 1.
        assertEquals(0, cocosMainActivity.isAppExit());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, cocosMainActivity.isAppExit());
    }

    @Test
    public void exitGameFinishes() {
        cocosMainActivity activity = Robolectric.setupActivity(cocosMainActivity.class);
        cocosMainActivity.exitGame();
        // exitGame finishes the activity through posted work, so the looper must idle before
        // isFinishing turns true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyUnpaidReachesNativePayFailed() {
        Robolectric.setupActivity(cocosMainActivity.class);
        ShadowLog.clear();
        // Worked example: the key maps to its last part and price, Product_68 at 68, giving
        // Product_68:68; the stub's payCode of -1 means unpaid, so PayFailed gets the full game
        // key back.
        cocosMainActivity.buy("com.s624.mushroom.Product_68");
        assertEquals(Arrays.asList("dskyPay Product_68:68"), log("Whale"));
        assertEquals(Arrays.asList("PayFailed com.s624.mushroom.Product_68"), log("cocos2dcpp"));
    }

    @Test
    public void buyPaidReachesNativePayScucess() {
        Robolectric.setupActivity(cocosMainActivity.class);
        Whale.payCode = 0;
        cocosMainActivity.buy("com.s624.mushroom.Product_12");
        // payCode is static; it is put back to -1 before the assertions, so a failing assertion
        // cannot leave later tests paid.
        Whale.payCode = -1;
        assertEquals(Arrays.asList("PayScucess com.s624.mushroom.Product_12"), log("cocos2dcpp"));
    }

    @Test
    public void buyUnlistedKeyMapsPriceZero() {
        Robolectric.setupActivity(cocosMainActivity.class);
        ShadowLog.clear();
        cocosMainActivity.buy("com.s624.mushroom.Gift");
        // A key with no listed price is logged as not found and priced 0, so the SDK is asked for
        // Gift:0.
        assertEquals(Arrays.asList("can't find key::com.s624.mushroom.Gift"), log("buck log"));
        assertEquals(Arrays.asList("dskyPay Gift:0"), log("Whale"));
    }
}
