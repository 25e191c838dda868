/*
 * Shows one image, whose path comes through create's arguments, in a zoomable TouchImageView
 * capped at six times zoom. Tapping the image goes back through the host's onBackPressed. The zoom
 * is reset on that tap and on every resume, so the page never reopens zoomed in.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.TouchImageView;

import photo.video.filter.hd.camera.R;

import util.ImageLoader;

public class ImagePreviewFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_PATH = "key_path";
    private TouchImageView touchImageView;

    public ImagePreviewFragment() {
    }

    public static ImagePreviewFragment create(String path) {
        ImagePreviewFragment filterMainModuleFragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        filterMainModuleFragment.setArguments(bundle);
        return filterMainModuleFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_image_preview;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The path is stored under KEY_PATH only by create, so other ways of building this
        // fragment give no path.
        String path = getArguments().getString(KEY_PATH);
        touchImageView = view.findViewById(R.id.touch_image_view);
        touchImageView.setMaxZoomRatio(6);
        touchImageView.setOnClickListener(this);
        ImageLoader.loadImage(mActivity, path, touchImageView);
    }

    @Override
    public void onClick(View v) {
        mActivity.onBackPressed();
        // Resetting after the back press leaves the view unzoomed if this page is shown again.
        touchImageView.resetZoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        touchImageView.resetZoom();
    }
}
