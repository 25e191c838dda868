package app.config;

/**
 * One config file: its name (also its path in the assets, where the bundled copy is) and, for a
 * downloadable catalogue, where its data and its version file are kept and downloaded from.
 */
public class ConfigFile {

    private final String name;
    private final String localPath;
    private final String downloadPath;
    private final String versionName;
    private final String versionLocalPath;
    private final String versionDownloadPath;

    /** A config that is only bundled. */
    public ConfigFile(String name) {
        this(name, null, null, null, null, null);
    }

    public ConfigFile(String name, String localPath, String downloadPath, String versionName,
                      String versionLocalPath, String versionDownloadPath) {
        this.name = name;
        this.localPath = localPath;
        this.downloadPath = downloadPath;
        this.versionName = versionName;
        this.versionLocalPath = versionLocalPath;
        this.versionDownloadPath = versionDownloadPath;
    }

    public String getName() {
        return name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getVersionLocalPath() {
        return versionLocalPath;
    }

    public String getVersionDownloadPath() {
        return versionDownloadPath;
    }
}
