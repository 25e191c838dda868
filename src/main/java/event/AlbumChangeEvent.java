package event;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Bus event: albums or their pictures changed (moved, hidden, deleted, restored, renamed...).
 * {@link #type} tells which change; {@link #getEntity()} is the picture concerned, null when the
 * change is not about one picture.
 */
public class AlbumChangeEvent {
    public final int type;
    private final ImageEntity entity;

    private AlbumChangeEvent(int type, ImageEntity entity) {
        this.type = type;
        this.entity = entity;
    }

    public static AlbumChangeEvent create(int type) {
        return new AlbumChangeEvent(type, null);
    }

    public static AlbumChangeEvent create(int type, ImageEntity entity) {
        return new AlbumChangeEvent(type, entity);
    }

    public ImageEntity getEntity() {
        return entity;
    }
}
