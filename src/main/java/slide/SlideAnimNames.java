package slide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.slide.viewpager.SlideTouchLayout;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import photo.video.filter.hd.camera.R;
import util.ImageLoader;

/**
 * Runs a slideshow on a {@link SlideTouchLayout}: every {@code AppConfig.slideTime} seconds the
 * next item comes in with the animation chosen in the settings ({@link #names}: random, fade,
 * slide, flip, cube, card); the list is shuffled when the settings say so. A tap on the stage
 * ends the show the way back does.
 */
public class SlideAnimNames {

    public static final int ANIM_RANDOM = 0;
    public static final int ANIM_FADE = 1;
    public static final int ANIM_SLIDE = 2;
    public static final int ANIM_FLIP = 3;
    public static final int ANIM_CUBE = 4;
    public static final int ANIM_CARD = 5;

    /** Names of the animations, by type. */
    public static final int[] names = {R.string.slide_anim_random, R.string.slide_anim_fade, R.string.slide_anim_slide,
            R.string.slide_anim_flip, R.string.slide_anim_cube, R.string.slide_anim_card};
    public static final int[] ANIM_NAME_RES = names;

    private final Activity mActivity;
    private final SlideTouchLayout mStage;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    private final List<ImageEntity> mItems = new ArrayList<>();
    private int mIndex;
    private boolean mRunning;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mRunning && !mItems.isEmpty()) {
                mIndex = (mIndex + 1) % mItems.size();
                showCurrent(true);
                mHandler.postDelayed(this, AppConfig.slideTime * 1000L);
            }
        }
    };

    public SlideAnimNames(Activity activity, SlideTouchLayout stage) {
        mActivity = activity;
        mStage = stage;
        stage.setOnTouchRunnable(activity::onBackPressed);
    }

    /** Takes the items to show, starting from {@code current}. */
    public void prepare(List<ImageEntity> items, ImageEntity current) {
        mItems.clear();
        mItems.addAll(items);
        if (AppSettings.getInstance().isSuffleSlide()) {
            Collections.shuffle(mItems, mRandom);
            if (current != null && mItems.remove(current)) {
                mItems.add(0, current);
            }
        }
        mIndex = Math.max(0, mItems.indexOf(current));
    }

    public void setRunning(boolean running) {
        mRunning = running;
        mHandler.removeCallbacks(mNext);
        if (running && !mItems.isEmpty()) {
            mStage.setVisibility(View.VISIBLE);
            showCurrent(false);
            mHandler.postDelayed(mNext, AppConfig.slideTime * 1000L);
        }
    }

    public boolean isSliding() {
        return mRunning;
    }

    /** Shows the current item again (after a configuration change) and goes on. */
    public void resumeSlide() {
        setRunning(true);
    }

    public void finishSlide() {
        mRunning = false;
        mHandler.removeCallbacks(mNext);
        mStage.setVisibility(View.GONE);
    }

    public ImageEntity getCurrentEntity() {
        return mItems.isEmpty() ? null : mItems.get(mIndex);
    }

    private void showCurrent(boolean animate) {
        ImageView front = mStage.getFrontView();
        ImageView back = mStage.getBackView();
        if (!animate) {
            ImageLoader.loadPreview(mActivity, getCurrentEntity(), front);
            return;
        }
        // The next item goes under the shown one, then the two trade places with the animation.
        ImageLoader.loadPreview(mActivity, getCurrentEntity(), back);
        int type = AppSettings.getInstance().getSlideAnimType();
        if (type == ANIM_RANDOM) {
            type = 1 + mRandom.nextInt(names.length - 1);
        }
        int width = Math.max(mStage.getWidth(), 1);
        back.setAlpha(1f);
        back.setTranslationX(0);
        back.setRotationY(0);
        back.setScaleX(1f);
        back.setScaleY(1f);
        switch (type) {
            case ANIM_FADE:
                front.animate().alpha(0f);
                break;
            case ANIM_SLIDE:
                front.animate().translationX(-width);
                break;
            case ANIM_FLIP:
                front.animate().rotationY(90f).alpha(0f);
                break;
            case ANIM_CUBE:
                front.animate().translationX(-width).rotationY(-45f);
                break;
            default:
                front.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f);
                break;
        }
        front.animate().setDuration(500).withEndAction(() -> {
            front.setImageDrawable(back.getDrawable());
            front.setAlpha(1f);
            front.setTranslationX(0);
            front.setRotationY(0);
            front.setScaleX(1f);
            front.setScaleY(1f);
        }).start();
    }
}
