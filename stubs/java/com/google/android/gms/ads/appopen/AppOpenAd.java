/* Stand-in for the AdMob SDK (play-services-ads, not served by any registry): there is no ad network here. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/** Never loaded here: load always reports the failure, so show is never reached. */
public class AppOpenAd {
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    public static void load(Context context, String adUnitId, AdRequest request, final AppOpenAdLoadCallback loadCallback) {
        MobileAds.failLater(new Runnable() {
            public void run() {
                loadCallback.onAdFailedToLoad(MobileAds.noFill());
            }
        });
    }

    public void show(Activity activity) {
    }
}
