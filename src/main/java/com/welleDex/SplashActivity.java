/*
 * Shows a full-screen welcome ad from the cn.sirius.nga SDK and closes itself afterwards. The
 * appid and placeCode come from the launching intent's extras. The ad renders into the
 * splash_container view, is shown as soon as it is ready, and the activity finishes on a click, a
 * close or an error.
 */
package com.welleDex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

public class SplashActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gama_splash);

        mSplashContainer = findViewById(R.id.splash_container);

        Intent intent = getIntent();
        // getStringExtra returns null when the launcher did not put these extras, and that null is
        // passed on to the SDK.
        String appid = intent.getStringExtra("appid");
        String placeCode = intent.getStringExtra("placeCode");

        NGAWelcomeProperties properties = new NGAWelcomeProperties(SplashActivity.this, appid, placeCode, mSplashContainer);
        properties.setListener(new NGAWelcomeListener() {
            @Override
            public void onRequestAd() {
            }
            @Override
            public void onShowAd() {
            }
            @Override
            public void onTimeTickAd(long time) {
            }
            @Override
            public void onClickAd() {
                // A click finishes the splash just like a close does, returning to whatever
                // activity is underneath.
                SplashActivity.this.finish();
            }
            @Override
            public void onCloseAd() {
                SplashActivity.this.finish();
            }
            @Override
            public void onErrorAd(int code, String error) {
                SplashActivity.this.finish();
            }
            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                // Showing the ad immediately on ready means no separate show step is needed.
                t.showAd();
            }
        });

        NGASDKFactory.getNGASDK().loadAd(properties);
    }
    private FrameLayout mSplashContainer;
}
