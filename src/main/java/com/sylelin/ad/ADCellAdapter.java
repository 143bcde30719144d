/*
 * Binds ADInfo records to item_ad rows, loading each icon by URL with Glide and filling in the
 * title and subtitle. Row taps go to an ADCallback along with the ad's id. The list is held by
 * reference, so callers must call notifyDataSetChanged after SetADList, as ADActivity does.
 */
package com.sylelin.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ADCellAdapter extends RecyclerView.Adapter<ADCellAdapter.ContentViewHolder>
{
    String TAG="ADCellAdapter";
    Context mContext;
    LayoutInflater mLayoutInflater=null;
    List<ADInfo> mDataArray;
    ADCallback m_Callback;
    int mImageWidth;
    int mImageHeight;
    int m_nCurrentIndex = 0;

    public ADCellAdapter(Context context, ADCellAdapter.ADCallback callback)
    {
        mContext = context;
        m_Callback=callback;
        mLayoutInflater = LayoutInflater.from(context);
        m_nCurrentIndex = 0;
    }

    /**
     * Stores the caller's list as is. Null is allowed and makes the list appear empty.
     */
    public void SetADList(List<ADInfo> dataArray)
    {
        mDataArray=dataArray;
        if(mDataArray!=null)
        {
            Log.i(TAG," SetADList mDataArray.size() = " + mDataArray.size());
        }
    }

    public void SetCurrentIndex(int index)
    {
        m_nCurrentIndex = index;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = mLayoutInflater.inflate(R.layout.item_ad, parent, false);
        ContentViewHolder viewHolder = new ContentViewHolder(view);
        return viewHolder;
    }

    /**
     * Logs on every call, and RecyclerView calls this often during layout and scrolling.
     */
    public int getItemCount()
    {
        if(mDataArray!=null)
        {
            Log.i(TAG," getItemCount mDataArray.size() = " + mDataArray.size());
            return mDataArray.size();
        }
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ADCellAdapter.ContentViewHolder holder, int position)
    {
        // The catch keeps a bad row (null list, stale position or a failing load) from crashing
        // the bind. That row keeps whatever the recycled holder last showed, but it still gets a
        // click listener below.
        try
        {
            ADInfo adInfo = mDataArray.get(position);

            Glide.with(mContext).load(adInfo.sImageURL).into(holder.mImageViewIcon);
            holder.mTextViewTitle.setText(adInfo.sTitle);
            holder.mTextViewSubTitle.setText(adInfo.sSubTitle);

            Log.i(TAG,adInfo.sTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The id is read once at bind time and captured by the listener, and a null list or
        // out-of-range position gives 0. Rows are rebound after notifyDataSetChanged, so the
        // captured id follows the current list.
        final int adId =  (mDataArray != null  && position >=0 && position < mDataArray.size()) ? mDataArray.get(position).nID : 0;

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (m_Callback != null) {
                    m_Callback.onClickAD(adId);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder
    {
        ImageView mImageViewIcon = null;
        TextView mTextViewTitle = null;
        TextView mTextViewSubTitle = null;

        public ContentViewHolder(View itemView)
        {
            super(itemView);
            mImageViewIcon = itemView.findViewById(R.id.imageViewIcon);
            mTextViewTitle = itemView.findViewById(R.id.tvTitle);
            mTextViewSubTitle = itemView.findViewById(R.id.tvSubTitle);
        }
    }

    /**
     * Implemented by ADActivity; it receives the nID of the tapped row.
     */
    public interface ADCallback
    {
        public abstract void onClickAD(int nAdID);
    }
}
