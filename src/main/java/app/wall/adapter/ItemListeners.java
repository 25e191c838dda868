/*
 * Holds the click and long-click listeners that ItemRenderer.bind attaches to an item's root view,
 * and a span size value. Each setter returns the same instance, so several setters can be chained
 * in one expression.
 */
package app.wall.adapter;

import com.prisario.cameratab.views.multiitem.listener.OnItemClickListener;
import com.prisario.cameratab.views.multiitem.listener.OnItemLongClickListener;

public class ItemListeners {
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private int spanSize;

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public OnItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * If a null listener is stored here, bind passes null to the view, which clears any listener
     * left on a recycled view.
     */
    public ItemListeners setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ItemListeners setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public ItemListeners setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return this;
    }
}
