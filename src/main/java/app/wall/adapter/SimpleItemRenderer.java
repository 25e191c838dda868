/*
 * Renderer whose holder is the inflated layout wrapped in an ItemViewHolder. Subclasses hook
 * onViewHolderCreated to look up child views once per holder.
 */
package app.wall.adapter;

import android.view.ViewGroup;

public abstract class SimpleItemRenderer extends ItemRenderer {
    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        ItemViewHolder holder = new ItemViewHolder(inflateItemView(parent));
        onViewHolderCreated(holder);
        return holder;
    }

    protected void onViewHolderCreated(ItemViewHolder holder) {
    }
}
