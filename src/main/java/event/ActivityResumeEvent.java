package event;

/**
 * Bus event: a gallery screen came back to the front.
 */
public class ActivityResumeEvent {

    public static ActivityResumeEvent create() {
        return new ActivityResumeEvent();
    }
}
