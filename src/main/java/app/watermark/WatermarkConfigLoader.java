/*
 * Gives the bundled asset, the remote URL and the storage paths for the watermark version JSON
 * that the version check reads. The remote URL ignores the test flag, and the local path follows
 * LogUtil.testStorage instead of that flag.
 */
package app.watermark;

import com.lb.library.LogUtil;
import com.lb.library.FileUtil;

import updateconfig.VersionConfigLoader;

public class WatermarkConfigLoader extends VersionConfigLoader {

    @Override
    protected String getAssetPath() {
        return "watermark/camera_native_pro_watermark_version_v1.json";
    }

    @Override
    protected String getRemoteUrl(boolean test) {
        return "https://assets.example/watermark/camera_native_pro_watermark_version_v1.json";
    }

    @Override
    protected String getLocalPath(boolean test) {
        if (LogUtil.testStorage) {
            return FileUtil.getStorageRoot() + "watermark_test/camera_native_pro_watermark_version_v1.json";
        }
        return FileUtil.getStorageRoot() + "watermark/camera_native_pro_watermark_version_v1.json";
    }
}
