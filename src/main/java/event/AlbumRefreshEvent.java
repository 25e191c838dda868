package event;

/**
 * Bus event: an album's content or order changed; album lists reload.
 */
public class AlbumRefreshEvent {
}
