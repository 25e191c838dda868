package event;

/**
 * Bus event: the previewed picture is to be rotated by {@link #degrees} (clockwise).
 */
public class RotateEvent {
    public final int degrees;

    public RotateEvent(int degrees) {
        this.degrees = degrees;
    }
}
