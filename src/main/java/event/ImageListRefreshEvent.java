package event;

/**
 * Bus event: the previewed photo list changed; the album screen reloads.
 */
public class ImageListRefreshEvent {
}
