package event;

/**
 * Bus event: the media store content changed; gallery pages and the camera thumbnail reload.
 */
public class DataChangedEvent {
}
