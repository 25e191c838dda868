package event;

/**
 * Bus event: the downloaded decoration packs changed; the shop page reloads.
 */
public class DecorateUpdateEvent {
}
