/*
 * Drives ad display for the game through reflection. init calls each optional ad SDK's static
 * initAdSDK and skips any whose class is absent. startLoadAds then builds ad objects from the
 * config, tells each one to loadAds, and attaches a banner container aligned to the bottom of the
 * screen. Each open request picks one ad object through getTargetAd, which reads the object's
 * public type, adStatus and priority fields, and then invokes that object's open method on the UI
 * thread. isAdSDKInitSuccess gates the public entry points; it is set either by init or later by
 * jiuyouAdSDKLoadSuccess.
 */
package com.prilevio.core;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GMAdManager {

    /**
     * Static and assigned in init; every later method dereferences it, so init has to run first.
     */
    public static Activity mActivity;            // 引用activity
    public  ViewGroup bannerContainer;          // banner广告的父容器
    /**
     * Filled by startLoadAds and null until then; the loops below either test for null or absorb
     * the resulting exception in their catch blocks.
     */
    private List<Object> adObjList = null;                     // 广告对象列表
    /**
     * Static because videoGiveReward is static; each openVideoAd replaces it, even when that open
     * is then refused.
     */
    private static RewardCallback callback;     // 视频广告回调
    /**
     * True only when the JiuyouAds class loaded and its initAdSDK returned normally; in that case
     * loading is deferred to jiuyouAdSDKLoadSuccess.
     */
    private boolean isJiuYouAds = false;        // 是否九游广告
    private boolean isAdSDKInitSuccess = false; // 广告sdk是否初始化成功
    private static GMAdManager mSingleton;      // 单例

    private GMAdManager(){}

    /**
     * Lazy double-checked creation; the outer null test skips the lock once the instance exists.
     */
    public static GMAdManager getInstance(){
        if (mSingleton == null){
            synchronized (GMAdManager.class){
                if (mSingleton == null){
                    mSingleton = new GMAdManager();
                }
            }
        }
        return mSingleton;
    }

    // 初始化广告sdk
    public void init(Activity activity){

        // Stored before the SDK calls because they and every later method read mActivity.
        mActivity = activity;

        // OPPO 广告sdk
        try {
            String appID = GMConfigParser.getChannelId(activity, "oppo_id");
            final Class c = Class.forName("com.prilevio.oppoads.OppoAds");
            final Method m = c.getMethod("initAdSDK", Activity.class, String.class);
            m.invoke(null, mActivity, appID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // OPPO 广告管理类初始化
        try {
            final Class c = Class.forName("com.prilevio.oppoads.GMAdManager");
            final Method m = c.getMethod("initAdSDK", Activity.class);
            m.invoke(null, mActivity);
        }catch (Exception e){
            e.printStackTrace();
        }

        // 小米 广告sdk
        try {
            String appID = GMConfigParser.getChannelId(activity, "xm_id");
            final Class c = Class.forName("com.prilevio.xiaomiads.XiaomiAds");
            final Method m = c.getMethod("initAdSDK", Activity.class, String.class);
            m.invoke(null, mActivity, appID);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // 九游 广告sdk
        try {
            String appID = GMConfigParser.getChannelId(activity,"jiuyou_id");
            final Class c = Class.forName("com.welleDex.JiuyouAds");
            final Method m = c.getMethod("initAdSDK", Activity.class, String.class);
            m.invoke(null,mActivity, appID);
            // Reached only if invoke returned normally, so a failed JiuYou init leaves loading to
            // the immediate path below.
            isJiuYouAds = true;
        } catch (Exception e){
            e.printStackTrace();
        }

        // 穿山甲 广告sdk
        try {
            String appID = GMConfigParser.getChannelId(activity,"csj_id");
            final Class c = Class.forName("com.prilevio.csjads.CSJAds");
            final Method m = c.getMethod("initAdSDK", Activity.class, String.class);
            m.invoke(null,mActivity, appID);
        } catch (Exception e){
            e.printStackTrace();
        }

        // 广点通 广告sdk
        try {
            final Class c = Class.forName("com.prilevio.gdt.GDTAds");
            final Method m = c.getMethod("initAdSDK");
            m.invoke(null);
        }catch (Exception e){
            e.printStackTrace();
        }


        // 不使用九游广告时开始加载广告
        if(!isJiuYouAds){
            isAdSDKInitSuccess = true;
            startLoadAds();
        }
    }

    // 加载广告
    public void startLoadAds(){

        // 从配置文件获取广告列表
        try {
            // An exception here leaves adObjList at its previous value, which is null on the first
            // call, so the method returns early.
            adObjList = GMConfigParser.getConfigAds(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(adObjList == null) return;
        if(adObjList.size() == 0) return;
        Log.d("1111111111", "adList size = " + adObjList.size());

        // 加载广告
        for (int i=0;i<adObjList.size();i++){
            Object ad = adObjList.get(i);
            Class cls = ad.getClass();
            try {
                final Method m2 = cls.getMethod("loadAds");
                m2.invoke(ad);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // 创建banner的布局容器

        // 获取屏幕尺寸
        WindowManager wm = mActivity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        double screenWidth = metrics.widthPixels;

        // 计算banner广告高度
        int adHeight = (int)(screenWidth / 320 * 50);

        // 初始化banner容器布局
        bannerContainer = new FrameLayout(mActivity);
        bannerContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 最外层的绝对布局
                RelativeLayout absoluteLayoutContainer = new RelativeLayout(mActivity);
                RelativeLayout.LayoutParams absoluteLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // banner广告布局容器
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                absoluteLayoutContainer.addView(bannerContainer, bannerParams);
                mActivity.addContentView(absoluteLayoutContainer, absoluteLayoutParams);
                // Hidden at start; closeBannerAd also resets the container to this state.
                bannerContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    //打开banner广告
    public void openBannerAd() {
        if(!isAdSDKInitSuccess) return;
        // Both Runnables go onto the UI queue in this order, so the old banner is removed before
        // the new ad is attached.
        closeBannerAd();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Banner selection ignores adStatus. If no banner is configured, getTargetAd
                    // returns null and getClass throws into the catch, so nothing opens.
                    Object ad =getTargetAd("Banner");
                    final Class c2 = ad.getClass();
                    final Method m2 = c2.getMethod("openBannerAd", ViewGroup.class);
                    m2.invoke(ad, bannerContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //关闭banner广告
    public void closeBannerAd(){
        if(!isAdSDKInitSuccess) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null until startLoadAds has built the container.
                if(bannerContainer != null){
                    bannerContainer.removeAllViews();
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    //打开插屏广告
    public void openInterstitialAd(){
        if(!isAdSDKInitSuccess) return;
        // Refuses while any interstitial or reward video reports Opened, so only one full-screen
        // ad shows at a time.
        if(!isMeetOpenConditions()) return;
        // Asks every ad object to reload first; objects without reloadAd are skipped.
        reloadFailedAds();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only interstitials with adStatus LoadSuccess qualify, whether normal or
                    // video.
                    Object ad =getTargetAd("Interstitial");
                    final Class c2 = ad.getClass();
                    final Method m2 = c2.getMethod("openInterstitialAd");
                    m2.invoke(ad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 视频广告是否加载成功
    public boolean videoAdIsReady(){
        // Looks for any RewardVideo in LoadSuccess; a null list or a missing field lands in the
        // catch and yields false.
        if(!isAdSDKInitSuccess) return false;
        try {
            for(int i=0;i<adObjList.size();i++)
            {
                Object ad = adObjList.get(i);
                Class cls = ad.getClass();
                Field fieldT = cls.getField("type");
                Field fieldS = cls.getField("adStatus");
                String type = fieldT.get(ad).toString();
                String status = fieldS.get(ad).toString();
                if(type.equals("RewardVideo") && status.equals("LoadSuccess")){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // 打开视频广告
    public void openVideoAd(final RewardCallback cb) {
        if(!isAdSDKInitSuccess) return;
        // Stored before the condition check, so even a refused open replaces the callback that
        // later results go to.
        callback = cb;
        if(!isMeetOpenConditions()) return;
        reloadFailedAds();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Object ad = getTargetAd("Video");
                    final Class c2 = ad.getClass();
                    final Method m2 = c2.getMethod("openVideoAd");
                    m2.invoke(ad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 通过广告类型和优先级获取下一次的广告对象
    public Object getTargetAd(String adType){

        // Phase one filters by type, and also by LoadSuccess for every type except Banner. Phase
        // two prefers priority "1" and otherwise picks at random.
        List<Object> suitableAds = new ArrayList<>();            // 暂存符合要求的广告列表
        try {
            for (int i=0;i<adObjList.size();i++){
                Object ad = adObjList.get(i);
                Class cls = ad.getClass();
                Field fieldT = cls.getField("type");
                Field fieldS = cls.getField("adStatus");
                String type = fieldT.get(ad).toString();
                String status = fieldS.get(ad).toString();
                // The three adType tests are independent; an unrecognised adType matches nothing
                // and the method returns null.
                if(adType.equals("Banner") && type.equals("Banner")){
                    suitableAds.add(ad);
                }
                if(adType.equals("Interstitial") && (type.equals("Interstitial_normal") || type.equals("Interstitial_video")) && status.equals("LoadSuccess")){
                    suitableAds.add(ad);
                }
                if(adType.equals("Video") && type.equals("RewardVideo") && status.equals("LoadSuccess")){
                    suitableAds.add(ad);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int listLength = suitableAds.size();
        if(listLength == 0) return null;

        Object targetAd = null;         // 选出的优选广告
        for (int i=0;i<suitableAds.size();i++){
            Object ad = suitableAds.get(i);
            Class cls = ad.getClass();
            try {
                Field fieldP = cls.getField("priority");     // 优先级 1为优先
                String priority = fieldP.get(ad).toString();
                // There is no break, so when several ads have priority "1" the last one in list
                // order wins.
                if(priority.equals("1")){
                    targetAd = ad;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(targetAd != null){
            return targetAd;
        }else {
            // 随机选取
            int index = (int) (Math.random() * 8973) % listLength;
            return suitableAds.get(index);
        }
    }

    // 重新加载掉线广告
    private void reloadFailedAds(){
        if(adObjList == null) return;
        for (int i=0;i<adObjList.size();i++){
            try {
                Object ad = adObjList.get(i);
                final Class c = ad.getClass();
                final Method m = c.getMethod("reloadAd");
                m.invoke(ad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 是否符合打开广告的条件
    private boolean isMeetOpenConditions(){
        // Defaults to true, so a null list (exception caught) or missing fields still allow
        // opening.
        boolean isMeet = true;
        try {
            for(int i=0;i<adObjList.size();i++){
                Object ad = adObjList.get(i);
                Class cls = ad.getClass();
                Field fieldS = cls.getField("adStatus");
                String status = fieldS.get(ad).toString();
                Field fieldT = cls.getField("type");
                String type = fieldT.get(ad).toString();
                if( (type.equals("Interstitial_normal") || type.equals("Interstitial_video") || type.equals("RewardVideo")) && status.equals("Opened") ){
                    isMeet = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("111111","当前屏幕上没有视频广告或者插屏广告-- 可以打开一个新的广告");
        return isMeet;
    }

    // 视频广告是否进行奖励 回调
    public static void videoGiveReward(String isGive){
        Log.d("111111111", "result = " + isGive);
        // With no callback stored, the result is only logged.
        if(callback != null){
            // Only the exact string "1" grants the reward; any other value reports false.
            if(isGive.equals("1")){
                callback.isGiveReward(true);
            }else{
                callback.isGiveReward(false);
            }
        }
    }

    // 九游广告初始化完成 回调
    public static void jiuyouAdSDKLoadSuccess(){
        // Static entry for the end of JiuYou init; it opens the gate and runs the same loading
        // path that init skipped.
        GMAdManager instance = GMAdManager.getInstance();
        instance.isAdSDKInitSuccess = true;
        Log.d("111111","开始加载九游广告");
        instance.startLoadAds();
    }
}
