/*
 * Shows a four-page guide over the collage screen, inflating it from a ViewStub only on the first
 * show. onInflate sets guideView and viewPager and wires the buttons, so both fields stay null
 * until then, which is why hide and isShow test guideView first.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.fragment.pager.CollageGuideFragment;

import photo.video.filter.hd.camera.R;

public class CollageGuideView implements ViewStub.OnInflateListener {

    private CollageActivity activity;

    private ViewStub guideViewStub;
    private View guideView;

    private ViewPager2 viewPager;

    public CollageGuideView(CollageActivity activity) {
        this.activity = activity;
        guideViewStub = activity.findViewById(R.id.guide_view_stub);
        guideViewStub.setOnInflateListener(this);
    }

    public void show() {
        if (guideView == null) {
            guideViewStub.inflate();
        } else {
            // After inflation a ViewStub passes visibility changes on to the view it inflated, so
            // this re-shows the guide that hide set to GONE; the pager then rewinds to page 0
            // without animation.
            guideViewStub.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0, false);
        }
    }

    public void hide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        // isShown is also false while any ancestor is hidden or the view is detached.
        return guideView != null && guideView.isShown();
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        guideView = inflated;
        // Consume all touches so the views below the guide can't be used
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        viewPager = guideView.findViewById(R.id.view_pager);
        // With swiping off, the next and close buttons are the only way to move through or leave
        // the guide.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(new FragmentStateAdapter(activity) {
            @Override
            public Fragment createFragment(int position) {
                return CollageGuideFragment.create(position);
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });

        guideView.findViewById(R.id.guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        guideView.findViewById(R.id.guide_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages run 0 to 3, so from page 2 next moves to 3, and on page 3 it closes the
                // guide instead.
                if (viewPager.getCurrentItem() < 3) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                } else {
                    hide();
                }
            }
        });
    }
}
