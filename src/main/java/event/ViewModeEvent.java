package event;

/**
 * Bus event: albums are now shown as a list or as a grid.
 */
public class ViewModeEvent {
    private final boolean list;

    private ViewModeEvent(boolean list) {
        this.list = list;
    }

    public static ViewModeEvent create(boolean list) {
        return new ViewModeEvent(list);
    }
}
