/*
 * Feeds a grid of photo tiles with an optional leading camera tile. When showEmptyItem is set,
 * position 0 is that tile and each photo sits one position later. PhotoHolder binds a Photo or
 * null, loads the image and takes its marks from the listener's getSelectCount. In
 * singleSelectMode the marks show as count text, otherwise as a select icon. notifyCheckChanged
 * redraws only the marks, through the "check" payload.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.PhotoItemView;

import java.util.List;

import util.ImageLoader;
import z9.PermissionRequester;

public class PhotoAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private List photos;
    private PhotoAdapterListener listener;
    private boolean showEmptyItem;
    private boolean singleSelectMode;
    /**
     * Shared background for all tiles: white at alpha 0x0D, a faint fill that shows while images
     * load.
     */
    private final ColorDrawable placeholder;

    public interface PhotoAdapterListener {
        int getSelectCount(Photo photo);

        void onPhotoClick(int position, Photo photo);

        /**
         * Receives the photo's index in the full list together with that list, not an adapter
         * position.
         */
        void onPhotoLongClick(int position, List list);
    }

    public PhotoAdapter(AppCompatActivity activity, boolean singleSelectMode, PhotoAdapterListener listener) {
        this.activity = activity;
        this.singleSelectMode = singleSelectMode;
        this.listener = listener;
        // Ids equal positions, so with the camera tile shown each photo's id is its list index
        // plus one.
        setHasStableIds(true);
        placeholder = new ColorDrawable(0x0DFFFFFF);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((PhotoHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        bindPartial((PhotoHolder) viewHolder, position, payloads);
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * With showEmptyItem, position 3 binds photos index 2; without it, position 3 binds index 3.
     * photos must be non-null for any photo position.
     */
    public void bindItem(PhotoHolder holder, int position) {
        if (showEmptyItem) {
            if (position == 0) {
                holder.bind(null);
            } else {
                holder.bind((Photo) photos.get(position - 1));
            }
        } else {
            holder.bind((Photo) photos.get(position));
        }
    }

    public void bindPartial(PhotoHolder holder, int position, List payloads) {
        // No payload means a full rebind, which the base method routes to bindItem; any payload
        // only refreshes the marks.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheck();
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoItemView photoItemView = new PhotoItemView(activity);
        photoItemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Photo tiles crop to fill; bind sets the scale type again each time because the camera
        // tile changes it.
        photoItemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoHolder(photoItemView);
    }

    public void setPhotos(List photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setShowEmptyItem(boolean showEmptyItem) {
        // Notifies only on a change, since the flag shifts every photo by one position.
        if (this.showEmptyItem != showEmptyItem) {
            this.showEmptyItem = showEmptyItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields just the camera tile or nothing; 10 photos give 11 or 10.
        if (showEmptyItem) {
            return photos == null ? 1 : photos.size() + 1;
        } else {
            return photos == null ? 0 : photos.size();
        }
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements PhotoItemView.OnPhotoItemClickListener {

        private PhotoItemView itemView;

        private Photo photo;

        @Override
        public void onRemoveClick() {
        }

        public PhotoHolder(View view) {
            super(view);
            this.itemView = (PhotoItemView) view;
            this.itemView.setOnPhotoItemClickListener(this);
            this.itemView.setBackground(placeholder);
        }

        public void bind(Photo photo) {
            this.photo = photo;

            if (photo != null) {
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(activity, photo.getData(), itemView);
            } else if (getAdapterPosition() == 0 && showEmptyItem) {
                itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, itemView);
                itemView.setImageResource(R.drawable.vm_camera);
            }
            refreshCheck();
        }



        @Override
        public void onClick() {
            // Photo taps go to the listener, and the camera tile requests permission with code
            // 0x90.
            if (photo != null ) {
                listener.onPhotoClick(getAdapterPosition(), photo);
            } else if (getAdapterPosition() == 0 && showEmptyItem) {
                PermissionRequester.requestPermission(activity, 0x90);
            }
        }

        @Override
        public void onLongClick() {
            if (this.photo != null) {
                // indexOf returns the first equal entry, so the index is the photo's place in
                // photos regardless of the camera tile offset.
                PhotoAdapter.this.listener.onPhotoLongClick(PhotoAdapter.this.photos.indexOf(this.photo), PhotoAdapter.this.photos);
            }
        }

        public void refreshCheck() {
            int selectCount;
            if (this.photo != null) {
                selectCount = listener.getSelectCount(this.photo);
                this.itemView.setSelectCount(selectCount);
                // Example: count 1 shows the count text in singleSelectMode and the select icon
                // otherwise; count 0 hides both.
                if (singleSelectMode) {
                    this.itemView.setShowSelectText(selectCount > 0);
                    this.itemView.setShowSelectIcon(false);
                    this.itemView.setShowRemoveIcon(false);
                } else {
                    this.itemView.setShowSelectText(false);
                    this.itemView.setShowSelectIcon(selectCount > 0);
                    this.itemView.setShowRemoveIcon(false);
                }
            } else if (getAdapterPosition() == 0 && showEmptyItem) {
                    // The camera tile shows no marks.
                    this.itemView.setSelectCount(0);
                    this.itemView.setShowSelectText(false);
                    this.itemView.setShowSelectIcon(false);
                this.itemView.setShowRemoveIcon(false);
            }
            this.itemView.invalidate();
        }
    }
}
