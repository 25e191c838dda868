package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Bus event: search results were found; the preview adds them to its list.
 */
public class SearchInsertEvent {
    private final List<ImageEntity> entities;

    public SearchInsertEvent(List<ImageEntity> entities) {
        this.entities = entities;
    }

    public List<ImageEntity> getEntities() {
        return entities;
    }
}
