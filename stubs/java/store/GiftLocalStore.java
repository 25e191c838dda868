package store;

/**
 * Stand-in for the maker's gift wall (not available): the gift list last saved on the device,
 * kept for the wall once read.
 */
public class GiftLocalStore {
    private static String content;
    private static String extra;

    public static synchronized void init(String content, String extra) {
        GiftLocalStore.content = content;
        GiftLocalStore.extra = extra;
    }

    public static synchronized String getContent() {
        return content;
    }
}
