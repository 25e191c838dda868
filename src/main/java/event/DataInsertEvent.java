package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Bus event: media items were added to the store; screens add them to their lists.
 */
public class DataInsertEvent {
    private final List<ImageEntity> entities;

    public DataInsertEvent(List<ImageEntity> entities) {
        this.entities = entities;
    }

    public List<ImageEntity> getEntities() {
        return entities;
    }
}
