/*
 * Shows the stickers of one local sticker group as a four-column grid inside a list row, and
 * reports a tapped sticker's file path on the default EventBus. The outer holder receives a
 * ResourceBean.GroupBean in bind and hands that group's sticker list to an inner adapter. The
 * adapter creates DefaultStickerHolder rows that load each thumbnail with ImageLoader and keep the
 * path for the click. refresh re-reads the list from the group stored by the last bind, so bind
 * must run first.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.base.BaseHolder;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.ResourceBean;

import event.StickerEvent;

import util.ImageLoader;

import java.util.List;

/**
 * 本地贴纸布局
 */

public class LocalStickerViewHolder extends BaseHolder {
    private RecyclerView recyclerView;
    private LocalStickerAdapter adapter;
    /**
     * Kept so refresh can reload the same group's stickers; it stays null until bind runs.
     */
    private ResourceBean.GroupBean currentGroup;

    public LocalStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        recyclerView = itemView.findViewById(R.id.local_sticker_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new LocalStickerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(int position, Object item) {
        // The item must be a ResourceBean.GroupBean or the cast throws; its local sticker list is
        // passed on as is.
        this.currentGroup = (ResourceBean.GroupBean) item;
        adapter.setStickers(currentGroup.getLocalStickerGroup().getStickerList());
    }

    @Override
    public void refresh(int position) {
        // Re-reads the list from the group saved in bind rather than from a new item, picking up
        // any changes made to that group's list.
        adapter.setStickers(currentGroup.getLocalStickerGroup().getStickerList());
    }

    private class LocalStickerAdapter extends RecyclerView.Adapter {

        private List stickers;

        /**
         * Replaces the whole list reference and redraws every row, since no finer change notice is
         * given.
         */
        public void setStickers(List stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DefaultStickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_default_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindSticker((DefaultStickerHolder) holder, position);
        }

        public void bindSticker(DefaultStickerHolder holder, int position) {
            // Every entry in the list must be a LocalSticker; only its path reaches the row.
            holder.bind(((LocalSticker) stickers.get(position)).getPath());
        }

        @Override
        public int getItemCount() {
            // Before the first setStickers call the list is null, and the grid shows no items.
            return stickers == null ? 0 : stickers.size();
        }
    }

    private class DefaultStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Stored on bind so the click posts the path of the sticker currently shown in this
         * recycled row.
         */
        private String path;
        private AppCompatImageView stickerThumb;

        public DefaultStickerHolder(View itemView) {
            super(itemView);
            stickerThumb = itemView.findViewById(R.id.sticker_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            ImageLoader.loadImage(mActivity, path, stickerThumb);
        }

        @Override
        public void onClick(View v) {
            // Posts a StickerEvent with the code 1 and the bound path; whoever subscribes on the
            // default EventBus adds the sticker.
            EventBus.getDefault().post(new StickerEvent(1, path));
        }
    }
}
