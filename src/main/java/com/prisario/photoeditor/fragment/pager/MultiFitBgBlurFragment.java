/*
 * Lets the user pick a blurred photo as the multi-fit editor's background and set how strong the
 * blur is. The grid shows two fixed cells, one to pick a new photo and one to switch to separate
 * backgrounds, followed by the activity's stored blur pictures. Choosing a picture loads its
 * bitmap, writes its path, the bitmap and the seek bar's current progress into the activity's
 * shared multiFitConfigure, redraws the background and posts BgChangedEvent. This fragment also
 * listens for that event, refreshing the check marks and resyncing the seek bar. The seek bar
 * writes progress back into the configuration only when the user drags it.
 */
package com.prisario.photoeditor.fragment.pager;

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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.MultiFitActivity;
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

import java.util.ArrayList;
import java.util.List;

import event.BgChangedEvent;
import event.BlurBgChangedEvent;
import org.greenrobot.eventbus.EventBus;
import decoration.SpaceItemDecoration;
import util.ImageLoader;
import com.bumptech.glide.request.transition.Transition;

public class MultiFitBgBlurFragment extends BaseFragment implements OnSeekBarChangeListener {

    /**
     * Set in onAttach by casting the host context, so any host that is not a MultiFitActivity
     * fails there with a ClassCastException.
     */
    private MultiFitActivity mActivity;
    private BgBlurAdapter bgBlurAdapter;
    private CustomSeekBar blurSeekBar;

    @Override
    protected int getViewLayoutId() {
        return R.layout.multi_fit_bg_blur_fragment;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 51 is the one BgBlurHolder.onClick passes to PhotoSelectActivity, and -1 is
        // Activity.RESULT_OK, so a cancelled pick or missing data does nothing.
        if (requestCode == 51 && -1 == resultCode && data != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // The photo is added to the activity's list before its bitmap loads, so the
                // refreshItems call in applyBitmap shows it as a new grid cell.
                mActivity.addBackgroundBlurPicture(photo);
                onImageBlurPickBack(photo.getData());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (MultiFitActivity) context;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = rootView.findViewById(R.id.bg_rv_images);
        // Six columns; positions 0 and 1 fill the first two slots of the first row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 6);
        recyclerView.setLayoutManager(layoutManager);
        int space = DensityUtils.dpToPx(mActivity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);

        blurSeekBar = rootView.findViewById(R.id.multi_fit_bg_blur_seek);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // Fills the list from the activity, then calls the event handler directly with null so the
        // check state and seek bar match the configuration at first display.
        bgBlurAdapter.refreshItems();
        onSelectedBg(null);
    }

    @Subscribe
    public void onBlurBgUpdate(BlurBgChangedEvent bgChangedEvent) {
        bgBlurAdapter.refreshItems();
    }

    public void onImageBlurPickBack(final String path) {
        // The load is asynchronous, so the current background stays until the bitmap is ready. The
        // new image then takes whatever progress the seek bar shows at that moment.
        ImageLoader.loadBitmap(mActivity, path, new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                applyBitmap((Bitmap) resource, transition);
            }

            public void applyBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                mActivity.multiFitConfigure.setBlurImagePath(path);
                mActivity.multiFitConfigure.setBlurBg(bitmap);
                mActivity.multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                mActivity.refreshBackground();
                // Only this path adds a picture, so only it reloads the list; the holder's click
                // path just posts the event.
                bgBlurAdapter.refreshItems();
                // Also reaches this fragment's own onSelectedBg, which re-marks the selected cell
                // and resyncs the seek bar.
                EventBus.getDefault().post(new BgChangedEvent());
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores calls not made by the user, such as setProgress in showSeekbar, so resyncing the
        // bar never writes back into the configuration.
        if(fromUser) {
            // In same-background mode a change is applied only when the background is a Bitmap
            // with a blur path set, and only if the value differs, which avoids redrawing for an
            // unchanged value. In separate-background mode every change is applied.
            if (mActivity.multiFitConfigure.isSameBg()) {
                if (mActivity.multiFitConfigure.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(mActivity.multiFitConfigure.getBlurImagePath())) {
                    if (mActivity.multiFitConfigure.getBlurProgress() != progress) {
                        mActivity.multiFitConfigure.setBlurProgress(progress);
                        mActivity.refreshBackground();
                    }
                }
            } else {
                mActivity.multiFitConfigure.setBlurProgress(progress);
                mActivity.refreshBackground();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent bgChangedEvent) {
        bgBlurAdapter.refreshCheckState();
        showSeekbar(true);
    }

    /**
     * When true, the bar takes the configured progress and is enabled in separate-background mode,
     * or when the configured blur path is one of the grid's pictures. For example, in
     * same-background mode with a blur path not in the list, it stays disabled. When false, it is
     * always disabled.
     */
    public void showSeekbar(boolean visiable) {
        if (visiable) {
            blurSeekBar.setProgress(mActivity.multiFitConfigure.getBlurProgress());
            blurSeekBar.setEnabled(!mActivity.multiFitConfigure.isSameBg() || bgBlurAdapter.getItems().contains(mActivity.multiFitConfigure.getBlurImagePath()));
        } else {
            blurSeekBar.setEnabled(false);
        }
    }

    /**
     * Positions 0 and 1 are fixed cells, and picture i sits at position i + 2. For example, three
     * pictures give five cells, and position 4 shows items.get(2).
     */
    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {

        private List<String> items = new ArrayList<>();

        /**
         * Sends a "check" payload to every cell. The payload overload of onBindViewHolder is not
         * overridden, so RecyclerView rebinds each cell fully, which reruns refreshState.
         */
        private void refreshCheckState() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull BgBlurHolder holder, int position) {
            bindHolder(holder, position);
        }

        public List<String> getItems() {
            return items;
        }

        public void bindHolder(BgBlurHolder holder, int postion) {
            // The first two cells are the pick-photo and separate-background buttons.
            if (postion > 1) {
                holder.bind(postion, items.get(postion - 2));
            } else {
                holder.bind(postion, null);
            }
        }

        @NonNull
        @Override
        public BgBlurHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(R.layout.item_frame_small, parent, false));
        }

        /**
         * Copies the activity's current list and rebinds everything, including both fixed cells.
         */
        public void refreshItems() {
            items.clear();
            items.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 2 : items.size() + 2;
        }
    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView mImageIcon, mProgressIcon;
        /**
         * Null for the two fixed cells. onClick and refreshState read it only at positions 2 and
         * above.
         */
        private String imagePath;

        BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(R.id.item_image_icon);
            mProgressIcon = itemView.findViewById(R.id.edit_frame_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position, String imagePath) {
            this.imagePath = imagePath;
            // Both fixed cells set padding, scale type and background, and picture cells reset
            // them, so a recycled view never keeps the other kind's look.
            if (position == 0) {
                int margin = DensityUtils.dpToPx(mActivity, 13.0f);
                mImageIcon.setPadding(margin, margin, margin, margin);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.icon_background));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(R.drawable.pe_bg_blur_camera_icon_n);
            } else if (position == 1) {
                int margin = DensityUtils.dpToPx(mActivity, 13.0f);
                mImageIcon.setPadding(margin, margin, margin, margin);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.icon_background));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(R.drawable.pe_bg_blur_not_same_icon_n);
            } else {
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, imagePath, mImageIcon);
            }
            // Runs after imagePath is stored, because refreshState compares it for picture cells.
            refreshState(position);
        }

        @Override
        public void onClick(View v) {
            // Uses the adapter position at click time rather than the position captured at bind.
            int position = getAdapterPosition();
            if (position == 0) {
                // Limits the picker to one photo. The result comes back to onActivityResult under
                // request code 51.
                PhotoSelectActivity.openActivity(MultiFitBgBlurFragment.this, 51, new PhotoSelectParams().setMaxCount(1).setSelectMode(6).setSelectListener(new PhotoSelectListener()));
            } else if(position == 1) {
                // Switches to separate backgrounds and keeps the bar's current value as the blur
                // progress, then posts the event so cell 1 gets its mark.
                mActivity.multiFitConfigure.setNotSameBg();
                mActivity.multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                mActivity.refreshBackground();
                EventBus.getDefault().post(new BgChangedEvent());
            } else {
                // Clicking the picture that is already selected only resyncs the seek bar. Any
                // other picture is loaded and applied, without reloading the list, since its
                // contents are unchanged.
                if (imagePath.equals(mActivity.multiFitConfigure.getBlurImagePath())) {
                    showSeekbar(true);
                } else {
                    ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            applyBitmap((Bitmap) resource, transition);
                        }

                        public void applyBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            mActivity.multiFitConfigure.setBlurImagePath(imagePath);
                            mActivity.multiFitConfigure.setBlurBg(bitmap);
                            mActivity.multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                            mActivity.refreshBackground();
                            EventBus.getDefault().post(new BgChangedEvent());
                        }
                    });
                }
            }
        }

        /**
         * The progress icon marks the active choice. It never appears on cell 0, appears on cell 1
         * in separate-background mode, and appears on a picture cell whose path equals the
         * configured blur path.
         */
        public void refreshState(int position) {
            if (position == 0) {
                mProgressIcon.setVisibility(View.GONE);
            } else if(position == 1) {
                mProgressIcon.setVisibility(mActivity.multiFitConfigure.isSameBg() ? View.GONE : View.VISIBLE);
            } else {
                mProgressIcon.setVisibility(imagePath.equals(mActivity.multiFitConfigure.getBlurImagePath()) ? View.VISIBLE : View.GONE);
            }
        }
    }
}
