/*
 * Base for per-type item renderers. Subclasses supply a layout, a view holder and bindData. bind
 * wires the listeners, applies ItemState visibility and then hands the data on, while getSpanSize
 * tells a grid how many columns an item fills.
 */
package app.wall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import item.ItemState;

public abstract class ItemRenderer {
    private int spanCount;
    private boolean autoSpan;

    protected abstract int getLayoutId();

    public abstract ItemViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindData(ItemViewHolder holder, Object data);

    protected void bindState(ItemViewHolder holder, ItemState state) {
        setViewVisibility(holder.itemView, state.getVisibility());
    }

    protected void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    // A fixed span count wins; otherwise auto-span items take the full row
    public int getSpanSize(int maxSpan) {
        if (spanCount > 0) {
            return spanCount;
        }
        if (isAutoSpan()) {
            return maxSpan;
        }
        return 1;
    }

    protected View inflateItemView(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view itself, but the parent is
        // still passed so the layout params are resolved against it.
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    protected View findChildView(View parent, int id) {
        return parent.findViewById(id);
    }

    protected View findHolderView(RecyclerView.ViewHolder holder, int id) {
        return findChildView(holder.itemView, id);
    }

    public boolean isClickEnabled() {
        return true;
    }

    public boolean isAutoSpan() {
        return autoSpan;
    }

    /**
     * The order is listeners, then ItemState visibility, then bindData. Because bindData runs
     * last, a subclass can override anything set before it.
     */
    public void bind(ItemViewHolder holder, Object data, ItemListeners listeners) {
        if (isClickEnabled()) {
            holder.itemView.setOnClickListener(listeners.getClickListener());
            holder.itemView.setOnLongClickListener(listeners.getLongClickListener());
        }
        if (data instanceof ItemState) {
            bindState(holder, (ItemState) data);
        }
        bindData(holder, data);
    }
}
