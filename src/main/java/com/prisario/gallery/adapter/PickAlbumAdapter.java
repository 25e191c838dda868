/*
 * Lists albums (GroupEntity) in a HeaderAdapter for the picking flow; each row shows a cover, the
 * bucket name, a formatted count and an optional SD-card mark. Tapping an album opens
 * PickImageActivity for that group, so the user picks from inside it. setGroups swaps in the new
 * list and redraws every row.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.PickImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.CountUtil;
import com.prisario.gallery.view.ClickAnimImageView;
import com.lb.library.FileUtil;

import java.util.List;

import k8.EntityUtils;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class PickAlbumAdapter extends HeaderAdapter {
    private final BaseActivity activity;
    private List groups;

    public PickAlbumAdapter(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * A null list, which is the state before setGroups is called, counts as zero data rows.
     */
    @Override
    public int getDataCount() {
        List list = this.groups;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void bindDataItem(HeaderAdapter.HeaderViewHolder holder, int i, List list) {
        // Holders of view type 0 are not treated as albums; other holders are cast to AlbumHolder
        // and drawn only on a full bind with no payloads.
        if (holder.getItemViewType() != 0) {
            AlbumHolder albumHolder = (AlbumHolder) holder;
            if (list == null || list.isEmpty()) {
                albumHolder.bind((GroupEntity) this.groups.get(i));
            }
        }
    }

    @Override
    public HeaderAdapter.HeaderViewHolder createDataViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumHolder(this.activity.getLayoutInflater().inflate(R.layout.item_pick_album, null));
    }

    public void setGroups(List list) {
        this.groups = list;
        notifyDataSetChanged();
    }

    /**
     * The position is used as the item id, so ids follow positions rather than particular albums
     * when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    private class AlbumHolder extends HeaderAdapter.HeaderViewHolder implements View.OnClickListener {
        GroupEntity groupEntity;
        ClickAnimImageView album;
        ImageView sdCard;
        TextView title;
        TextView count;

        AlbumHolder(View view) {
            super(view);
            this.album = (ClickAnimImageView) view.findViewById(R.id.album_item_image);
            this.sdCard = (ImageView) view.findViewById(R.id.album_item_sdcard);
            this.title = (TextView) view.findViewById(R.id.album_item_title);
            this.count = (TextView) view.findViewById(R.id.album_item_count);
            this.itemView.setOnClickListener(this);
        }

        void bind(GroupEntity groupEntity) {
            ImageLoader.loadAlbumCover(PickAlbumAdapter.this.activity, groupEntity, this.album);
            // The SD mark needs all three: the global setting on, a group that EntityUtils does
            // not report as hidden, and a path on the SD card; the && operators skip the file
            // check once an earlier test fails.
            boolean z = AppConfig.showSdLogo && !EntityUtils.isHiddenGroup(groupEntity) && FileUtil.isSdCardFile(PickAlbumAdapter.this.activity, groupEntity.getPath());
            this.sdCard.setVisibility(z ? 0 : 8);
            this.count.setText(CountUtil.formatCount(groupEntity.getCount()));
            this.title.setText(groupEntity.getBucketName());
            // Stored after drawing so that onClick opens the album this row currently shows.
            this.groupEntity = groupEntity;
        }

        @Override
        public void onClick(View view) {
            // Tap feedback on the cover runs before the album screen is opened.
            this.album.startAlpha();
            PickImageActivity.openAlbumForPick(PickAlbumAdapter.this.activity, this.groupEntity);
        }
    }
}
