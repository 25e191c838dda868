/*
 * Shows a vertical list of font groups, each row holding its own nested vertical RecyclerView
 * driven by a ShopTextItemAdapter. setGroups swaps the group list and rebinds every row. Binding a
 * row hands that group's fonts to the row's nested adapter, which then drives the individual font
 * items.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.video.filter.hd.camera.R;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.lb.library.DensityUtils;
import com.lb.library.ListUtil;

import decoration.SpaceItemDecoration2;

import java.util.List;

public class FontGroupAdapter extends RecyclerView.Adapter {
    private final BaseActivity activity;
    private List groups;
    private final LayoutInflater inflater;

    public FontGroupAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FontGroupHolder) holder).bind((FontEntityGroup) groups.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds it itself.
        return new FontGroupHolder(activity, inflater.inflate(R.layout.item_shop_group, parent, false));
    }

    public FontEntityGroup getGroup(int position) {
        return (FontEntityGroup) groups.get(position);
    }

    public void setGroups(List groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(groups);
    }

    /**
     * Static, so it carries its own activity reference rather than reaching the outer adapter's.
     */
    private static class FontGroupHolder extends RecyclerView.ViewHolder {
        private final BaseActivity activity;
        private final RecyclerView fontRecyclerView;
        private final ShopTextItemAdapter fontAdapter;

        public FontGroupHolder(BaseActivity activity, View view) {
            super(view);
            this.activity = activity;
            // Converts 4 dp to pixels for the current screen density; this value is used for every
            // spacing of the decoration.
            int dp4Length = DensityUtils.dpToPx(activity, 4f);
            fontRecyclerView = view.findViewById(R.id.recycler_view);
            // Decoration, layout manager and nested adapter are set once per holder here rather
            // than in bind, so a recycled row does not pile up extra decorations.
            fontRecyclerView.addItemDecoration(new SpaceItemDecoration2(dp4Length, false, true, dp4Length, dp4Length));
            fontRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            fontAdapter = new ShopTextItemAdapter(this.activity);
            fontRecyclerView.setAdapter(fontAdapter);
        }

        public void bind(FontEntityGroup group) {
            // The row's nested adapter is reused; setFonts replaces its list and rebinds all of
            // its items.
            fontAdapter.setFonts(group.getFonts());
        }
    }
}
