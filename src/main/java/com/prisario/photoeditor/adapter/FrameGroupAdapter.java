/*
 * Lists frame groups for a picker and marks the selected one. loadFrames rebuilds the list from a
 * FrameBean. It adds an optional recent group (index -2) and the default group (-1), then one
 * group per frame type, indexed from 0 in type order. The two built-in groups show a local icon on
 * a filled background, and the others load a rounded preview image. The listener owns the
 * selection: each holder asks it for the selected index and reports clicks to it. refreshChecked
 * rebinds every row with a "check" payload so only the outline is redrawn. The list starts empty,
 * so no rows appear until loadFrames runs.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameGroup;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import photo.video.filter.hd.camera.R;
import tools.FrameTypeNames;
import util.ImageLoader;

public class FrameGroupAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private OnGroupSelectListener listener;
    private List<FrameGroup> groups = new ArrayList<>();
    /**
     * Both drawables are built once and shared by every row: the fill is the background of
     * built-in groups and the stroke is the foreground outline of the selected group.
     */
    private GradientDrawable fillDrawable;
    private GradientDrawable strokeDrawable;
    private int cornerRadius;

    public FrameGroupAdapter(AppCompatActivity appCompatActivity, OnGroupSelectListener listener) {
        this.activity = appCompatActivity;
        this.listener = listener;
        // 5dp converted to pixels and used for both drawables, so the outline follows the same
        // rounded corners as the fill.
        this.cornerRadius = DensityUtils.dpToPx(activity, 5.0f);
        fillDrawable = new GradientDrawable();
        fillDrawable.setColor(0xFF3B3B3B);
        fillDrawable.setCornerRadius(cornerRadius);
        strokeDrawable = new GradientDrawable();
        strokeDrawable.setStroke(DensityUtils.dpToPx(activity, 2.0f), ContextCompat.getColor(activity, R.color.color_primary));
        strokeDrawable.setCornerRadius(cornerRadius);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindGroupPayload((GroupHolder) holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void refreshChecked() {
        // A non-null payload makes RecyclerView call the three-argument onBindViewHolder with a
        // non-empty list, so each row only re-applies its outline instead of reloading icons and
        // names.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindGroup(GroupHolder holder, int position) {
        holder.bind(position);
    }

    public void bindGroupPayload(GroupHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // Empty payloads mean a full rebind; the base implementation forwards to the
            // two-argument onBindViewHolder, which ends in bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheck();
        }
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(activity).inflate(R.layout.item_frame_group, parent, false));
    }


    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameLayout frame;
        private ImageView groupIcon;
        private TextView tvGroupName;
        private FrameGroup frameGroup;

        public GroupHolder(View itemView) {
            super(itemView);
            this.frame = itemView.findViewById(R.id.frame);
            this.groupIcon = itemView.findViewById(R.id.group_icon);
            this.tvGroupName = itemView.findViewById(R.id.group_name);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Kept on the holder so onClick and refreshCheck act on the group this view last
            // showed.
            frameGroup = groups.get(position);
            // The built-in groups (-2 and -1) show a local icon; the others load a preview image
            if (frameGroup.getResourcesIndex() == -2 || frameGroup.getResourcesIndex() == -1) {
                frame.setBackground(fillDrawable);
                // The reused view may earlier have shown a loaded preview, so ImageLoader.clear is
                // called on it before the local icon is set.
                ImageLoader.clear(activity, groupIcon);
                groupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                groupIcon.setImageResource(frameGroup.getIconId());
                tvGroupName.setText(frameGroup.getName());
            } else {
                // Drops the fill background that a recycled view may still carry from a built-in
                // group.
                frame.setBackground(null);
                groupIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadRoundedImage(activity, frameGroup.getIconPath(), groupIcon, 5);
                tvGroupName.setText(frameGroup.getName());
            }
            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            // Only reports the click; outlines change when refreshChecked or loadFrames rebinds
            // the rows.
            listener.onGroupSelected(frameGroup);
        }

        public void refreshCheck() {
            // loadFrames gives each group a distinct resources index, so comparing it with the
            // listener's selected index outlines at most one row.
            if (listener.getSelectedIndex() == frameGroup.getResourcesIndex()) {
                frame.setForeground(strokeDrawable);
            } else {
                frame.setForeground(null);
            }
        }
    }

    public interface OnGroupSelectListener {

        int getSelectedIndex();

        void onGroupSelected(FrameGroup group);
    }

    public void loadFrames(FrameBean frameBean) {
        // Clearing first keeps indices consistent on every reload: with the recent group shown and
        // two types, the rows are -2, -1, 0, 1; without it they are -1, 0, 1.
        groups.clear();
        if (EditorManager.getInstance().getFrameConfig().isShowRecentGroup()) {
            groups.add(new FrameGroup(-2, R.drawable.frame_group_top_icon, null, activity.getString(R.string.frame_group_top_name)));
        }
        groups.add(new FrameGroup(-1, R.drawable.frame_group_default_icon, null, activity.getString(R.string.frame_group_default_name)));
        for (int i = 0; i < frameBean.getTypes().size(); i++) {
            String type = frameBean.getTypes().get(i).getType();
            // Each type's preview is the first frame of that type with the base URL prepended, so
            // every type needs at least one frame; the group's index is the type's position i.
            groups.add(new FrameGroup(i, 0, DownloadPaths.BASE_URL + FrameUtils.getFramesByType(frameBean, type).get(0).getPreview(),
                    FrameTypeNames.getTypeName(activity, type)));
        }
        // Rows can be added, removed or renamed, including whether the recent group exists, so the
        // whole list is refreshed.
        notifyDataSetChanged();
    }

}
