/*
 * Shows a swipeable list of full-size previews of ImageEntity items, one holder per entity, and
 * loads each through ImageLoader into a zoomable ScaleImageView. Partial binds carrying the
 * payload "ROTATE" or "RESET" reload the image or reset its zoom without a full rebind. A tap on
 * the video icon hands the list of non-image entities to VideoPlayerManager. A tap on the image
 * asks the hosting activity, when it is one of three preview activities, to toggle its surrounding
 * views.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.PhotoPreviewIntentActivity;
import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.AlbumNameUtil;
import com.prisario.gallery.view.subscaleview.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

import video.VideoPlayerManager;

public class PhotoPreviewAdapter extends RecyclerView.Adapter {
    private final BaseGalleryActivity activity;
    /**
     * Held by reference exactly as passed in, so the caller's later changes show here; each
     * element is cast to ImageEntity when read.
     */
    private final List entities;

    public PhotoPreviewAdapter(BaseGalleryActivity activity, List list) {
        this.activity = activity;
        this.entities = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((PreviewHolder) holder, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
        bindHolderPartial((PreviewHolder) holder, i, list);
    }

    /**
     * Keeps the entities whose isImage() is false, in their original order, so the player receives
     * a playlist of videos only; a new list is built on every call.
     */
    public List getVideoEntities() {
        ArrayList arrayList = new ArrayList();
        for (ImageEntity imageEntity : (List<ImageEntity>) this.entities) {
            if (!imageEntity.isImage()) {
                arrayList.add(imageEntity);
            }
        }
        return arrayList;
    }

    public void bindHolder(PreviewHolder previewHolder, int i) {
        previewHolder.loadImage((ImageEntity) this.entities.get(i));
    }

    public void bindHolderPartial(PreviewHolder previewHolder, int i, List list) {
        // Only the first payload decides: "ROTATE" reloads the image, "RESET" restores default
        // zoom and pan, and an empty or unknown payload list goes to the superclass, which
        // RecyclerView routes to the two-argument bind above.
        if (!list.isEmpty() && "ROTATE".equals(list.get(0))) {
            previewHolder.rotateImage((ImageEntity) this.entities.get(i));
        } else if (!list.isEmpty() && "RESET".equals(list.get(0))) {
            // The reset runs only once the view reports ready, so a holder whose image has not
            // finished loading is left alone.
            if (previewHolder.mImageView.isReady()) {
                previewHolder.mImageView.resetScaleAndCenter();
            }
        } else {
            super.onBindViewHolder(previewHolder, i, list);
        }
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PreviewHolder(this.activity.getLayoutInflater().inflate(R.layout.item_photo_preview, viewGroup, false));
    }

    /**
     * Posts a "RESET" payload so the holder at i returns to its default zoom; nothing is posted
     * for a null list or one holding at most one item. Any exception from the notify call is
     * caught and ignored, so the caller never sees it.
     */
    public void resetImageAt(int i) {
        List list = this.entities;
        if (list == null || list.size() <= 1) {
            return;
        }
        try {
            notifyItemChanged(i, "RESET");
        } catch (Exception unused) {
        }
    }

    @Override
    public int getItemCount() {
        return this.entities.size();
    }

    /**
     * Keeps the entity last bound so that onClick knows which item was tapped; both the video icon
     * and the image route their taps to onClick.
     */
    class PreviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageEntity imageEntity;
        ImageView mVideoIcon;
        ScaleImageView mImageView;

        PreviewHolder(View view) {
            super(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.preview_video_icon);
            this.mVideoIcon = imageView;
            imageView.setOnClickListener(this);
            ScaleImageView scaleImageView = (ScaleImageView) view.findViewById(R.id.preview_image_view);
            this.mImageView = scaleImageView;
            scaleImageView.setOnClickListener(this);
        }

        void loadImage(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            // The play icon is hidden (View.GONE, 8) for images and shown (View.VISIBLE, 0) for
            // anything else.
            this.mVideoIcon.setVisibility(imageEntity.isImage() ? 8 : 0);
            // GIFs and other animated entries take the animated loader; every other entry takes
            // the static preview path.
            if (AlbumNameUtil.isGif(imageEntity) || AlbumNameUtil.isAnimated(imageEntity)) {
                ImageLoader.loadPreviewAnimated(PhotoPreviewAdapter.this.activity, imageEntity, this.mImageView);
            } else {
                ImageLoader.loadPreview(PhotoPreviewAdapter.this.activity, imageEntity, this.mImageView);
            }
            // Pinch-zoom is switched on only for images, so a video's frame stays fixed.
            this.mImageView.setZoomEnabled(imageEntity.isImage());
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.preview_video_icon) {
                // Unless the player's type is 2, playback starts with the argument 0 and
                // VideoPlayActivity is opened; for type 2 it plays with 1 and no activity is
                // opened.
                if (VideoPlayerManager.getInstance().getPlayer().getType() != 2) {
                    VideoPlayerManager.getInstance().play(PhotoPreviewAdapter.this.getVideoEntities(), this.imageEntity, 0);
                    VideoPlayActivity.open(PhotoPreviewAdapter.this.activity, true);
                    return;
                }
                VideoPlayerManager.getInstance().play(PhotoPreviewAdapter.this.getVideoEntities(), this.imageEntity, 1);
                return;
            }
            // A tap on the image only toggles the host's extra views; if the host is none of these
            // three activities, the tap does nothing.
            if (PhotoPreviewAdapter.this.activity instanceof PhotoPreviewActivity) {
                ((PhotoPreviewActivity) PhotoPreviewAdapter.this.activity).changeViewShowHide();
            } else if (PhotoPreviewAdapter.this.activity instanceof PhotoPreviewIntentActivity) {
                ((PhotoPreviewIntentActivity) PhotoPreviewAdapter.this.activity).changeViewShowHide();
            } else if (PhotoPreviewAdapter.this.activity instanceof PhotoPreviewTrashActivity) {
                ((PhotoPreviewTrashActivity) PhotoPreviewAdapter.this.activity).changeViewShowHide();
            }
        }

        /**
         * Serves the "ROTATE" payload and always uses the static loader, even for animated
         * entries; it leaves the video icon and the zoom flag as the last full bind set them.
         */
        void rotateImage(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            ImageLoader.loadPreview(PhotoPreviewAdapter.this.activity, imageEntity, this.mImageView);
        }
    }
}
