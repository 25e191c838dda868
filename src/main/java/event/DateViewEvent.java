package event;

/**
 * Bus event: the date grouping of an album's photos changed.
 */
public class DateViewEvent {
}
