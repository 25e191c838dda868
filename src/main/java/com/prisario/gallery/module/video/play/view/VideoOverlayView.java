package com.prisario.gallery.module.video.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.util.TimeUtil;

import photo.video.filter.hd.camera.R;
import video.VideoLoopManager;

/**
 * The controls over a playing video: play/pause, position and length, and the loop mode, whose
 * names {@link #loopString} lists in {@link VideoLoopManager} order.
 */
public class VideoOverlayView extends FrameLayout {

    public static final int[] loopString = {R.string.video_loop_none, R.string.video_loop_one, R.string.video_loop_all};

    private final TextView mTime;
    private final ImageView mPlay;
    private final TextView mLoop;

    public VideoOverlayView(Context context) {
        this(context, null);
    }

    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_video_overlay, this);
        mTime = findViewById(R.id.video_time);
        mPlay = findViewById(R.id.video_play);
        mLoop = findViewById(R.id.video_loop);
        mLoop.setOnClickListener(v -> {
            int mode = (VideoLoopManager.getInstance().getLoopMode() + 1) % loopString.length;
            VideoLoopManager.getInstance().setLoopMode(mode);
            showLoopMode();
        });
        showLoopMode();
    }

    private void showLoopMode() {
        mLoop.setText(loopString[VideoLoopManager.getInstance().getLoopMode()]);
    }

    public ImageView getPlayButton() {
        return mPlay;
    }

    public void setPlaying(boolean playing) {
        mPlay.setImageResource(playing ? R.drawable.vector_video_pause : R.drawable.vector_video_play);
    }

    public void setProgress(long position, long duration) {
        mTime.setText(TimeUtil.formatDuration(position) + " / " + TimeUtil.formatDuration(duration));
    }
}
