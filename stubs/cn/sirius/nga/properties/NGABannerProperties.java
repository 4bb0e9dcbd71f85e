// Stand-in for Jiuyou's ad SDK (cn.sirius.nga), an ad service that is not served: see README.md.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {
    public NGABannerProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        super(activity, appId, positionId, container);
    }

    @Override
    public NGAdController controller() {
        return (NGABannerController) () -> {
            listener.onShowAd();
            showPlaceholder(Color.rgb(0xE6, 0x5C, 0x00));
        };
    }
}
