/*
 * Hosts the Cocos2d-x game in an Android activity and connects it to the Whale SDK for
 * initialization, guest login, lifecycle events, the exit dialog and payments. onCreate registers
 * the init and login listeners, starts SDK initialization and stores the instance in static
 * fields. Once init succeeds, a guest login runs and most lifecycle callbacks are forwarded to the
 * SDK. The static helpers read those static fields, so they work only after onCreate has run. buy
 * turns a product key into a price, passes a mapped key to Whale.dskyPay and reports the result
 * through JavaCallCpp.
 */
package com.garnemex.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.idsky.single.pack.Whale;
import com.idsky.single.pack.entity.PayResult;
import com.idsky.single.pack.notifier.PayResultListener;
import com.garnemex.pay.JavaCallCpp;
import com.kml.lib.kmlMapHelp;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class cocosMainActivity extends Cocos2dxActivity{

    private static final String TAG = "garnemex";

	/**
	 * Set in onCreate. getContext and getSdkId read it, so both see null until the activity has
	 * been created.
	 */
	public static Context STATIC_REF = null;

	/**
	 * Event Index
	 */
    public static final int EVENT_CALL_EXIT           = 5;

    /**
     * Set to the same instance as actInstance in onCreate. buy and its payment callback use this
     * one.
     */
    private static Activity _mActivity;	
    
    private static Activity actInstance;
    // 退出游戏使用的变量
    private static long exitTime = 0;
    // 暂停菜单中点击音乐开关时,使用
    private static int musicState = 2;											//音乐开关状态 初始为打开状态值为2,关闭状态值为1
    private boolean isDebugMode = true; //test sdk
    private boolean m_isTiShen = true;

    public static Context getContext()
    {
        return STATIC_REF;
    }

    static{
        // Runs when the class is initialized, before any instance method, so the native library is
        // loaded before the game view starts.
        System.loadLibrary("cocos2dcpp");
    }

    protected Handler mainThreadHandler = new Handler();
	/**
	 * Set to true only by the init success callback. Until then onResume through onDestroy skip
	 * SDK forwarding, while onStart and onNewIntent always forward.
	 */
	protected Boolean isSdkInitFinish = false;

    /**
     * Cocos2dxActivity 重写onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are registered before Whale.initialize is called, so they are already in
        // place when initialization reports back.
        Whale.setInitListener(new Whale.WhaleCallBack() {

            //飞凡初始化回调，正常获取的时候表示飞凡初始化成功，开始执行下面的全局登录
            @Override
            public void onSucceeded(String whaleSuccessResult) {
                isSdkInitFinish = true;
                loginInGuest();
            }

            //飞凡初始化回调
            @Override
            public void onFailed(int failedCode, String failedMsg) {

            }
        });
        Whale.setLoginListener(mWhaleLoginListener);
        // Replaces the field-initialized handler with one on the main looper, so Runnables posted
        // by the static helpers run on the UI thread.
        mainThreadHandler = new Handler(Looper.getMainLooper());
        Whale.initialize(this);
        _mActivity = this;
        actInstance = this;
        STATIC_REF = this;
    }

    /**
     * 登录回调
     */

    Whale.WhaleLoginListener mWhaleLoginListener = new Whale.WhaleLoginListener() {

        //登录成功回调
        @Override
        public void onLoginSuccess(final Whale.UserInfo userSession) {
        }

        //登录失败回调
        @Override
        public void onLoginFailed(int failedCode, String failedMsg) {

        }

        //取消登录回调
        @Override
        public void onCancel() {
        }

        @Override
        public void onLoginOut() {

        }

    };

    /**
     * 游客登录
     */

    protected void loginInGuest() {

        Whale.guestLogin(this);

    }

    @Override
	protected void onStart() {
		// Forwarded before super, without checking the init flag, unlike the later lifecycle
		// methods.
		Whale.onStart(this);
		super.onStart();
	}
	  


    @Override
    protected void onResume() {
        super.onResume();
		if(isSdkInitFinish){
			Whale.onResume(this);
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
		if(isSdkInitFinish){
			Whale.onPause(this);
		}

    }

    @Override
    protected void onStop() {
        super.onStop();
		if(isSdkInitFinish){
			Whale.onStop(this);
		}

    }


	@Override
	protected void onRestart() {
		super.onRestart();
		if(isSdkInitFinish){
			Whale.onRestart(this);
		}
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
		if(isSdkInitFinish){
			Whale.onDestroy(this);
		}
    }
	
    @Override
	protected void onNewIntent(Intent intent) {
		Whale.onNewIntent(this,intent);
		super.onNewIntent(intent);
	}
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the SDK exit dialog, and confirming it finishes the activity. Every
		// other key goes to the Cocos2dxActivity handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Whale.showExit(this, new Whale.ExitCallback() {
				@Override
				public void onExitConfirmed() {
					//在这里结束应用进程
					finish();
				}

				@Override
				public void onExitCanceled() {
					//取消退出
				}
			});
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

    @Override
    public void onBackPressed(){
        Log.i(TAG,"buck show init skd 222200450-9555555 ");
        Whale.showExit(this, new Whale.ExitCallback() {
            //确认退出
            @Override
            public void onExitConfirmed() {
                // Confirming runs the superclass back handling, reached with a qualified super
                // because this code is inside an anonymous class. Cancelling leaves the activity
                // as it is.
                cocosMainActivity.super.onBackPressed();
            }

            //取消退出
            @Override
            public void onExitCanceled() {

            }
        });
    }

    /**
     * 初始化GLView
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// Requests an RGB565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit
    	// stencil buffer.
    	int redSize = 5;
        int greenSize = 6;
        int blueSize = 5;
        // 指定背景透明或半透明,必须为0或1
        int alphaSize = 0;
        // 如果不需要深度缓冲区,必须指定为0。2D游戏绝对不能设置深度缓冲(会严重影响性能),3D游戏必需设置深度缓冲以保证正常的逻辑控制
        int depthSize = 16;
        // 如果不需要模版缓冲区,必须指定为0
        int stencilSize = 8;
        glSurfaceView.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);

    	return glSurfaceView;
    }

    // 扩展函数
    static int isSDExist(){
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        return 1;
	    } else {
	        return 0;
	    }
    }
    // 获取SD路径
    static String getSDPath(){ 
    	// Stays null when external storage is not mounted, so callers get null in that case.
    	String sd_path = null;
	    boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
	    if(sdCardExist)   
	    {
	    	sd_path = Environment.getExternalStorageDirectory().toString();
	    }
	    return sd_path;
	}

    /**
     * 退出游戏
     */
    public static void  exitGame(){
        ((cocosMainActivity) actInstance).mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main handler, so finish runs on the UI thread whichever thread
                // called exitGame.
                actInstance.finish();
            }
        });
    }
    static int isAppExit(){
    	int exitState = 0;//标识游戏尚未退出
    	// Two presses to exit. A call more than 2000 ms after the stored time shows the exit
    	// dialog, records the time and returns 0. A call within 2000 ms returns 1 and keeps the
    	// stored time. Example: with exitTime 0, a call at 10000 ms shows the dialog and returns
    	// 0, then a call at 11500 ms gives a gap of 1500, which is not above 2000, so it returns
    	// 1.
    	if ((System.currentTimeMillis() - exitTime) > 2000) {
            sendEvent(EVENT_CALL_EXIT);
	        exitTime = System.currentTimeMillis();
	    } else {
	    	exitState = 1;//游戏退出
	    }
    	return exitState;
    }
    // 获得当前暂停面板音乐按钮的状态
    static int getMusicState(){
    	// Returns 2 here, because nothing in this class assigns musicState.
    	return musicState;
    }

    static String getPhoneIMEI(){
    	// Uses actInstance, so it depends on onCreate having run.
    	TelephonyManager tm = (TelephonyManager) actInstance.getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getDeviceId();
    }

    public static void sendPayMsg(String msg){
    }

    public static void sendEvent(final int eventID){
        ((cocosMainActivity) actInstance).mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only EVENT_CALL_EXIT is handled, and any other ID does nothing. The synthetic
                // back key-down goes through onKeyDown, so it shows the same SDK exit dialog.
                if (eventID == EVENT_CALL_EXIT) {
                    // Same exit dialog as the back key.
                    actInstance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            }
        });
    }

    public static void buy(String key){

        Log.i("tttt","buy : "+key);
        // The key and its price from getProductPrice are passed to kmlMapHelp, and the string it
        // returns is what the SDK gets. A key getProductPrice does not recognize is sent with
        // price 0.
        String myKey = kmlMapHelp.getInstace(_mActivity).getMapKeyStr(key,getProductPrice(key));
        Whale.dskyPay(_mActivity,
                myKey,
                new PayResultListener() {
                    @Override
                    public void onPayNotify(PayResult payResult) {
                        // Only code 0 counts as success. Codes -2, -3 and every other code call
                        // PayFailed with the same getRealKeyStr argument.
                        if (payResult.code == 0) {
                            JavaCallCpp.PayScucess(kmlMapHelp.getInstace(_mActivity).getRealKeyStr());
                        } else if(payResult.code == -2) {
                            JavaCallCpp.PayFailed(kmlMapHelp.getInstace(_mActivity).getRealKeyStr());
                        }else if(payResult.code == -3) {
                            JavaCallCpp.PayFailed(kmlMapHelp.getInstace(_mActivity).getRealKeyStr());
                        }else{
                            JavaCallCpp.PayFailed(kmlMapHelp.getInstace(_mActivity).getRealKeyStr());
                        }

                    }
                });

    }


    private static int getProductPrice(String key){
        int price = 0 ;
        // Needs an exact string match. A recognized key maps to the number at its end, so
        // "com.s624.mushroom.Product_68" gives 68. Any other key is logged and gives 0.
        if(key.equals("com.s624.mushroom.Product_1")){
            price = 1;
        }else if(key.equals("com.s624.mushroom.Product_12")){
            price = 12;
        }else if(key.equals("com.s624.mushroom.Product_68")){
            price = 68;
        }else if(key.equals("com.s624.mushroom.Product_128")){
            price = 128;
        }else if(key.equals("com.s624.mushroom.Product_648")){
            price = 648;
        }else {
            Log.i("buck log","can't find key::"+key);
        }

        return price;
    }

    public static int getShowPayConfirm(){
        // Always returns 1.
        int showPayConfirm = 1;
        return showPayConfirm;
    }


    static String getSdkId(){

        String sdkIDkey = "";
        try {
            // Reads the application meta-data from the manifest. If the package lookup throws
            // NameNotFoundException, the stack trace is printed and the empty string is returned.
            ApplicationInfo ai = STATIC_REF.getPackageManager().getApplicationInfo(STATIC_REF.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // Bundle.getString returns null when the FEIFAN_PAY_ID key is absent, so callers may
            // get null rather than "".
            sdkIDkey = bundle.getString("FEIFAN_PAY_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sdkIDkey;
    }
    public static int getGiftState() {
        
		// Always returns 1, whatever the state.
		return 1;
    }
    public static int getGameParameter() {
        
        // Always returns 0.
        return 0;
    }

}
