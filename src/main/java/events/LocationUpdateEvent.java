package events;

/**
 * Bus event: the current location (and its address) was updated.
 */
public class LocationUpdateEvent {
}
