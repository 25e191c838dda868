/*
 * On each page change, schedules a reset of the image on the page just left, which is captured
 * before the index is overwritten, then stores the new index in the activity, refreshes its
 * details and may start video.
 */
package com.prisario.gallery.activity;

import androidx.viewpager2.widget.ViewPager2;

class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    final PhotoPreviewActivity activity;

    PageChangeListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int position) {
        final int cachePosition = activity.mCurrentPosition;
        activity.mViewPager.post(() -> activity.mAdapter.resetImageAt(cachePosition));
        activity.mCurrentPosition = position;
        activity.changePageShowInfo();
        activity.playVideo();
    }
}
