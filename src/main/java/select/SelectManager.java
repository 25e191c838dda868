package select;

import android.view.View;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The selection of a photo list: whether the list is in select mode, which items are checked (in
 * the order they were checked), and the listeners told of each change. Leaving select mode clears
 * the selection.
 */
public class SelectManager {

    public interface SelectListener {
        void onSelectStateChanged(boolean selectMode);

        void onSelectSizeChanged(int size);

        void onSelectItemChange();
    }

    private final Set<ImageEntity> selected = new LinkedHashSet<>();
    private final List<SelectListener> listeners = new ArrayList<>();
    private boolean selectMode;
    private View slidingLayout;

    public void addSelectListener(SelectListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The sliding layout slides over items to check them; it is enabled only in select mode.
     */
    public void bindSlidingLayout(View layout) {
        slidingLayout = layout;
        if (layout != null) {
            layout.setEnabled(selectMode);
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        if (this.selectMode == selectMode) {
            return;
        }
        this.selectMode = selectMode;
        if (slidingLayout != null) {
            slidingLayout.setEnabled(selectMode);
        }
        selected.clear();
        for (SelectListener listener : new ArrayList<>(listeners)) {
            listener.onSelectStateChanged(selectMode);
        }
        notifySelectionChanged();
    }

    /**
     * Enters select mode over the given items, keeping only the checked items among them.
     */
    public void enterSelectMode(List<ImageEntity> items) {
        setSelectMode(true);
        setDataList(items);
    }

    public void exitSelectMode() {
        setSelectMode(false);
    }

    public boolean isSelected(ImageEntity entity) {
        return selected.contains(entity);
    }

    public void setSelected(ImageEntity entity, boolean select) {
        if (select ? selected.add(entity) : selected.remove(entity)) {
            notifySelectionChanged();
        }
    }

    public void selectAll(List<ImageEntity> items) {
        setItemsSelected(items, true);
    }

    /**
     * Checks or unchecks every given item.
     */
    public void setItemsSelected(List<ImageEntity> items, boolean select) {
        if (select ? selected.addAll(items) : selected.removeAll(items)) {
            notifySelectionChanged();
        }
    }

    public void checkImages(List<ImageEntity> items, boolean select) {
        setItemsSelected(items, select);
    }

    public void setAllChecked(List<ImageEntity> items, boolean select) {
        setItemsSelected(items, select);
    }

    public void clearSelection() {
        if (!selected.isEmpty()) {
            selected.clear();
            notifySelectionChanged();
        }
    }

    /**
     * Makes exactly the given items the selection.
     */
    public void setSelectList(List<ImageEntity> items) {
        selected.clear();
        selected.addAll(items);
        notifySelectionChanged();
    }

    /**
     * The list now shows these items: checked items that left it are unchecked.
     */
    public void setDataList(List<ImageEntity> items) {
        if (selected.retainAll(items)) {
            notifySelectionChanged();
        }
    }

    public List<ImageEntity> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    /**
     * True when every given item is checked (and there is at least one).
     */
    public boolean isAllSelected(List<ImageEntity> items) {
        return !items.isEmpty() && selected.containsAll(items);
    }

    /**
     * True when something is checked and every checked item is a favourite.
     */
    public boolean isAllFavorite() {
        if (selected.isEmpty()) {
            return false;
        }
        for (ImageEntity entity : selected) {
            if (!entity.isFavorite()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllSelectedFavorite() {
        return isAllFavorite();
    }

    private void notifySelectionChanged() {
        for (SelectListener listener : new ArrayList<>(listeners)) {
            listener.onSelectSizeChanged(selected.size());
            listener.onSelectItemChange();
        }
    }
}
