/*
 * Shows a grid of images for the collage picker, each tile marked with how many times its path
 * appears in the SelectedImageProvider's list, so one image can count more than once. Tapping a
 * tile passes that image to CollageSelectActivity.addPhoto, and tapping its expand view passes the
 * whole list and the position to expandPhoto. After the selection changes, refreshAllChecks sends
 * a "check" payload, so tiles redraw only their counts instead of reloading thumbnails.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AlbumNameUtil;

import java.util.List;

import k8.SelectedImageProvider;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class CollageImageAdapter extends RecyclerView.Adapter {

    private List images;
    private final SelectedImageProvider selectionManager;
    private final CollageSelectActivity activity;

    public CollageImageAdapter(CollageSelectActivity imageActivity, SelectedImageProvider selectionManager) {
        this.activity = imageActivity;
        this.selectionManager = selectionManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Every bind call that carries a payload list comes through here, including full binds
        // with an empty payload list.
        bindItemWithPayloads((ItemHolder) holder, position, payloads);
    }

    public void refreshAllChecks() {
        // Covers every row with the "check" payload, so bindItemWithPayloads takes the count-only
        // path.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindItem(ItemHolder holder, int position) {
        ImageEntity imageEntity = (ImageEntity) images.get(position);
        holder.bind(imageEntity);
    }


    public void bindItemWithPayloads(ItemHolder holder, int position, List payloads) {
        // With no payload, the default in RecyclerView.Adapter forwards to
        // onBindViewHolder(holder, position), which does a full bind through bindItem.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Any payload only updates the selection count and keeps the loaded thumbnail.
            holder.refreshCheck();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_collage_image, parent, false));
    }

    /**
     * Keeps the caller's list reference, and the click handlers read images by position later.
     */
    public void setImages(List images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView gifMarkIcon;
        private final LinearLayout mLayoutSelect;
        private final TextView mSelectSize;
        private final ImageView mImageView;
        /**
         * Set in bind; countSize compares against its path, so refreshCheck needs an earlier bind.
         */
        private ImageEntity mImageEntity;

        public ItemHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.item_image_view);
            mLayoutSelect = itemView.findViewById(R.id.layout_collage_select_view);
            mSelectSize = itemView.findViewById(R.id.item_collage_select_size);
            gifMarkIcon = itemView.findViewById(R.id.item_image_gif_view);
            itemView.findViewById(R.id.item_expand_view).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(ImageEntity imageEntity) {
            mImageEntity = imageEntity;
            ImageLoader.loadThumbnail(activity, imageEntity, mImageView);
            gifMarkIcon.setVisibility(AlbumNameUtil.isGif(imageEntity) ? View.VISIBLE : View.GONE);
            refreshCheck();
        }

        // 当前图片被选的个数
        public int countSize() {
            int size = 0;
            List list = selectionManager.getSelectedImages();
            // Compares paths with equals, so separate entries for the same file all count; e.g. a
            // path picked twice shows 2.
            for (ImageEntity entity : (List<ImageEntity>) list) {
                if (entity.getPath().equals(mImageEntity.getPath())) {
                    size++;
                }
            }
            return size;
        }
        @Override
        public void onClick(View v) {
            // The expand view has its own listener, so its clicks arrive here carrying its id
            // rather than the tile's.
            if (v.getId() == R.id.item_expand_view) {
                activity.expandPhoto(images, getAdapterPosition());
            } else {
                activity.addPhoto((ImageEntity) images.get(getAdapterPosition()));
            }
        }

        public void refreshCheck() {
            int size = countSize();
            mSelectSize.setText(String.valueOf(size));
            // Hides the badge when the image's path is not in the selection at all.
            if (size == 0) {
                mLayoutSelect.setVisibility(View.GONE);
            } else {
                mLayoutSelect.setVisibility(View.VISIBLE);
            }
        }
    }
}
