/*
 * Shows one page of the collage guide, pairing a Lottie animation with its caption according to
 * the step stored in the fragment arguments.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.photoeditor.base.BaseFragment;

import photo.video.filter.hd.camera.R;

public class CollageGuideFragment extends BaseFragment {
    private static final String KEY_STEP = "key_step";
    private int step;
    private TextView textView;
    private LottieAnimationView lottieAnimationView;

    /**
     * Puts step in the arguments bundle rather than a field, so onBindView can read it back even
     * after the framework recreates the fragment. A fragment built any other way has null
     * arguments and fails in onBindView.
     */
    public static CollageGuideFragment create(int step) {
        CollageGuideFragment collageGuideFragment = new CollageGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STEP, step);
        collageGuideFragment.setArguments(bundle);
        return collageGuideFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_collage_guide;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Read from the arguments each time the view is bound, so the value set in create is
        // always the source.
        this.step = getArguments().getInt(KEY_STEP);
        lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.lottie_animation_view);
        textView = (TextView) view.findViewById(R.id.guide_text);
        if (step == 0) {
            lottieAnimationView.setAnimation(R.raw.collage_guide_step0);
            textView.setText(R.string.collage_guide_step0);
        } else if (step == 1) {
            lottieAnimationView.setAnimation(R.raw.collage_guide_step1);
            textView.setText(R.string.collage_guide_step1);
        } else if (step == 2) {
            lottieAnimationView.setAnimation(R.raw.collage_guide_step2);
            textView.setText(R.string.collage_guide_step2);
        } else {
            // Any step other than 0, 1 or 2, such as 3, 7 or -1, falls through to this last page.
            lottieAnimationView.setAnimation(R.raw.collage_guide_step3);
            textView.setText(R.string.collage_guide_step3);
        }
    }
}
