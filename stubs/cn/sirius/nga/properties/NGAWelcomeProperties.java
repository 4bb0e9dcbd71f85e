// Stand-in for Jiuyou's ad SDK (cn.sirius.nga), an ad service that is not served: see README.md.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

/** A splash ad counts down each second, then closes. */
public class NGAWelcomeProperties extends NGAProperties {
    public NGAWelcomeProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        super(activity, appId, positionId, container);
    }

    @Override
    public NGAdController controller() {
        return () -> {
            listener.onShowAd();
            showPlaceholder(Color.rgb(0x1E, 0x5A, 0xC8));
            for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
                final long time = left;
                later(() -> ((NGAWelcomeListener) listener).onTimeTickAd(time), SHOW_MILLIS - left);
            }
            later(listener::onCloseAd, SHOW_MILLIS);
        };
    }
}
