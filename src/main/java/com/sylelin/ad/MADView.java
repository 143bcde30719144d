/*
 * A bottom ad slot that stacks the custom house banner and a Google AdMob banner in one
 * FrameLayout and shows one of them at a time. requestAD always refreshes the house list. When an
 * AdMob unit id has been set, it hides the house banner and loads AdMob, and the AdMob listener
 * then hides the house banner on success and shows it on failure. Showing the house banner starts
 * its own refresh loop through its visibility change. The setters store a value and forward it to
 * the house banner, and isTestAD compares the manifest's AdMob app id with a test id resource.
 */
package com.sylelin.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MADView extends FrameLayout implements View.OnClickListener
{
    private static final String TAG = "MADView";
    Context mContext;
    ViewGroup mView;
    CustomizeADBannerView mCustomizeADBannerView;
    AdView mAdView;

    int mAge=18;
    int mRefreshTime=30;
    int mBackgroundColor=0xffffBB33;
    int mTextColor=Color.WHITE;
    String mAdmobBannerID = null;

    boolean mEnableClose=false;

    public MADView(Context context)
    {
        super(context);
        mContext=context;
        // With a root given, inflate attaches the layout to this view and returns this view, so
        // both banners below are added to this FrameLayout directly.
        mView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ad_group_view_layout, this);

        // Both children share these params (full width, own height, pinned to the bottom), so they
        // overlap in the same spot.
        FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fLayoutParams.bottomMargin =0;
        fLayoutParams.gravity = Gravity.BOTTOM;

        // The defaults are pushed to the house banner here, and later setter calls override them.
        mCustomizeADBannerView = new CustomizeADBannerView(mContext);
        // setAge writes into the shared ADController, so creating a MADView resets the
        // controller's age limit to 18.
        mCustomizeADBannerView.setAge(mAge);
        mCustomizeADBannerView.setADBackgroundColor(mBackgroundColor);
        mCustomizeADBannerView.setADTextColor(mTextColor);
        mCustomizeADBannerView.setEnableClose(mEnableClose);
        mCustomizeADBannerView.setRefreshTime(mRefreshTime);
        mView.addView(mCustomizeADBannerView,fLayoutParams);

        mAdView = new AdView(mContext);
        mAdView.setAdSize(AdSize.BANNER);
        // mAdmobBannerID is still null at this point; setAdmobBannerID supplies the real id.
        mAdView.setAdUnitId(mAdmobBannerID);
        mView.addView(mAdView,fLayoutParams);

        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // Code to be executed when an ad finishes loading.
                System.out.print("onAdLoaded");
                // AdMob filled the slot, so the overlapping house banner is hidden.
                mCustomizeADBannerView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                // Code to be executed when an ad request fails.
                System.out.print("onAdFailedToLoad");
                System.out.print(adError.toString());
                // Showing the house banner as a fallback also starts its refresh loop through
                // onVisibilityChanged.
                mCustomizeADBannerView.setVisibility(VISIBLE);
            }

            @Override
            public void onAdOpened()
            {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                System.out.print("onAdOpened");
            }

            @Override
            public void onAdClicked()
            {
                // Code to be executed when the user clicks on an ad.
                System.out.print("onAdClicked");
            }

            @Override
            public void onAdClosed()
            {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                System.out.print("onAdClosed");
            }
        });
    }

    public void requestAD()
    {
        // The house list is requested in every case, so it is already available if AdMob later
        // fails.
        mCustomizeADBannerView.requestAd();

        AdRequest adRequest = new AdRequest.Builder().build();
        // Without an id, AdMob is skipped and the house banner is shown straight away.
        if(mAdmobBannerID!=null)
        {
            mCustomizeADBannerView.setVisibility(INVISIBLE);
            mAdView.loadAd(adRequest);
        }
        else
        {
            mCustomizeADBannerView.setVisibility(VISIBLE);
        }
    }

    public void setAge(int nAge)
    {
        mAge=nAge;
        mCustomizeADBannerView.setAge(nAge);
    }

    public void setADBackgroundColor(int nColor)
    {
        mBackgroundColor=nColor;
        mCustomizeADBannerView.setADBackgroundColor(nColor);
    }

    public void setADTextColor(int nColor)
    {
        mTextColor=nColor;
        mCustomizeADBannerView.setADTextColor(nColor);
    }

    public void setEnableClose(boolean bEnableClose)
    {
        mEnableClose=bEnableClose;
        mCustomizeADBannerView.setEnableClose(bEnableClose);
    }

    public void setRefreshTime(int nSec)
    {
        mRefreshTime=nSec;
        mCustomizeADBannerView.setRefreshTime(nSec);
    }

    public void setAdmobBannerID(String id)
    {
        mAdmobBannerID=id;
        mAdView.setAdUnitId(id);
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Starts the Mobile Ads SDK. The completion status is ignored.
     */
    public static void initAdmob(Context context)
    {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

    }

    public boolean isTestAD()
    {
        // Starts as true, and if the own package cannot be found the method also returns true.
        boolean bTest = true;

        try
        {
            ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            String value = app.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");

            Log.d(TAG," APPLICATION_ID == "+value);
            // The result is true only when the manifest value equals the test id resource; any
            // other value gives false.
            if(value.equals(mContext.getString(R.string.ADMOB_TEST_BANNER_ID)))
            {
                bTest=true;
            }
            else
            {
                bTest=false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return  true;
        }

        return bTest;
    }
}
