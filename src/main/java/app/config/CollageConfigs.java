package app.config;

/**
 * The editor's config files. Those with a test flag are the downloadable catalogues: they name
 * the server's test folder and a local test folder when the flag is set.
 */
public interface CollageConfigs {

    ConfigFile collageConfig();

    ConfigFile colorsConfig();

    ConfigFile localStickerConfig();

    ConfigFile freestyleConfig();

    ConfigFile mosaicConfig();

    ConfigFile frameGridConfig(boolean test);

    ConfigFile bgGridConfig(boolean test);

    ConfigFile templateGridConfig(boolean test);

    ConfigFile cutoutBgConfig();

    ConfigFile mirrorConfig();

    ConfigFile decorateConfig(boolean test);

    ConfigFile fontGridConfig(boolean test);

    ConfigFile drawConfig();

    ConfigFile fitBorderConfig();

    ConfigFile stickerGridConfig(boolean test);
}
