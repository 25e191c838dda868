package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.photoeditor.base.BaseFragment;

import res.Ids;
import res.Layouts;
import res.Raws;
import res.Strings;

/**
 * One page of the collage guide, showing the animation and text for the step given to create().
 */
public class CollageGuideFragment extends BaseFragment {
    private static final String KEY_STEP = "key_step";
    private int step;
    private TextView textView;
    private LottieAnimationView lottieAnimationView;

    /**
     * The step is kept in the arguments bundle so it survives the system recreating the fragment.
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
        return Layouts.fragmentCollageGuide;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        this.step = getArguments().getInt(KEY_STEP);
        lottieAnimationView = (LottieAnimationView) view.findViewById(Ids.lottieAnimationView);
        textView = (TextView) view.findViewById(Ids.guideText);
        if (step == 0) {
            lottieAnimationView.setAnimation(Raws.collageGuideStep0);
            textView.setText(Strings.collageGuideStep0);
        } else if (step == 1) {
            lottieAnimationView.setAnimation(Raws.collageGuideStep1);
            textView.setText(Strings.collageGuideStep1);
        } else if (step == 2) {
            lottieAnimationView.setAnimation(Raws.collageGuideStep2);
            textView.setText(Strings.collageGuideStep2);
        } else {
            lottieAnimationView.setAnimation(Raws.collageGuideStep3);
            textView.setText(Strings.collageGuideStep3);
        }
    }
}
