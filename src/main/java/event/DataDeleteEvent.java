package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Bus event: media items were deleted; screens drop them from their lists.
 */
public class DataDeleteEvent {
    private final List<ImageEntity> entities;

    public DataDeleteEvent(List<ImageEntity> entities) {
        this.entities = entities;
    }

    public List<ImageEntity> getEntities() {
        return entities;
    }
}
