/*
 * View holder that carries its item's bound data and renderer as public fields, which callers
 * assign directly.
 */
package app.wall.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public Object data;
    public ItemRenderer renderer;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public Object getData() {
        return data;
    }

    public int getItemPosition() {
        return getAdapterPosition();
    }

    public ItemRenderer getRenderer() {
        return renderer;
    }
}
