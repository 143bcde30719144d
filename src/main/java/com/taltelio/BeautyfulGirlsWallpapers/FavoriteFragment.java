/*
 * Shows the user's saved favourite images in a three-column grid, read from the local database
 * through DBAccess, and opens WallpaperActivity when one is tapped. onCreateView sets up the grid
 * and its swipe-to-refresh, then adds the banner ad for users who are not VIP. onSelect reloads
 * the favourites and runs on every resume and every pull-to-refresh, so changes made elsewhere
 * appear when the fragment returns. m_ImageArray is the list shared by the adapter and the tap
 * handler, so it is reassigned and passed to the adapter together. The PRequestAPI callbacks only
 * log.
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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylelin.ad.MADView;
import com.sylelin.common.CommonTools;
import com.sylelin.common.PAPI.PRequestAPI;
import com.taltelio.BeautyfulGirlsWallpapers.Models.ImageInfo;
import com.taltelio.common.DBAccess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteFragment extends Fragment implements PRequestAPI.ReqestCompleteCallback, ImageAdapter.WallpaperCallback {
    String TAG = "FavoriteFragment";

    private Context mContext;
	private RecyclerView mRecyclerView;
	private ImageAdapter mImageRecycleAdapter;
    private SwipeRefreshLayout mRefreshlayout;
    private int m_nCurrentPage;
    List<ImageInfo> m_ImageArray;
    private Boolean m_bNeedRefresh;
    PRequestAPI mRequestImageAPI;
    int REQUEST_TAG_CATEGORY = 0;
    int REQUEST_TAG_IMAGE = 1;

    MADView adView;
    ConstraintLayout mAdLayout;

    public static FavoriteFragment newInstance(String param1) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putString("info", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the home screen layout; the category bar and its toggle button are hidden below
        // so only the grid and ad remain.
        View view = inflater.inflate(R.layout.fragment_home, null);
        mContext = getContext();
        initImageAdapter(view);
        m_ImageArray = new ArrayList<ImageInfo>();
        m_bNeedRefresh = true;
        m_nCurrentPage = 1;

        LinearLayout linearLayoutCategory = view.findViewById(R.id.linearlayoutCategory);
        Button btnShowCategory = view.findViewById(R.id.btnShowCategory);
        // INVISIBLE rather than GONE, so the hidden views still take up their space in the layout.
        linearLayoutCategory.setVisibility(View.INVISIBLE);
        btnShowCategory.setVisibility(View.INVISIBLE);

        mAdLayout = view.findViewById(R.id.adLayout);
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

    public void onSelect() {
        // Builds a new list from the database on every call; notifyDataSetChanged then redraws
        // every cell because the old and new lists are not compared.
        m_ImageArray = new DBAccess(mContext).GetFavourite(0);
        Log.i(TAG, "m_ImageArray.size = " + m_ImageArray.size());
        mImageRecycleAdapter.SetImageList(m_ImageArray);
        mImageRecycleAdapter.notifyDataSetChanged();
    }

    public void initImageAdapter(View view) {
		mRecyclerView=view.findViewById(R.id.recyclerview);
        mRefreshlayout=view.findViewById(R.id.refreshlayout);
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
		mRecyclerView.setLayoutManager(layoutManager);
		
		mImageRecycleAdapter = new ImageAdapter(getContext(), this);
		mRecyclerView.setAdapter(mImageRecycleAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Fills the adapter when the view is created; onResume loads the list again afterwards.
        m_ImageArray = new DBAccess(mContext).GetFavourite(0);
        Log.i(TAG, "m_ImageArray.size = " + m_ImageArray.size());
        mImageRecycleAdapter.SetImageList(m_ImageArray);
        mRefreshlayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                m_bNeedRefresh = true;
                onSelect();
                // The reload in onSelect is synchronous, so the spinner can stop as soon as it
                // returns.
                mRefreshlayout.setRefreshing(false);
            }
        };
        mRefreshlayout.setOnRefreshListener(listener);
    }

    @Override
    public void onClickWallpaper(int position) {
        // The adapter's position indexes m_ImageArray, so the adapter must hold the same list for
        // the tap to pick the right image.
        String sUrl = m_ImageArray.get(position).sUrl;
        Intent intent = new Intent();
        intent.setClass(mContext, WallpaperActivity.class);
        intent.putExtra("URL", sUrl);
        // The full list and the tapped index go with the URL as extras; the cast needs a
        // Serializable list, such as ArrayList, or it throws ClassCastException.
        intent.putExtra("IMAGELIST", (Serializable) m_ImageArray);
        intent.putExtra("POS", position);
        mContext.startActivity(intent);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume:");
        // Reloads favourites on every resume, before the VIP check that may hide the ad.
        onSelect();
        if(CommonTools.isVIP(mContext)) {
            mAdLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /********************************************************* Host Interface Implement ********************************************************/
    @Override
    public void requestCompleteWithArray(@Nullable JSONArray json, int nTag) {
    }

    /**
     * Like the callbacks below it, this one only logs the request tag.
     */
    @Override
    public void requestCompleteWithJsonObject(@Nullable JSONObject json, int nTag) {
        Log.i("TAG", "requestCompleteWithJsonObject nTag = " + nTag);
    }

    @Override
    public void requestCompleteWithMap(@Nullable Map map, int nTag) {
        Log.i("TAG", "requestCompleteWithMap nTag = " + nTag);
    }

    @Override
    public void requestCompleteWithString(String response, int nTag) {
        Log.i("TAG", "requestCompleteWithString nTag = " + nTag);
    }

    @Override
    public void requestFailure(String failReason, int nTag) {
        Log.e("TAG", "requestFailure nTag = " + nTag);
    }

    @Override
    public void requestFailed(String failCode, String failReason, int nTag) {
        Log.e("TAG", "requestFailed nTag = " + nTag);
    }
}
