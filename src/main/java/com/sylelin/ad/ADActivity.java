/*
 * Shows a one-column vertical list of house ads taken from the shared ADController, and opens the
 * store page for an ad the user taps. onCreate wires up the adapter, registers this screen as the
 * controller's single callback, narrows the age limit and starts a list request. onADListReady
 * then passes the controller's newest list to the adapter. onDestroy unregisters the callback so
 * the long-lived controller stops calling this screen.
 */
package com.sylelin.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.common.CommonTools;

public class ADActivity extends AppCompatActivity
    implements ADCellAdapter.ADCallback, ADController.ADControllerCallback
{
    String TAG="ADActivity";
    ADController mAdController;

    private RecyclerView mADRecyclerView = null;
    private ADCellAdapter mADAdapter;
    GridLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        getIntent().getExtras();

        mADRecyclerView = findViewById(R.id.adRecyclerView);
        mLayoutManager = new GridLayoutManager(this, 1);
        mADRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mADAdapter = new ADCellAdapter(this,this);
        mADRecyclerView.setAdapter(mADAdapter);

        mAdController = ADController.getInstance(this);
        mAdController.m_Callback=this;
        // The controller is shared, so this limit also applies to banners. With 13, an ad whose
        // age is 16 is dropped from the next parsed list.
        mAdController.mAge=13;

        mAdController.requestADList();

        // The list may still be null or an older reply here, and getItemCount gives 0 for null.
        // onADListReady later passes the newer list, which the controller builds as a new object
        // rather than refilling this one.
        mADAdapter.SetADList(mAdController.mADArray);
        mADAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickAD(int nAdID)
    {
        // Searches linearly by id. Only the first match is counted and opened, and an id with no
        // match, such as the adapter's fallback 0, does nothing.
        for(int i=0;i<mAdController.mADArray.size();i++)
        {
            ADInfo adInfo=mAdController.mADArray.get(i);
            if(adInfo.nID==nAdID)
            {
                mAdController.operateCount(nAdID,"clickadd");
                CommonTools.showMarket(ADActivity.this,adInfo.sAppID);
                break;
            }
        }
    }

    /**
     * Returns true only when the package manager resolves the name. Null, empty or unknown names
     * give false.
     */
    private boolean checkAppInstalled(Context context, String pkgName)
    {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onADListReady()
    {
        mADAdapter.SetADList(mAdController.mADArray);
        mADAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The shared controller outlives this screen, so it must not keep calling back into it.
        if(mAdController.m_Callback==this)
            mAdController.m_Callback=null;
    }
}
