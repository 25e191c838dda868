/*
 * Shows the chosen photos, each with a delete button, using the list taken once from the callback.
 * A tap on delete reports the row's current adapter position to the callback, which handles
 * removal. Each holder is also a DragStateListener. When a drag starts it hides the delete button
 * and enlarges and fades the row. When the drag ends it restores both. No payload rebinds are
 * used, so every change rebinds a row fully.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;

import drag.DragStateListener;

import java.util.List;

import photo.video.filter.hd.camera.R;
import util.ImageLoader;

public class PhotoSelectAdapter extends RecyclerView.Adapter {

    private PhotoSelectActivity activity;
    private PhotoSelectCallback listener;
    private List<Photo> photos;

    public PhotoSelectAdapter(PhotoSelectActivity appCompatActivity, PhotoSelectCallback listener) {
        this.activity = appCompatActivity;
        this.listener = listener;
        // The list is read once; getItemCount and bind keep using this reference.
        photos = listener.getPhotos();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoSelectHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    public void bindPhoto(PhotoSelectHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public PhotoSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoSelectHolder(LayoutInflater.from(activity).inflate(R.layout.item_photo_select, parent, false));
    }

    class PhotoSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DragStateListener {

        private ImageView ivPhoto;

        public PhotoSelectHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.photo);
            // Only the delete button listens for clicks, so tapping the photo itself does nothing
            // here.
            itemView.findViewById(R.id.photo_delete).setOnClickListener(this);
        }

        public void bind(int position) {
            ImageLoader.loadImage(activity, photos.get(position).getData(), ivPhoto);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, not kept from bind, so it matches the row's
            // current place.
            int position = getAdapterPosition();
            listener.onPhotoDeleteClick(position);
        }

        @Override
        public void onItemDragEnd() {
            itemView.findViewById(R.id.photo_delete).setVisibility(View.VISIBLE);
            // clearAnimation drops the transform kept by fillAfter, returning the row to full size
            // and opacity.
            itemView.clearAnimation();
        }

        @Override
        public void onItemDragStart() {
            itemView.findViewById(R.id.photo_delete).setVisibility(View.GONE);
            AnimationSet startAnimationSet = new AnimationSet(true);
            // Scales from 1.0 to 1.1 on both axes around the view's centre (pivots at 0.5 of its
            // own size).
            ScaleAnimation ripper = new ScaleAnimation(1, 1.1f, 1, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation aa = new AlphaAnimation(1, 0.8f);
            startAnimationSet.addAnimation(ripper);
            startAnimationSet.addAnimation(aa);
            startAnimationSet.setDuration(200);
            // fillAfter keeps the 110% size and 80% opacity through the whole drag until
            // onItemDragEnd clears it.
            startAnimationSet.setFillAfter(true);
            itemView.startAnimation(startAnimationSet);
        }
    }
}
