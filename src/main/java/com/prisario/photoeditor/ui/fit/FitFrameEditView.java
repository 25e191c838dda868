/*
 * Frame editor panel, inflated once and shown inside a FitTwoLevelView, where a BorderView holding
 * the photo and a frame can be flipped vertically or horizontally. attach hides the edit area, and
 * setFrameEntity sizes it to the frame's aspect ratio after layout, loads the current bitmap plus
 * the frame's mask and layer images, and then shows it. A back press renders the BorderView to a
 * bitmap on a background executor and passes it to the FitView on the UI thread. The close button
 * goes through the activity's back handling instead of calling onBackPressed here directly.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.view.editor.TransparentFrameLayout;
import com.prisario.photoeditor.view.editor.fit.BorderView;
import com.prisario.photoeditor.view.editor.fit.FitView;
import border.BorderEntity;

import photo.video.filter.hd.camera.R;

import java.io.File;

import backpress.BackPressListener;
import executor.ExecutorHolder;

public class FitFrameEditView implements BackPressListener, View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private View mFrameEditView;
    private TransparentFrameLayout transparentFrameLayout;
    private FrameLayout layoutFrameEditParent;
    private BorderView borderView;
    private BorderEntity mBorderEntity;

    public FitFrameEditView(PhotoEditorActivity activity, FitView fitView) {
        this.mActivity = activity;
        this.fitView = fitView;
        mFrameEditView = activity.getLayoutInflater().inflate(R.layout.frame_edit_view, null);
        layoutFrameEditParent = mFrameEditView.findViewById(R.id.fl_edit_parent);
        transparentFrameLayout = mFrameEditView.findViewById(R.id.transparentFrameLayout);
        borderView = mFrameEditView.findViewById(R.id.border_view);
        mFrameEditView.findViewById(R.id.iv_vertical).setOnClickListener(this);
        mFrameEditView.findViewById(R.id.iv_horizontal).setOnClickListener(this);
        mFrameEditView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void attach(FitTwoLevelView twoLevelView) {
        twoLevelView.attachView(this, mFrameEditView);
        // Kept invisible until setFrameEntity has sized it, so it never shows at a stale size.
        transparentFrameLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The processing indicator is turned on before the work and off again on the UI thread
        // once the bitmap exists.
        mActivity.processing(true);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Rendering runs on the executor thread, off the UI thread.
                final Bitmap bitmap = borderView.createBitmap();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                         mActivity.processing(false);
                          fitView.setOriginalBitmap(bitmap, false);
                    }
                });
            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_vertical) {
             borderView.verticalFlip();
        } else if (id == R.id.iv_horizontal) {
              borderView.horizontalFlip();
        } else if (id == R.id.iv_close) {
            // Close goes through the activity's back handling rather than calling this class's
            // onBackPressed directly.
            mActivity.onBackPressed();
        }
    }

    public void setFrameEntity(BorderEntity borderEntity) {
        // For an equal entity the loaded bitmaps and any flips are kept; the panel is only shown
        // again.
        if (mBorderEntity != null && mBorderEntity.equals(borderEntity)) {
            transparentFrameLayout.setVisibility(View.VISIBLE);
            return;
        }

        this.mBorderEntity = borderEntity;

         // Posted so the work runs after layout, when the parent's width and height are measured.
         borderView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = mActivity.getCurrentBitmap();
                Bitmap maskBitmap = BitmapFactory.decodeFile(mBorderEntity.getFolderPath() + File.separator + mBorderEntity.getImageName());
                Bitmap bitmapLayer = BitmapFactory.decodeFile(mBorderEntity.getFolderPath() + File.separator + mBorderEntity.getLayerName());
                int parentWidth = layoutFrameEditParent.getWidth();
                int parentHeight = layoutFrameEditParent.getHeight();
                int width = maskBitmap.getWidth();
                int height = maskBitmap.getHeight();
                // Worked example: a mask of 800x1200 gives 0.667. A parent of 1080x1440 (ratio
                // 0.75) keeps height 1440 and narrows width to 960. A parent of 1080x1920 (ratio
                // 0.5625) keeps width 1080 and cuts height to 1620.
                float rateScale = width / (float) height;

                // Fit the edit area inside the parent while keeping the frame's aspect ratio.
                if ((float) parentWidth / parentHeight >= rateScale) {
                    parentWidth = (int) (parentHeight * rateScale);
                } else {
                    parentHeight = (int) (parentWidth / rateScale);
                }

                // The cast needs transparentFrameLayout's parent in the layout to be a
                // FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) transparentFrameLayout.getLayoutParams();
                layoutParams.width = parentWidth;
                layoutParams.height = parentHeight;
                transparentFrameLayout.setLayoutParams(layoutParams);
                // Bitmaps are set after the new size is applied, and the area is shown only after
                // that.
                borderView.setBitmaps(bitmap, maskBitmap, bitmapLayer);
                transparentFrameLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
