package com.sylelin.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Wraps one AdMob interstitial for an activity and holds at most one loaded ad.
 */
public class InterADView
{
    private static final String TAG = "MADView";
    Activity mActivity;
    private InterstitialAd mInterstitialAd;
    String mAdmobInterID = null;
    AdRequest mAdRequest;

    public InterADView(Activity activity)
    {
        mActivity = activity;
        // Starts with the test unit ID. setInterstitialAd must be called before loadInterstitialAd
        // for a new ID to be used.
        mAdmobInterID = mActivity.getString(R.string.ADMOB_TEST_INTER_ID);
    }

    public void setInterstitialAd(String id)
    {
        mAdmobInterID = id;
    }

    /**
     * Each call starts a new load, and a successful load replaces mInterstitialAd.
     */
    public void loadInterstitialAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mActivity, mAdmobInterID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d(TAG, "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        Log.d(TAG, "Ad dismissed fullscreen content.");
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e(TAG, "Ad failed to show fullscreen content.");
                        // Dropping the ad means the next showInterstitial starts a fresh load
                        // instead of reusing this one.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d(TAG, "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d(TAG, "Ad showed fullscreen content.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.d(TAG, loadAdError.toString());
                // Leaves the reference null, so showInterstitial takes the reload path.
                mInterstitialAd = null;
            }
        });
    }

    public void showInterstitial()
    {
        // Shows the ad only when one is loaded. Otherwise it starts a load and tells the user, so
        // a later call can show it.
        if (mInterstitialAd != null)
        {
            mInterstitialAd.show(mActivity);
        }
        else
        {
            loadInterstitialAd();
            Toast.makeText(mActivity, "Ad did not load", Toast.LENGTH_SHORT).show();
        }
    }
}
