/*
 * Shows images as sectioned groups, each with a header check box and item check boxes, all backed
 * by one SelectManager that the caller supplies. setGroups swaps in a list of ImageGroupEntity,
 * and the count and bind methods index that list by section and by position within the section.
 * Binding does a full pass on first bind and a light pass when a "check" payload arrives, which
 * only re-reads selection state. Header clicks select or clear a whole group and then repaint
 * every row. Item clicks either toggle one image or open PhotoPreviewActivity over the flattened
 * image list.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.AlbumNameUtil;
import com.prisario.gallery.util.AppConfig;
import com.prisario.gallery.util.TimeUtil;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.GroupedAdapter;

import java.util.ArrayList;
import java.util.List;

import k8.EntityUtils;
import select.SelectManager;

import util.ImageLoader;

import photo.video.filter.hd.camera.R;

public class SelectAdapter extends SectionAdapter implements GroupedAdapter {
    /**
     * Holds ImageGroupEntity elements and starts empty, so the adapter shows no sections until
     * setGroups is called.
     */
    private List groups = new ArrayList();
    private final BaseGalleryActivity activity;
    private final RecyclerView recyclerView;
    private final SelectManager selectionManager;

    public SelectAdapter(BaseGalleryActivity activity, RecyclerView recyclerView, SelectManager selectionManager) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.selectionManager = selectionManager;
    }

    @Override
    public int getSectionItemCount(int i) {
        // There is no bounds check, so i must be below getSectionCount().
        return ((ImageGroupEntity) this.groups.get(i)).getImages().size();
    }

    @Override
    public int getSectionCount() {
        return this.groups.size();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int section, int sectionIndex, List list) {
        ItemHolder itemHolder = (ItemHolder) viewHolder;
        // An empty or null payload list means a full bind that includes the thumbnail. Any
        // payload, such as the "check" sent by refreshChecks, only repaints the check box.
        if (list == null || list.isEmpty()) {
            itemHolder.bind((ImageEntity) ((ImageGroupEntity) this.groups.get(section)).getImages().get(sectionIndex), section, sectionIndex);
        } else {
            itemHolder.refreshCheckState();
        }
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder viewHolder, int i, List list) {
        HeaderHolder headerHolder = (HeaderHolder) viewHolder;
        // Follows the same split as bindItem: a full bind sets the title, while a payload only
        // re-reads whether the whole group is selected.
        if (list == null || list.isEmpty()) {
            headerHolder.bind((ImageGroupEntity) this.groups.get(i), i);
        } else {
            headerHolder.refreshCheckState();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(this.activity.getLayoutInflater().inflate(R.layout.item_image, viewGroup, false));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int i) {
        return new HeaderHolder(this.activity.getLayoutInflater().inflate(R.layout.layout_image_item_header, viewGroup, false));
    }

    public List getFlatImages() {
        // Built fresh on each call from the current groups; ItemHolder uses it to find the start
        // index for the preview.
        return EntityUtils.flattenImages(this.groups);
    }

    public void refreshChecks() {
        // Rebinds positions 0 up to getItemCount() with the "check" payload, so only check states
        // change and thumbnails are not reloaded.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setGroups(List list) {
        this.groups = list;
        // There is no notify call here, so the caller must refresh the view after swapping groups.
        // clearCache runs after the assignment so the base class is reset against the new list.
        clearCache();
    }

    @Override
    public String getSectionTitle(int i) {
        // getSectionPosition can return an empty array, and its section can point past a shorter
        // new group list; both cases fall back to an empty title.
        if (getSectionPosition(i).length > 0) {
            int section = getSectionPosition(i)[0];
            if (section < this.groups.size()) {
                return ((ImageGroupEntity) this.groups.get(section)).getTitle();
            }
        }
        return "";
    }

    private class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageGroupEntity groupEntity;
        int groupPosition;
        ColorImageView checked;
        TextView title;

        HeaderHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.item_header_title);
            this.checked = (ColorImageView) view.findViewById(R.id.item_header_checked);
            this.checked.setBackgroundView(view.findViewById(R.id.item_header_checked_bg));
            this.checked.setVisibility(0);
            // Only the check icon toggles the group, because the header view itself gets no click
            // listener.
            this.checked.setOnClickListener(this);
        }

        void bind(ImageGroupEntity imageGroupEntity, int i) {
            this.groupEntity = imageGroupEntity;
            this.groupPosition = i;
            this.title.setText(imageGroupEntity.getTitle());
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            // The new state is the icon's own flag inverted, so a group whose icon shows
            // unselected becomes fully selected on the first tap.
            boolean z = !view.isSelected();
            SelectAdapter.this.selectionManager.checkImages(this.groupEntity.getImages(), z);
            view.setSelected(z);
            // Rebinds all rows with the "check" payload so each item in the group, and the other
            // headers, show the new state.
            SelectAdapter.this.refreshChecks();
        }

        void refreshCheckState() {
            this.checked.setSelected(SelectAdapter.this.selectionManager.isAllSelected(this.groupEntity.getImages()));
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageEntity imageEntity;
        ClickAnimImageView album;
        ColorImageView checked;
        LinearLayout gifMark;
        private int childPosition;
        LinearLayout videoMark;
        ImageView videoMarkIcon;
        TextView videoTime;

        ItemHolder(View view) {
            super(view);
            this.album = (ClickAnimImageView) view.findViewById(R.id.item_image_view);
            this.checked = (ColorImageView) view.findViewById(R.id.item_image_select);
            this.checked.setBackgroundView(view.findViewById(R.id.item_image_select_bg));
            this.checked.setVisibility(0);
            this.gifMark = (LinearLayout) view.findViewById(R.id.item_image_gif_view);
            this.videoMark = (LinearLayout) view.findViewById(R.id.item_image_mark_view);
            this.videoMarkIcon = (ImageView) view.findViewById(R.id.item_image_mark);
            this.videoTime = (TextView) view.findViewById(R.id.item_image_mark_time);
            view.findViewById(R.id.item_select_layout).setOnClickListener(this);
            this.itemView.setOnClickListener(this);
        }

        void bind(ImageEntity imageEntity, int groupPosition, int childPosition) {
            this.imageEntity = imageEntity;
            this.childPosition = childPosition;
            ImageLoader.loadThumbnail(SelectAdapter.this.activity, imageEntity, this.album);
            if (!imageEntity.isImage()) {
                this.videoTime.setText(TimeUtil.formatDuration(imageEntity.getDuration()));
                // The video icon appears only below five columns: columnsSize 4 shows it and 5
                // hides it. The duration text is shown either way.
                this.videoMarkIcon.setVisibility(AppConfig.columnsSize < 5 ? 0 : 8);
                this.videoMark.setVisibility(0);
            } else {
                this.videoMark.setVisibility(8);
            }
            this.gifMark.setVisibility(AlbumNameUtil.isGif(imageEntity) ? 0 : 8);
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            this.album.startAlpha();
            // Taps on the select area toggle selection, and taps anywhere else on the row open the
            // preview.
            if (view.getId() == R.id.item_select_layout) {
                int adapterPosition = getAdapterPosition();
                // getAdapterPosition is -1 while the holder is detached or waiting for layout, so
                // the scroll is skipped then.
                if (SelectAdapter.this.recyclerView != null && adapterPosition >= 0) {
                    SelectAdapter.this.recyclerView.smoothScrollToPosition(adapterPosition);
                }
                boolean z = !this.checked.isSelected();
                SelectAdapter.this.selectionManager.setSelected(this.imageEntity, z);
                view.setSelected(z);
                // Refresh the section header so its check state follows the item
                SelectAdapter.this.notifyItemChanged((getAdapterPosition() - this.childPosition) - 1, "check");
                return;
            }
            List flatImages = SelectAdapter.this.getFlatImages();
            // indexOf matches by equals on the flat list just built, and passes -1 if the entity
            // is absent.
            PhotoPreviewActivity.openSelectActivity(SelectAdapter.this.activity, flatImages, SelectAdapter.this.selectionManager, flatImages.indexOf(this.imageEntity));
        }

        void refreshCheckState() {
            this.checked.setSelected(SelectAdapter.this.selectionManager.isSelected(this.imageEntity));
        }
    }
}
