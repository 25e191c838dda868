/*
 * Base RecyclerView adapter that can put one header view ahead of the data rows. When headerView
 * is set, adapter position 0 gets view type 0, and every later position is shifted down by one
 * before it reaches the subclass. Subclasses supply the data count, create data holders and bind
 * rows through bindDataItem, receiving data-relative positions. On a GridLayoutManager the header
 * spans the full width. On a StaggeredGridLayoutManager the holder at layout position 0 is marked
 * full span when attached.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class HeaderAdapter extends RecyclerView.Adapter {

    /**
     * Number of data rows, excluding the header; getItemCount adds one when a header is present.
     */
    protected abstract int getDataCount();

    /**
     * When non-null it occupies position 0 and is wrapped directly in a HeaderViewHolder rather
     * than created by the subclass.
     */
    private View headerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Replaces any span lookup already set on the manager; view types 0 and 2 take the
            // whole row, all others take one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    if (getItemViewType(pos) == 0 || getItemViewType(pos) == 2) {
                        return gridLayoutManager.getSpanCount();
                    }

                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HeaderViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((HeaderViewHolder) holder, position, payloads);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        setFullSpanForHeader((HeaderViewHolder) holder);
    }

    /**
     * Converts the holder's layout position into a data index: with a header, layout position 3
     * becomes data index 2; without one the value is unchanged.
     */
    public int getDataPosition(HeaderViewHolder holder) {
        int dataPosition = holder.getLayoutPosition();
        if (headerView != null) {
            --dataPosition;
        }
        return dataPosition;
    }

    /**
     * The header holder needs no binding, so type 0 returns early; a data row gets a null payload
     * list, which means a full bind.
     */
    public void bindItem(HeaderViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            return;
        }
        bindDataItem(holder, getDataPosition(holder), null);
    }

    public void bindItemWithPayloads(HeaderViewHolder holder, int position, List payloads) {
        if (getItemViewType(position) == 0) {
            return;
        }
        bindDataItem(holder, getDataPosition(holder), payloads);
    }

    public abstract void bindDataItem(HeaderViewHolder holder, int position, List payloads);

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 maps to the header only while headerView exists; otherwise every type, including
        // 0, goes to the subclass.
        if (headerView != null && viewType == 0) {
            return new HeaderViewHolder(headerView);
        }
        return createDataViewHolder(parent, viewType);
    }


    public abstract HeaderViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    public void setFullSpanForHeader(HeaderViewHolder holder) {
        // Calls the base attach hook here, because onViewAttachedToWindow delegates to this method
        // instead of calling super.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 4 data rows plus a header give 5.
        return headerView == null ? getDataCount() : getDataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is type 1; with one, only position 0 is type 0.
        if (headerView == null) {
            return 1;
        } else if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
