package multiitem;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.cameratab.views.multiitem.listener.OnItemClickListener;
import com.prisario.cameratab.views.multiitem.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.wall.adapter.ItemListeners;
import app.wall.adapter.ItemRenderer;
import app.wall.adapter.ItemViewHolder;

/**
 * A list of items of several kinds, each drawn by its renderer: the one registered for its class,
 * or, for an item that brings one ({@link RendererItem}), its own.
 */
public class MultiItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * An item that carries the renderer drawing it.
     */
    public interface RendererItem {
        ItemRenderer getRenderer();
    }

    private final List<Object> items = new ArrayList<>();
    private final Map<Class<?>, ItemRenderer> renderers = new HashMap<>();
    private final List<ItemRenderer> viewTypes = new ArrayList<>();
    private final ItemListeners listeners = new ItemListeners();

    public void registerRenderer(Class<?> type, ItemRenderer renderer) {
        renderers.put(type, renderer);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        listeners.setClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        listeners.setLongClickListener(listener);
    }

    /** The items in their shown order; changes go through the adapter's methods. */
    public List<Object> getItems() {
        return items;
    }

    public void setItems(List<?> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void updateItems(List<Object> newItems) {
        setItems(newItems);
    }

    public void addItem(int position, Object item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void moveItem(int from, int to) {
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    private ItemRenderer rendererOf(Object item) {
        if (item instanceof RendererItem) {
            return ((RendererItem) item).getRenderer();
        }
        for (Class<?> type = item.getClass(); type != null; type = type.getSuperclass()) {
            ItemRenderer renderer = renderers.get(type);
            if (renderer != null) {
                return renderer;
            }
        }
        throw new IllegalStateException("no renderer for " + item.getClass());
    }

    @Override
    public int getItemViewType(int position) {
        ItemRenderer renderer = rendererOf(items.get(position));
        int type = viewTypes.indexOf(renderer);
        if (type == -1) {
            viewTypes.add(renderer);
            type = viewTypes.size() - 1;
        }
        return type;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemRenderer renderer = viewTypes.get(viewType);
        ItemViewHolder holder = renderer.createViewHolder(parent);
        holder.renderer = renderer;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Object item = items.get(position);
        holder.data = item;
        holder.renderer.bind(holder, item, listeners);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
