/*
 * Lists media for picking a single item, as a SectionAdapter whose sections are ImageGroupEntity
 * objects and whose items are their ImageEntity children. Headers show the group title, and items
 * show a thumbnail plus a duration badge for videos. A tap on an item either returns the entity
 * through AppSettings.returnPickedImage or, when the host is SetCoverActivity, saves it as the
 * album cover.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.SetCoverActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.AppSettings;
import com.prisario.gallery.util.TimeUtil;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.GroupedAdapter;

import java.util.ArrayList;
import java.util.List;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class PickAdapter extends SectionAdapter implements GroupedAdapter {
    /**
     * Starts empty so every count is zero until setGroups is called; after that it is replaced as
     * a whole, never merged.
     */
    private List groups = new ArrayList();
    private final BaseActivity activity;

    public PickAdapter(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public int getSectionItemCount(int i) {
        return ((ImageGroupEntity) this.groups.get(i)).getEntities().size();
    }

    @Override
    public int getSectionCount() {
        return this.groups.size();
    }

    /**
     * i is the group index and i2 the index within that group; payloads are ignored, so every bind
     * reloads the thumbnail.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int i, int i2, List list) {
        ((ItemHolder) holder).bind((ImageEntity) ((ImageGroupEntity) this.groups.get(i)).getEntities().get(i2));
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int i, List list) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        // The header is drawn only on a full bind; a bind that carries payloads leaves it
        // untouched.
        if (list == null || list.isEmpty()) {
            headerHolder.bind((ImageGroupEntity) this.groups.get(i), i);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(this.activity.getLayoutInflater().inflate(R.layout.item_pick_image_layout, viewGroup, false));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int i) {
        return new HeaderHolder(this.activity.getLayoutInflater().inflate(R.layout.item_pick_image_header_layout, viewGroup, false));
    }

    /**
     * Callers must pass a list of ImageGroupEntity, because every section method casts its
     * elements; clearCache from the base class runs right after the new list is stored.
     */
    public void setGroups(List list) {
        this.groups = list;
        clearCache();
    }

    @Override
    public String getSectionTitle(int i) {
        // The first element from getSectionPosition is read as the group index; for example, a
        // result that starts with 1 yields the second group's title, while an empty array or an
        // index past the end yields "".
        if (getSectionPosition(i).length > 0) {
            int i2 = getSectionPosition(i)[0];
            if (i2 < this.groups.size()) {
                return ((ImageGroupEntity) this.groups.get(i2)).getTitle();
            }
        }
        return "";
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        int position;
        ImageGroupEntity groupEntity;
        TextView title;

        HeaderHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.item_header_title);
        }

        void bind(ImageGroupEntity imageGroupEntity, int i) {
            this.groupEntity = imageGroupEntity;
            this.position = i;
            this.title.setText(imageGroupEntity.getTitle());
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageEntity imageEntity;
        ClickAnimImageView album;
        LinearLayout videoMark;
        ImageView videoMarkIcon;
        TextView videoTime;

        ItemHolder(View view) {
            super(view);
            this.album = (ClickAnimImageView) view.findViewById(R.id.item_image_view);
            this.videoMark = (LinearLayout) view.findViewById(R.id.item_image_mark_view);
            this.videoMarkIcon = (ImageView) view.findViewById(R.id.item_image_mark);
            this.videoTime = (TextView) view.findViewById(R.id.item_image_mark_time);
            this.itemView.setOnClickListener(this);
        }

        void bind(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            ImageLoader.loadThumbnail(PickAdapter.this.activity, imageEntity, this.album);
            // Images hide the whole video badge and return early, so their duration text is never
            // set.
            if (imageEntity.isImage()) {
                this.videoMark.setVisibility(8);
                return;
            }
            this.videoTime.setText(TimeUtil.formatDuration(imageEntity.getDuration()));
            // The small play icon inside the badge appears only when AppConfig.columnsSize is
            // under 5; with 4 columns it shows, while 5 or more leave just the time.
            this.videoMarkIcon.setVisibility(AppConfig.columnsSize < 5 ? 0 : 8);
            this.videoMark.setVisibility(0);
        }

        @Override
        public void onClick(View view) {
            // The alpha animation on the thumbnail gives tap feedback before the pick is handed
            // off.
            this.album.startAlpha();
            // Every host except SetCoverActivity gets the entity back as the picked result.
            if (!(PickAdapter.this.activity instanceof SetCoverActivity)) {
                AppSettings.returnPickedImage(PickAdapter.this.activity, this.imageEntity);
            } else {
                ((SetCoverActivity) PickAdapter.this.activity).saveAlbumCover(this.imageEntity);
            }
        }
    }
}
