package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadProgressView;

import java.util.ArrayList;
import java.util.List;

import helper.ResourceNameUtil;
import photo.video.filter.hd.camera.R;
import util.ImageLoader;

/**
 * The shop's groups of one type (0 backgrounds, 1 stickers, 2 decorations): a preview, the name,
 * the count and whether the group is downloaded. Tapping a group opens its details (request 37,
 * answered to the fragment) and marks it as the selected one until {@link #clearSelection()}.
 */
public class ShopResourcesAdapter extends RecyclerView.Adapter<ShopResourcesAdapter.GroupHolder> {

    /** Request code of the details screen; its result reaches the fragment. */
    public static final int REQUEST_DETAILS = 37;

    private final ShopActivity activity;
    private final Fragment fragment;
    private final int type;
    private List<ResourceBean.GroupBean> groups = new ArrayList<>();
    private int selected = -1;

    public ShopResourcesAdapter(ShopActivity activity, Fragment fragment, int type) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
    }

    public void setResources(List<ResourceBean.GroupBean> groups) {
        this.groups = groups == null ? new ArrayList<ResourceBean.GroupBean>() : groups;
        selected = -1;
        notifyDataSetChanged();
    }

    public void setData(List<ResourceBean.GroupBean> groups) {
        setResources(groups);
    }

    /** Shows the groups' download states again (after the details screen). */
    public void refresh() {
        notifyItemRangeChanged(0, getItemCount());
    }

    public void clearSelection() {
        selected = -1;
        refresh();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(activity).inflate(R.layout.item_shop_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        holder.bind(groups.get(position), position);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivPreview;
        private final TextView tvName;
        private final TextView tvCount;
        private final DownloadProgressView progressView;
        private ResourceBean.GroupBean group;

        GroupHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            tvName = itemView.findViewById(R.id.tv_group_name);
            tvCount = itemView.findViewById(R.id.tv_number);
            progressView = itemView.findViewById(R.id.progress_view);
            itemView.setOnClickListener(this);
        }

        void bind(ResourceBean.GroupBean group, int position) {
            this.group = group;
            itemView.setSelected(position == selected);
            ImageLoader.loadUrl(activity, DownloadPaths.BASE_URL + group.getPreview_bg_url(), ivPreview, 8);
            tvName.setText(ResourceNameUtil.getDisplayName(activity, group.getGroup_name()));
            int count = group.getDataList() == null ? 0 : group.getDataList().size();
            tvCount.setText(activity.getString(type == 0 ? R.string.background_count : R.string.sticker_count, count));
            List<String> urls = new ArrayList<>();
            if (group.getDataList() != null) {
                for (ResourceBean.GroupBean.DataListBean bean : group.getDataList()) {
                    urls.add(DownloadPaths.BASE_URL + bean.getUrl());
                }
            }
            String folder = (type == 0 ? DownloadPaths.BACKGROUND_DIR : DownloadPaths.STICKER_DIR) + group.getGroup_name();
            progressView.setState(DownloadManager.getState(group.getGroup_name(), folder, urls));
        }

        @Override
        public void onClick(View v) {
            int old = selected;
            selected = getAdapterPosition();
            notifyItemChanged(old);
            notifyItemChanged(selected);
            ShopDetailsActivity.openActivity(fragment, type, group, REQUEST_DETAILS);
        }
    }
}
