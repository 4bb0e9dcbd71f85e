/*
 * Keeps two static values shared by every call: the activity from tjInitAtActivity and the
 * elapsedRealtime stamp of the last tjOnResume. tjOnPause logs the foreground time as now minus
 * that stamp.
 */
package com.prilevio.core;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

/**
 * The SDK's own stats module (统计). It reaches no outside SDK: it only logs the lifecycle it is
 * told of.
 */
public class GMTjManager {

    private static Activity mActivity;          // 引用activity
    private static long resumeTime = 0;         // 最近一次回到前台的时间

    // 初始化统计
    public static void tjInitAtActivity(Activity activity){
        mActivity = activity;
        Log.d("111111", "统计初始化 channel = " + GMChannel.channelName);
    }

    // 游戏回到前台
    public static void tjOnResume(){
        // elapsedRealtime counts from boot and does not follow wall-clock changes, so the
        // difference stays valid if the user changes the clock.
        resumeTime = SystemClock.elapsedRealtime();
        Log.d("111111", "统计 游戏回到前台");
    }

    // 游戏进入后台
    public static void tjOnPause(){
        // If no tjOnResume came first, resumeTime is still 0 and the logged time is the whole time
        // since boot.
        Log.d("111111", "统计 游戏进入后台 前台时长 = " + (SystemClock.elapsedRealtime() - resumeTime) + "ms");
    }
}
