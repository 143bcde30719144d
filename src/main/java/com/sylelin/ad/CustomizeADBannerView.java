/*
 * A self-drawn banner showing one randomly chosen ad from the shared ADController, with an icon,
 * the subtitle and configurable colors; tapping it reports a click and opens the store page. While
 * the view is visible, a Handler loop loads a new random ad every mRefreshTime seconds and reports
 * each show. Becoming visible restarts the loop after a two-second delay, and detaching from the
 * window stops it. An optional close button offers the VIP purchase screen instead of closing the
 * ad.
 */
package com.sylelin.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylelin.common.CommonTools;
import com.sylelin.vip.VIPActivity;

public class CustomizeADBannerView extends FrameLayout implements View.OnClickListener,
        ADController.ADControllerCallback {

    private static final String TAG = "CustomizeADBannerView";

    private ImageView mImageViewIcon;
    private TextView mTextViewTitle;
    private ImageButton mBtnClose;

    Context mContext;
    View mView;
    ADController mAdController;
    ADInfo mAdInfo;
    /**
     * The last visibility reported to onVisibilityChanged. The refresh loop only loads while this
     * is VISIBLE.
     */
    int mVisibility = View.INVISIBLE;

    int mAge=18;
    int mRefreshTime=30;
    int mBackgroundColor=0xffffBB33;
    int mTextColor=Color.WHITE;
    /**
     * Field initializers run before the constructor body, so this is always false when the
     * constructor checks it and the close button starts hidden.
     */
    boolean mEnableClose=false;

    private static Handler mHandler = null;
    private Handler handler = new Handler();

    /**
     * Reposts itself on every run, even while hidden, so the loop keeps ticking until
     * onDetachedFromWindow removes it; only the load is skipped.
     */
    private Runnable runnable = new Runnable()
    {
        public void run() {
            Log.v(TAG, "runnable");

            if(mVisibility==View.VISIBLE)
            {
                loadAd();
            }

            // mRefreshTime is read on each tick, so setRefreshTime takes effect from the next
            // post; 30 gives 30000 ms.
            handler.postDelayed(this,mRefreshTime*1000);
        }
    };

    public CustomizeADBannerView(Context context)
    {
        super(context);
        mContext=context;
        mView = LayoutInflater.from(context).inflate(R.layout.ad_view_layout, this);
        mImageViewIcon = findViewById(R.id.imageViewIcon);
        mTextViewTitle = findViewById(R.id.textViewContent);
        mBtnClose = findViewById(R.id.imageButtonClose);

        setOnClickListener(this);

        // setEnableClose shows or hides it again later.
        if(mEnableClose)
            mBtnClose.setVisibility(VISIBLE);
        else
            mBtnClose.setVisibility(INVISIBLE);

        mBtnClose.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.v(TAG, "btnCloseADBuyVIPOnClickListener ");

                // The dialog needs an Activity context. OK opens VIPActivity, and Cancel only
                // dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.Notice);
                builder.setMessage(R.string.BuyVIPDlgMessage);
                builder.setPositiveButton(R.string.OK,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent();
                                intent.setClass(mContext, VIPActivity.class);
                                mContext.startActivity(intent);
                            }

                        }).setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        });
                builder.show();
            }
        });

        mAdController = ADController.getInstance(getContext());
    }

    @Override
    public void onClick(View v)
    {
        Log.v(TAG, "CustomizeADBannerView onClick");

        if(mAdInfo!=null) {
            mAdController.operateCount(mAdInfo.nID, "clickadd");
            // The cast requires that the view was created with an Activity context. Taps before
            // the first ad is loaded do nothing.
            CommonTools.showMarket((Activity) getContext(), mAdInfo.sAppID);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        Log.v(TAG, "onFinishInflate");
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);

        mVisibility=visibility;

        if(mVisibility==VISIBLE)
        {
            // Removing the pending run first keeps repeated visibility changes from stacking
            // several loops on the handler.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 2000);
        }

        Log.v(TAG, "onVisibilityChanged: " + visibility);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        handler.removeCallbacks(runnable);
        Log.v(TAG, "onDetachedFromWindow: ");
    }

    public void loadAd()
    {
        // Returns the same singleton instance that the constructor already stored.
        mAdController = ADController.getInstance(getContext());

        // This is null when the list is missing or empty. The view then keeps its previous content
        // and colors.
        mAdInfo=mAdController.getAdInfo();
        if(mAdInfo!=null)
        {
            Log.v(TAG, "mAdInfo.sSubTitle" + mAdInfo.sSubTitle);

            Glide.with(getContext()).load(mAdInfo.sImageURL).into(mImageViewIcon);
            mTextViewTitle.setText(mAdInfo.sSubTitle);

            // Every reload counts as one show, so a visible banner reports one show per refresh
            // period.
            mAdController.operateCount(mAdInfo.nID,"showadd");

            mView.setBackgroundColor(mBackgroundColor);
            mTextViewTitle.setTextColor(mTextColor);
        }
    }

    public void setAge(int nAge)
    {
        mAge=nAge;
        // Writes into the shared controller, so the limit affects every screen that uses it, and
        // only from the next parsed list.
        mAdController.mAge=nAge;
    }

    public void setADBackgroundColor(int nColor)
    {
        mBackgroundColor=nColor;
    }

    public void setADTextColor(int nColor)
    {
        mTextColor=nColor;
    }

    public void setEnableClose(boolean bEnableClose)
    {
        mEnableClose=bEnableClose;
        mBtnClose.setVisibility(mEnableClose ? VISIBLE : INVISIBLE);
    }

    public void setRefreshTime(int nSec)
    {
        mRefreshTime=nSec;
    }

    @Override
    public void onADListReady()
    {
        // Loads right away from the list the controller has just parsed.
        loadAd();
    }

    public void requestAd()
    {
        mAdController.requestADList();
    }
}
