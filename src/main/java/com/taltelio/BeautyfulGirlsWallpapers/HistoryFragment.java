/*
 * Shows the wallpapers recorded as downloaded in the local database, in the same three-column grid
 * layout as the home screen with the category panel hidden. The list is read with
 * DBAccess.GetDownloaded(0) when the views are built, and again in onSelect, on every resume and
 * on pull-to-refresh. Each read replaces m_ImageArray and redraws the adapter. Tapping an image
 * opens WallpaperActivity with the whole list and the tapped position. The request callbacks only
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

import androidx.annotation.NonNull;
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

public class HistoryFragment extends Fragment implements PRequestAPI.ReqestCompleteCallback, ImageAdapter.WallpaperCallback {
    String TAG = "HistoryFragment";
    ConstraintLayout mAdLayout;
    MADView adView;
    PRequestAPI mRequestImageAPI;
    private SwipeRefreshLayout mRefreshlayout;

    private Context mContext;
    private ImageAdapter mImageRecycleAdapter;
    private RecyclerView mRecyclerView;

    private Boolean m_bNeedRefresh;
    List<ImageInfo> m_ImageArray;
    private int m_nCurrentPage;
    int REQUEST_TAG_CATEGORY = 0;
    int REQUEST_TAG_IMAGE = 1;

    public static HistoryFragment newInstance(String info) {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the home screen layout, so its category controls must be hidden below.
        View view = inflater.inflate(R.layout.fragment_home, null);
        // mContext must be set before initImageAdapter, which opens the database with it.
        mContext = getContext();
        initImageAdapter(view);
        // This replaces the list initImageAdapter just loaded. onResume runs after onCreateView
        // and calls onSelect, which reloads it from the database before the user can tap.
        m_ImageArray = new ArrayList<ImageInfo>();
        m_bNeedRefresh = true;
        m_nCurrentPage = 1;

        //隐藏category按钮
        LinearLayout mCategoryLayout = view.findViewById(R.id.linearlayoutCategory);
        Button mBtnShowCategory = view.findViewById(R.id.btnShowCategory);
        mCategoryLayout.setVisibility(View.INVISIBLE);
        mBtnShowCategory.setVisibility(View.INVISIBLE);

        mAdLayout =  view.findViewById(R.id.adLayout);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams
                (ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 0;
        if (CommonTools.isVIP(mContext)) {
            mAdLayout.setVisibility(View.GONE);
        } else {
            adView = new MADView(getContext());
            mAdLayout.addView(adView, params);
            adView.setAge(18);
            adView.setADTextColor(Color.WHITE);
            adView.setAdmobBannerID(getString(R.string.ADMOB_BANNER_ID));
            adView.requestAD();
        }

        return view;
    }

    /**
     * Rebuilds the list from the database each time and hands the new list to the adapter,
     * redrawing it.
     */
    public void onSelect() {
        DBAccess dbAccess = new DBAccess(mContext);
        m_ImageArray = dbAccess.GetDownloaded(0);
        Log.i(TAG, "m_ImageArray.size = " + m_ImageArray.size());
        //刷新
        mImageRecycleAdapter.SetImageList(m_ImageArray);
        mImageRecycleAdapter.notifyDataSetChanged();
    }

    //初始化ImageAdapter
    public void initImageAdapter(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRefreshlayout = view.findViewById(R.id.refreshlayout);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //为Recycler绑定数据源
        mImageRecycleAdapter = new ImageAdapter(getContext(), this);
        mRecyclerView.setAdapter(mImageRecycleAdapter);
        //删除与插入item的默认动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Initial load at view creation, so the grid has content before the first resume.
        DBAccess dbAccess = new DBAccess(mContext);
        m_ImageArray = dbAccess.GetDownloaded(0);
        Log.i(TAG, "m_ImageArray.size = " + m_ImageArray.size());

        mImageRecycleAdapter.SetImageList(m_ImageArray);
        mRefreshlayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling reloads the list from the database and stops the spinner.
                m_bNeedRefresh = true;
                onSelect();
                mRefreshlayout.setRefreshing(false);
            }
        };
        mRefreshlayout.setOnRefreshListener(onRefreshListener);

     }

    /**
     * The position indexes m_ImageArray, which onSelect keeps equal to what the adapter was last
     * given.
     */
    public void onClickWallpaper(int position) {
        String strURL = m_ImageArray.get(position).sUrl;
        Intent intent = new Intent();
        intent.setClass(mContext, WallpaperActivity.class);
        intent.putExtra("URL", strURL);
        intent.putExtra("IMAGELIST", (Serializable) m_ImageArray);
        intent.putExtra("POS", position);
        mContext.startActivity(intent);
    }

    /**
     * Request callbacks required by the interface; they only log with their tag number.
     */
    public void requestCompleteWithMap(Map map, int nTag) {
        Log.i("TAG", "requestCompleteWithMap nTag = " + nTag);
    }

    public void requestCompleteWithArray(JSONArray array, int nTag) {
    }

    public void requestCompleteWithJsonObject(JSONObject response, int nTag) {
         Log.i("TAG", "requestCompleteWithJsonObject nTag = " + nTag);
    }

    public void requestCompleteWithString(String response, int nTag) {
        Log.i("TAG", "requestCompleteWithString nTag = " + nTag);
    }

    public void requestFailed(String failCode, String failReason, int nTag) {
        Log.e("TAG", "requestFailed nTag = " + nTag);
    }

    public void requestFailure(String failReason, int nTag) {
        Log.e("TAG", "requestFailure nTag = " + nTag);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume:");
        // Reloads on every resume, so the grid matches the database each time the screen comes
        // back.
        onSelect();
        if (CommonTools.isVIP(mContext)) {
            mAdLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }
}
