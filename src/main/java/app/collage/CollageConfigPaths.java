/*
 * Maps each collage config kind to a ConfigFile. Nine kinds get only a relative path under
 * "config/". The six methods that take a test flag also get a content file and a version file.
 * Each of those two files is given as a relative name, a path under configBaseDir and a path under
 * gridLibBaseDir, and the flag only chooses which base folders the longer paths start from. No
 * state is kept, so every call builds a new ConfigFile.
 */
package app.collage;

import com.prisario.photoeditor.model.download.DownloadPaths;
import com.lb.library.FileUtil;

import app.config.CollageConfigs;
import app.config.ConfigFile;

/**
 * Both base-dir helpers are protected, so a subclass that overrides them moves the local and
 * download paths of all six flag-taking configs at once. The nine single-path configs are not
 * affected.
 */
public class CollageConfigPaths implements CollageConfigs {

    @Override
    public ConfigFile collageConfig() {
        return new ConfigFile("config/collage.json");
    }

    @Override
    public ConfigFile colorsConfig() {
        return new ConfigFile("config/colors.xml");
    }

    @Override
    public ConfigFile localStickerConfig() {
        return new ConfigFile("config/local_sticker.json");
    }

    @Override
    public ConfigFile freestyleConfig() {
        return new ConfigFile("config/freestyle.json");
    }

    @Override
    public ConfigFile mosaicConfig() {
        return new ConfigFile("config/mosaic.xml");
    }

    /**
     * The four paths are built whether test is true or false; only the folders differ. Example: if
     * getRootPath() returned "/r/", test=true gives a local path of
     * "/r/test/config/frame_grid.json" and test=false gives "/r/config/frame_grid.json".
     */
    @Override
    public ConfigFile frameGridConfig(boolean test) {
        String testLocalPath = configBaseDir(test) + "config/frame_grid.json";
        String testDownloadPath = gridLibBaseDir(test) + "config/frame_grid.json";
        String testVersionLocalPath = configBaseDir(test) + "config/frame_version_grid.json";
        String testVersionDownloadPath = gridLibBaseDir(test) + "config/frame_version_grid.json";
        // Argument order is the content file's relative name, local path and download path, then
        // the same three for the version file; the other five flag-taking methods pass their
        // arguments in this same order.
        return new ConfigFile("config/frame_grid.json", testLocalPath, testDownloadPath, "config/frame_version_grid.json", testVersionLocalPath, testVersionDownloadPath);
    }

    @Override
    public ConfigFile bgGridConfig(boolean test) {
        String testLocalPath = configBaseDir(test) + "config/bg_grid.json";
        String testDownloadPath = gridLibBaseDir(test) + "config/bg_grid.json";
        String testVersionLocalPath = configBaseDir(test) + "config/bg_version_grid.json";
        String testVersionDownloadPath = gridLibBaseDir(test) + "config/bg_version_grid.json";
        return new ConfigFile("config/bg_grid.json", testLocalPath, testDownloadPath, "config/bg_version_grid.json", testVersionLocalPath, testVersionDownloadPath);
    }

    @Override
    public ConfigFile templateGridConfig(boolean test) {
        String testLocalPath = configBaseDir(test) + "config/template_new_grid.json";
        String testDownloadPath = gridLibBaseDir(test) + "config/template_new_grid.json";
        String testVersionLocalPath = configBaseDir(test) + "config/template_new_version_grid.json";
        String testVersionDownloadPath = gridLibBaseDir(test) + "config/template_new_version_grid.json";
        return new ConfigFile("config/template_new_grid.json", testLocalPath, testDownloadPath, "config/template_new_version_grid.json", testVersionLocalPath, testVersionDownloadPath);
    }

    @Override
    public ConfigFile cutoutBgConfig() {
        return new ConfigFile("config/cutout_bg.xml");
    }

    @Override
    public ConfigFile mirrorConfig() {
        return new ConfigFile("config/mirror.xml");
    }

    /**
     * The version file name here ends in "_version.json" rather than "_version_grid.json", so
     * copying another grid method as a starting point would not produce these names.
     */
    @Override
    public ConfigFile decorateConfig(boolean test) {
        String testLocalPath = configBaseDir(test) + "config/decorate.json";
        String testDownloadPath = gridLibBaseDir(test) + "config/decorate.json";
        String testVersionLocalPath = configBaseDir(test) + "config/decorate_version.json";
        String testVersionDownloadPath = gridLibBaseDir(test) + "config/decorate_version.json";
        return new ConfigFile("config/decorate.json", testLocalPath, testDownloadPath, "config/decorate_version.json", testVersionLocalPath, testVersionDownloadPath);
    }

    @Override
    public ConfigFile fontGridConfig(boolean test) {
        String testLocalPath = configBaseDir(test) + "config/font_grid.json";
        String testDownloadPath = gridLibBaseDir(test) + "config/font_grid.json";
        String testVersionLocalPath = configBaseDir(test) + "config/font_version_grid.json";
        String testVersionDownloadPath = gridLibBaseDir(test) + "config/font_version_grid.json";
        return new ConfigFile("config/font_grid.json", testLocalPath, testDownloadPath, "config/font_version_grid.json", testVersionLocalPath, testVersionDownloadPath);
    }

    @Override
    public ConfigFile drawConfig() {
        return new ConfigFile("config/draw.xml");
    }

    @Override
    public ConfigFile fitBorderConfig() {
        return new ConfigFile("config/fit_border.xml");
    }

    @Override
    public ConfigFile stickerGridConfig(boolean test) {
        String testLocalPath = configBaseDir(test) + "config/sticker_grid.json";
        String testDownloadPath = gridLibBaseDir(test) + "config/sticker_grid.json";
        String testVersionLocalPath = configBaseDir(test) + "config/sticker_version_grid.json";
        String testVersionDownloadPath = gridLibBaseDir(test) + "config/sticker_version_grid.json";
        return new ConfigFile("config/sticker_grid.json", testLocalPath, testDownloadPath, "config/sticker_version_grid.json", testVersionLocalPath, testVersionDownloadPath);
    }

    // Download location of the grid library resources
    protected String gridLibBaseDir(boolean test) {
        // Nothing is inserted between the two parts, so the directory from getBaseDir must end
        // with a separator for "collagemakergridlib/" to become a subfolder of it; String.concat
        // throws NullPointerException if that directory is null.
        return DownloadPaths.getBaseDir(test).concat("collagemakergridlib/");
    }

    // Local root for config files; test configs live in a "test/" subfolder
    protected String configBaseDir(boolean test) {
        // The flag picks only the subfolder: true appends "test/" to the root, false returns the
        // root itself. As with concat above, no separator is added, so the root needs a trailing
        // one.
        return test ? FileUtil.getRootPath().concat("test/") : FileUtil.getRootPath();
    }
}
