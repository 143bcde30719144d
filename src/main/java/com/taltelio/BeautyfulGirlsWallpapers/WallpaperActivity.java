/*
 * Shows a horizontally paged, full-screen viewer over a list of wallpaper images passed in by the
 * launching intent, with a toolbar of actions for the image on screen. The list index of that
 * image, m_nCurrentIndex, is the shared state every toolbar action reads; it is updated when a
 * scroll comes to rest and the list snaps to the nearest page. Set and download copy the visible
 * image's pixels, record the image in the local downloaded table and report the action to a remote
 * counter. Favorite toggles a local table and refreshes the icon. Reaching the last item fetches
 * the next page of the same category and mode and appends it to the list.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.sylelin.ad.InterADView;
import com.sylelin.ad.MADView;
import com.sylelin.common.CommonTools;
import com.sylelin.common.PAPI.PRequestAPI;
import com.taltelio.BeautyfulGirlsWallpapers.Models.ImageInfo;
import com.taltelio.common.CommonDef;
import com.taltelio.common.DBAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's tap callback and as the receiver of image-list replies from
 * mRequestImageAPI.
 */
public class WallpaperActivity extends AppCompatActivity implements WallpaperImageAdapter.WallpaperCallback, PRequestAPI.ReqestCompleteCallback {
    private String TAG = "WallpaperActivity";
    private Context m_Context;
    private RecyclerView mRecyclerView;
    /**
     * Adapter position of the image on screen; starts at the intent's "POS" and is reset by the
     * snap in onScrollStateChanged.
     */
    private int m_nCurrentIndex;
    List<ImageInfo> mImagelist;
    private ImageButton m_btnFavorite;
    private FrameLayout mToolbarLayout;
    /**
     * Category, page and mode start from the launching intent; the page, per-page, total and
     * last-page values are then overwritten by each image-list reply.
     */
    private int m_nCurrentCategory;
    private int m_nCurrentPage;
    private int m_nCurrentMode;
    private int m_nPerPage;
    private int m_nTotal;
    /**
     * Stays 0 until the first reply arrives, and onLoading treats 0 as "no limit known yet".
     */
    private int m_nLastPage;
    private Boolean m_bNeedRefresh;
    /**
     * True from the moment a page request is sent until a reply or a failure callback clears it,
     * so only one page request is in flight.
     */
    private boolean m_bLoadingMore;
    /**
     * Created on first use in requestImageList and reused afterwards, with this activity as its
     * callback.
     */
    PRequestAPI  mRequestImageAPI;
    private WallpaperImageAdapter mRecycleAdapter;
    GridLayoutManager mLayoutManager;
    private ConstraintLayout mAdLayout;
    private AdView mAdView;
    InterADView m_InterADView;

    /**
     * Tag used for image-list requests; CURRENT_MODE_* map to the "hotest", "newest" and "random"
     * modes sent in onLoading.
     */
    int REQUEST_TAG_IMAGE = 1;
    int CURRENT_MODE_HOT = 0;
    int CURRENT_MODE_NEW = 1;
    int CURRENT_MODE_RANDOM = 2;

    /**
     * Counts actions that may show an interstitial; starting at 1 makes the third, sixth, ninth
     * call show one.
     */
    int mCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Context = this;
        setContentView(R.layout.activity_wallpaper);
        // Expects extras IMAGELIST (a serializable list), POS, CATEGORY, PAGE and MODE; getExtras
        // returns null if the intent carries none, and the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        mImagelist = (List<ImageInfo>) bundle.getSerializable ("IMAGELIST");
        m_nCurrentIndex = bundle.getInt("POS");
        m_nCurrentCategory = bundle.getInt("CATEGORY");
        m_nCurrentPage  = bundle.getInt("PAGE");
        m_nCurrentMode  = bundle.getInt("MODE");

        // The adapter and RecyclerView must exist before initToolbar, whose SetFavoriteState reads
        // mImagelist at m_nCurrentIndex.
        initImageAdapter();
        initToolbar();

        // Hands the same list object to the adapter, so later appends in
        // requestCompleteWithJsonObject only need a notify to appear.
        mRecycleAdapter.SetImageList(mImagelist);

        mAdLayout = findViewById(R.id.adViewContainer);
ConstraintLayout adLayout = findViewById(R.id.adLayout);
ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
lp.bottomMargin = 0;
// VIP users get the banner container hidden; others get a banner view added with full width and
// wrapped height.
if  (CommonTools.isVIP(this))
    adLayout.setVisibility(View.GONE);

else    {
    MADView adView = new MADView(this);
    adLayout.addView(adView, lp);
    adView.setAge(18);
    adView.setADTextColor(Color.WHITE);

    adView.setAdmobBannerID(getString(R.string.ADMOB_BANNER_ID));
    adView.requestAD();
}
        // The interstitial view is loaded here and then shown by showInterstitial on every third
        // qualifying action.
        m_InterADView = new InterADView(this);
        m_InterADView.loadInterstitialAd();
        m_InterADView.setInterstitialAd(getString(R.string.ADMOB_INTER_ID));
    }

    /**
     * Example: with mCount at 1, the first two calls only increment it; the third call sees 3 % 3
     * == 0, shows the ad, and leaves mCount at 4.
     */
    private void showInterstitial() {
        if (mCount % 3 == 0 )
            m_InterADView.showInterstitial();
        mCount ++;
    }


    /**
     * Builds one click listener per action, then lays them out as buttons across the toolbar;
     * every listener acts on mImagelist at m_nCurrentIndex as read at click time.
     */
    public void initToolbar()
    {
        mToolbarLayout = findViewById(R.id.toolbar);

        View.OnClickListener btnBackOnClickListener = new View.OnClickListener()
        {
            public void onClick(View v) {
                Log.v(TAG, "btnBackOnClickListener ");
                finish();
            }
        };

        View.OnClickListener btnSetWallpaperOnClickListener = new View.OnClickListener()
        {
            public void onClick(View v) {
                Log.v(TAG, "btnSetWallpaperOnClickListener ");
                WallpaperManager wpm=WallpaperManager.getInstance(m_Context);

                try {
                    // Asks the system whether this user may set a wallpaper; any exception,
                    // including one thrown from SetWallpaper, ends in the same failure toast.
                    if(wpm.isSetWallpaperAllowed()){
                        SetWallpaper();
                    }else{
                        Toast.makeText(m_Context, getString(R.string.message_cannot_set_wallpaper),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(m_Context, getString(R.string.message_cannot_set_wallpaper),Toast.LENGTH_SHORT).show();
                }
            }

            // Shows an interstitial on every third call, then copies the on-screen image into the
            // system wallpaper and records it as downloaded.
            public void SetWallpaper()
            {
                showInterstitial();

                WallpaperManager wpm=WallpaperManager.getInstance(m_Context);
                // Takes the view holder at the current adapter position, so the wallpaper is built
                // from the image as drawn on screen rather than from a fresh download.
                WallpaperImageAdapter.ContentViewHolder holder = (WallpaperImageAdapter.ContentViewHolder)mRecyclerView.findViewHolderForAdapterPosition(m_nCurrentIndex);
                holder.mImageView.setDrawingCacheEnabled(true);
                // createBitmap copies the drawing cache, so the bitmap stays usable after the
                // cache is disabled on the next line.
                Bitmap bitmap = Bitmap.createBitmap(holder.mImageView.getDrawingCache());
                holder.mImageView.setDrawingCacheEnabled(false);

                try {
                    // The delete-then-add on the downloaded table keeps a single record per image
                    // ID, whether or not it was there before.
                    wpm.setBitmap(bitmap);
                    DBAccess dbAccess = new DBAccess(m_Context);
                    if (dbAccess.IsDownloaded(mImagelist.get(m_nCurrentIndex).nImageID))
                    {
                        Log.v(TAG, "isDownloaded = true, delete from Downloaded");
                        dbAccess.DeleteDownloaded(mImagelist.get(m_nCurrentIndex).nImageID);
                    } else
                    {
                        Log.v(TAG, "isDownloaded = false, add to Downloaded");
                    }
                    dbAccess.AddToDownloaded(mImagelist.get(m_nCurrentIndex));
                    Toast.makeText(m_Context, getString(R.string.message_set_wallpaper_success), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(m_Context, getString(R.string.message_cannot_set_wallpaper),Toast.LENGTH_SHORT).show();
                }

                // Reports a download to the server after the try block, so it is sent even when
                // setBitmap or the database step threw.
                Operate(CommonDef.OPERATE_DOWNLOAD_ADD, mImagelist.get(m_nCurrentIndex).nImageID);
            }
        };

        View.OnClickListener btnDownloadOnClickListener = new View.OnClickListener()
        {
            public void onClick(View v) {
                Log.v(TAG, "btnDownloadOnClickListener ");
                // Asks for storage permission when it is not granted; the request is asynchronous,
                // so the save below runs right away without waiting for the answer.
                requestPermission();
                try {
                    showInterstitial();

                    WallpaperImageAdapter.ContentViewHolder holder = (WallpaperImageAdapter.ContentViewHolder)mRecyclerView.findViewHolderForAdapterPosition(m_nCurrentIndex);
                    holder.mImageView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(holder.mImageView.getDrawingCache());
                    holder.mImageView.setDrawingCacheEnabled(false);

                    // When the save to the gallery reports false, the method returns early, and
                    // neither the server count nor the local record is touched.
                    if (CommonTools.saveBmp2Gallery(m_Context, bitmap))
                        Toast.makeText(m_Context, getString(R.string.message_download_wallpaper_success),Toast.LENGTH_SHORT).show();
                    else {
                        Toast.makeText(m_Context, getString(R.string.message_download_wallpaper_failed),Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only a successful save reaches this point: the server count is sent first,
                    // then the local downloaded record is replaced as in SetWallpaper.
                    Operate(CommonDef.OPERATE_DOWNLOAD_ADD, mImagelist.get(m_nCurrentIndex).nImageID);

                    DBAccess dbAccess = new DBAccess(m_Context);
                    if (dbAccess.IsDownloaded(mImagelist.get(m_nCurrentIndex).nImageID))
                    {
                        Log.v(TAG, "isDownloaded = true, delete from Downloaded");
                        dbAccess.DeleteDownloaded(mImagelist.get(m_nCurrentIndex).nImageID);
                    } else
                    {
                        Log.v(TAG, "isDownloaded = false, add to Downloaded");
                    }
                    dbAccess.AddToDownloaded(mImagelist.get(m_nCurrentIndex));

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(m_Context, getString(R.string.message_download_wallpaper_failed),Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Shows an interstitial on every third tap, flips the favorite status of the current image
        // in the local database, then redraws the icon to match.
        View.OnClickListener btnFavoriteOnClickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showInterstitial();
                Log.v(TAG, "btnFavoriteOnClickListener ");

                DBAccess dbAccess = new DBAccess(m_Context);
                if (dbAccess.IsFavorite(mImagelist.get(m_nCurrentIndex).nImageID))
                {
                    Log.v(TAG, "isFavorite = true, delete from favorite");
                    dbAccess.DeleteFavorite(mImagelist.get(m_nCurrentIndex).nImageID);
                } else
                {
                    Log.v(TAG, "isFavorite = false, add to favorite");
                    dbAccess.AddToFavourite(mImagelist.get(m_nCurrentIndex));
                }
                SetFavoriteState();
            }
        };

        View.OnClickListener btnInfoOnClickListener = new View.OnClickListener()
        {
            public void onClick(View v) {
                Log.v(TAG, "btnInfoOnClickListener ");
            }
        };

        // These four listeners appear only in debuggable builds and send the current image ID to
        // moderation endpoints; block and invalid use the same endpoint, told apart by the
        // "operate" value.
        View.OnClickListener btnPromoteListener = new View.OnClickListener()
        {
            public void onClick(View v) {
                Log.v(TAG, "btnInfoOnClickListener ");
                String strImageID = "" + mImagelist.get(m_nCurrentIndex).nImageID;
                Map params = new HashMap();
                params.put("imageid", strImageID);

                // Built with null where requestImageList passes this activity, so nothing here
                // reads the reply.
                PRequestAPI PRequest = new PRequestAPI(null, PRequestAPI.RETURN_TYPE_JSON);
                String url = "http://api.wallpaper-host.example/wallpaper/promoteimage";
                PRequest.request(m_Context, url, params, false, 0);
            }
        };

        View.OnClickListener btnDescendListener = new View.OnClickListener()
        {
            public void onClick(View v) {
                Log.v(TAG, "btnInfoOnClickListener ");
                String strImageID = "" + mImagelist.get(m_nCurrentIndex).nImageID;
                Map params = new HashMap();
                params.put("imageid", strImageID);

                PRequestAPI PRequest = new PRequestAPI(null, PRequestAPI.RETURN_TYPE_JSON);
                String url = "http://api.wallpaper-host.example/wallpaper/descendimage";
                PRequest.request(m_Context, url, params, false, 0);
            }
        };

        View.OnClickListener btnBlockListener = new View.OnClickListener()
        {
            public void onClick(View v) {
                Log.v(TAG, "btnInfoOnClickListener ");
                String strImageID = "" + mImagelist.get(m_nCurrentIndex).nImageID;
                Map params = new HashMap();
                params.put("imageid", strImageID);
                params.put("operate", "block");

                PRequestAPI PRequest = new PRequestAPI(null, PRequestAPI.RETURN_TYPE_JSON);
                String url = "http://api.wallpaper-host.example/wallpaper/blockimage";
                PRequest.request(m_Context, url, params, false, 0);
            }
        };

        View.OnClickListener btnInvalidListener = new View.OnClickListener()
        {
            public void onClick(View v) {
                Log.v(TAG, "btnInfoOnClickListener ");
                String strImageID = "" + mImagelist.get(m_nCurrentIndex).nImageID;
                Map params = new HashMap();
                params.put("imageid", strImageID);
                params.put("operate", "invalid");

                PRequestAPI PRequest = new PRequestAPI(null, PRequestAPI.RETURN_TYPE_JSON);
                String url = "http://api.wallpaper-host.example/wallpaper/blockimage";
                PRequest.request(m_Context, url, params, false, 0);
            }
        };

        // Opens a share chooser with a link built from the image ID, then counts the share on the
        // server regardless of which target the user picks.
        View.OnClickListener btnShareOnClickListener = new View.OnClickListener()
        {
            public void onClick(View v) {
                Log.v(TAG, "btnShareOnClickListener ");
                allShare("http://api.wallpaper-host.example/wallpaper/showimage?imageid=" + mImagelist.get(m_nCurrentIndex).nImageID);

                Operate(CommonDef.OPERATE_SHARE_ADD, mImagelist.get(m_nCurrentIndex).nImageID);
            }
        };

        // Debuggable builds split the screen width into 10 slots and add the four moderation
        // buttons; release builds split it into 6 slots with the first six actions only.
        if (isApkInDebug(this))
        {

            addButtonView(R.drawable.mini_toolbar_back, getString(R.string.toolbar_back), 0, 10, btnBackOnClickListener);
            addButtonView(R.drawable.mini_toolbar_preview, getString(R.string.toolbar_set), 1, 10, btnSetWallpaperOnClickListener);
            addButtonView(R.drawable.mini_toolbar_download, getString(R.string.toolbar_download), 2, 10, btnDownloadOnClickListener);
            // Only the favorite button's icon is kept, because SetFavoriteState swaps its
            // background later.
            m_btnFavorite = addButtonView(R.drawable.mini_toolbar_favorite, getString(R.string.toolbar_favorite), 3,10, btnFavoriteOnClickListener);
            addButtonView(R.drawable.mini_toolbar_share, getString(R.string.toolbar_share), 4, 10, btnShareOnClickListener);
            addButtonView(R.drawable.mini_toolbar_info, getString(R.string.toolbar_info), 5, 10, btnInfoOnClickListener);
            addButtonView(R.drawable.mini_toolbar_info, "推荐", 6, 10, btnPromoteListener);
            addButtonView(R.drawable.mini_toolbar_info, "降权", 7, 10, btnDescendListener);
            addButtonView(R.drawable.mini_toolbar_info, "屏蔽", 8, 10, btnBlockListener);
            addButtonView(R.drawable.mini_toolbar_info, "无效", 9, 10, btnInvalidListener);
        } else
        {

            addButtonView(R.drawable.mini_toolbar_back, getString(R.string.toolbar_back), 0, 6, btnBackOnClickListener);
            addButtonView(R.drawable.mini_toolbar_preview, getString(R.string.toolbar_set), 1, 6, btnSetWallpaperOnClickListener);
            addButtonView(R.drawable.mini_toolbar_download, getString(R.string.toolbar_download), 2, 6, btnDownloadOnClickListener);
            m_btnFavorite = addButtonView(R.drawable.mini_toolbar_favorite, getString(R.string.toolbar_favorite), 3,6, btnFavoriteOnClickListener);
            addButtonView(R.drawable.mini_toolbar_share, getString(R.string.toolbar_share), 4, 6, btnShareOnClickListener);
            addButtonView(R.drawable.mini_toolbar_info, getString(R.string.toolbar_info), 5, 6, btnInfoOnClickListener);
        }

        SetFavoriteState();
    }

    /**
     * Adds a transparent text button across slot nIndex of nNumber, plus a 50x50 icon button
     * centered above it; both fire the same listener, and the icon button is returned.
     */
    public ImageButton addButtonView(int nBackgroundImage, String strText, int nIndex, int nNumber, View.OnClickListener onClickListener)
    {
        int mToolbarLayoutWidth = CommonTools.getScreenWidthPixels(this);
        int btnWidth,nImageX,nBtnX;
        // Integer division, so any remainder of the screen width is left unused at the right edge.
        btnWidth = mToolbarLayoutWidth/nNumber;
        nBtnX = 0+btnWidth*nIndex;
        // Centers the 50-pixel icon in its slot. Example: width 1080, 6 slots, index 2 gives
        // btnWidth 180, nBtnX 360 and nImageX 90 + 360 - 25 = 425, so the icon spans 425 to 475
        // around the slot center at 450.
        nImageX = btnWidth/2 + nBtnX - 25;

        Log.i(TAG, "mToolbarLayoutWidth " + mToolbarLayoutWidth + " btnWidth " + btnWidth + " nImageX " + nImageX);

        Button button = new Button(this);
        // Sizes and margins are raw pixels, not density-scaled; the text button is 100 high with a
        // 20 top margin, and the icon sits at a 10 top margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(btnWidth, 100);
        layoutParams.setMargins(nBtnX,20,0,0);//left, top, right, bottom
        button.setText(strText);
        button.setPadding(0, 0, 0, 0);
        button.setTextColor(Color.WHITE);
        button.setTextSize(11);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(onClickListener);
        button.setAllCaps(false);

        mToolbarLayout.addView(button, layoutParams);

        ImageButton imagebutton = new ImageButton(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(50, 50);
        params.setMargins(nImageX, 10, 0, 0);//left, top, right, bottom
        imagebutton.setPadding(0, 0, 0, 0);
        imagebutton.setBackgroundColor(Color.WHITE);
        imagebutton.setOnClickListener(onClickListener);

        // Replaces the white background set just above with the drawable, so the icon image is
        // what shows.
        imagebutton.setBackgroundResource(nBackgroundImage);
        mToolbarLayout.addView(imagebutton, params);

        return imagebutton;
    }

    /**
     * Reads the favorite flag of the image at m_nCurrentIndex from the local database and swaps
     * the icon to match; m_btnFavorite must already be set by initToolbar.
     */
    public void SetFavoriteState()
    {
        Log.v(TAG, "m_nCurrentIndex = " + m_nCurrentIndex);
        int imageID = mImagelist.get(m_nCurrentIndex).nImageID;
        DBAccess dbAccess = new DBAccess(this);
        if (dbAccess.IsFavorite(imageID))
        {
            Log.v(TAG, "setBackgroundResource(R.drawable.mini_toolbar_favorited ");
            m_btnFavorite.setBackgroundResource(R.drawable.mini_toolbar_favorited);
        } else
        {
            Log.v(TAG, "setBackgroundResource(R.drawable.mini_toolbar_favorite ");
            m_btnFavorite.setBackgroundResource(R.drawable.mini_toolbar_favorite);
        }
    }

    /**
     * Sets up a one-row grid laid out horizontally so each image is one page, opens at the
     * position from the intent, and attaches the listener that snaps pages and loads more.
     */
    public void initImageAdapter()
    {
        mRecyclerView = findViewById(R.id.recyclerview);
        // A GridLayoutManager with span 1 is a LinearLayoutManager subclass, which the scroll
        // listener's instanceof checks depend on.
        mLayoutManager= new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecycleAdapter = new WallpaperImageAdapter(this, this);
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs before the adapter is given the list in onCreate; the layout manager applies the
        // pending position at the next layout pass.
        mRecyclerView.scrollToPosition(m_nCurrentIndex);


        // Fires when the last item is fully visible during a scroll and asks the server for the
        // page after m_nCurrentPage.
        mRecyclerView.addOnScrollListener(new onLoadMoreListener()
        {
            @Override
            protected void onLoading(int countItem, int lastItem)
            {
                Log.i(TAG, "onLoading");
                // One page at a time, and none past the last page a reply reported.
                if (m_bLoadingMore || (m_nLastPage > 0 && m_nCurrentPage >= m_nLastPage)) return;
                m_bLoadingMore = true;

                m_bNeedRefresh = false;

                // request the next page of images
                String strCategory = "" + m_nCurrentCategory;
                Map params = new HashMap();
                // Requests the page after the last one received and 24 images per page; the
                // reply's currentpage then becomes m_nCurrentPage.
                params.put("page", "" + (m_nCurrentPage + 1));
                params.put("perpage", "24");
                params.put("subcategoryid", strCategory);
                params.put("categoryid", "3");

                // Any mode other than hot or new falls back to "random".
                if (m_nCurrentMode == CURRENT_MODE_HOT)
                    params.put("mode", "hotest");
                else if (m_nCurrentMode == CURRENT_MODE_NEW)
                    params.put("mode", "newest");
                else
                    params.put("mode", "random");

                requestImageList("http://api.wallpaper-host.example/api/wallpaper/getimagelist", params, false, REQUEST_TAG_IMAGE);
            }
        });
    }
    /**
     * Inner class, so it reads the activity's mRecyclerView and mLayoutManager besides the
     * recycler view it is handed; subclasses say what to do in onLoading.
     */
    public abstract class onLoadMoreListener extends RecyclerView.OnScrollListener
    {
        private RecyclerView.LayoutManager layoutManager;
        private int countItem;
        private int lastItem;
        private boolean isScolled = false;

        /**
         * Marks dragging or settling as scrolling, and on reaching idle snaps to the nearest page
         * and refreshes the favorite icon.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // track whether the list is currently being scrolled
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                    newState == RecyclerView.SCROLL_STATE_SETTLING) {
                isScolled = true;
            }
            else
            {
                isScolled = false;
            }

            // set layoutManager is LinearLayoutManager(is a subclass of LinearLayoutManager)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                layoutManager = recyclerView.getLayoutManager();
                // get count of item
                countItem = layoutManager.getItemCount();
                // get lastItem position
                lastItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();

                // These visible positions are read from mLayoutManager; only the first two are
                // used, and only for the log in PosAlignement.
                int firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemIndex = mLayoutManager.findLastVisibleItemPosition();
                int firstCompleteVisibleItemIndex = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompleteVisibleItemIndex = mLayoutManager.findLastCompletelyVisibleItemPosition();

                // Skipped when nothing is laid out, so the division below never works on an empty
                // list.
                if (mRecyclerView != null && mRecyclerView.getChildCount() > 0)
                {
                    try {
                        // Turns the horizontal scroll offset into a page index by dividing by the
                        // end of the content area, which is one page width when pages fill the
                        // view.
                        int dx = mRecyclerView.computeHorizontalScrollOffset();
                        View topView = mRecyclerView.getChildAt(0);// 屏幕内的顶部元素
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) topView.getLayoutParams();
                        int position = params.getViewPosition();
                        OrientationHelper helper = OrientationHelper.createOrientationHelper(layoutManager, OrientationHelper.HORIZONTAL);//获取RecyclerView的orentation
                        int start = helper.getStartAfterPadding();//开端
                        int end = helper.getEndAfterPadding();//结束
                        // snap to the page nearest to the current scroll offset
                        float k = (float) (dx) / end;
                        // Math.round rounds halves up. Example: end 1080 and dx 2500 give k 2.31
                        // and page 2; dx 2700 gives k 2.5 and page 3.
                        int index = Math.round(k);
                        m_nCurrentIndex = index;
                        // Both the stored index and the smooth scroll target use this page, so the
                        // toolbar acts on the image the list settles on.
                        mRecyclerView.smoothScrollToPosition(index);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs after the snap has set m_nCurrentIndex, so the favorite icon reflects the
                // page being scrolled to.
                PosAlignement(firstVisibleItemIndex, lastVisibleItemIndex);

            }
        }

        /**
         * Refreshes the item count and the last fully visible position on every scroll event, then
         * checks whether the end has been reached.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // set layoutManager is LinearLayoutManager(is a subclass of LinearLayoutManager)
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                layoutManager = recyclerView.getLayoutManager();
                // get count of item
                countItem = layoutManager.getItemCount();
                // get lastItem position
                lastItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();

                int firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemIndex = mLayoutManager.findLastVisibleItemPosition();
            }

            Log.v(TAG, "isScolled: "+isScolled
                    +"  countItem: "+countItem
                    +"  lastItem: "+lastItem);

            // Triggers only while scrolling, when the last fully visible item is the final one.
            // Example: 24 items with position 23 fully visible calls onLoading; position 22 does
            // not.
            if (isScolled && countItem != lastItem) {
                if (lastItem == (countItem - 1)) {
                    Log.v(TAG, "onLoading: countItem" + countItem
                            + " lastItem: " + lastItem);

                    onLoading(countItem, lastItem);
                }
            }
        }
        protected abstract void onLoading(int countItem, int lastItem);
    }

    /**
     * Creates the shared request object on first call and sends the image-list request through it,
     * so replies come back to this activity's callbacks.
     */
    public  void requestImageList(String url, Map params, boolean bCache, int nRequestTag)
    {
        if (mRequestImageAPI == null)
        {
            mRequestImageAPI= new PRequestAPI(this, PRequestAPI.RETURN_TYPE_JSON);
        }
        mRequestImageAPI.request(this, "http://api.wallpaper-host.example/api/wallpaper/getimagelist", params, bCache, REQUEST_TAG_IMAGE);
    }

    /**
     * A tap on the image toggles the toolbar; INVISIBLE keeps its space in the layout, so the
     * pages do not move.
     */
    @Override
    public void onClickWallpaper(int position)
    {
        if (mToolbarLayout.getVisibility() == View.VISIBLE)
            mToolbarLayout.setVisibility(View.INVISIBLE);
        else
            mToolbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the loading flag so that a later scroll to the end can retry.
     */
    @Override
    public void requestFailure(String strError, int nTag) {
        m_bLoadingMore = false;
    }

    @Override
    public void requestCompleteWithString(String strResponse, int nTag) {

    }

    /**
     * Clears the loading flag first, so a malformed reply still permits the next attempt; then
     * takes paging values from the reply and appends its images.
     */
    @Override
    public void requestCompleteWithJsonObject(JSONObject jsonObject, int nTag) {
        m_bLoadingMore = false;
        try {
            // Each getJSONArray or getInt throws JSONException when its key is missing, which
            // skips the append and the paging updates after it.
            JSONArray jsonArray = jsonObject.getJSONArray("images");
            m_nCurrentPage = jsonObject.getInt("currentpage");
            m_nPerPage = jsonObject.getInt("perpage");
            m_nTotal = jsonObject.getInt("total");
            m_nLastPage = jsonObject.getInt("lastpage");

            // Appends to the list the adapter already holds, so positions of images already shown
            // stay the same.
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject j = jsonArray.getJSONObject(i);
                ImageInfo image = new ImageInfo(j);
                mImagelist.add(image);
            }
            mRecycleAdapter.SetImageList(mImagelist);

            // A full data-set refresh; the layout then runs again with the longer list.
            mRecycleAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void requestCompleteWithArray(JSONArray jsonArray, int nTag) {

    }

    @Override
    public void requestCompleteWithMap(Map map, int nTag) {

    }

    /**
     * Second failure path; it also clears the loading flag so paging is not stuck.
     */
    @Override
    public void requestFailed(String strCode, String strError, int nTag) {
        m_bLoadingMore = false;
    }

    /**
     * Called from the idle handler after the snap; the two indices only feed the log, and the real
     * work is refreshing the favorite icon for the new page.
     */
    public void PosAlignement(int nFirstVisibleIndex, int nLastVisibleIndex)
    {
        Log.i(TAG, "PosAlignement dx = " + nFirstVisibleIndex + "dy = " + nLastVisibleIndex);
        SetFavoriteState();
    }

    /**
     * Sends a fire-and-forget counter update for one image; the kind picks the "operate" value,
     * and a kind not listed sends only the image ID.
     */
    public void Operate(int nKind, int nImageID)
    {
        String strImageID = "" + nImageID;
        Map params = new HashMap();
        params.put("imageid", strImageID);

        switch (nKind)
        {
            case CommonDef.OPERATE_DOWNLOAD_ADD:
                params.put("operate", "downloadadd");
                break;
            case CommonDef.OPERATE_FAVORITE_ADD:
                params.put("operate", "favoriteadd");
                break;
            case CommonDef.OPERATE_FAVORITE_DEL:
                params.put("operate", "favoritedel");
                break;
            case CommonDef.OPERATE_SHARE_ADD:
                params.put("operate", "share");
                break;
        }
        PRequestAPI PRequest = new PRequestAPI(null, PRequestAPI.RETURN_TYPE_JSON);
        String url = "http://api.wallpaper-host.example/api/wallpaper/operatecount";
        PRequest.request(this, url, params, false, 0);


    }

    /**
     * Checks only read-storage permission and asks for it with request code 100; this activity
     * handles no permission result.
     */
    private void requestPermission(){

        //判断当前Activity是否已经获得了该权限
        String[] PERMISSIONS={
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //进行权限请求
            ActivityCompat.requestPermissions(this, PERMISSIONS, 100);
        }
    }

    /**
     * Sends the link as plain text with a subject and message text from resources, wrapped in a
     * chooser so the user picks the target app.
     */
    public void allShare(String url) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareTitle));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareMessage) + url + ", " + getString(R.string.shareMessageMore) +"https://play.google.com/store/apps/details?id=com.taltelio.BeautyfulGirlsWallpapers" );
        startActivity(Intent.createChooser(shareIntent, "share"));
    }

    /**
     * 当前apk是否是debug模式
     * @param context
     * @return
     */
    public static boolean isApkInDebug(Context context) {
        // Reads FLAG_DEBUGGABLE from the application info, so the result follows the build's
        // debuggable setting; an exception is treated as not debuggable.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Hides the container found in onCreate by adViewContainer for VIP users each time the
        // screen resumes, not the adLayout view the banner was added to.
        if  (CommonTools.isVIP(this))
            mAdLayout.setVisibility(View.GONE);
        super.onResume();
    }



}
