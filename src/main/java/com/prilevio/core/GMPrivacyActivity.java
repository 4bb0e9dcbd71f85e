/*
 * Builds the whole screen in code: a TextView holding the gama_privacy string, padded 40 raw
 * pixels on every side, is wrapped in a ScrollView that becomes the content view, so long text
 * scrolls.
 */
package com.prilevio.core;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Opened by GMCoreManager.openPrivacy. Shows the privacy policy as scrollable text; the back key
 * closes it.
 */
public class GMPrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐私政策文本
        TextView textView = new TextView(this);
        textView.setText(R.string.gama_privacy);
        textView.setPadding(40, 40, 40, 40);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
