/*
 * Holds one native ad plus a loaded flag; storing the ad does not set the flag.
 */
package s.hd_live_wallpaper.make_birthday_cards_with_photo;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAds {
    private UnifiedNativeAd nativeAppAd;
    private boolean isUnifiedNativeAppAdLoaded;

    public UnifiedNativeAd getUnifiedNativeAppAd() {
        return nativeAppAd;
    }

    public boolean isUnifiedNativeAppAdLoaded() {
        return isUnifiedNativeAppAdLoaded;
    }

    public void setUnifiedNativeAppAd(UnifiedNativeAd nativeAppAd) {
        this.nativeAppAd = nativeAppAd;
    }

    /**
     * No method here clears the flag, so it stays true even if the ad is later replaced or nulled.
     */
    public void setUnifiedNativeAppAdLoaded() {
        isUnifiedNativeAppAdLoaded = true;
    }
}
