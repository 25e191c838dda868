/*
 * Shows the images already picked for a collage as a list read straight from the
 * SelectedImageProvider's list. Each row loads a thumbnail, its delete icon asks the provider to
 * remove that position, and drag callbacks enlarge and fade the row while it moves. The list is
 * fetched once, in the constructor, so the rows follow later changes to that same list object once
 * the adapter is notified.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import drag.DragStateListener;

import k8.SelectedImageProvider;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class CollageSelectAdapter extends RecyclerView.Adapter {

    private final CollageSelectActivity activity;
    private final SelectedImageProvider selectionManager;
    private final List selectedImages;

    public CollageSelectAdapter(CollageSelectActivity imageActivity, SelectedImageProvider selectionManager) {
        this.activity = imageActivity;
        this.selectionManager = selectionManager;
        // Holds the list returned here, which getItemCount and bindItem read directly.
        this.selectedImages = selectionManager.getSelectedImages();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    public void bindItem(ItemHolder holder, int position) {
        ImageEntity imageEntity = (ImageEntity) selectedImages.get(position);
        ImageLoader.loadThumbnail(activity, imageEntity, holder.mImageView);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_collage_selected_image, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return selectedImages == null ? 0 : selectedImages.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DragStateListener {

        private final ImageView mImageView;

        public ItemHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_photo);
            // Only the delete icon gets a click listener; taps elsewhere on the row are not
            // handled here.
            itemView.findViewById(R.id.icon_delete).setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Removal is left to the provider, and this adapter sends no notify of its own.
            selectionManager.removeAt(position);
        }


        @Override
        public void onItemDragEnd() {
            // Clearing the animation drops the enlarged, faded look that setFillAfter kept.
            itemView.clearAnimation();
        }

        @Override
        public void onItemDragStart() {

            // Grows the row to 110% around its centre and fades it to 80% opacity over 200 ms, and
            // fillAfter holds that look until onItemDragEnd clears it.
            ScaleAnimation scale = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.8f);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(scale);
            set.addAnimation(alpha);

            set.setDuration(200);
            set.setFillAfter(true);
            itemView.startAnimation(set);
        }
    }
}
