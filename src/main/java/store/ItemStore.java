package store;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import data.AlbumDataManager;

/**
 * The favourites ("collection"): the items marked favourite in the media store.
 */
public class ItemStore {

    private static final ItemStore INSTANCE = new ItemStore();

    private ItemStore() {
    }

    public static ItemStore getInstance() {
        return INSTANCE;
    }

    public List<ImageEntity> getItems() {
        return AlbumDataManager.getInstance().getGroupImages(new GroupEntity(GroupEntity.ID_FAVORITE, ""), AlbumDataManager.TYPE_ALL);
    }
}
