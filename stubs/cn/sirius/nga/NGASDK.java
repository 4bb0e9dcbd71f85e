// Stand-in for Jiuyou's ad SDK (cn.sirius.nga), an ad service that is not served: see README.md.
package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAProperties;
import cn.sirius.nga.properties.NGAdListener;

import java.util.Map;

/** Starts when given an appId; an ad loads when its appId and placement id are given. */
public class NGASDK {
    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public void init(Activity activity, Map<String, Object> config, InitCallback callback) {
        Object appId = config.get("appId");
        if (appId instanceof String && !((String) appId).isEmpty()) {
            callback.success();
        } else {
            callback.fail(new IllegalArgumentException("appId is empty"));
        }
    }

    public void loadAd(NGAProperties properties) {
        NGAdListener listener = properties.listener;
        listener.onRequestAd();
        if (isEmpty(properties.appId) || isEmpty(properties.positionId)) {
            listener.onErrorAd(1, "appId or positionId is empty");
        } else {
            listener.onReadyAd(properties.controller());
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
