package com.prisario.cameratab.views.multiitem.listener;

import android.view.View;

import app.wall.adapter.ItemViewHolder;

/**
 * Long-click listener of a list item's view that reports the item's holder; the long click is
 * consumed.
 */
public abstract class OnItemLongClickListener implements View.OnLongClickListener {

    protected abstract void onItemLongClick(ItemViewHolder holder);

    @Override
    public boolean onLongClick(View view) {
        ItemViewHolder holder = OnItemClickListener.findHolder(view);
        if (holder == null) {
            return false;
        }
        onItemLongClick(holder);
        return true;
    }
}
