package event;

/**
 * Bus event: the sort order of an album's photos changed.
 */
public class SortRefreshEvent {

    public static SortRefreshEvent create() {
        return new SortRefreshEvent();
    }
}
