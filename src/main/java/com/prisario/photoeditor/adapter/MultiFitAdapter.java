/*
 * Shows each MultiFitPhoto as a photoSize by photoSize square tile whose MultiFitView draws it
 * using the shared MultiFitConfigure. Editing code changes the configure, then calls one of the
 * notify methods, which posts a named payload across all items. bindPartial maps each payload to a
 * holder method so only the affected part is redone. Each holder loads the photo bitmap through
 * Glide. Unless the configure says all tiles share one background, it also loads a blurred copy of
 * the photo as the tile's own background.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.multifit.MultiFitView;

import blur.BlurUtil;

import java.util.List;

import y9.ProgressDrawable;
import util.ImageLoader;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MultiFitAdapter extends RecyclerView.Adapter {
    private MultiFitActivity activity;
    private List multiFitPhotos;
    /**
     * Shared by all holders and read by every view, so a change shows only after the matching
     * notify call.
     */
    private MultiFitConfigure configure;
    /**
     * Side length in pixels of every tile, and also the width the photo bitmap is requested at.
     */
    private int photoSize;

    public MultiFitAdapter(MultiFitActivity activity, MultiFitConfigure configure, int photoSize) {
        this.activity = activity;
        this.configure = configure;
        this.photoSize = photoSize;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((MultiFitHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        bindPartial((MultiFitHolder) viewHolder, position, payloads);
    }

    public void notifyBackgroundChanged() {
        notifyItemRangeChanged(0, getItemCount(), "background");
    }

    public void notifyBitmapChanged() {
        notifyItemRangeChanged(0, getItemCount(), "bitmap");
    }

    public void notifyBorderChanged() {
        notifyItemRangeChanged(0, getItemCount(), "border");
    }

    public void notifyFrameChanged() {
        notifyItemRangeChanged(0, getItemCount(), "frame");
    }

    public void notifyScaleChanged() {
        notifyItemRangeChanged(0, getItemCount(), "scale");
    }

    public void notifyShadowChanged() {
        notifyItemRangeChanged(0, getItemCount(), "shadow");
    }

    public void bindHolder(MultiFitHolder holder, int position) {
        holder.bind(position);
    }

    public void bindPartial(MultiFitHolder holder, int position, List payloads) {
        // An empty list means a full rebind through the base method, after which every check below
        // fails. Payloads from several notify calls can arrive merged, so each one is checked on
        // its own and several parts may refresh in one pass.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
        if (payloads.contains("bitmap")) {
            holder.loadBitmap();
        }
        if (payloads.contains("background")) {
            holder.loadBackground();
        }
        if (payloads.contains("scale")) {
            holder.refreshScale();
        }
        if (payloads.contains("border")) {
            holder.refreshBorder();
        }
        if (payloads.contains("shadow")) {
            holder.refreshShadow();
        }
        if (payloads.contains("frame")) {
            holder.refreshFrame();
        }
    }

    @Override
    public MultiFitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout rootView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.item_multifit, parent, false);
        // Forces the square size, replacing the params from the layout file.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(photoSize, photoSize));
        return new MultiFitHolder(rootView);
    }

    public void setPhotos(List multiFitPhotos) {
        this.multiFitPhotos = multiFitPhotos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return multiFitPhotos == null ? 0 : multiFitPhotos.size();
    }

    class MultiFitHolder extends RecyclerView.ViewHolder {
        private MultiFitView multiFitView;
        private ProgressDrawable progressDrawable;
        private MultiFitPhoto photo;
        /**
         * Latest background and bitmap requests, kept to tell stale results from current ones and
         * to cancel the previous bitmap request.
         */
        private CustomTarget<Bitmap> bgTarget;
        private CustomTarget<Bitmap> bitmapTarget;

        public MultiFitHolder(View view) {
            super(view);
            multiFitView = view.findViewById(R.id.multifit_view);
            progressDrawable = new ProgressDrawable();
            view.findViewById(R.id.img_placeholder).setBackground(progressDrawable);
        }

        public void bind(int position) {
            photo = (MultiFitPhoto) multiFitPhotos.get(position);
            // The configure is set before loading, so the view draws with the current settings
            // once the results arrive.
            multiFitView.setMultiFitConfigure(configure);
            loadBitmap();
            loadBackground();
        }

        public void loadBackground() {
            // With a separate background per tile, the photo is loaded and blurred with
            // getBlurProgress() times 25, so a progress of 1 passes 25.
            if (!configure.isSameBg()) {
                ImageLoader.loadBitmap(activity, photo.getRealPath(), bgTarget = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
                        onBitmapReady((Bitmap) obj, transition);
                    }

                    public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // A rebound holder may have started a newer request; only the target last
                        // stored in bgTarget may apply its result.
                        if (bgTarget != this) {
                            return;
                        }
                        multiFitView.setBgBitmap(BlurUtil.blur(bitmap, configure.getBlurProgress() * 25));
                        multiFitView.refreshView();
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }
                });
                return;
            }
            // With a shared background the tile drops its own, and nulling bgTarget makes any
            // pending per-tile load discard its result.
            bgTarget = null;
            multiFitView.setBgBitmap(null);
            multiFitView.refreshView();
        }

        public void loadBitmap() {
            // The spinner keeps running until the new bitmap arrives.
            progressDrawable.start();
            multiFitView.setImageBitmap(null);
            // Cancels this holder's previous request, so an old photo cannot land after the holder
            // is rebound.
            Glide.with(activity).clear(bitmapTarget);
            // into returns the target it was given, so bitmapTarget holds the live request that
            // the next call will clear. The photo's own transformation is applied before the
            // bitmap is shown.
            bitmapTarget = Glide.with(activity).asBitmap().load(photo.getRealPath()).override(photoSize, 1).transform(photo.getTransformation()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
                    onBitmapReady((Bitmap) obj, transition);
                }

                public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    progressDrawable.stop();
                    multiFitView.setImageBitmap(bitmap);
                    multiFitView.refreshView();
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
        }

        /**
         * Border, frame, scale and shadow refreshes all just redraw, because the view reads those
         * settings from the shared configure.
         */
        public void refreshBorder() {
            multiFitView.refreshView();
        }

        public void refreshFrame() {
            multiFitView.refreshView();
        }

        public void refreshScale() {
            multiFitView.refreshView();
        }

        public void refreshShadow() {
            multiFitView.refreshView();
        }
    }
}
