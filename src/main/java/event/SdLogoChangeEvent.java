package event;

/**
 * Bus event: the SD-card badge setting changed; album pages redraw.
 */
public class SdLogoChangeEvent {

    public static SdLogoChangeEvent create() {
        return new SdLogoChangeEvent();
    }
}
