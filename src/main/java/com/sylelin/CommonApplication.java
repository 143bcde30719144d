package com.sylelin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Base application of the apps: loads an app-open ad for the ID given to setOpenID and shows it
 * when an activity of the app starts.
 */
public class CommonApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "CommonApplication";
    String mOpenID;
    AppOpenAd mAppOpenAd;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    public void setOpenID(String openID) {
        mOpenID = openID;
        loadOpenAd();
    }

    void loadOpenAd() {
        AppOpenAd.load(this, mOpenID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                mAppOpenAd = appOpenAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.toString());
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A loaded ad is shown once; the next one is loaded for a later start.
        if (mAppOpenAd != null) {
            mAppOpenAd.show(activity);
            mAppOpenAd = null;
            loadOpenAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
