/*
 * Wraps the cn.sirius.nga ad SDK for one configured ad slot: banner, interstitial or rewarded
 * video. The static initAdSDK initialises the SDK and, on success, calls
 * GMAdManager.jiuyouAdSDKLoadSuccess through reflection. Each instance is filled from a config map
 * by initAds, then loads through loadAds or reloadAd and shows through openBannerAd,
 * openInterstitialAd or openVideoAd. Every SDK listener callback goes through
 * statusChangeCallback, which records the latest state string in adStatus and forwards a
 * "GiveReward" state to GMAdManager.videoGiveReward. Interstitial and video ads start loading
 * again as soon as they close, so a fresh ad is usually ready for the next open call.
 */
package com.welleDex;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class JiuyouAds {
    public String position;
    public String type;
    public int priority;
    public boolean isAvailable;
    public int percentage;
    public boolean canRefresh;
    public String appid;
    public String appSectect;
    public String placecode;

    private Activity activity;
    public static void initChannel(){
        android.util.Log.d("111111", "---------  九游渠道包  -------------");
    }

    /**
     * debugMode is fixed to false. Only success notifies the core manager; a failure is logged and
     * nothing else is told, so no ad loading is triggered by that path.
     */
    public static void initAdSDK(Activity activity, final String appid){
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appid);
        map.put("debugMode", false);
        ngasdk.init(activity, map, new NGASDK.InitCallback() {
            @Override
            public void success() {
                android.util.Log.v("111111",  "九游广告SDK初始化成功 appid = "+appid);
                try {
                    // Looking the class up by name means this class has no compile-time dependency
                    // on GMAdManager; any reflection failure is printed and otherwise ignored.
                    Class<?> cc = Class.forName("com.prilevio.core.GMAdManager");
                    Method iMethod=cc.getMethod("jiuyouAdSDKLoadSuccess");
                    iMethod.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void fail(Throwable throwable) {
                android.util.Log.v("111111",  "九游广告SDK初始化失败error = "+throwable);
            }
        });
    }
    public int refreshDuration;
    public Boolean isGiveReward;
    /**
     * One of "Loading", "LoadSuccess", "LoadFailed", "Opened", "Clicked", "Closed", "OpenFailed"
     * or "GiveReward", always the last value given to statusChangeCallback.
     */
    public String adStatus;
    public int openAdFailedTimes;

    /**
     * Integer.parseInt throws NumberFormatException if "priority", "percentage" or
     * "refreshDuration" is missing or not numeric. parseBoolean returns false for a missing key.
     * The secret is read under the key "appSectect", as GMConfigParser stores it.
     */
    public void initAds(Activity activity, Map<String, String> adInfo){
        // Kept for building SDK properties and for posting banner visibility changes with
        // runOnUiThread.
        this.activity=activity;
        position = adInfo.get("position");
        isGiveReward = false;
        placecode = adInfo.get("placecode");
        openAdFailedTimes = 0;
        type = adInfo.get("type");

        appid = adInfo.get("appid");
        appSectect = adInfo.get("appSectect");
        priority = Integer.parseInt(adInfo.get("priority"));

        isAvailable = Boolean.parseBoolean(adInfo.get("isAvailable"));
        percentage = Integer.parseInt(adInfo.get("percentage"));
        canRefresh = Boolean.parseBoolean(adInfo.get("canRefresh"));
        refreshDuration = Integer.parseInt(adInfo.get("refreshDuration"));
        // Starts at "Loading" even before any load is requested, so reloadAd on a freshly
        // configured slot starts a load.
        adStatus = "Loading";
    }

    /**
     * Only "Interstitial_normal" and "RewardVideo" load here; a banner slot loads inside
     * openBannerAd, and any other type does nothing.
     */
    public void loadAds(){
        if (type.equals("Interstitial_normal")){
            gamaLoadInterstitial();
        }
        if (type.equals("RewardVideo")){
            gamaLoadVideoAd();
        }
    }
    /**
     * Any state other than "LoadSuccess" starts a new load. For example, after an interstitial
     * fails, adStatus is "LoadFailed" and this retries; while an ad is loaded and waiting, it is
     * skipped.
     */
    public void reloadAd(){
        if (type.equals("Interstitial_normal")){
            if (!adStatus.equals("LoadSuccess")){
                gamaLoadInterstitial();
            }
        }
        if (type.equals("RewardVideo")){
            if (!adStatus.equals("LoadSuccess")){
                gamaLoadVideoAd();
            }
        }
    }

    private NGABannerController mBannerController;
    private NGAInsertController mInterstitialController;
    private NGAVideoController mVideoController;

    /**
     * Every state change passes through here, so adStatus always holds the most recent event from
     * whichever ad this instance loaded last.
     */
    private void statusChangeCallback(final String status){
        adStatus = status;
        if(status.equals("GiveReward")){
            try {
                Class<?> cc = Class.forName("com.prilevio.core.GMAdManager");
                Method adFunc=cc.getMethod("videoGiveReward",new Class[] { String.class });
                // The reward amount is passed as the string "1", matching the single String
                // parameter looked up above.
                adFunc.invoke(null, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //type : Banner
    public void openBannerAd(final ViewGroup bannerAdContainer){
        android.util.Log.d("111111", "九游打开banner广告appid = " + appid + "  placeCode = "+placecode);
        // Clearing the container first means each call replaces the previous banner instead of
        // stacking a second one.
        bannerAdContainer.removeAllViews();

        // A fresh RelativeLayout is created on every call and handed to the SDK as the banner's
        // parent view; mBannerView always points at the newest one.
        mBannerView = new RelativeLayout(activity);
        WindowManager.LayoutParams wp = new WindowManager.LayoutParams();
        wp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        wp.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        bannerAdContainer.addView(mBannerView, wp);

        NGABannerProperties properties = new NGABannerProperties(activity, appid, placecode, mBannerView);
        properties.setListener(new NGABannerListener() {
            @Override
            public void onShowAd() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        bannerAdContainer.setVisibility(View.VISIBLE);
                    }
                });
                statusChangeCallback("Opened");

            }
            @Override
            public void onClickAd() {
                statusChangeCallback("Clicked");
            }

            @Override
            public void onCloseAd() {
                statusChangeCallback("Closed");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        bannerAdContainer.setVisibility(View.INVISIBLE);
                    }
                });
            }
            @Override
            public void onErrorAd(int code, String error) {
                android.util.Log.v("111111",  "九游 banner 加载失败 error = " + error);
                // Banner errors are recorded as "OpenFailed" rather than "LoadFailed", so
                // reloadAd, which handles only the interstitial and video types, never retries a
                // banner.
                statusChangeCallback("OpenFailed");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        bannerAdContainer.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                android.util.Log.v("111111", "九游 banner 加载成功");

                // A banner is shown as soon as it is ready. The container is made visible through
                // runOnUiThread, so the view change happens on the UI thread whichever thread the
                // SDK calls back on.
                statusChangeCallback("LoadSuccess");
                mBannerController = (NGABannerController) t;
                mBannerController.showAd();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        bannerAdContainer.setVisibility(View.VISIBLE);
                    }
                });

            }
            @Override
            public void onRequestAd() {
            }
        });
        NGASDKFactory.getNGASDK().loadAd(properties);
    }


    // 插屏广告
    public void gamaLoadInterstitial(){
        android.util.Log.d("11111", "九游插屏广告 - 开始加载");
        // Status is set to "Loading" before the request, so reloadAd will not see a stale
        // "LoadSuccess" while this load is pending.
        statusChangeCallback("Loading");
        // No container view is passed for an interstitial, unlike a banner.
        NGAInsertProperties properties = new NGAInsertProperties(activity, appid, placecode, null);
        properties.setListener(new NGAInsertListener() {
            @Override
            public void onShowAd() {
                statusChangeCallback("Opened");
            }

            @Override
            public void onClickAd() {
                statusChangeCallback("Clicked");
            }

            @Override
            public void onCloseAd() {
                statusChangeCallback("Closed");
                // The closed controller is dropped before reloading; until the new onReadyAd
                // arrives, openInterstitialAd does nothing.
                mInterstitialController = null;
                gamaLoadInterstitial();
            }

            @Override
            public void onErrorAd(int code, String error) {
                // No retry happens here; the "LoadFailed" state lets a later reloadAd start one.
                statusChangeCallback("LoadFailed");
                android.util.Log.d("11111", "九游插屏广告 - 加载失败 error = " + error);
            }

            @Override
            public void onRequestAd() {
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                android.util.Log.v("11111", "九游插屏广告 - 加载成功 ");
                statusChangeCallback("LoadSuccess");
                mInterstitialController = (NGAInsertController) t;

            }
        });
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    /**
     * Calling this before onReadyAd, or after a close and before the reload finishes, does
     * nothing.
     */
    public void openInterstitialAd() {
        if (mInterstitialController != null) {
            mInterstitialController.showAd();
        }
    }


    private RelativeLayout mBannerView;
    public void gamaLoadVideoAd(){
        android.util.Log.v("11111", "九游视频 - 开始加载");
        statusChangeCallback("Loading");
        NGAVideoProperties properties = new NGAVideoProperties(activity, appid, placecode);
        properties.setListener(new NGAVideoListener() {
            @Override
            public void onCompletedAd() {
                // Completion only sets the flag; the reward is paid later, when the video is
                // closed.
                isGiveReward=true;
            }
            @Override
            public void onShowAd() {
                statusChangeCallback("Opened");
            }

            @Override
            public void onClickAd() {
                statusChangeCallback("Clicked");
            }

            @Override
            public void onCloseAd() {
                // The reward is sent before "Closed", then the flag is cleared so it pays once.
                // Watched to the end, the sequence is: onCompletedAd sets true, then "GiveReward",
                // "Closed" and "Loading". Closed early, the sequence is just "Closed" and
                // "Loading".
                if (isGiveReward){
                    isGiveReward = false;
                    statusChangeCallback("GiveReward");
                }
                statusChangeCallback("Closed");
                mVideoController = null;
                // Reloading right after a close keeps a video queued for the next openVideoAd.
                gamaLoadVideoAd();
            }

            @Override
            public void onErrorAd(int code, String error) {
                android.util.Log.v("11111", "九游视频广告 - 加载失败 error = " + error);
                statusChangeCallback("LoadFailed");
            }

            @Override
            public void onRequestAd() {
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                android.util.Log.d("11111", "九游视频 - 加载成功");
                statusChangeCallback("LoadSuccess");
                mVideoController = (NGAVideoController) t;
            }
        });
        NGASDKFactory.getNGASDK().loadAd(properties);
    }
    public void openVideoAd() {
        android.util.Log.v("11111", "九游打开视频广告");
        // Does nothing when no video has finished loading yet.
        if (mVideoController != null) {
            mVideoController.showAd();
        }
    }

}
