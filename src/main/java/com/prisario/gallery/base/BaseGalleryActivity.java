package com.prisario.gallery.base;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the gallery screens that may carry a banner: after the first layout the banner area is
 * shown only when the screen allows one; the ad stand-in never fills it, so it stays hidden.
 */
public abstract class BaseGalleryActivity extends BaseActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mContentView != null) {
            changeStateBar();
            setBannerVisibility(isBannerEnable() && mContentView.findViewWithTag(BANNER_TAG) != null ? View.VISIBLE : View.GONE);
        }
    }

    /** Tag a loaded banner view carries inside the screen's banner area. */
    public static final String BANNER_TAG = "banner";

    public boolean isBannerEnable() {
        return false;
    }

    /** Shows or hides the screen's banner area; screens without one have nothing to change. */
    public void setBannerVisibility(int visibility) {
        View content = mContentView;
        if (content != null) {
            View banner = content.findViewWithTag(BANNER_TAG);
            if (banner != null) {
                banner.setVisibility(visibility);
            }
        }
    }
}
