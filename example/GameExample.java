/*
 * Drives the SDK as a game would and prints a readable trace. Each call goes through step, which
 * runs it, advances the paused main looper three seconds so delayed ad events fire, and echoes
 * only the SDK log lines the call added. The window is saved as a PNG once the banner is open.
 * Last, SplashActivity is launched with its two extras and checked again after three more seconds
 * of looper time. The only state carried between steps is the logsShown counter.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prilevio.core.GMAdManager;
import com.prilevio.core.GMCoreManager;
import com.welleDex.R;
import com.welleDex.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

/**
 * Plays a game's part under Robolectric: starts the SDK from the game's Activity, then calls each
 * of its jobs and prints what each call did. Run it with: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameExample {
    /**
     * Index into ShadowLog's list of the first entry not yet printed; step moves it forward so
     * each step shows only the lines its own call produced.
     */
    private int logsShown = 0;

    @Test
    public void play() throws Exception {
        // The SDK prints a stack trace for each channel that this build lacks; they are hidden here.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        // setup() creates, starts, resumes and shows the activity, so the decor view is attached
        // before init adds a banner container or the screenshot measures the window.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        step("GMCoreManager.getInstance().init(game)", () -> GMCoreManager.getInstance().init(game));
        GMAdManager ads = GMAdManager.getInstance();
        step("openBannerAd()", ads::openBannerAd);
        screenshot(game, "target/game-with-banner.png");
        step("openInterstitialAd()", ads::openInterstitialAd);
        // A query rather than an action, so it is printed directly and the looper is not advanced.
        System.out.println("videoAdIsReady() = " + ads.videoAdIsReady());
        // The reward lambda runs during step's three-second idle, not inside openVideoAd; without
        // that idle nothing would be printed here.
        step("openVideoAd(callback)",
                () -> ads.openVideoAd(isGive -> System.out.println("  reward: isGiveReward(" + isGive + ")")));
        step("showMessage(\"Hello\")", () -> GMCoreManager.getInstance().showMessage("Hello"));
        // Robolectric records toasts instead of drawing them, so the text is read back from
        // ShadowToast.
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        step("GMCoreManager.openPrivacy()", GMCoreManager::openPrivacy);
        // openPrivacy takes no activity, yet the intent is recorded on game, the activity given to
        // init; Robolectric records the intent and does not launch the activity.
        System.out.println("  started: " + shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // SplashActivity reads the ad ids from these extras; SplashActivityTest shows that an
        // empty placeCode makes it finish at once.
        Intent intent = new Intent(game, SplashActivity.class).putExtra("appid", "1000000001").putExtra("placeCode", "3000000001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // The ad view is added during setup, so the count is taken before any idling.
        System.out.println("SplashActivity: splash_container holds " + container.getChildCount() + " ad view(s)");
        // Three seconds of looper time run the countdown that ends the splash, so isFinishing is
        // true by the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("  after 3 s, finishing = " + splash.isFinishing());
    }

    // Calls the SDK, lets the main looper run for a few seconds, and prints the SDK's new log lines.
    private void step(String call, Runnable action) {
        System.out.println(call);
        action.run();
        // idleFor moves the fake clock forward and runs every main-looper task due in that window,
        // such as ad closes and reward callbacks, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Only entries added since the previous step are scanned; the prefix 1111 covers both the
        // 111111 and the 1111111111 tags the SDK logs under.
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logsShown, ShadowLog.getLogs().size())) {
            if (item.tag.startsWith("1111")) {
                System.out.println("  log: " + item.msg);
            }
        }
        // Updated even when nothing matched, so lines that were filtered out are not scanned
        // again.
        logsShown = ShadowLog.getLogs().size();
    }

    private static void screenshot(Activity game, String path) throws Exception {
        View screen = game.getWindow().getDecorView();
        // Sized from the decor view's current size; a zero width or height makes createBitmap
        // throw, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The class-level NATIVE graphics mode is what makes draw write real pixels into the
        // bitmap here.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + path);
    }
}
