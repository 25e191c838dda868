package event;

/**
 * Bus event: the photo location setting changed.
 */
public class LocationChangeEvent {

    public static LocationChangeEvent create() {
        return new LocationChangeEvent();
    }
}
