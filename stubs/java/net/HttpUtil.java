package net;

/**
 * Stand-in for the maker's ad SDK (not available): its HTTP helper. The SDK's config servers
 * can't be had, so no request is made and there is never any content.
 */
public class HttpUtil {

    /** The body of the page at url, or null when it can't be had (always, here). */
    public static String getString(String url) {
        return null;
    }
}
