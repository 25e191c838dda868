package event;

/**
 * Bus event: a gallery display setting changed; photo pages refresh.
 */
public class ConfigChangeEvent {
}
