package event;

/**
 * Bus event: the downloaded fonts changed; font lists reload.
 */
public class FontUpdateEvent {
}
