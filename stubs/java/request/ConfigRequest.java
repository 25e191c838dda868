package request;

import app.ads.AdLoadListener;

/**
 * Stand-in for the maker's ad SDK (not available): where an ad config is read and who hears when
 * its ads are ready.
 */
public class ConfigRequest {
    private final String url;
    private final AdLoadListener listener;

    public ConfigRequest(String url, AdLoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public AdLoadListener getListener() {
        return listener;
    }
}
