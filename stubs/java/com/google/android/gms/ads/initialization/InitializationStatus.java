/* Stand-in for the AdMob SDK (play-services-ads, not served by any registry): there is no ad network here. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
