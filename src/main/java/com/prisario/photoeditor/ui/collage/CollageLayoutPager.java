/*
 * Lists the collage templates that fit the current photo count in a sideways two-row grid and
 * applies the tapped one to the CollageView. photoSize holds the count the list was loaded for;
 * refreshData reloads only when the activity's count differs, otherwise it rebinds and scrolls
 * back to the selected template. Selection is not stored here: each row compares its template with
 * collageView.getTemplate(), and a tap sets the template, then repaints only the highlights
 * through a "check" payload.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.lb.library.DensityUtils;

import photo.video.filter.hd.camera.R;
import decoration.SpaceItemDecoration;
import helper.FolderPaths;
import util.ImageLoader;

import java.util.List;

public class CollageLayoutPager extends BasePager {

    private CollageActivity activity;
    private CollageView collageView;

    private RecyclerView recyclerView;
    private LayoutAdapter layoutAdapter;
    private List templates;

    /**
     * Starts at 0, so the first refreshData from the constructor loads unless the activity also
     * reports 0 photos.
     */
    private int photoSize;

    public CollageLayoutPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.collage_layout_pager, null);
        recyclerView = mContentView.findViewById(R.id.layout_recycler_view);
        // Span count 2 with horizontal orientation gives two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        int decorationWidth = DensityUtils.dpToPx(activity, 8.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(decorationWidth));
        layoutAdapter = new LayoutAdapter();
        recyclerView.setAdapter(layoutAdapter);
    }

    @Override
    protected Object loadDataInBackgroundThread(Object arg) {
        // Fetches the templates for photoSize; onDataLoaded casts this result to a List.
        return TemplateHelper.get().getTemplates(photoSize);
    }

    @Override
    protected void onDataLoaded(Object arg, Object result) {
        templates = (List) result;
        layoutAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(templates.indexOf(collageView.getTemplate()));
    }

    @Override
    public void refreshData() {
        // Example: going from 3 photos to 4 stores 4 and loads the 4-photo templates; a second
        // call with 4 skips the load.
        if (photoSize != activity.getPhotoSize()) {
            photoSize = activity.getPhotoSize();
            loadData();
        } else {
            // Same count: rebinding refreshes the highlight; templates is still null before the
            // first load finishes, so the scroll is skipped then.
            layoutAdapter.notifyDataSetChanged();
            if (templates != null) {
                recyclerView.scrollToPosition(templates.indexOf(collageView.getTemplate()));
            }
        }
    }


    class LayoutAdapter extends RecyclerView.Adapter<LayoutHolder> {

        /**
         * Rebinding every row with a payload routes it to onRefresh, which only recolors, instead
         * of reloading each thumbnail.
         */
        public void notifyChecked() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public LayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(R.layout.collage_layout_item, parent, false));
        }

        @Override
        public void onBindViewHolder(LayoutHolder holder, int position) {
            bindLayout(holder, position);
        }

        @Override
        public void onBindViewHolder(LayoutHolder holder, int position, List payloads) {
            bindLayoutWithPayloads(holder, position, payloads);
        }

        public void bindLayout(LayoutHolder holder, int position) {
            holder.onBind(position);
        }

        public void bindLayoutWithPayloads(LayoutHolder holder, int position, List payloads) {
            // With no payload the base adapter method falls through to the two-argument
            // onBindViewHolder, a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh();
            }
        }

        @Override
        public int getItemCount() {
            if (templates == null) {
                return 0;
            }
            return templates.size();
        }
    }

    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivLayout;
        private ImageView ivShape;

        /**
         * Set in onBind; onClick and onRefresh read it, so they rely on the holder having been
         * bound.
         */
        private Template template;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(R.id.layout_image);
            ivShape = itemView.findViewById(R.id.shape_image);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            template = (Template) templates.get(position);
            ImageLoader.loadImage(activity, FolderPaths.ASSET_PATH.concat(template.getThumbPath()), ivLayout);

            // Hiding the shape view when there is no shape keeps a recycled row from showing the
            // previous template's shape.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(activity, FolderPaths.ASSET_PATH.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }

            onRefresh();
        }

        @Override
        public void onClick(View v) {
            collageView.setTemplate(template);
            // All rows are repainted because the previously selected row, wherever it is, must
            // lose its tint.
            layoutAdapter.notifyChecked();
        }

        public void onRefresh() {
            if (template.equals(collageView.getTemplate())) {
                // The selected template gets the selection tint; every other row is tinted white.
                ivLayout.setColorFilter(activity.getResources().getColor(R.color.color_selected));
            } else {
                ivLayout.setColorFilter(Color.WHITE);
            }
        }
    }

}
