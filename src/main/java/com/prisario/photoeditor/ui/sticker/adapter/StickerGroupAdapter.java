/*
 * Drives the sticker panel's list of group pages, choosing a holder kind for each position and
 * handing each holder its item. Positions 0 and 1 are fixed to the custom and history pages. From
 * position 2 on, each ResourceBean.GroupBean becomes a local page when it carries a local sticker
 * group, or a downloadable page otherwise. setGroups replaces the list and redraws everything.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseAdapter2;
import com.prisario.photoeditor.base.BaseHolder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.sticker.holder.CustomStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.DownloadStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.HistoryStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.LocalStickerViewHolder;

import photo.video.filter.hd.camera.R;

import java.util.List;

public class StickerGroupAdapter extends BaseAdapter2 {

    /**
     * Positions 2 and up must hold ResourceBean.GroupBean, since getItemViewType casts them;
     * entries at 0 and 1 are only passed to bind.
     */
    private List groups;

    public StickerGroupAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseHolder) holder, position);
    }

    // View types: 0 custom, 1 history, 2 local, otherwise downloadable group
    @Override
    public int getLayoutId(int type) {
        if(type == 0)
            return R.layout.layout_custom_sticker;
        if(type == 1) return R.layout.layout_history_sticker;
        if(type == 2) return R.layout.layout_local_sticker;
        return R.layout.layout_download_sticker;

    }

    /**
     * Must keep the same type-to-kind mapping as getLayoutId, so that type 2, for example, pairs
     * layout_local_sticker with LocalStickerViewHolder.
     */
    @Override
    public BaseHolder createViewHolder(View itemView, int viewType) {
        if(viewType == 0)
            return new CustomStickerViewHolder(itemView, mActivity);
        if(viewType == 1) return new HistoryStickerViewHolder(itemView, mActivity);
        if(viewType == 2) return new LocalStickerViewHolder(itemView, mActivity);
        return new DownloadStickerViewHolder(itemView, mActivity);
    }

    public void bindViewHolder(BaseHolder holder, int position) {
        holder.bind(position, groups.get(position));
    }

    public void setGroups(List groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of five entries yields types 0 and 1, then 2 or 3 for positions 2 to 4
        // depending on getLocalStickerGroup.
        if(position == 0) return 0;
        if(position == 1) return 1;
        ResourceBean.GroupBean groupBean = (ResourceBean.GroupBean) groups.get(position);
        return groupBean.getLocalStickerGroup() != null ? 2 : 3;
    }
}
