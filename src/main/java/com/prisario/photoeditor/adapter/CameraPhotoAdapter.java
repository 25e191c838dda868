/*
 * Feeds a grid of photo tiles in which one or two fixed tiles come before the photos. With
 * showCameraItem set, positions 0 and 1 are fixed; otherwise only position 0 is, and each photo
 * sits after that offset. Each CameraPhotoHolder binds either a Photo or null, and null marks a
 * fixed tile whose icon and click action depend on its adapter position and showCameraItem.
 * Selection marks come from the listener's getSelectCount and the shared selectionMode. They are
 * redrawn on their own through the "check" payload without reloading images.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.PhotoItemView;

import java.util.List;

import util.ImageLoader;
import z9.PermissionRequester;

public class CameraPhotoAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private boolean allowMultiSelect;
    private CameraPhotoAdapterListener listener;
    private List photos;
    /**
     * Read by every holder in refreshCheck; only 0 and 2 are tested there, and any other value
     * gets the same handling as 2.
     */
    private int selectionMode = 0;
    private boolean showCameraItem;
    /**
     * One drawable is shared as the background of every holder: white at alpha 0x0D, a faint fill
     * that shows while images load.
     */
    private final ColorDrawable placeholder;

    /**
     * Called only for photo tiles; each holder method checks for a null photo first, so fixed
     * tiles never reach these callbacks.
     */
    public interface CameraPhotoAdapterListener {
        int getSelectCount(Photo photo);

        void onPhotoClick(int position, Photo photo);

        void onPhotoLongClick(Photo photo);

        void onPhotoRemove(int position, Photo photo);
    }

    public CameraPhotoAdapter(AppCompatActivity activity, CameraPhotoAdapterListener listener) {
        this(activity, true, listener);
    }

    public CameraPhotoAdapter(AppCompatActivity activity, boolean allowMultiSelect, CameraPhotoAdapterListener listener) {
        this.activity = activity;
        this.allowMultiSelect = allowMultiSelect;
        this.listener = listener;
        // Ids equal positions (see getItemId), so an id names a slot rather than a photo, and
        // toggling the camera tile shifts which photo each id stands for.
        setHasStableIds(true);
        placeholder = new ColorDrawable(0x0DFFFFFF);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((CameraPhotoHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        bindPartial((CameraPhotoHolder) viewHolder, position, payloads);
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Maps a position to a photo by skipping the fixed tiles. With showCameraItem, position 5
     * binds photos index 3; without it, position 5 binds index 4. Fixed positions bind null, and
     * photos must be non-null whenever a photo position is bound.
     */
    public void bindItem(CameraPhotoHolder holder, int position) {
        if (showCameraItem) {
            if (position == 0 || position == 1) {
                holder.bind(null);
                return;
            } else {
                holder.bind((Photo) photos.get(position - 2));
                return;
            }
        } else if (position == 0) {
            holder.bind(null);
            return;
        } else {
            holder.bind((Photo) photos.get(position - 1));
            return;
        }
    }

    public void bindPartial(CameraPhotoHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind: the base RecyclerView method routes back to
        // the two-argument onBindViewHolder and so to bindItem. Any payload at all only refreshes
        // the selection marks.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheck();
        }
    }

    @Override
    public CameraPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoItemView photoItemView = new PhotoItemView(activity);
        // -1 is MATCH_PARENT on both sides, so the tile fills whatever cell the layout manager
        // gives it.
        photoItemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new CameraPhotoHolder(photoItemView);
    }

    public void setPhotos(List photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setShowCameraItem(boolean showCameraItem) {
        // Notifies only on a real change, because toggling adds or removes a leading tile and
        // shifts every photo by one position.
        if (this.showCameraItem != showCameraItem) {
            this.showCameraItem = showCameraItem;
            notifyDataSetChanged();
        }
    }

    public void setSelectionMode(int selectionMode) {
        // Redraws the marks on every tile even when the value is unchanged.
        this.selectionMode = selectionMode;
        notifyCheckChanged();
    }

    @Override
    public int getItemCount() {
        if (showCameraItem) {
            // A null list still yields the fixed tiles, 2 or 1; a list of 10 photos gives 12 or
            // 11.
            return photos == null ? 2 : photos.size() + 2;
        } else {
            return photos == null ? 1 : photos.size() + 1;
        }
    }

    class CameraPhotoHolder extends RecyclerView.ViewHolder implements PhotoItemView.OnPhotoItemClickListener {
        private PhotoItemView itemView;
        private Photo photo;

        public CameraPhotoHolder(View view) {
            super(view);
            this.itemView = (PhotoItemView) view;
            this.itemView.setOnPhotoItemClickListener(this);
            this.itemView.setBackground(placeholder);
        }

        @Override
        public void onRemoveClick() {
            if (this.photo != null) {
                listener.onPhotoRemove(getAdapterPosition(), this.photo);
            }
        }

        public void bind(Photo photo) {
            this.photo = photo;
            if (photo != null) {
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(activity, photo.getData(), itemView);
            } else if (getAdapterPosition() == 0 && showCameraItem) {
                itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, itemView);
                itemView.setImageResource(R.drawable.vm_camera);
            } else {
                itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, itemView);
                itemView.setImageResource(R.drawable.vm_photo_placeholder);
            }
            // Runs after the image is set, so a recycled view drops any marks left from its
            // previous photo.
            refreshCheck();
        }



        @Override
        public void onClick() {
            // Photo tiles report to the listener. Position 0 with showCameraItem requests
            // permission with code 0x90. Any other fixed tile calls openCamera, which needs the
            // host activity to be a BaseActivity or the cast throws.
            if (this.photo != null) {
                listener.onPhotoClick(getAdapterPosition(), this.photo);
            } else if (getAdapterPosition() == 0 && showCameraItem) {
                PermissionRequester.requestPermission(activity, 0x90);
            } else {
                ((BaseActivity) activity).openCamera();
            }
        }

        @Override
        public void onLongClick() {
            if (this.photo != null) {
                listener.onPhotoLongClick(this.photo);
            }
        }

        public void refreshCheck() {
            if (this.photo != null) {
                int selectCount = listener.getSelectCount(this.photo);
                boolean z = selectCount > 0;
                this.itemView.setSelectCount(selectCount);
                // In mode 0, a multi-select adapter shows the count text and the remove icon,
                // while a single-select one shows the select icon; in other modes only the count
                // text can show. Example: count 2 with allowMultiSelect true in mode 0 shows the
                // text and the remove icon, and count 0 hides everything.
                if (CameraPhotoAdapter.this.selectionMode == 0) {
                    this.itemView.setShowSelectText(allowMultiSelect && z);
                    this.itemView.setShowSelectIcon(!allowMultiSelect && z);
                    this.itemView.setShowRemoveIcon(allowMultiSelect && z);
                } else if (selectionMode == 2) {
                    this.itemView.setShowSelectText(allowMultiSelect && z);
                    this.itemView.setShowSelectIcon(false);
                    this.itemView.setShowRemoveIcon(false);
                } else {
                    this.itemView.setShowSelectText(allowMultiSelect && z);
                    this.itemView.setShowSelectIcon(false);
                    this.itemView.setShowRemoveIcon(false);
                }
            } else {
                // Fixed tiles never show marks.
                this.itemView.setSelectCount(0);
                this.itemView.setShowSelectText(false);
                this.itemView.setShowSelectIcon(false);
                this.itemView.setShowRemoveIcon(false);
            }
            this.itemView.invalidate();
        }
    }
}
