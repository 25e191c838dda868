/*
 * Lets the user use a blurred picture as the background of the FreestyleActivity's
 * freestyleParentView, with a seekbar that sets the blur strength. The grid's first cell opens the
 * photo picker, and the remaining cells list the pictures stored in the activity. Applying a
 * picture loads it as a bitmap, then sets the view's blur bitmap, progress and path together and
 * posts BgChangedEvent. The bus handlers refresh the checked marks and the seekbar on
 * BgChangedEvent and reload the list on BlurBgChangedEvent. The seekbar is enabled only while the
 * view's current blur path is one of the listed pictures.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.FreestyleActivity;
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

import event.BgChangedEvent;
import event.BlurBgChangedEvent;

import org.greenrobot.eventbus.EventBus;

import util.ImageLoader;

import decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FreestyleBgBlurFragment extends BaseFragment implements OnSeekBarChangeListener {

    private FreestyleActivity mActivity;
    private CustomSeekBar blurSeekBar;
    private BgBlurAdapter bgBlurAdapter;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_freestyle_bg_blur;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 51 is the one the picker cell uses in onClick. The result is used only when
        // it is RESULT_OK and carries data.
        if (requestCode == 51 && Activity.RESULT_OK == resultCode && null != data) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // The photo is added to the activity's list first, so the reload inside
                // onImageBlurPickBack already includes it.
                mActivity.addBackgroundBlurPicture(photo);
                onImageBlurPickBack(photo.getData());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FreestyleActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.bg_rv_images);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int spacing = DensityUtils.dpToPx(mActivity, 4f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);

        blurSeekBar = view.findViewById(R.id.bg_seekbar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // The list must be loaded before onSelectedBg runs, because showSeekbar checks whether the
        // current blur path is in the adapter's items.
        bgBlurAdapter.reload();
        onSelectedBg(null);
    }


    /**
     * Loads the bitmap asynchronously and applies it with the seekbar's current value, so a new
     * picture keeps the strength the user last chose. It then reloads the list to show the new
     * picture.
     */
    public void onImageBlurPickBack(final String imagePath) {
        ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                mActivity.freestyleParentView.setBlurBg(bitmap);
                mActivity.freestyleParentView.setBlurProgress(blurSeekBar.getProgress());
                mActivity.freestyleParentView.setBlurImagePath(imagePath);
                bgBlurAdapter.reload();
                EventBus.getDefault().post(new BgChangedEvent());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    public void showSeekbar(boolean isShow) {
        if (isShow) {
            // With isShow true, the bar first takes the view's stored progress and is then enabled
            // only if the view's blur path is among the listed pictures.
            blurSeekBar.setProgress(mActivity.freestyleParentView.getBlurProgress());
            blurSeekBar.setEnabled(bgBlurAdapter.getPictures().contains(mActivity.freestyleParentView.getBlurImagePath()));
        } else {
            blurSeekBar.setEnabled(false);
        }
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onSelectedBg(BgChangedEvent event) {
        bgBlurAdapter.refreshCheck();
        showSeekbar(true);
    }

    @Subscribe
    public void onBlurBgUpdate(BlurBgChangedEvent event) {
        bgBlurAdapter.reload();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only drags by the user are written back. This happens only when the background is a
            // Bitmap with a blur path and the value actually differs. The setProgress calls in
            // showSeekbar report fromUser false, so they never write back to the view.
            if (mActivity.freestyleParentView.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(mActivity.freestyleParentView.getBlurImagePath())
                    && mActivity.freestyleParentView.getBlurProgress() != progress) {
                mActivity.freestyleParentView.setBlurProgress(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {

        /**
         * Holds the picture paths. Each path sits one index below its adapter position, because
         * position 0 is the picker cell.
         */
        private List items = new ArrayList<>();

        BgBlurAdapter() {
        }

        private void refreshCheck() {
            // Only the two-argument onBindViewHolder is overridden, so the "check" payload is not
            // read separately. Each item goes through bindItem again, which re-runs refreshState.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public List getPictures() {
            return items;
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(R.layout.item_bg_blur, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(BgBlurHolder bgBlurHolder, int position) {
            bindItem(bgBlurHolder, position);
        }

        // position 0 is the "pick a picture" item, the rest are the blur pictures
        public void bindItem(BgBlurHolder holder, int position) {
            if (position > 0) {
                holder.bind((String) items.get(position - 1));
            } else {
                holder.bind(null);
            }
        }

        public void reload() {
            items.clear();
            items.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The count is the number of pictures plus one picker cell. For example, 3 pictures
            // give 4 items, and positions 1 to 3 map to items 0 to 2.
            return items == null ? 1 : 1 + items.size();
        }
    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        private String imagePath;

        BgBlurHolder(View view) {
            super(view);
            mImageIcon = view.findViewById(R.id.image_icon);
            mProgressIcon = view.findViewById(R.id.progress_icon);
            view.setOnClickListener(this);
        }

        public void bind(String path) {
            imagePath = path;
            // The picker cell gets padding, a tinted background and the add icon.
            // ImageLoader.clear runs before setImageResource, so a recycled holder's earlier
            // picture load does not replace the icon.
            if (imagePath == null) {
                int a = DensityUtils.dpToPx(mActivity, 13);
                mImageIcon.setPadding(a, a, a, a);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.blur_add_bg));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(R.drawable.ic_frame_add_pic);
            } else {
                // Padding and background are reset because this holder may last have been bound as
                // the picker cell.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == 0) {
                // Opens the picker for a single photo. The chosen photo comes back in
                // onActivityResult under request code 51.
                PhotoSelectActivity.openActivity(FreestyleBgBlurFragment.this, 51, new PhotoSelectParams().setMaxCount(1).setSelectMode(6).setSelectListener(new PhotoSelectListener()));
            } else {
                // Tapping the picture that is already applied only re-syncs the seekbar. Any other
                // picture is loaded and applied the same way as in onImageBlurPickBack, but
                // without a reload, since the list has not changed.
                if (imagePath.equals(mActivity.freestyleParentView.getBlurImagePath())) {
                    showSeekbar(true);
                } else {
                    ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            mActivity.freestyleParentView.setBlurBg(bitmap);
                            mActivity.freestyleParentView.setBlurProgress(blurSeekBar.getProgress());
                            mActivity.freestyleParentView.setBlurImagePath(imagePath);
                            EventBus.getDefault().post(new BgChangedEvent());
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
                }
            }
        }

        /**
         * Shows the progress icon only on the cell whose path equals the view's current blur path.
         * The picker cell never shows it.
         */
        public void refreshState() {
            if (imagePath == null) {
                mProgressIcon.setVisibility(View.GONE);
            } else if (imagePath.equals(mActivity.freestyleParentView.getBlurImagePath())) {
                mProgressIcon.setVisibility(View.VISIBLE);
            } else {
                mProgressIcon.setVisibility(View.GONE);
            }
        }
    }
}
