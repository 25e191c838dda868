package media;

/**
 * Told on the main thread when the pictures of the media store changed (some may be gone).
 */
public interface DataChangeListener {

    void onDataChange();
}
