package event;

/**
 * Bus event: the album list changed (hidden or pinned albums); gallery pages reload.
 */
public class GroupDataChangeEvent {

    public static GroupDataChangeEvent create() {
        return new GroupDataChangeEvent();
    }
}
