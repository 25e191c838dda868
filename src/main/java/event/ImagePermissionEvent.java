package event;

/**
 * Bus event: the photo access permission changed; photo pickers reload.
 */
public class ImagePermissionEvent {
}
