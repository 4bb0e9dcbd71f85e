/*
 * Starts up the host game activity and forwards its lifecycle events to the channel, ad and
 * statistics helpers. init must run first, because it stores the activity in the static mActivity
 * that every UI method reads. init hides the system bars, initialises GMChannel, GMAdManager and
 * GMTjManager, and then schedules a permission check for 15 seconds later. The lifecycle methods
 * (onResume, onPause, onStop and the rest) look up com.prilevio.yybchannel.YYBChannel by name and
 * call its static method of the same name. When that class is absent, the exception is printed and
 * the call does nothing.
 */
package com.prilevio.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance method works on the static mActivity, so every instance shares the same activity
 * and state.
 */
public class GMCoreManager {

//  Gama组件调用
    private static GMCoreManager mSingleton = null;
    /**
     * Set only by init. hideBottomMenu, openPrivacy, showMessage and the permission task all
     * dereference it, so calling them before init throws a NullPointerException.
     */
    public static Activity mActivity=null;
    public static String channel="Gama";
    private GMCoreManager(){

    }
    /**
     * Double-checked locking: the lock is taken only while mSingleton is still null, so later
     * calls return the existing instance without synchronising.
     */
    public static GMCoreManager getInstance() {
        if (mSingleton == null) {
            synchronized (GMCoreManager.class) {
                if (mSingleton == null) {
                    mSingleton = new GMCoreManager();
                }
            }
        }
        return mSingleton;
    }
    /**
     * The activity is stored before anything else because hideBottomMenu and the scheduled
     * permission task both read mActivity. The permission request is scheduled last and actually
     * runs 15 seconds after this returns.
     */
    public void init(Activity lActivity){
        mActivity=lActivity;
        hideBottomMenu();

        GMChannel.initChannel(lActivity);
        GMAdManager.getInstance().init(lActivity);
        GMTjManager.tjInitAtActivity(lActivity);
        requestUserPermission();
    }

    //隐藏虚拟按键
    protected void hideBottomMenu() {
        // System UI visibility has to be changed on the UI thread, so the work is posted there
        // whichever thread calls init.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // API 12 to 18 only hide the navigation bar, and any touch brings it back. On API
                // 11 and lower neither branch matches and nothing changes.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                    View v = mActivity.getWindow().getDecorView();
                    v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //for new api versions.
                    View decorView = mActivity.getWindow().getDecorView();
                    // From API 19 the immersive-sticky flag keeps both the navigation bar and the
                    // status bar hidden, and a swipe shows them only briefly.
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        });
    }

    private void requestUserPermission(){
        // One-shot timer whose task runs on the Timer's own background thread, not the UI thread.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask(){
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean phoneStateGranted = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                    boolean storageGranted = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    // Only phone state and external-storage write are checked, but if either is
                    // missing the whole list below is requested at once. For example, storage
                    // granted and phone state denied still requests all entries, while both
                    // granted requests nothing.
                    if (!phoneStateGranted || !storageGranted) {
                        String[] permissions = new String[]{
                                Manifest.permission.INTERNET,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                                Manifest.permission.WRITE_SETTINGS,
                                Manifest.permission.GET_TASKS,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.CHANGE_NETWORK_STATE,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                        };
                        // 3201 is the request code that onRequestPermissionsResult below matches
                        // the result against.
                        ActivityCompat.requestPermissions(mActivity, permissions, 3201);
                    }
                }
                // Cancelling after the single run ends the timer's background thread, so it does
                // not outlive the task.
                timer.cancel();
            }
        };
        // The delay is 15000 ms, so the permission dialog appears 15 seconds after init, not at
        // start-up.
        timer.schedule(task, 15000);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other request code are ignored. For 3201, the scan stops at the
        // first entry that was not granted.
        if (requestCode == 3201) {
            boolean res = true;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    res = false;
                    break;
                }
            }
        }
    }

    /**
     * Static so callers need no instance; it opens GMPrivacyActivity with mActivity as the
     * context, posted to the UI thread.
     */
    public static void openPrivacy(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, GMPrivacyActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Posting to the UI thread lets a toast be shown from background callbacks, such as ad SDK
     * listeners.
     */
    public void showMessage(final String msg) {
        mActivity.runOnUiThread(new Runnable() {

            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Statistics are told first, then YYBChannel.onResume is invoked as a static method (null
     * receiver). The class is looked up by name on every call, so this code builds without it.
     */
    public void onResume(){
        GMTjManager.tjOnResume();
        try {
            Class<?> cc = Class.forName("com.prilevio.yybchannel.YYBChannel");
            Method iMethod=cc.getMethod("onResume");
            iMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause(){
        GMTjManager.tjOnPause();
        try {
            Class<?> cc = Class.forName("com.prilevio.yybchannel.YYBChannel");
            Method iMethod=cc.getMethod("onPause");
            iMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No key code is passed or checked; every call hands straight to GMChannel.exitGame.
     */
    public void onKeyDown(){
        GMChannel.exitGame();
    }

    /**
     * Unlike onResume and onPause, this forwards only to YYBChannel and does not notify
     * GMTjManager; onDestroy and onRestart follow the same pattern.
     */
    public void onStop(){
        try {
            Class<?> cc = Class.forName("com.prilevio.yybchannel.YYBChannel");
            Method iMethod=cc.getMethod("onStop");
            iMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy(){
        try {
            Class<?> cc = Class.forName("com.prilevio.yybchannel.YYBChannel");
            Method iMethod=cc.getMethod("onDestroy");
            iMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRestart(){
        try {
            Class<?> cc = Class.forName("com.prilevio.yybchannel.YYBChannel");
            Method iMethod=cc.getMethod("onRestart");
            iMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNewIntent(Intent intent) {
        try {
            Class<?> cc = Class.forName("com.prilevio.yybchannel.YYBChannel");
            // The parameter-type array must match the declared signature exactly, otherwise
            // NoSuchMethodException is thrown and only printed.
            Method iMethod=cc.getMethod("onNewIntent",new Class[] { Intent.class });
            iMethod.invoke(null,intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Class<?> cc = Class.forName("com.prilevio.yybchannel.YYBChannel");
            // int.class names the primitive parameter type; invoke unboxes the autoboxed
            // requestCode and resultCode to match it.
            Method iMethod=cc.getMethod("onActivityResult",new Class[] { int.class,int.class,Intent.class });
            iMethod.invoke(null,requestCode,resultCode,data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
