/*
 * Callback that receives the ad manager and its settings once the config enables official ads.
 */
package app.ads;

import com.prisario.adv.AdvManager;
import com.prisario.adv.AdvSettings;

public interface AdLoadListener {
   void onAdReady(AdvManager advManager, AdvSettings performedWork);
}
