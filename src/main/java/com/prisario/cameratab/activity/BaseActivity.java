package com.prisario.cameratab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.WindowCompat;

import com.lb.library.ApplicationState;
import com.prisario.base.activity.BActivity;

import resume.ResumeTaskHelper;

/**
 * Base of the camera screens: inflates {@link #getLayoutId()} (0 = the screen builds its own
 * content) unless {@link #interceptBeforeSetContentView(Bundle)} finished it first, then binds it.
 * A screen other than the first one that is recreated in a fresh process (the splash's one-time
 * start never ran) goes back to the launcher screen.
 */
public abstract class BaseActivity extends BActivity {

    protected View mContentView;
    private ResumeTaskHelper resumeTaskHelper;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            mContentView = getLayoutInflater().inflate(layoutId, null);
            setContentView(mContentView);
        }
        bindView(mContentView, savedInstanceState);
    }

    /**
     * Runs before the content view is set; true means the screen has finished and nothing is
     * bound.
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        if (!isFirstActivity() && !ApplicationState.getInstance().isInitialized()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return false;
    }

    /**
     * True for the screen that runs the app's one-time start (the splash).
     */
    protected boolean isFirstActivity() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View view, Bundle savedInstanceState);

    /**
     * Colours the navigation bar; lightBar asks for dark buttons on it.
     */
    public void changeNavigationBarColor(int color, boolean lightBar) {
        getWindow().setNavigationBarColor(color);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(lightBar);
    }

    /**
     * Runs the task now when the screen is resumed, otherwise on the next resume; with checkExists
     * a task whose tag is already waiting is dropped.
     */
    public void runAfterResumed(ResumeTaskHelper.ResumableTask task, boolean checkExists) {
        if (resumed) {
            task.run();
            return;
        }
        if (resumeTaskHelper == null) {
            resumeTaskHelper = new ResumeTaskHelper();
        }
        resumeTaskHelper.add(task, checkExists);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (resumeTaskHelper != null) {
            resumeTaskHelper.resumeAll();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (resumeTaskHelper != null) {
            resumeTaskHelper.cancelAll();
        }
        super.onDestroy();
    }
}
