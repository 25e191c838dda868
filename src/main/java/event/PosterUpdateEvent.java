package event;

/**
 * Bus event: the downloaded poster templates changed; the poster page refreshes.
 */
public class PosterUpdateEvent {
}
