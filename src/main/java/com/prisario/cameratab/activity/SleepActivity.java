/*
 * Shows a full-screen black view with centered white sleep-tip text and keeps the screen on. Any
 * touch or key press closes it with no exit animation.
 */
package com.prisario.cameratab.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import photo.video.filter.hd.camera.R;

public class SleepActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // No layout resource is used; bindView sets a TextView as the content view.
        return 0;
    }

    @Override
    protected void bindView(View view, Bundle bundle) {
        TextView textView = new TextView(this);
        textView.setText(R.string.sleep_tip_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.BLACK);
        textView.setKeepScreenOn(true);
        textView.setTextSize(18F);
        setContentView(textView);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the closing transition is suppressed.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        finish();
    }
}
