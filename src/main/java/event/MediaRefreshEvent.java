package event;

/**
 * Bus event: the media sort order or filter changed; gallery pages reload from the store.
 */
public class MediaRefreshEvent {

    public static MediaRefreshEvent create() {
        return new MediaRefreshEvent();
    }
}
