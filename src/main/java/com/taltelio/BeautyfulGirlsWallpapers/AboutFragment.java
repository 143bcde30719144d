/*
 * Builds the about screen: three buttons that start other activities, plus a banner ad area shown
 * only to users who are not VIP. onCreateView must run first, because it stores the context and
 * the ad layout that onResume and the click listeners read. VIP status is checked twice: when the
 * view is built, which decides whether an ad is created and requested at all, and again on each
 * resume. The resume check can only hide the ad area; it never adds an ad back.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.sylelin.ad.ADActivity;
import com.sylelin.ad.MADView;
import com.sylelin.common.CommonTools;
import com.sylelin.vip.VIPActivity;

public class AboutFragment extends Fragment {
    /**
     * Created only when the user was not VIP at view creation, so it stays null otherwise.
     */
    MADView adView;
    ConstraintLayout mAdLayout;
    Button m_btnMoreApps, m_btnBuyVIP, m_btnRestoreVIP;
    Context mContext;
    String TAG="AboutFragment";

    public static AboutFragment newInstance(String param1) {
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.fragment_about, null);
        m_btnMoreApps = view.findViewById(R.id.buttonMore);
        m_btnBuyVIP = view.findViewById(R.id.button_buyvip);
        m_btnRestoreVIP = view.findViewById(R.id.button_restore_vip);

        m_btnMoreApps.setOnClickListener(btnMoreAppOnClickListener);
        m_btnBuyVIP.setOnClickListener(btnBuyVIPOnClickListener);
        m_btnRestoreVIP.setOnClickListener(btnRestoreOnClickListener);

        mAdLayout = view.findViewById(R.id.adLayout);
        // The ad fills the container's width and takes only the height its content needs.
        ConstraintLayout.LayoutParams params =new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin=0;
        if(CommonTools.isVIP(mContext)) {
            mAdLayout.setVisibility(View.GONE);
        }
        else {
            adView = new MADView(getContext());
            mAdLayout.addView(adView, params);
            adView.setAge(18);
            adView.setADTextColor(Color.WHITE);
            adView.setAdmobBannerID(getString(R.string.ADMOB_BANNER_ID));
            adView.requestAD();
        }
        return view;
    }

    @Override
    public void onResume() {
        // Hides the whole container instead of removing adView, so an ad loaded earlier stays
        // attached but is not shown.
        if(CommonTools.isVIP(mContext)) {
            mAdLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Empty hook, unlike FavoriteFragment.onSelect, which reloads its data when called.
     */
    public void onSelect() {

    }

    View.OnClickListener btnMoreAppOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.v(TAG, "btnMoreAppOnClickListener ");
            Intent intent = new Intent();
            intent.setClass(mContext, ADActivity.class);
            mContext.startActivity(intent);
        }
    };

    View.OnClickListener btnBuyVIPOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.v(TAG, "btnBuyVIPOnClickListener ");
            Intent intent = new Intent();
            intent.setClass(mContext, VIPActivity.class);
            mContext.startActivity(intent);
        }
    };

    /**
     * Starts the same VIPActivity as the buy button, with an Intent that carries no extras to tell
     * the two apart.
     */
    View.OnClickListener btnRestoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.v(TAG, "btnRestoreOnClickListener ");
            Intent intent = new Intent();
            intent.setClass(mContext, VIPActivity.class);
            mContext.startActivity(intent);
        }
    };
}
