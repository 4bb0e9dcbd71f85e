// Stand-in for Jiuyou's ad SDK (cn.sirius.nga), an ad service that is not served: see README.md.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** One ad request: where it shows, who listens, and the controller it hands over when ready. */
public abstract class NGAProperties {
    static final long SHOW_MILLIS = 3000;

    public final Activity activity;
    public final String appId;
    public final String positionId;
    public final ViewGroup container;
    public NGAdListener listener;

    NGAProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.positionId = positionId;
        this.container = container;
    }

    public void setListener(NGAdListener listener) {
        this.listener = listener;
    }

    public abstract NGAdController controller();

    static void later(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    // A solid placeholder with the word "AD" fills the container.
    void showPlaceholder(int color) {
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
