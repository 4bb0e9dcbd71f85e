/*
 * Reads GamaConfigs.json from assets into the static jsonValue, which both public lookups share.
 * getChannelId returns a single string setting. getConfigAds picks the section matching
 * GMChannel.channelName, builds one settings map per listed ad, and hands each map through initAds
 * to a new instance of the agent's class. The resulting list is what GMAdManager stores and
 * drives.
 */
package com.prilevio.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMConfigParser {

    /**
     * Null until a parse succeeds; a failed read leaves it null, so the next lookup reads the file
     * again.
     */
    static JSONObject jsonValue;            // 配置文件内容缓存

    // 获取本地配置文件
    public static JSONObject getLocalConfigs(Context context, String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            // 读取assets下的文件
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while((line = bf.readLine()) !=null){
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(bf != null) bf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // After a read error the text may be empty or partial; parsing then fails and null is
        // returned.
        String content = stringBuilder.toString();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 通过渠道获取配置信息
    public static String getChannelId(Context context, String key){
        // Lazy load shared with getConfigAds.
        if(jsonValue == null){
            jsonValue = getLocalConfigs(context,"GamaConfigs.json");
        }
        String value = "";
        try {
            // A missing key or a null jsonValue throws, and the exception is caught, leaving the
            // default.
            value = jsonValue.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // 获取广告列表配置
    public static List<Object> getConfigAds(Context context) throws JSONException {
        if(jsonValue == null){
            jsonValue = getLocalConfigs(context,"GamaConfigs.json");
        }

        // 获取渠道
        String channel = "mailiangAds";     // 无广告渠道时(YYB、未初始化)用买量广告
        if(GMChannel.channelName.equals("OPPO")){
            channel = "oppoAds";
        }
        if(GMChannel.channelName.equals("VIVO")){
            channel = "vivoAds";
        }
        if(GMChannel.channelName.equals("Xiaomi")){
            channel = "xmAds";
        }
        if(GMChannel.channelName.equals("Jiuyou")){
            channel = "jyAds";
        }
        if(GMChannel.channelName.equals("CSJ")){
            channel = "mailiangAds";
        }
        if(GMChannel.channelName.equals("GDT")){
            channel = "mailiangAds";
        }

        // getString returns the section's text, which is parsed into its own object keyed by ad
        // position; a missing section throws JSONException to the caller.
        JSONObject json = new JSONObject(jsonValue.getString(channel));

        // 获取广告类型列表
        List<String> adPositionList = new ArrayList<String>();
        // Position order follows the JSONObject's key iteration, which the org.json API does not
        // promise will match the file.
        Iterator<String> it = json.keys();
        while (it.hasNext())
        {
            adPositionList.add(it.next());
        }

        List<Object> adList = new ArrayList<Object>();
        // 逐个获取广告列表
        for (int i=0;i<adPositionList.size();i++){
            String positionKey = adPositionList.get(i);
            JSONArray adJson = json.getJSONArray(positionKey);
            for (int n=0;n<adJson.length();n++){
                JSONObject object = adJson.getJSONObject(n);
                // A missing required key throws JSONException outside the per-ad try, so one
                // incomplete entry aborts the whole list.
                String className = object.getString("agent");

                // Every value is a string, including flags and counters such as "false" and "0";
                // the ad class receives this map in initAds.
                Map ads = new HashMap();
                ads.put("position", positionKey);
                ads.put("agent", object.getString("agent"));           // 运营商
                ads.put("isGiveReward", "false");                      // 是否给与视频奖励
                ads.put("adStatus", "Loading");                        // 广告状态
                ads.put("openAdFailedTimes", "0");                     // 打开广告失败的次数
                ads.put("type", object.getString("type"));             // 广告类型
                ads.put("appid", object.getString("appID"));           // 应用appID
                ads.put("placecode", object.getString("appKey"));      // 代码块ID
                ads.put("appSectect", object.getString("appSecrect"));      // 代码块key
                ads.put("priority", object.getString("priority"));                // 优先级
                ads.put("isAvailable", object.getString("isAvailable"));          // 是否可用
                ads.put("percentage", object.getString("percentage"));            // 百分比
                ads.put("refreshDuration", object.getString("refreshDuration"));  // 刷新间隔
                ads.put("canRefresh", object.getString("canRefresh"));            // 是否可刷新

                // Unknown agents are skipped without notice; a missing SDK class or a failing
                // initAds is caught per entry, so only that ad is dropped.
                try {
                    if(className.equals("CSJ")){            // 穿山甲
                        final Class c = Class.forName("com.prilevio.csjads.CSJAds");
                        Object ad = c.newInstance();         // 反射机制创建类
                        final Method m = c.getMethod("initAds", Activity.class, Map.class);
                        // initAds is looked up with an Activity parameter, so the context passed
                        // to getConfigAds must be an Activity for invoke to accept it.
                        m.invoke(ad, context, ads);
                        adList.add(ad);
                    }else if (className.equals("GDT")){     // 广点通
                        final Class c = Class.forName("com.prilevio.gdt.GDTAds");
                        Object ad = c.newInstance();
                        final Method m = c.getMethod("initAds", Activity.class, Map.class);
                        m.invoke(ad, context, ads);
                        adList.add(ad);
                    }else if(className.equals("KS")){       // 快手

                    }else if(className.equals("OPPO")){     // OPPO 广告sdk
                        final Class c = Class.forName("com.prilevio.oppoads.OppoAds");
                        Object ad = c.newInstance();
                        final Method m = c.getMethod("initAds", Activity.class, Map.class);
                        m.invoke(ad, context, ads);
                        adList.add(ad);
                    }else if(className.equals("VIVO")){     // VIVO 广告sdk
                        final Class c = Class.forName("com.prilevio.vivoads.VivoAds");
                        Object ad = c.newInstance();
                        final Method m = c.getMethod("initAds", Activity.class, Map.class);
                        m.invoke(ad, context, ads);
                        adList.add(ad);
                    }else if(className.equals("Xiaomi")){   // 小米 广告sdk
                        final Class c = Class.forName("com.prilevio.xiaomiads.XiaomiAds");
                        Object ad = c.newInstance();
                        final Method m = c.getMethod("initAds", Activity.class, Map.class);
                        m.invoke(ad, context, ads);
                        adList.add(ad);
                    }else if(className.equals("JiuYou")){   // 九游 广告sdk
                        final Class c = Class.forName("com.welleDex.JiuyouAds");
                        Object ad = c.newInstance();
                        final Method m = c.getMethod("initAds", Activity.class, Map.class);
                        m.invoke(ad, context, ads);
                        adList.add(ad);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return adList;
    }
}
