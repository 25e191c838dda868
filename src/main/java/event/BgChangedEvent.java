package event;

/**
 * Bus event: the editor background was picked on one page; every background page refreshes its selection.
 */
public class BgChangedEvent {
}
