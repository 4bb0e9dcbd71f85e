// Stand-in for Jiuyou's ad SDK (cn.sirius.nga), an ad service that is not served: see README.md.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/** An interstitial shows full screen and closes by itself a few seconds later. */
public class NGAInsertProperties extends NGAProperties {
    public NGAInsertProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        super(activity, appId, positionId, container);
    }

    @Override
    public NGAdController controller() {
        return (NGAInsertController) () -> {
            listener.onShowAd();
            later(listener::onCloseAd, SHOW_MILLIS);
        };
    }
}
