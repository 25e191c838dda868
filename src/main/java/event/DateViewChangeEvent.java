package event;

/**
 * Bus event: the date grouping of the photo page changed.
 */
public class DateViewChangeEvent {
}
