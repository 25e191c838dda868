/*
 * Lets the user pick a photo as a blurred background for the fit editor and set how strong the
 * blur is. The grid's first cell opens the photo picker. onActivityResult records the chosen photo
 * in FitFragment's list, and onImageBlurPickBack decodes it, applies it to fitView with the
 * slider's current progress, reloads the grid and posts BgChangedEvent. Tapping a listed image
 * either just resyncs the slider or loads that image the same way. Each BgChangedEvent redraws the
 * cells' selected markers and resets the slider from fitView, enabling it only when fitView's blur
 * path is one of the listed paths.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.lb.library.DensityUtils;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photo.video.filter.hd.camera.R;

import org.greenrobot.eventbus.EventBus;
import decoration.SpaceItemDecoration;
import org.greenrobot.eventbus.Subscribe;
import event.BgChangedEvent;
import util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.request.transition.Transition;

public class FitBgBlurFragment extends BaseFragment implements OnSeekBarChangeListener {
    private PhotoEditorActivity mActivity;
    private BgBlurAdapter bgBlurAdapter;
    /**
     * FitFragment found in the activity's fragment_container at attach time; it owns both the list
     * of blur pictures and fitView, which holds the real background state.
     */
    private FitFragment fitFragment;
    private CustomSeekBar blurSeekBar;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_fit_bg_blur;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 51 is the one the add cell passes to PhotoSelectActivity, and -1 is
        // Activity.RESULT_OK; a cancelled pick or a missing intent is ignored.
        if (requestCode == 51 && -1 == resultCode && data != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // The path is added to FitFragment's list before loading, so reloadPaths in the
                // load callback finds it and the grid gains a cell for it.
                fitFragment.addBackgroundBlurPicture(photo);
                onImageBlurPickBack(photo.getData());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
        // This lookup must find a FitFragment when the fragment attaches; anything else in that
        // container fails the cast, and a null result breaks every later use.
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView rvBlur = (RecyclerView) view.findViewById(R.id.recycler_view);
        rvBlur.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int dp4 = DensityUtils.dpToPx(mActivity, 4.0F);
        rvBlur.addItemDecoration(new SpaceItemDecoration(dp4));
        rvBlur.setAdapter(bgBlurAdapter = new BgBlurAdapter());
        blurSeekBar = (CustomSeekBar) view.findViewById(R.id.blur_seek_bar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // Fills the grid from FitFragment's saved pictures before onSelectedBg reads the paths for
        // the slider's enabled state.
        bgBlurAdapter.reloadPaths();
        onSelectedBg(null);
    }

    /**
     * The bitmap arrives asynchronously, so fitView is only changed once Glide delivers it, and
     * nothing happens if the load never completes.
     */
    public void onImageBlurPickBack(String path) {
        ImageLoader.loadBitmap(mActivity, path, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                applyBitmap((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
            }

            public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                fitFragment.fitView.setBlurBg(resource);
                // The new image takes the slider's current value instead of resetting it; for
                // example, a slider at 40 keeps a blur of 40.
                fitFragment.fitView.setBlurProgress(blurSeekBar.getProgress());
                fitFragment.fitView.setBlurImagePath(path);
                // Reloading before the event is posted means showSeekbar finds the new path in the
                // list and enables the slider.
                bgBlurAdapter.reloadPaths();
                EventBus.getDefault().post(new BgChangedEvent());
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count, and only while the background is a Bitmap that has a non-empty
        // blur path; programmatic setProgress calls from showSeekbar land here with fromUser false
        // and change nothing.
        if (fromUser && fitFragment.fitView.getBgObject() instanceof Bitmap
                && !TextUtils.isEmpty(fitFragment.fitView.getBlurImagePath())) {
            // Skips setting an equal value again, so fitView is only updated when the progress
            // really changes.
            if (fitFragment.fitView.getBlurProgress() != progress) {
                fitFragment.fitView.setBlurProgress(progress);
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
    public void onSelectedBg(BgChangedEvent event) {
        bgBlurAdapter.notifyCheckChanged();
        // Every background change resyncs the slider, including changes made from the colour or
        // gradient tabs.
        showSeekbar(true);
    }

    public void showSeekbar(boolean show) {
        if (show) {
            blurSeekBar.setProgress(fitFragment.fitView.getBlurProgress());
            // Enabled only if fitView's blur path is among the listed pictures; after a colour or
            // gradient is chosen that path no longer matches a cell (unless it was left in place),
            // so the slider is normally disabled.
            blurSeekBar.setEnabled(bgBlurAdapter.getPaths().contains(fitFragment.fitView.getBlurImagePath()));
        } else {
            blurSeekBar.setEnabled(false);
        }
    }

    // Position 0 is the "add picture" entry; the picked blur images follow it.
    private class BgBlurAdapter extends RecyclerView.Adapter {
        /**
         * Raw List of String paths, copied from FitFragment by reloadPaths; cell positions are
         * offset by one from indices in this list.
         */
        private List paths = new ArrayList();

        @Override
        public int getItemCount() {
            // One extra cell for the add entry; for example, 3 paths give 4 cells, and a null list
            // still shows the add cell.
            return paths == null ? 1 : paths.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((BgBlurHolder) viewHolder, position);
        }

        private void notifyCheckChanged() {
            // The "check" payload still leads to a full rebind, because only the two-argument
            // onBindViewHolder is overridden; each image is loaded again and each marker
            // recomputed.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public List getPaths() {
            return paths;
        }

        public void bindHolder(BgBlurHolder holder, int position) {
            if (position > 0) {
                // Position 2 binds paths.get(1), because position 0 is the add cell.
                holder.bind((String) paths.get(position - 1));
            } else {
                holder.bind(null);
            }
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(R.layout.item_bg_blur, parent, false));
        }

        public void reloadPaths() {
            paths.clear();
            // Replaces the contents rather than the list object, so getPaths callers always see
            // the current list.
            paths.addAll(fitFragment.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        private String imagePath;

        BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = (AppCompatImageView) itemView.findViewById(R.id.image_icon);
            mProgressIcon = (AppCompatImageView) itemView.findViewById(R.id.progress_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            // A null path marks the add cell; onClick and refreshState both branch on it.
            BgBlurHolder.this.imagePath = imagePath;
            if (imagePath == null) {
                int dp13 = DensityUtils.dpToPx(mActivity, 13.0F);
                mImageIcon.setPadding(dp13, dp13, dp13, dp13);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.add_icon_background));
                // Clears any pending Glide load into this recycled view, so an older image cannot
                // overwrite the add icon.
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(R.drawable.ic_frame_add_pic);
            } else {
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, BgBlurHolder.this.imagePath, mImageIcon);
            }
            // Sets the marker last, once imagePath has been updated for the item now bound.
            refreshState();
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == 0) {
                // Request code 51 ties the result to onActivityResult; only one photo can be
                // picked.
                PhotoSelectActivity.openActivity(FitBgBlurFragment.this,
                        51, (new PhotoSelectParams()).setMaxCount(1).setSelectMode(6).setSelectListener(new PhotoSelectListener()));
            } else {
                // Tapping the image already applied reloads nothing; the slider is only resynced
                // from fitView.
                if (imagePath.equals(fitFragment.fitView.getBlurImagePath())) {
                    showSeekbar(true);
                } else {
                    // The path is already listed, so unlike onImageBlurPickBack this callback does
                    // not reload the grid.
                    ImageLoader.loadBitmap(mActivity, BgBlurHolder.this.imagePath, new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            applyBitmap((Bitmap) resource, transition);
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }

                        public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                            fitFragment.fitView.setBlurBg(resource);
                            // The slider's value carries over to the new image, as it does for a
                            // freshly picked photo.
                            fitFragment.fitView.setBlurProgress(blurSeekBar.getProgress());
                            fitFragment.fitView.setBlurImagePath(BgBlurHolder.this.imagePath);
                            // The event makes every cell run refreshState through
                            // notifyCheckChanged, so the marker moves to this cell.
                            EventBus.getDefault().post(new BgChangedEvent());
                        }
                    });
                }
            }
        }

        /**
         * The progress icon is the selected marker: shown only on the cell whose path equals
         * fitView's blur path, and never on the add cell.
         */
        public void refreshState() {
            if (imagePath == null) {
                mProgressIcon.setVisibility(View.GONE);
            } else if (imagePath.equals(fitFragment.fitView.getBlurImagePath())) {
                mProgressIcon.setVisibility(View.VISIBLE);
            } else {
                mProgressIcon.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}
