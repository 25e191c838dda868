package advertise;

/**
 * Stand-in for the maker's ad SDK (not available): hooks the SDK runs when the user is asked to
 * rate the app or the gift list has been loaded. No ads and no gift wall run here, so nothing
 * waits on these events.
 */
public class AdActionHelper {

    public static void onRateRequested() {
    }

    public static void onGiftListLoaded() {
    }
}
