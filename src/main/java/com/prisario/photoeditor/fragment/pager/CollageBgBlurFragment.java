/*
 * Shows a six-column grid of blur background pictures and a seek bar for the blur amount. Position
 * 0 opens a single-photo picker, and the other positions stand for paths from the activity's blur
 * picture list. Choosing a picture loads it as a bitmap asynchronously, writes the bitmap, the
 * seek bar's current progress and the path onto the activity's collageParentView, then posts
 * BgChangedEvent. The onSelectedBg handler (also called directly during binding) re-marks the
 * checked item and resyncs the seek bar from the view. Dragging the seek bar writes progress back
 * to the view only while a blur bitmap with a path is the background.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.Subscribe;

import decoration.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;

import event.BgChangedEvent;
import event.BlurBgChangedEvent;

import util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollageBgBlurFragment extends BaseFragment implements OnSeekBarChangeListener {

    /**
     * Set in onAttach by casting the host, so attaching to any activity other than CollageActivity
     * throws ClassCastException.
     */
    private CollageActivity mActivity;
    private BgBlurAdapter bgBlurAdapter;
    private CustomSeekBar blurSeekBar;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_edit_collage_bg_blur;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51 is the request code passed to PhotoSelectActivity in BgBlurHolder.onClick, and the
        // picker returns its choice under "key_selected_photo".
        if (requestCode == 51 && Activity.RESULT_OK == resultCode && data != null) {
            Photo selectedPhoto = data.getParcelableExtra("key_selected_photo");
            if (selectedPhoto != null) {
                // The photo is added to the activity's list before loading, so the refresh() in
                // the load callback already includes the new thumbnail.
                mActivity.addBackgroundBlurPicture(selectedPhoto);
                onImageBlurPickBack(selectedPhoto.getData());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (CollageActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView rvColor = view.findViewById(R.id.bg_rv_images);
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int space = DensityUtils.dpToPx(mActivity, 4.0F);
        rvColor.addItemDecoration(new SpaceItemDecoration(space));
        // The adapter is created here, so refresh(), showSeekbar and the event handlers must not
        // run before onBindView.
        rvColor.setAdapter(bgBlurAdapter = new BgBlurAdapter());
        blurSeekBar = view.findViewById(R.id.bg_seekbar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // The list is filled before onSelectedBg runs, because showSeekbar enables the bar only
        // when the current blur path is in this list.
        bgBlurAdapter.refresh();
        // A null event syncs the check marks and seek bar with the view's current state at bind
        // time.
        onSelectedBg(null);
    }

    /**
     * The load is asynchronous, so the background changes only when the bitmap arrives. The seek
     * bar's current value becomes the new blur progress, and the list refresh makes a newly added
     * picture appear before the event re-marks the checked item.
     */
    public void onImageBlurPickBack(final String imagePath) {
        ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap source, Transition<? super Bitmap> transition) {
                mActivity.collageParentView.setBlurBg(source);
                mActivity.collageParentView.setBlurProgress(blurSeekBar.getProgress());
                mActivity.collageParentView.setBlurImagePath(imagePath);
                bgBlurAdapter.refresh();
                EventBus.getDefault().post(new BgChangedEvent());
            }

            @Override
            public void onLoadCleared(Drawable errorDrawable) {

            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count, and only when the background is a Bitmap with a non-empty blur
        // path. If the view already holds this progress, no call is made.
        if (fromUser && mActivity.collageParentView.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(mActivity.collageParentView.getBlurImagePath()) && mActivity.collageParentView.getBlurProgress() != progress) {
            mActivity.collageParentView.setBlurProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Subscribe
    public void onBlurBgUpdate(BlurBgChangedEvent event) {
        bgBlurAdapter.refresh();
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        // Runs on every background change, including colour or gradient changes posted by the
        // sibling fragments, so the seek bar is re-read each time.
        bgBlurAdapter.notifyCheckedChanged();
        showSeekbar(true);
    }

    /**
     * With true, the bar takes the view's blur progress and is enabled only if the view's blur
     * path is one of the listed paths. With false, it is always disabled.
     */
    public void showSeekbar(boolean canChanged) {
        if (canChanged) {
            blurSeekBar.setProgress(mActivity.collageParentView.getBlurProgress());
            blurSeekBar.setEnabled(bgBlurAdapter.getPaths().contains(mActivity.collageParentView.getBlurImagePath()));
        } else {
            blurSeekBar.setEnabled(false);
        }
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Item at position 0 is the add-picture cell and has a null imagePath. Every other item holds
     * one path from the adapter's list.
     */
    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        private String imagePath;

        BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(R.id.item_image_icon);
            mProgressIcon = itemView.findViewById(R.id.edit_frame_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            // A null path is the "add picture" item
            if (imagePath == null) {
                // The add cell gets 13dp padding, FIT_XY and a black background, and its image
                // load is cleared before the add icon is set.
                int padding = DensityUtils.dpToPx(mActivity, 13.0f);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.black));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(R.drawable.ic_frame_add_pic);
            } else {
                // A recycled holder may have been the add cell, so the padding, scale type and
                // background are reset before the thumbnail loads.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, this.imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == 0) {
                // Request code 51 sends the single chosen photo back to this fragment's
                // onActivityResult.
                PhotoSelectActivity.openActivity(CollageBgBlurFragment.this,
                        51,
                        new PhotoSelectParams()
                                .setMaxCount(1)
                                .setSelectMode(6)
                                .setSelectListener(new PhotoSelectListener())
                );
                return;
            }
            // Tapping the picture that is already the blur background only resyncs the seek bar
            // and does not reload it.
            if (imagePath.equals(mActivity.collageParentView.getBlurImagePath())) {
                showSeekbar(true);
                return;
            }
            // Unlike onImageBlurPickBack, this does not refresh the list, because the path is
            // already in it. The posted event updates the check marks.
            ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap source, Transition<? super Bitmap> transition) {
                    mActivity.collageParentView.setBlurBg(source);
                    mActivity.collageParentView.setBlurProgress(blurSeekBar.getProgress());
                    mActivity.collageParentView.setBlurImagePath(imagePath);
                    EventBus.getDefault().post(new BgChangedEvent());
                }

                @Override
                public void onLoadCleared(Drawable errorDrawable) {

                }
            });
        }

        /**
         * The progress icon is shown only on the item whose path equals the view's current blur
         * path, and never on the add cell.
         */
        public void refreshState() {
            if (imagePath == null) {
                mProgressIcon.setVisibility(View.GONE);
            } else {
                if (imagePath.equals(mActivity.collageParentView.getBlurImagePath())) {
                    mProgressIcon.setVisibility(View.VISIBLE);
                } else {
                    mProgressIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Raw-typed adapter whose item count is always the path count plus one for the add cell.
     */
    private class BgBlurAdapter extends RecyclerView.Adapter {
        private List paths = new ArrayList();

        BgBlurAdapter() {

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(R.layout.item_frame_small, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int p) {
            bindHolder((BgBlurHolder) h, p);
        }

        @Override
        public int getItemCount() {
            // One extra item at position 0 for adding a picture
            return paths == null ? 1 : paths.size() + 1;
        }

        /**
         * Only the two-argument onBindViewHolder is overridden, so RecyclerView's payload variant
         * falls through to it, and each item gets a full bind(), including refreshState.
         */
        private void notifyCheckedChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public List getPaths() {
            return paths;
        }

        /**
         * Positions shift by one for the add cell, for example position 1 binds paths.get(0) and
         * position 3 binds paths.get(2).
         */
        public void bindHolder(BgBlurHolder holder, int p) {
            if (p > 0) {
                holder.bind((String) paths.get(p - 1));
            } else {
                holder.bind(null);
            }
        }

        public void refresh() {
            // Replaces the list with the activity's current blur pictures and rebinds everything,
            // so duplicates in that source are shown as duplicates.
            paths.clear();
            paths.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }
    }
}
