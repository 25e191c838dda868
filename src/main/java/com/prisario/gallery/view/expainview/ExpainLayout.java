/*
 * Gives ExpainBaseView a top and a bottom view, both inflated from the same header layout, and
 * keeps their text views so refreshData can show a photo and video count summary in each. The two
 * text fields are only set in getTopExpainView and getBottomExpainView, so refreshData needs both
 * of them to have run first.
 */
package com.prisario.gallery.view.expainview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.util.SizeUtil;

import photo.video.filter.hd.camera.R;

/**
 * 顶部可化展开的view
 */
public class ExpainLayout extends ExpainBaseView {
    private TextView mTitleText;
    private TextView mBottomText;

    public ExpainLayout(Context context) {
        super(context);
    }

    public ExpainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getTopExpainView() {
        View v = View.inflate(getContext(), R.layout.layout_photo_expain_header, null);
        mTitleText = v.findViewById(R.id.header_size);
        return v;
    }

    @Override
    protected View getBottomExpainView() {
        View v = View.inflate(getContext(), R.layout.layout_photo_expain_header, null);
        mBottomText = v.findViewById(R.id.header_size);
        return v;
    }

    public void refreshData(int photoCount, int videoCount) {
        // Picks one of four strings by whether each count is above 1. For example, 3 photos and 1
        // video pick photos_video_size, while 0 or 1 of each pick photo_video_size.
        if (photoCount > 1) {
            if (videoCount > 1) {
                mTitleText.setText(getContext().getString(R.string.photos_videos_size, SizeUtil.formatSize(photoCount), SizeUtil.formatSize(videoCount)));
            } else {
                mTitleText.setText(getContext().getString(R.string.photos_video_size, SizeUtil.formatSize(photoCount), SizeUtil.formatSize(videoCount)));
            }
        } else {
            if (videoCount > 1) {
                mTitleText.setText(getContext().getString(R.string.photo_videos_size, SizeUtil.formatSize(photoCount), SizeUtil.formatSize(videoCount)));
            } else {
                mTitleText.setText(getContext().getString(R.string.photo_video_size, SizeUtil.formatSize(photoCount), SizeUtil.formatSize(videoCount)));
            }
        }
        // The bottom view repeats the top view's text.
        mBottomText.setText(mTitleText.getText());
    }
}
