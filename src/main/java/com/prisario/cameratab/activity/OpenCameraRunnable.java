/*
 * Turns the ads flag on, starts CameraActivity, then calls AndroidUtil.end on the splash activity.
 * SplashActivity hands it to the interstitial helper as the follow-up action.
 */
package com.prisario.cameratab.activity;

import com.prisario.cameratab.utils.AdsHelper;
import com.lb.library.AndroidUtil;

class OpenCameraRunnable implements Runnable {
    final SplashActivity activity;

    OpenCameraRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdsHelper.enabled = true;
        AndroidUtil.start(activity, CameraActivity.class);
        AndroidUtil.end(activity);
    }
}
