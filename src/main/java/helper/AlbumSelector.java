package helper;

import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The selection of an album list: select mode, the checked albums in the order they were checked,
 * and one listener. Leaving select mode clears the selection.
 */
public class AlbumSelector {

    public interface AlbumSelectorListener {
        void onSelectStateChanged(boolean selectMode);

        void onSelectSizeChanged(int size);
    }

    private final Set<GroupEntity> selected = new LinkedHashSet<>();
    private boolean selectMode;
    private AlbumSelectorListener listener;

    public void setListener(AlbumSelectorListener listener) {
        this.listener = listener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        if (this.selectMode == selectMode) {
            return;
        }
        this.selectMode = selectMode;
        selected.clear();
        if (listener != null) {
            listener.onSelectStateChanged(selectMode);
        }
        notifySizeChanged();
    }

    /**
     * Enters select mode over the given albums, keeping only the checked albums among them.
     */
    public void enterSelectMode(List<GroupEntity> groups) {
        setSelectMode(true);
        setGroups(groups);
    }

    public void exitSelectMode() {
        setSelectMode(false);
    }

    public boolean isSelected(GroupEntity group) {
        return selected.contains(group);
    }

    public void setSelected(GroupEntity group, boolean select) {
        if (select ? selected.add(group) : selected.remove(group)) {
            notifySizeChanged();
        }
    }

    public void selectAll(List<GroupEntity> groups) {
        if (selected.addAll(groups)) {
            notifySizeChanged();
        }
    }

    public void clearSelection() {
        if (!selected.isEmpty()) {
            selected.clear();
            notifySizeChanged();
        }
    }

    /**
     * The list now shows these albums: checked albums that left it are unchecked.
     */
    public void setGroups(List<GroupEntity> groups) {
        if (selected.retainAll(groups)) {
            notifySizeChanged();
        }
    }

    public List<GroupEntity> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    private void notifySizeChanged() {
        if (listener != null) {
            listener.onSelectSizeChanged(selected.size());
        }
    }
}
