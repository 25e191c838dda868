package event;

/**
 * Bus event: storage access was granted; gallery pages load.
 */
public class PermissionGrantedEvent {
}
