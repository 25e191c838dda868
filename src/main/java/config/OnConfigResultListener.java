package config;

/**
 * Hears the result of a config request, on the main thread.
 */
public interface OnConfigResultListener {
    void onConfigResult(ConfigResult result);
}
