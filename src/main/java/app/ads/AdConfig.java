/*
 * Holds the single flag, parsed from a remote or cached JSON config, that decides whether the
 * ad-ready callback fires.
 */
package app.ads;

public class AdConfig {
   private boolean enableOfficialAds;

   public boolean getEnableOfficialAds() {
      return this.enableOfficialAds;
   }

   public void setEnableOfficialAds(boolean enableOfficialAds) {
      this.enableOfficialAds = enableOfficialAds;
   }
}
