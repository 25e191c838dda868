package event;

/**
 * Bus event: the downloaded frames changed; frame menus and shop pages reload.
 */
public class FrameUpdateEvent {
}
