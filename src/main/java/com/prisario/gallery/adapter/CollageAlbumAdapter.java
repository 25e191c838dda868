/*
 * Lists albums for the collage picker; each row shows the cover, name, photo count, pin badge and
 * an SD-card logo, and a tap hands the album to CollageSelectActivity.showAlbum. setAlbums
 * replaces the whole list and redraws every row, and until it is called the adapter reports no
 * rows.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AppConfig;
import com.lb.library.FileUtil;

import java.util.List;

import k8.EntityUtils;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class CollageAlbumAdapter extends RecyclerView.Adapter {

    private List albums;
    private final CollageSelectActivity activity;

    public CollageAlbumAdapter(CollageSelectActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates AlbumHolder, so the cast holds for every row.
        bindAlbumHolder((AlbumHolder) holder, position);
    }

    public void bindAlbumHolder(AlbumHolder holder, int position) {
        GroupEntity groupEntity = (GroupEntity) albums.get(position);
        holder.bind(groupEntity);
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(activity).inflate(R.layout.item_collage_album, parent, false));
    }

    /**
     * Keeps the caller's list reference, and later changes to it show only after another notify.
     */
    public void setAlbums(List albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView album;
        ImageView pin;
        ColorImageView pinBg;
        ImageView sdCard;
        TextView mAlbumName;
        TextView mAlbumCount;

        public AlbumHolder(View itemView) {
            super(itemView);
            album = itemView.findViewById(R.id.collage_album_item_image);
            pin = itemView.findViewById(R.id.album_item_pin);
            pinBg = itemView.findViewById(R.id.album_item_pin_bg);
            sdCard = itemView.findViewById(R.id.album_item_sdcard);
            mAlbumName = itemView.findViewById(R.id.collage_album_item_name);
            mAlbumCount = itemView.findViewById(R.id.collage_album_item_count);
            itemView.setOnClickListener(this);
        }

        public void bind(GroupEntity groupEntity) {
            pin.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
            pinBg.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
            // Uses the same SD-logo rule as the main album list: the setting is on, the group is
            // not internal, and the path is on the SD card.
            boolean showSd = AppConfig.showSdLogo && !EntityUtils.isInternalGroup(groupEntity) && FileUtil.isSdCardFile(activity, groupEntity.getPath());
            sdCard.setVisibility(showSd ? View.VISIBLE : View.GONE);
            ImageLoader.loadAlbumCover(activity, groupEntity, album);
            mAlbumName.setText(groupEntity.getBucketName());
            mAlbumCount.setText(activity.getResources().getString(R.string.integer_format, groupEntity.getCount()));
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Ignores taps while the row has no adapter position, such as during removal.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Looks the album up by its current position rather than by a field stored at bind
            // time.
            activity.showAlbum((GroupEntity) albums.get(position));
        }
    }
}
