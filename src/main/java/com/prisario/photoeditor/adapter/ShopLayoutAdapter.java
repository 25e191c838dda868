package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

import helper.FolderPaths;
import photo.video.filter.hd.camera.R;
import util.ImageLoader;

/**
 * The shop's layouts grouped by photo count: a title row for each count that has layouts ("3
 * photos"), then its layouts. A group is named by its count, from 1. Tapping a layout uses it.
 */
public class ShopLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_LAYOUT = 1;

    private final AppCompatActivity activity;
    /** A row: an Integer (a group title) or a Template. */
    private final List<Object> rows = new ArrayList<>();

    public ShopLayoutAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** The templates, in count order. */
    public void setTemplates(List<Template> templates) {
        rows.clear();
        int group = 0;
        for (Template template : templates) {
            if (template.getAmount() != group) {
                group = template.getAmount();
                rows.add(group);
            }
            rows.add(template);
        }
        notifyDataSetChanged();
    }

    public boolean isGroupTitle(int position) {
        return position >= 0 && position < rows.size() && rows.get(position) instanceof Integer;
    }

    /** The group (photo count) the row belongs to; 0 before the first. */
    public int getGroupOfPosition(int position) {
        for (int i = Math.min(position, rows.size() - 1); i >= 0; i--) {
            if (rows.get(i) instanceof Integer) {
                return (Integer) rows.get(i);
            }
        }
        return 0;
    }

    /** The title row of the group, or of the next group that has layouts; the last row when none. */
    public int getPositionOfGroup(int group) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof Integer && (Integer) rows.get(i) >= group) {
                return i;
            }
        }
        return Math.max(0, rows.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isGroupTitle(position) ? TYPE_TITLE : TYPE_LAYOUT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_TITLE) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_shop_layout_title, parent, false)) {
            };
        }
        return new LayoutHolder(inflater.inflate(R.layout.item_sn_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Integer) {
            ((TextView) holder.itemView).setText(activity.getResources()
                    .getQuantityString(R.plurals.shop_layout_photos, (Integer) row, (Integer) row));
        } else {
            ((LayoutHolder) holder).bind((Template) row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    private class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivLayout;
        private final ImageView ivShape;
        private Template template;

        LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(R.id.image);
            ivShape = itemView.findViewById(R.id.image_shape);
            ivLayout.setColorFilter(Color.LTGRAY);
            itemView.setOnClickListener(this);
        }

        void bind(Template template) {
            this.template = template;
            ImageLoader.loadImage(activity, FolderPaths.ASSET_PATH.concat(template.getThumbPath()), ivLayout);
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(activity, FolderPaths.ASSET_PATH.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            ((ShopActivity) activity).useLayout(template);
        }
    }
}
