package event;

/**
 * Bus event: the blurred background changed; blur pages refresh their selection.
 */
public class BlurBgChangedEvent {
}
