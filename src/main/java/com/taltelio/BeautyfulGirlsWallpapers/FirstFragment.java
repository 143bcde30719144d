/*
 * Shows a three-column grid of wallpaper images fetched page by page from a remote JSON API, with
 * a slide-in list of subcategories and hot/new/random sort buttons. onCreateView builds both lists
 * and sends the subcategory request and the first image request. Replies return through
 * requestCompleteWithJsonObject, which tells them apart by their tag. Category, mode and
 * pull-to-refresh changes go through refreshList, which marks the next image reply to replace the
 * list, while scrolling to the end loads the next page to append. Paging state comes from each
 * reply and gates further loads, and tapping an image opens WallpaperActivity with the whole list.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.sylelin.ad.MADView;
import com.sylelin.common.CommonTools;
import com.sylelin.common.PAPI.PRequestAPI;
import com.taltelio.BeautyfulGirlsWallpapers.Models.ImageInfo;
import com.taltelio.BeautyfulGirlsWallpapers.Models.SubCategoryInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends Fragment implements PRequestAPI.ReqestCompleteCallback, CategoryAdapter.CategoryCallback, ImageAdapter.WallpaperCallback {
    String TAG = "FirstFragment";
    ConstraintLayout mAdLayout;
    MADView adView;
    PRequestAPI mRequestCategoryAPI;
    PRequestAPI mRequestImageAPI;
    private SwipeRefreshLayout mRefreshlayout;

    private LinearLayout mCategoryLayout;
    private Button mBtnShowCategory;
    private Button mBtnHideCategory;
    private Button mBtnHot;
    private Button mBtnNew;
    private Button mBtnRand;

    private Context mContext;
    private ImageAdapter mImageRecycleAdapter;
    private RecyclerView mRecyclerView;
    private CategoryAdapter mCategoryAdapter;
    private RecyclerView mCategoryRecyclerView;
    /**
     * When true, the next image reply clears m_ImageArray before adding its images. refreshList
     * and onClickCategory set it; the load-more path clears it so pages append.
     */
    private Boolean m_bNeedRefresh;
    JSONArray recipeCatalogArray;
    List<ImageInfo> m_ImageArray;
    /**
     * Sent as the subcategoryid parameter; -1 is the synthetic "all" entry put at the head of the
     * category list.
     */
    private int m_nCurrentCategory;
    /**
     * Set only from the "currentpage" field of an image reply; load-more asks for this value plus
     * one.
     */
    private int m_nCurrentPage;
    private int m_nPerPage;
    private int m_nTotal;
    /**
     * Set from the reply's "lastpage"; until the first reply arrives it is 0, so 1 >= 0 blocks
     * load-more before then.
     */
    private int m_nLastPage;
    private int m_nCurrentMode;
    /**
     * True from a load-more request until its reply or failure, so repeated scroll events don't
     * send duplicate page requests.
     */
    private boolean m_bLoadingMore;
    /**
     * A value from 0 to 19 sent as the rand parameter by refreshList; only onCreateView and
     * pull-to-refresh draw a new one, so mode and category changes keep it.
     */
    int m_nRand;
    /**
     * Passed with each request and handed back as nTag in the callbacks, which is the only way
     * replies are told apart.
     */
    int REQUEST_TAG_CATEGORY = 0;
    int REQUEST_TAG_IMAGE = 1;
    /**
     * Mapped to the request's mode values "hotest", "newest" and "random".
     */
    int CURRENT_MODE_HOT = 0;
    int CURRENT_MODE_NEW = 1;
    int CURRENT_MODE_RANDOM = 2;

    RequestQueue m_Queue;
    List<List<Map<String, Object>>> CatalogDataList = new ArrayList();


    /**
     * Builds the fragment with the given string stored under "info" in its arguments bundle.
     */
    public static FirstFragment newInstance(String info) {
        Bundle args = new Bundle();
        FirstFragment fragment = new FirstFragment();
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        mContext = getContext();
        // Both lists and their adapters exist before any request goes out, so a reply always has
        // an adapter to fill.
        initCategoryView(view);
        initImageAdapter(view);
        m_ImageArray = new ArrayList<ImageInfo>();
        m_bNeedRefresh = true;
        // Starts on the "all" subcategory in hot mode, with m_bNeedRefresh set so the first image
        // reply replaces the empty list.
        m_nCurrentCategory = -1;
        m_nCurrentPage = 1;
        m_nCurrentMode = CURRENT_MODE_HOT;

        // The category and image requests go out independently, so their replies can arrive in
        // either order.
        requestCategoryList();
        Random random = new Random();
        m_nRand = random.nextInt(20);
        //重新整理
        refreshList();
        //显示广告
        mAdLayout =  view.findViewById(R.id.adLayout);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams
                (ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 0;
        // VIP users get the ad area removed from the layout; others get a banner view spanning the
        // full width at the bottom margin 0.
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
     * Wires the slide-in category panel, the three sort buttons and the one-column category list.
     */
    private void initCategoryView(View view) {
        mCategoryLayout = view.findViewById(R.id.linearlayoutCategory);
        mBtnShowCategory = view.findViewById(R.id.btnShowCategory);
        mBtnHideCategory = view.findViewById(R.id.btnHidden);
        mBtnHot = view.findViewById(R.id.btnHot);
        mBtnNew = view.findViewById(R.id.btnNew);
        mBtnRand = view.findViewById(R.id.btnRand);

        mBtnShowCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtnShowCategory.setVisibility(View.INVISIBLE);
                mCategoryLayout.setVisibility(View.VISIBLE);
                int nWidth = mCategoryLayout.getWidth();
                // Jumps the panel left by its own width with zero duration, then slides it back to
                // 0 over 500 ms, so it enters from the left edge. For a 300 px panel it moves from
                // -300 to 0.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCategoryLayout, "translationX", -nWidth);
                objectAnimator.setDuration(0);
                objectAnimator.start();
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mCategoryLayout, "translationX", 0);
                objectAnimator2.setDuration(500);
                objectAnimator2.start();
            }
        });

        mBtnHideCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides the panel out to the left over 500 ms but leaves it VISIBLE; being hidden
                // is just being off screen, and the show button's visibility marks the state.
                mBtnShowCategory.setVisibility(View.VISIBLE);
                int nWidth = mCategoryLayout.getWidth();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCategoryLayout, "translationX", -nWidth);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
        });

        mBtnHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing the active mode does nothing; otherwise the list is reloaded from the
                // start in the new mode.
                if (m_nCurrentMode == CURRENT_MODE_HOT) return;
                m_nCurrentMode = CURRENT_MODE_HOT;
                refreshList();
            }
        });
        mBtnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_nCurrentMode == CURRENT_MODE_NEW) return;
                m_nCurrentMode = CURRENT_MODE_NEW;
                refreshList();
            }
        });
        mBtnRand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_nCurrentMode == CURRENT_MODE_RANDOM) return;
                m_nCurrentMode = CURRENT_MODE_RANDOM;
                refreshList();
            }
        });


        // INVISIBLE rather than GONE keeps the panel measured, so getWidth in the show handler
        // returns its real width instead of 0.
        mCategoryLayout.setVisibility(View.INVISIBLE);
        mCategoryRecyclerView = view.findViewById(R.id.CategoryRecyclerview);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        mCategoryRecyclerView.setLayoutManager(mLayoutManager);
        mCategoryAdapter = new CategoryAdapter(getContext(), this);
        mCategoryRecyclerView.setAdapter(mCategoryAdapter);
        mCategoryRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mCategoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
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

        // GridLayoutManager extends LinearLayoutManager, so the listener's instanceof check passes
        // and it can read item positions.
        mRecyclerView.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                Log.i(TAG, "onLoading");
                // One page at a time, and none past the last page the server reported.
                if (m_bLoadingMore || m_nCurrentPage >= m_nLastPage) return;
                m_bLoadingMore = true;
                m_bNeedRefresh = false;
                // "" + -1 gives "-1", the value for all subcategories.
                String strCategoryID = "" + m_nCurrentCategory;
                Map<String, String> params = new HashMap<>();
                // Requests the page after the last one the server reported. m_nCurrentPage only
                // moves forward when a reply arrives, so m_bLoadingMore holds scroll events back
                // until the reply or its failure.
                params.put("page", "" + (m_nCurrentPage + 1));
                // Same page size refreshList sends, so page numbers line up across refresh and
                // load-more.
                params.put("perpage", "24");
                params.put("subcategoryid", strCategoryID);
                params.put("categoryid", "3");
                String strMode;
                if (m_nCurrentMode == CURRENT_MODE_HOT) strMode = "hotest";
                else if (m_nCurrentMode == CURRENT_MODE_NEW) strMode = "newest";
                else strMode = "random";
                params.put("mode", strMode);
                requestImageList("http://api.wallpapers.example/api/wallpaper/getimagelist", params, false, REQUEST_TAG_IMAGE);
            }
        });

        mRefreshlayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh draws a new rand value before reloading, so random mode can
                // return a different order.
                Random random = new Random();
                m_nRand = random.nextInt(20);
                refreshList();
            }
        };
        mRefreshlayout.setOnRefreshListener(onRefreshListener);
    }

    /**
     * If the category panel is open, shown by the show button being hidden, the first tap only
     * closes it and opens nothing.
     */
    public void onClickWallpaper(int position) {
        if (mBtnShowCategory.getVisibility() == View.INVISIBLE) {
            mBtnShowCategory.setVisibility(View.VISIBLE);
            int nWidth = mCategoryLayout.getWidth();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCategoryLayout, "translationX", -nWidth);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            return;
        }
        // The adapter position indexes m_ImageArray directly, which holds as long as the adapter
        // shows that list in the same order.
        String strURL = m_ImageArray.get(position).sUrl;
        Intent intent = new Intent();
        intent.setClass(mContext, WallpaperActivity.class);
        intent.putExtra("URL", strURL);
        // The whole list goes along with the tapped position, plus the current category, page and
        // mode. The cast holds because m_ImageArray is created as an ArrayList.
        intent.putExtra("IMAGELIST", (Serializable) m_ImageArray);
        intent.putExtra("POS", position);
        intent.putExtra("CATEGORY", m_nCurrentCategory);
        intent.putExtra("PAGE", m_nCurrentPage);
        intent.putExtra("MODE", m_nCurrentMode);
        mContext.startActivity(intent);
    }

    /**
     * A repeat tap on the current category is ignored; otherwise the list is reloaded from scratch
     * for the new one.
     */
    public void onClickCategory(final int nCategoryID) {
        Log.i(TAG, "onClickCategory " + nCategoryID);
        if (m_nCurrentCategory == nCategoryID) return;
        m_bNeedRefresh = true;
        m_nCurrentCategory = nCategoryID;
        refreshList();
    }

    // PRequestAPI.ReqestCompleteCallback{
    public void requestCompleteWithMap(Map map, int nTag) {
        Log.i(TAG, "requestCompleteWithMap nTag = " + nTag);
    }

    public void requestCompleteWithString(String response, int nTag) {
        Log.i(TAG, "requestCompleteWithString nTag = " + nTag);

    }

    public void requestCompleteWithArray(JSONArray response, int nTag) {
    }

    public void requestCompleteWithJsonObject(JSONObject response, int nTag) {
        Log.i(TAG, "requestCompleteWithJsonObject nTag = " + nTag);
        // The category reply always starts with a synthetic "all" entry with id -1, then one entry
        // per element of "subcategorys". On a JSONException the adapter keeps its previous list.
        if (nTag == REQUEST_TAG_CATEGORY) {
            //获取category list
            List<SubCategoryInfo> categoryList = new ArrayList<SubCategoryInfo>();

            SubCategoryInfo allInfo = new SubCategoryInfo();
            allInfo.nSubCategoryID = -1;
            allInfo.sTitle = getString(R.string.all);
            categoryList.add(allInfo);

            try {
                Log.i(TAG, response.toString());
                JSONArray categoryArray = response.getJSONArray("subcategorys");
                for (int i = 0; i < categoryArray.length(); i++) {
                    SubCategoryInfo info = new SubCategoryInfo(categoryArray.getJSONObject(i));
                    categoryList.add(info);
                }
                mCategoryAdapter.SetCategoryList(categoryList);
                mCategoryAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        if (nTag == REQUEST_TAG_IMAGE) {
            //获取图片列表
            try {
                // The spinner and load flag are released before parsing, so a malformed reply
                // still allows another load.
                mRefreshlayout.setRefreshing(false);
                m_bLoadingMore = false;
                JSONArray imageArray = response.getJSONArray("images");
                // Paging fields are read before any image is added. If one of them is missing, the
                // exception skips the whole update and the list stays as it was.
                m_nCurrentPage = response.getInt("currentpage");
                m_nPerPage = response.getInt("perpage");
                m_nTotal = response.getInt("total");
                m_nLastPage = response.getInt("lastpage");
                // For example, with lastpage 3: a refresh clears and adds 24 images; scrolling to
                // the end requests page 2 with the flag false, which appends to 48 and sets
                // m_nCurrentPage to 2; after page 3 the check m_nCurrentPage >= m_nLastPage stops
                // loading.
                if (m_bNeedRefresh) {
                    m_ImageArray.clear();
                }

                for (int i = 0; i < imageArray.length(); i++) {
                    ImageInfo info = new ImageInfo(imageArray.getJSONObject(i));
                    m_ImageArray.add(info);
                }
                //刷新
                mImageRecycleAdapter.SetImageList(m_ImageArray);
                mImageRecycleAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both failure callbacks only release the spinner and the load flag, leaving list and paging
     * unchanged, so the next scroll to the end retries the same page.
     */
    public void requestFailed(String failCode, String failReason, int nTag) {
        Log.e(TAG, "requestFailed nTag = " + nTag);
        mRefreshlayout.setRefreshing(false);
        m_bLoadingMore = false;
    }

    public void requestFailure(String failReason, int nTag) {
        Log.e(TAG, "requestFailure nTag = " + nTag);
        mRefreshlayout.setRefreshing(false);
        m_bLoadingMore = false;
    }


    //PRequestAPI.ReqestCompleteCallback }

    // Calls onLoading when the last item becomes completely visible during a user scroll
    public abstract class onLoadMoreListener extends RecyclerView.OnScrollListener {
        /**
         * Counts are cached from the last onScrolled call; with a layout manager that is not a
         * LinearLayoutManager they are never updated.
         */
        private RecyclerView.LayoutManager layoutManager;
        /**
         * Settling counts as scrolling, so a fling that reaches the end also loads. While the last
         * item stays fully visible, each onScrolled call fires onLoading again, which ignores it
         * while a page is on its way.
         */
        private boolean isScolled = false;
        private int countItem;
        private int lastItem;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    isScolled = false;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    isScolled = true;
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    isScolled = true;
                    break;
                default:
                    isScolled = false;
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                layoutManager = recyclerView.getLayoutManager();
                countItem = layoutManager.getItemCount();
                lastItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
            // For example, with 48 items and position 47 fully visible during a drag or fling,
            // onLoading(48, 47) fires; at position 46 it doesn't.
            if (isScolled && countItem != lastItem && lastItem == countItem - 1) {
                onLoading(countItem, lastItem);
            }
        }

        protected abstract void onLoading(int countItem, int lastItem);
    }

    //这儿是发送请求的代码
    public void requestCategoryList() {
        Map<String, String> params = new HashMap<String, String>();
        String language = getResources().getConfiguration().locale.getLanguage();
        String local = Locale.getDefault().toString();
        String countryCode = getResources().getConfiguration().locale.getCountry();
        //通过获取系统配置的Locale获取国家地区码
        Log.i(TAG, "tjCountry: " + "language:" + language + ",local:" + local + ",country:" + countryCode);
        // Chinese gets a lowercased region suffix with Hong Kong mapped to Taiwan, so zh/HK sends
        // "zh-tw" and zh/CN sends "zh-cn"; any other language sends just its code, such as "en".
        if ("zh".equals(language)) {
            language = language + "-" + ("hk".equals(countryCode.toLowerCase()) ? "tw" : countryCode);
            language = language.toLowerCase();
        }
        params.put("language", language);
        params.put("category_id", "3");

        // One API object is created on first use and reused for every later category request.
        if (mRequestCategoryAPI == null) {
            mRequestCategoryAPI = new PRequestAPI(this, PRequestAPI.RETURN_TYPE_JSON);
        }
        mRequestCategoryAPI.request(getContext(), "http://api.wallpapers.example/api/wallpaper/getsubcategorylist", params, false, REQUEST_TAG_CATEGORY);
    }

    /**
     * Lazily creates a single API object for all image requests. Its replies come back to this
     * fragment's callbacks tagged REQUEST_TAG_IMAGE.
     */
    public void requestImageList(String url, Map<String, String> params, boolean bGET, int nRequestTag) {
        if (mRequestImageAPI == null) {
            mRequestImageAPI = new PRequestAPI(this, PRequestAPI.RETURN_TYPE_JSON);
        }
        mRequestImageAPI.request(getContext(), "http://api.wallpapers.example/api/wallpaper/getimagelist", params, bGET, REQUEST_TAG_IMAGE);
    }

    public void refreshList() {
        // Marks the coming reply to replace the list, then sends the current category, mode and
        // rand value.
        m_bNeedRefresh = true;
        Map<String, String> params = new HashMap<>();
        String strPage = "" + (m_nCurrentPage + 1);
        String strMode;
        params.put("perpage", "24");
        params.put("categoryid", "3");
        params.put("rand", "" + m_nRand);

        params.put("subcategoryid", "" + m_nCurrentCategory);
        if (m_nCurrentMode == CURRENT_MODE_HOT) strMode = "hotest";
        else if (m_nCurrentMode == CURRENT_MODE_NEW) strMode = "newest";
        else strMode = "random";
        params.put("mode", strMode);
        Log.v(TAG, "params: " + params);

        requestImageList("http://api.wallpapers.example/api/wallpaper/getimagelist", params, false, REQUEST_TAG_IMAGE);
    }

    /**
     * Decodes an asset file into a bitmap, returning null when the file can't be opened or
     * decoded.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream istr = am.open(fileName);
            image = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    @Override
    public void onResume() {
        // Rechecks VIP status on each resume, so the ad area hides once the user becomes VIP;
        // nothing here shows it again.
        if (CommonTools.isVIP(mContext)) {
            mAdLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onSelect() {
    }
}
