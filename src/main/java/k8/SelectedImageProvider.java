package k8;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The photos picked for a collage, in order; a photo may be picked more than once. The listener
 * hears of every change.
 */
public class SelectedImageProvider {

    public interface OnChangeListener {
        void onSelectedChanged();
    }

    private final List<ImageEntity> selectedImages = new ArrayList<>();
    private final OnChangeListener listener;

    public SelectedImageProvider(OnChangeListener listener) {
        this.listener = listener;
    }

    /** The picked photos; the list itself, which changes as photos are added or removed. */
    public List<ImageEntity> getSelectedImages() {
        return selectedImages;
    }

    public void add(ImageEntity entity) {
        selectedImages.add(entity);
        listener.onSelectedChanged();
    }

    public void removeAt(int index) {
        if (index >= 0 && index < selectedImages.size()) {
            selectedImages.remove(index);
            listener.onSelectedChanged();
        }
    }

    /** Moves a picked photo to another place of the order. */
    public void move(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(selectedImages, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(selectedImages, i, i - 1);
            }
        }
    }
}
