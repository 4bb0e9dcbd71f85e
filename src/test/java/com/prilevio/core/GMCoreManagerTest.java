/*
 * Tests GMCoreManager using GMAdManagerTest's startGame and idle helpers, so every test begins
 * with a reset ad manager on the shipped config. It checks what init sets up, how GMConfigParser
 * reads channel ids and ad lists, that lifecycle calls reach the stats logger, and the privacy and
 * toast helpers. Stats output is read back from ShadowLog by tag and message prefix, so the
 * assertions depend on the exact text GMTjManager logs.
 */
package com.prilevio.core;

import static com.prilevio.core.GMAdManagerTest.idle;
import static com.prilevio.core.GMAdManagerTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleDex.JiuyouAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GMCoreManagerTest {

    private static List<String> statsLog() {
        // Keeps only lines under tag 111111 that start with the stats prefix, in logged order,
        // which drops the other SDK messages under that tag.
        return ShadowLog.getLogsForTag("111111").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("统计")).collect(Collectors.toList());
    }

    @Test
    public void initStartsChannelAdsStatsAndAsksForPermissionsLater() throws Exception {
        Activity activity = startGame(null);
        GMAdManager ads = GMAdManager.getInstance();
        assertEquals("Jiuyou", GMChannel.channelName);
        assertEquals("Banner", ((JiuyouAds) ads.getTargetAd("Banner")).type);
        assertEquals("LoadSuccess", ((JiuyouAds) ads.getTargetAd("Interstitial")).adStatus);
        assertTrue(ads.videoAdIsReady());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ads.bannerContainer.getLayoutParams();
        // getRules holds TRUE at the ALIGN_PARENT_BOTTOM index when that rule is set, which pins
        // the banner to the bottom of its parent.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(View.INVISIBLE, ads.bannerContainer.getVisibility());
        assertEquals(List.of("统计初始化 channel = Jiuyou"), statsLog());
        // Only the hide-navigation bit is checked, so other system UI flags that init may set do
        // not affect the test.
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertNotEquals(0, ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ShadowActivity shadow = shadowOf(activity);
        // Waits with real sleeps, not looper idling, for up to 250 × 100 ms = 25 s, and stops as
        // soon as a request is recorded.
        for (int i = 0; i < 250 && shadow.getLastRequestedPermission() == null; i++) {
            Thread.sleep(100);
        }
        // Only the last recorded permission request is checked.
        assertEquals(3201, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void configGivesChannelIdsAndTheChannelsAds() throws Exception {
        Activity activity = startGame(null);
        // With jsonValue null the parser reads the shipped file; the parsed object ends up back in
        // jsonValue, which the put below relies on.
        GMConfigParser.jsonValue = null;
        assertEquals("1000000001", GMConfigParser.getChannelId(activity, "jiuyou_id"));
        // An id missing from the config gives an empty string, not null.
        assertEquals("", GMConfigParser.getChannelId(activity, "oppo_id"));
        List<Object> ads = GMConfigParser.getConfigAds(activity);
        assertEquals(3, ads.size());
        // Entries keep config order, and in the shipped file the reward video is the third.
        JiuyouAds video = (JiuyouAds) ads.get(2);
        assertEquals("RewardVideo", video.type);
        assertEquals("2000000003", video.placecode);
        assertEquals("sample-secret", video.appSectect);
        assertEquals(100, video.percentage);

        // These changes stay in static state; copying jyAds under mailiangAds makes the YYB
        // channel see the same three ads.
        GMChannel.channelName = "YYB";
        GMConfigParser.jsonValue.put("mailiangAds", GMConfigParser.jsonValue.get("jyAds"));
        assertEquals(3, GMConfigParser.getConfigAds(activity).size());
    }

    @Test
    public void lifecycleReachesStatsAndForwardsWithoutHarm() throws Exception {
        startGame(null);
        GMCoreManager core = GMCoreManager.getInstance();
        core.onResume();
        // Under Robolectric, SystemClock follows the looper's fake clock, so two seconds of idling
        // log as exactly 2000ms.
        idle(2);
        core.onPause();
        // The remaining calls are checked only to run without throwing and to add no stats lines
        // after the pause line.
        core.onStop();
        core.onDestroy();
        core.onRestart();
        core.onNewIntent(new Intent());
        core.onActivityResult(1, Activity.RESULT_OK, null);
        core.onKeyDown();
        assertEquals(List.of("统计初始化 channel = Jiuyou", "统计 游戏回到前台", "统计 游戏进入后台 前台时长 = 2000ms"), statsLog());
    }

    @Test
    public void openPrivacyShowsThePolicy() throws Exception {
        Activity activity = startGame(null);
        // Static, so the intent is started from the activity given to init and is recorded on that
        // activity.
        GMCoreManager.openPrivacy();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GMPrivacyActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records the intent, so the activity is built from it here.
        Activity privacy = Robolectric.buildActivity(GMPrivacyActivity.class, intent).setup().get();
        ViewGroup content = privacy.findViewById(android.R.id.content);
        // The content view's first child is the ScrollView and that view's first child is the
        // TextView, as GMPrivacyActivity nests them.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(privacy.getString(R.string.gama_privacy), text.getText().toString());
    }

    @Test
    public void showMessageShowsAToast() throws Exception {
        startGame(null);
        GMCoreManager.getInstance().showMessage("hello");
        // ShadowToast records the toast when it is shown, so no looper idle is needed before
        // reading it.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
