package callback;

/**
 * Stand-in for the maker's cross-promotion gift wall (not available): its listeners.
 */
public class GiftListeners {

    /**
     * The wall's list of gifts changed.
     */
    public interface AppWallDataListener {
        void onDataChanged();
    }

    /**
     * The wall started and finished loading its gifts.
     */
    public interface GiftLoadStateListener {
        void onLoadBegined();

        void onLoadFinished();
    }
}
