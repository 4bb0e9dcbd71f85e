/*
 * Launches SplashActivity with appid and placeCode extras, as a game would, and checks two paths.
 * A non-empty place code shows the ad placeholder and finishes after three seconds of looper time,
 * while an empty one finishes during setup.
 */
package com.welleDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity start(String placeCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("appid", "1000000001").putExtra("placeCode", placeCode);
        // setup runs the whole create-to-resume sequence, so a finish during startup is already
        // visible on the returned activity.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAdAndFinishesAfterTheCountdown() {
        SplashActivity splash = start("3000000001");
        FrameLayout container = splash.findViewById(R.id.splash_container);
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
        // Not finishing before the idle shows that the close comes from the delayed countdown, not
        // from setup.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void finishesAtOnceWithoutAPlaceCode() {
        assertTrue(start("").isFinishing());
    }
}
