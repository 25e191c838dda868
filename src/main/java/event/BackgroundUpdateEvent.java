package event;

/**
 * Bus event: the downloaded background packs changed; background menus and shop pages reload.
 */
public class BackgroundUpdateEvent {
}
