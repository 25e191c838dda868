package event;

/**
 * Bus event: the slideshow setting changed.
 */
public class SlideModeChangeEvent {

    public static SlideModeChangeEvent create() {
        return new SlideModeChangeEvent();
    }
}
