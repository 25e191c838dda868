package events;

/**
 * Bus event: the gallery home screen came back to the front.
 */
public class ResumeEvent {

    public static ResumeEvent create() {
        return new ResumeEvent();
    }
}
