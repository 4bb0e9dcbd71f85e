/*
 * Tests GMAdManager through the public calls a game makes. startGame clears the manager singleton
 * by reflection and gives GMConfigParser a fresh JSON config, so each test starts from its own
 * state. Time moves only through idle on Robolectric's paused main looper, so delayed ad events
 * happen only when a test advances the clock. Results are read from bannerContainer, from
 * getTargetAd and the JiuyouAds status fields, from the rewards list the callback fills, and from
 * ShadowLog.
 */
package com.prilevio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleDex.JiuyouAds;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GMAdManagerTest {

    /**
     * Collects reward results in call order; JUnit makes a new instance for each test, so every
     * test starts with an empty list.
     */
    private final List<Boolean> rewards = new ArrayList<>();
    private final RewardCallback callback = rewards::add;

    /** Starts the SDK as a game does, from a fresh state, on the given config (null: the shipped file). */
    static Activity startGame(String config) throws Exception {
        // The singleton is cleared so init builds a new manager on the new config instead of
        // reusing one an earlier test made in the same run.
        Field singleton = GMAdManager.class.getDeclaredField("mSingleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Replaces the parsed config directly; null makes the parser read the shipped config file
        // again.
        GMConfigParser.jsonValue = config == null ? null : new JSONObject(config);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GMCoreManager.getInstance().init(activity);
        // idle(0) runs only tasks that are already due, so work that init posted to the main
        // looper is done before the test looks.
        idle(0);
        return activity;
    }

    static void idle(int seconds) {
        // Advances the paused looper's clock by the given seconds and runs every task due by then;
        // with 0 the clock does not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Builds one banner entry in lenient JSON with single quotes and unquoted keys, which org.json
     * accepts; only agent, appKey and priority change between entries.
     */
    private static String entry(String agent, String appKey, String priority) {
        return "{agent:'" + agent + "', type:'Banner', appID:'1', appKey:'" + appKey + "', appSecrect:'s', priority:'"
                + priority + "', isAvailable:'true', percentage:'100', refreshDuration:'30', canRefresh:'true'}";
    }

    private static String banners(String... entries) {
        // Wraps the entries in a config with jiuyou_id and a jyAds banner array; no other ad types
        // are present, so only a banner target can exist.
        return "{jiuyou_id:'1', jyAds:{banner:[" + String.join(",", entries) + "]}}";
    }

    private static boolean logged(String tag, String text) {
        // Matches by substring, so messages can carry extra text around the part being checked.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() throws Exception {
        startGame(null);
        GMAdManager ads = GMAdManager.getInstance();
        ads.openBannerAd();
        idle(0);
        // The container's first child is the ad's ViewGroup, and that group's first child is the
        // AD text view.
        ViewGroup banner = (ViewGroup) ads.bannerContainer.getChildAt(0);
        assertEquals(View.VISIBLE, ads.bannerContainer.getVisibility());
        assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());

        ads.closeBannerAd();
        idle(0);
        assertEquals(0, ads.bannerContainer.getChildCount());
        // Closing empties the container and sets it to INVISIBLE, so it keeps its layout space.
        assertEquals(View.INVISIBLE, ads.bannerContainer.getVisibility());
    }

    @Test
    public void interstitialShowsClosesAndLoadsAgainWhileOtherFullScreenAdsWait() throws Exception {
        startGame(null);
        GMAdManager ads = GMAdManager.getInstance();
        // Cast to JiuyouAds to read adStatus, which goes from Opened back to LoadSuccess once the
        // ad closes and loads again.
        JiuyouAds interstitial = (JiuyouAds) ads.getTargetAd("Interstitial");
        ads.openInterstitialAd();
        idle(0);
        assertEquals("Opened", interstitial.adStatus);

        // The video is requested while the interstitial is still open; an empty rewards list after
        // three seconds shows it did not play, while the interstitial closed and loaded again.
        ads.openVideoAd(callback);
        idle(3);
        assertTrue(rewards.isEmpty());
        assertEquals("LoadSuccess", interstitial.adStatus);
    }

    @Test
    public void rewardVideoGivesTheRewardOnceCompleted() throws Exception {
        startGame(null);
        GMAdManager ads = GMAdManager.getInstance();
        // Ready before the call, not ready while the video plays after idle(0), and ready again
        // after idle(3), once it has closed and reloaded.
        assertTrue(ads.videoAdIsReady());
        ads.openVideoAd(callback);
        idle(0);
        assertFalse(ads.videoAdIsReady());
        idle(3);
        assertEquals(List.of(true), rewards);
        assertTrue(ads.videoAdIsReady());

        // Static and takes a string; "0" delivers false to the callback that openVideoAd stored,
        // without a new video playing.
        GMAdManager.videoGiveReward("0");
        assertEquals(List.of(true, false), rewards);
    }

    @Test
    public void priorityOneWinsElseAnySuitableAdAndUnknownAgentsAreSkipped() throws Exception {
        // Entry b, with priority 1, wins over entry a, with 0; the Unknown agent is dropped, so
        // the list has two entries.
        startGame(banners(entry("JiuYou", "a", "0"), entry("JiuYou", "b", "1"), entry("Unknown", "c", "1")));
        assertTrue(logged("1111111111", "adList size = 2"));
        assertEquals("b", ((JiuyouAds) GMAdManager.getInstance().getTargetAd("Banner")).placecode);

        // With no priority 1 entry one of the priority 0 entries is still chosen; the test does
        // not check which.
        startGame(banners(entry("JiuYou", "a", "0"), entry("JiuYou", "b", "0")));
        assertNotNull(GMAdManager.getInstance().getTargetAd("Banner"));
    }

    @Test
    public void anEntryMissingAKeyLoadsNoAds() throws Exception {
        // Renaming percentage makes the only entry lack a key; the missing adList size log shows
        // no list was built at all.
        startGame(banners(entry("JiuYou", "a", "1").replace("percentage", "percent")));
        assertFalse(logged("1111111111", "adList size"));
        assertOpenCallsDoNothing();
    }

    @Test
    public void withoutJiuyouIdTheAdSdkStaysUnstarted() throws Exception {
        // Renaming jiuyou_id leaves the ad SDK without an id, so its init fails and the failure is
        // logged under tag 111111.
        startGame(banners(entry("JiuYou", "a", "1")).replace("jiuyou_id", "other_id"));
        assertTrue(logged("111111", "九游广告SDK初始化失败"));
        assertOpenCallsDoNothing();
    }

    /**
     * A null bannerContainer shows openBannerAd never built a container, and an empty rewards list
     * after three seconds shows no video ran.
     */
    private void assertOpenCallsDoNothing() {
        GMAdManager ads = GMAdManager.getInstance();
        ads.openBannerAd();
        ads.openInterstitialAd();
        ads.openVideoAd(callback);
        idle(3);
        assertNull(ads.bannerContainer);
        assertFalse(ads.videoAdIsReady());
        assertTrue(rewards.isEmpty());
    }
}
