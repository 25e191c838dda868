/*
 * Shows albums as a row of cards whose width is recomputed from the screen on each bind, and opens
 * an album when its card is tapped. setAlbums stores the caller's list and refreshes. Each holder
 * keeps the album it last bound, so a click opens that album.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.view.ClickAnimImageView;
import com.lb.library.ScreenUtil;

import java.util.List;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class SearchDefaultAlbumAdapter extends HeaderAdapter {

    private List albums;
    private final BaseGalleryActivity activity;

    public SearchDefaultAlbumAdapter(BaseGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getDataCount() {
        // The list is null until setAlbums is called, so the adapter starts empty.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindDataItem(HeaderViewHolder baseHolder, int position, List payloads) {
        AlbumHolder holder = (AlbumHolder) baseHolder;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mConstraintLayout.getLayoutParams();
        // Number of items sharing the screen width, leaving part of the next one visible
        float width = AppConfig.albumViewSize + (ScreenUtil.isLandscape(activity) ? 1.5f : 0.5f);
        // Example: albumViewSize 3 in portrait gives 3.5 cards per width, so on a 1080 pixel wide
        // screen each card is 308 pixels.
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(activity) / width);
        // Payload updates resize the card but keep its cover and title.
        if (payloads != null && !payloads.isEmpty()) return;

        holder.bind((GroupEntity) albums.get(position));
    }

    @Override
    public HeaderViewHolder createDataViewHolder(ViewGroup parent, int type) {
        return new AlbumHolder(activity.getLayoutInflater().inflate(R.layout.item_search_default, parent, false));
    }

    /**
     * Keeps the reference rather than copying; a null list shows nothing.
     */
    public void setAlbums(List albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    private class AlbumHolder extends HeaderViewHolder implements View.OnClickListener {
        ClickAnimImageView album;
        ConstraintLayout mConstraintLayout;
        TextView title;
        GroupEntity groupEntity;

        AlbumHolder(View view) {
            super(view);
            mConstraintLayout = view.findViewById(R.id.rootView);
            album = view.findViewById(R.id.album_item_image);
            title = view.findViewById(R.id.album_item_title);
            itemView.setOnClickListener(this);
        }

        public void bind(GroupEntity groupEntity) {
            ImageLoader.loadAlbumCover(activity, groupEntity, album);
            title.setText(groupEntity.getBucketName());
            this.groupEntity = groupEntity;
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            AlbumImageActivity.openAlbum(activity, groupEntity);
        }
    }
}
