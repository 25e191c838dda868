package event;

/**
 * Bus event: the camera's photo settings (watermark, stamp) changed; the more-settings view refreshes.
 */
public class PhotoChangedEvent {
}
