// Stand-in for Jiuyou's ad SDK (cn.sirius.nga), an ad service that is not served: see README.md.
package cn.sirius.nga.properties;

import android.app.Activity;

/** A reward video plays to its end a few seconds after it shows, then closes. */
public class NGAVideoProperties extends NGAProperties {
    public NGAVideoProperties(Activity activity, String appId, String positionId) {
        super(activity, appId, positionId, null);
    }

    @Override
    public NGAdController controller() {
        return (NGAVideoController) () -> {
            listener.onShowAd();
            later(() -> {
                ((NGAVideoListener) listener).onCompletedAd();
                listener.onCloseAd();
            }, SHOW_MILLIS);
        };
    }
}
