package com.prisario.gallery.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.prisario.gallery.module.video.play.view.VideoOverlayView;

import photo.video.filter.hd.camera.R;
import video.VideoLoopManager;

/**
 * Picks how the video player goes on after a video; the choice is kept and its name handed back.
 */
public class VideoLoopDialog {

    public interface OnLoopSelectedListener {
        void onLoopSelected(String item);
    }

    private final AlertDialog mDialog;

    public VideoLoopDialog(Activity activity, OnLoopSelectedListener listener) {
        String[] names = new String[VideoOverlayView.loopString.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = activity.getString(VideoOverlayView.loopString[i]);
        }
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.video_loop)
                .setSingleChoiceItems(names, VideoLoopManager.getInstance().getLoopMode(), (d, which) -> {
                    VideoLoopManager.getInstance().setLoopMode(which);
                    listener.onLoopSelected(names[which]);
                    d.dismiss();
                })
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
