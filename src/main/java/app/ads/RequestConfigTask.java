/*
 * Loads an ad config once, reading a cached JSON copy from storage first and downloading and
 * caching it only when no cached text exists. If the resulting config enables official ads, it
 * posts the listener call through MainHandler. The listener is not called when the flag is false
 * or nothing could be loaded.
 */
package app.ads;

import android.util.Log;

import com.prisario.adv.AdvManager;
import com.lb.library.LogUtil;
import com.lb.library.FileUtil;
import com.lb.library.IoUtils;
import com.lb.library.MainHandler;

import net.HttpUtil;

import request.ConfigRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestConfigTask implements Runnable {
   private final String configKey;
   private final AdLoadListener callback;

   public RequestConfigTask(ConfigRequest config) {
      this.configKey = config.getUrl();
      this.callback = config.getListener();
   }

   /**
    * The downloaded text is written to the cache path before parsing, so a later run reads it from
    * disk; returns null only when the download yields no text.
    */
   private AdConfig loadConfigFromNet(String url, String path) {
      String content = HttpUtil.getString(url);
      if (content != null) {
         FileUtil.createFile(path, true);
         IoUtils.writeString(content, new File(path));
         return this.parseConfig(content);
      }
      return null;
   }

   /**
    * Never returns null: malformed JSON is logged and an absent key leaves the flag false, so both
    * give a config with ads disabled.
    */
   private AdConfig parseConfig(String content) {
      AdConfig adConfig = new AdConfig();

      try {
         JSONObject object = new JSONObject(content);
         if (object.has("enableOfficialAds")) {
            adConfig.setEnableOfficialAds(object.optBoolean("enableOfficialAds"));
         }
      } catch (JSONException e) {
         LogUtil.logException("RequestConfigTask", e);
      }

      return adConfig;
   }

   @Override
   public void run() {
      // The cache file name is derived from the config URL, so each URL gets its own cached copy
      // under adv/.
      String cachePath = FileUtil.getStorageRoot() + "adv/" + FileUtil.toFileName(this.configKey, true);
      String cachedContent = IoUtils.readString(new File(cachePath));
      AdConfig adConfig = null;
      if (cachedContent != null) {
         adConfig = this.parseConfig(cachedContent);
         if (LogUtil.DEBUG) {
            Log.e("RequestConfigTask", "loadBetaAdConfigFromDisk :" + adConfig);
         }
      }

      // Reached only when no cached text was read, because parseConfig never returns null; a
      // cached but unparseable file therefore also skips the network fetch.
      if (adConfig == null) {
         adConfig = this.loadConfigFromNet(this.configKey, cachePath);
         if (LogUtil.DEBUG) {
            Log.e("RequestConfigTask", "loadBetaAdConfigFromNet :" + adConfig);
         }
      }

      if (adConfig != null && adConfig.getEnableOfficialAds()) {
         // The callback runs on the handler's thread rather than on the thread executing this
         // task.
         MainHandler.getInstance().post(() -> {
            AdvManager advManager = AdvManager.getInstance();
            this.callback.onAdReady(advManager, advManager.getSettings());
         });
      }
   }
}
