package update;

import config.OnConfigResultListener;
import updateconfig.VersionChecker;
import updateconfig.VersionConfigLoader;

/**
 * A request for a downloaded-resource list: how to read the list and its version config, how to
 * judge the version, who hears the result, and a tag (a newer request with the same tag replaces
 * an older one still waiting).
 */
public class UpdateRequest {
    final ListLoader listLoader;
    final VersionConfigLoader configLoader;
    final VersionChecker versionChecker;
    final OnConfigResultListener callback;
    final String tag;

    private UpdateRequest(Builder builder) {
        this.listLoader = builder.listLoader;
        this.configLoader = builder.configLoader;
        this.versionChecker = builder.versionChecker;
        this.callback = builder.callback;
        this.tag = builder.tag;
    }

    public static class Builder {
        private ListLoader listLoader;
        private VersionConfigLoader configLoader;
        private VersionChecker versionChecker;
        private OnConfigResultListener callback;
        private String tag;

        public Builder setListLoader(ListLoader listLoader) {
            this.listLoader = listLoader;
            return this;
        }

        public Builder setConfigLoader(VersionConfigLoader configLoader) {
            this.configLoader = configLoader;
            return this;
        }

        public Builder setVersionChecker(VersionChecker versionChecker) {
            this.versionChecker = versionChecker;
            return this;
        }

        public Builder setCallback(OnConfigResultListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public UpdateRequest build() {
            return new UpdateRequest(this);
        }
    }
}
