/*
 * Initialises whichever distribution-channel SDKs are packaged, probing each by reflection so that
 * an absent class only prints its exception. initChannel is the Activity-stage entry and
 * initApplicationChannel the Application-stage one. Both record the channel in the shared
 * channelName, which GMConfigParser.getConfigAds reads to choose the ad section, so they need to
 * run before ads are loaded. exitGame forwards the exit to the OPPO and VIVO SDKs when they are
 * present.
 */
package com.prilevio.core;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Method;

public class GMChannel {
    /**
     * Stays "Gama" when no channel SDK initialises, and getConfigAds maps that to its mailiangAds
     * default. Each successful probe overwrites it, so the last success in the order below decides
     * the value.
     */
    static String channelName = "Gama";

    // 初始化渠道
    public static void initChannel(Activity activity){

        // OPPO
        try {
            final Class c = Class.forName("com.prilevio.oppochannel.GMOppoChannel");
            final Method m = c.getMethod("initActivityChannel", Activity.class);
            m.invoke(null, activity);
            channelName = "OPPO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 小米
        try {
            final Class c = Class.forName("com.xiaomi.gamecenter.sdk.xiaomChannel");
            final Method m = c.getMethod("initActivityChannel", Activity.class);
            m.invoke(null, activity);
            channelName = "Xiaomi";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // VIVO
        try {
            final Class c = Class.forName("com.prilevio.vivochannel.VivoChannel");
            final Method m = c.getMethod("initActivityChannel", Activity.class);
            m.invoke(null, activity);
            channelName = "VIVO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 九游
        try {
            // Uses the same JiuyouAds class that GMAdManager.init probes, here calling only its
            // no-argument initChannel.
            final Class c = Class.forName("com.welleDex.JiuyouAds");
            final Method m = c.getMethod("initChannel");
            m.invoke(null);
            channelName = "Jiuyou";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // CSJ
        try {
            final Class c = Class.forName("com.prilevio.csjads.CSJAds");
            final Method m = c.getMethod("initChannel");
            m.invoke(null);
            channelName = "CSJ";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // GDT
        try {
            final Class c = Class.forName("com.prilevio.gdt.GDTAds");
            final Method m = c.getMethod("initChannel", Activity.class, String.class);
            // The GDT id comes from the config; a missing key gives getChannelId's empty default
            // rather than an exception here.
            m.invoke(null, activity, GMConfigParser.getChannelId(activity, "gdt_id"));
            channelName = "GDT";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // YYB 应用宝
        try {
            final Class c = Class.forName("com.prilevio.yybchannel.YYBChannel");
            final Method m = c.getMethod("initActivityChannel", Activity.class);
            m.invoke(null, activity);
            // Set last, so YYB wins whenever it is present; getConfigAds has no case for YYB and
            // falls back to mailiangAds.
            channelName = "YYB";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化Application渠道
    public static void initApplicationChannel(Application application){

        // OPPO
        try {
            // If the config has not been read yet, this call loads and caches it for every later
            // lookup.
            String key = GMConfigParser.getChannelId(application, "oppo_secret");
            final Class c = Class.forName("com.prilevio.oppochannel.GMOppoChannel");
            final Method m = c.getMethod("initChannel", Application.class,  String.class);
            m.invoke(null, application, key);
            channelName = "OPPO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // vivo 渠道
        try {
            String vivoID = GMConfigParser.getChannelId(application, "vivo_id");
            final Class c = Class.forName("com.prilevio.vivochannel.VivoChannel");
            final Method m = c.getMethod("initChannel", Application.class,  String.class);
            m.invoke(null, application, vivoID);
            channelName = "VIVO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // vivo 广告sdk
        try {
            // The VIVO ad SDK sets the same name as the VIVO channel, so a success in either gives
            // "VIVO".
            String videoID = GMConfigParser.getChannelId(application, "vivo_midia_id");
            final Class c = Class.forName("com.prilevio.vivoads.VivoAds");
            final Method m = c.getMethod("initAdSDK", Application.class,  String.class);
            m.invoke(null, application, videoID);
            channelName = "VIVO";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 小米 渠道
        try {
            String appId = GMConfigParser.getChannelId(application, "xm_id");
            String appKey = GMConfigParser.getChannelId(application, "xm_key");
            final Class c = Class.forName("com.xiaomi.gamecenter.sdk.xiaomChannel");
            final Method m = c.getMethod("initChannel", Application.class, String.class, String.class);
            m.invoke(null, application, appId, appKey);
            channelName = "Xiaomi";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // GDT
        try {
            String appId = GMConfigParser.getChannelId(application, "gdt_id");
            final Class c = Class.forName("com.prilevio.gdt.GDTAds");
            final Method m = c.getMethod("initChannel", Application.class, String.class);
            m.invoke(null, application, appId);
            channelName = "GDT";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // YYB 应用宝
        try {
            final Class c = Class.forName("com.prilevio.yybchannel.YYBChannel");
            final Method m = c.getMethod("initChannel");
            m.invoke(null);
            channelName = "YYB";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 用户退出游戏
    public static void exitGame(){

        // oppo
        try {
            final Class c = Class.forName("com.prilevio.oppochannel.GMOppoChannel");
            final Method m = c.getMethod("oppoExit");
            m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // vivo
        try {
            final Class c = Class.forName("com.prilevio.vivochannel.VivoChannel");
            final Method m = c.getMethod("vivoExit");
            m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
