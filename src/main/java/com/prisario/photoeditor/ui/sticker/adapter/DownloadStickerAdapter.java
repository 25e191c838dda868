/*
 * Shows a downloaded sticker group as a grid of thumbnails and reports which one is tapped. The
 * owner hands in the paths through setStickerPaths. Each bound holder keeps its path and loads it
 * with ImageLoader, and a tap passes that path to the OnStickerClickListener given at
 * construction.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerix.common.view.square.SquareImageView;

import photo.video.filter.hd.camera.R;

import java.util.List;

import util.ImageLoader;

public class DownloadStickerAdapter extends RecyclerView.Adapter {

    public interface OnStickerClickListener {
        void onStickerClick(String path);
    }

    private AppCompatActivity activity;
    /**
     * Raw list of String paths; it is null until setStickerPaths is called, and getItemCount
     * reports that as zero items.
     */
    private List stickerPaths;
    private OnStickerClickListener listener;

    public DownloadStickerAdapter(AppCompatActivity activity, OnStickerClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder below, so the cast to DownloadStickerHolder
        // holds.
        bindHolder((DownloadStickerHolder) holder, position);
    }

    public void bindHolder(DownloadStickerHolder holder, int position) {
        holder.bind((String) stickerPaths.get(position));
    }

    @Override
    public DownloadStickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadStickerHolder(LayoutInflater.from(activity).inflate(R.layout.item_sticker, parent, false));
    }

    public void setStickerPaths(List stickerPaths) {
        // The list is kept as given and the whole grid is redrawn, so any change in the item count
        // is picked up.
        this.stickerPaths = stickerPaths;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stickerPaths == null ? 0 : stickerPaths.size();
    }

    class DownloadStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SquareImageView stickerThumb;
        /**
         * Path from the last bind; onClick reads it, so a recycled holder reports the sticker it
         * currently shows.
         */
        private String path;

        public DownloadStickerHolder(View itemView) {
            super(itemView);
            stickerThumb = (SquareImageView) itemView.findViewById(R.id.sticker_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            ImageLoader.loadImage(activity, path, stickerThumb);
        }

        @Override
        public void onClick(View v) {
            listener.onStickerClick(path);
        }
    }
}
