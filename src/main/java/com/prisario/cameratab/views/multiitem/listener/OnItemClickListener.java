package com.prisario.cameratab.views.multiitem.listener;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.wall.adapter.ItemViewHolder;

/**
 * Click listener of a list item's view that reports the item's holder.
 */
public abstract class OnItemClickListener implements View.OnClickListener {

    public abstract void onItemClick(ItemViewHolder holder);

    @Override
    public void onClick(View view) {
        ItemViewHolder holder = findHolder(view);
        if (holder != null) {
            onItemClick(holder);
        }
    }

    static ItemViewHolder findHolder(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) parent).findContainingViewHolder(view);
            if (holder instanceof ItemViewHolder) {
                return (ItemViewHolder) holder;
            }
        }
        return null;
    }
}
