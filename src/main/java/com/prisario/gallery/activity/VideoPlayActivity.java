package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.lb.library.ToastUtils;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.view.VideoOverlayView;
import com.prisario.gallery.util.MediaUriUtils;

import java.io.File;

import photo.video.filter.hd.camera.R;
import video.VideoLoopManager;
import video.VideoPlayerManager;

/**
 * Plays the current video of {@link VideoPlayerManager} full screen; when it ends, the next one of
 * the play list follows as the loop mode says, and the screen closes when nothing follows.
 */
public class VideoPlayActivity extends BaseActivity {

    private static final String KEY_AUTO_PLAY = "auto_play";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VideoView mVideoView;
    private VideoOverlayView mOverlay;
    private TextView mTitle;
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            mOverlay.setProgress(mVideoView.getCurrentPosition(), Math.max(mVideoView.getDuration(), 0));
            mHandler.postDelayed(this, 500);
        }
    };

    /** Opens the player on the manager's current video; autoPlay starts it at once. */
    public static void open(Activity activity, boolean autoPlay) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(KEY_AUTO_PLAY, autoPlay);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public boolean isNavigationHide() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        mVideoView = findViewById(R.id.video_view);
        mOverlay = findViewById(R.id.video_overlay);
        mTitle = findViewById(R.id.video_title);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        mOverlay.getPlayButton().setOnClickListener(v -> {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
            mOverlay.setPlaying(mVideoView.isPlaying());
        });
        mVideoView.setOnCompletionListener(mp -> {
            ImageEntity next = VideoPlayerManager.getInstance().next(VideoLoopManager.getInstance().getLoopMode());
            if (next == null) {
                finish();
            } else {
                play(next, true);
            }
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.showToast(this, R.string.open_failed);
            finish();
            return true;
        });
        ImageEntity entity = VideoPlayerManager.getInstance().getCurrentEntity();
        if (entity == null) {
            finish();
            return;
        }
        play(entity, getIntent().getBooleanExtra(KEY_AUTO_PLAY, true));
    }

    private void play(ImageEntity entity, boolean start) {
        mTitle.setText(entity.getPath() != null ? new File(entity.getPath()).getName() : "");
        mVideoView.setVideoURI(entity.getPath() != null ? MediaUriUtils.getMediaUri(this, entity.getPath()) : Uri.parse(entity.getUri()));
        if (start) {
            mVideoView.start();
        }
        mOverlay.setPlaying(start);
        mHandler.removeCallbacks(mProgress);
        mHandler.post(mProgress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mOverlay.setPlaying(false);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mProgress);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
