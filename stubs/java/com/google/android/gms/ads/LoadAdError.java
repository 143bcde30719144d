/* Stand-in for the AdMob SDK (play-services-ads, not served by any registry): there is no ad network here. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
