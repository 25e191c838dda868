package config;

/**
 * What a downloaded-resource config request produced: result code 1 with the parsed list as data,
 * 0 when no list could be read; hasUpdate tells that the config asks for a newer app.
 */
public class ConfigResult {
    private final int resultCode;
    private final Object data;
    private final boolean hasUpdate;

    public ConfigResult(int resultCode, Object data, boolean hasUpdate) {
        this.resultCode = resultCode;
        this.data = data;
        this.hasUpdate = hasUpdate;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Object getData() {
        return data;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }
}
