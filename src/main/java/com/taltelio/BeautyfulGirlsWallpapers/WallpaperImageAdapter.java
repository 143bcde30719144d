/*
 * Shows a list of ImageInfo entries as image cells sized to the screen width and height that
 * CommonTools reports, loading each URL with Glide into the layout's img view. A tap passes the
 * tapped entry's nImageID, not its position, to the WallpaperCallback. The list is set through
 * SetImageList and may be null, in which case no items are shown. Exceptions while binding are
 * printed, and the cell still gets its click handler.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylelin.common.CommonTools;
import com.taltelio.BeautyfulGirlsWallpapers.Models.ImageInfo;

import java.util.List;

public class WallpaperImageAdapter extends RecyclerView.Adapter<WallpaperImageAdapter.ContentViewHolder> {

    public interface WallpaperCallback {
        /**
         * Receives the tapped image's ID rather than its adapter position.
         */
        public void onClickWallpaper(int nImageID);
    }


    Context mContext;
    LayoutInflater mLayoutInflater;
    List<ImageInfo> mDataArray;
    int mImageWidth;
    int mImageHeight;

    /**
     * Set through SetCurrentIndex; starts at 0.
     */
    int m_nCurrentIndex;

    WallpaperCallback m_Callback = null;

    public WallpaperImageAdapter(Context context, WallpaperCallback callback) {
        this.mContext = context;
        this.m_Callback = callback;
        this.mLayoutInflater = LayoutInflater.from(context);

        mImageWidth = CommonTools.getScreenWidthPixels(context);

        mImageHeight = CommonTools.getScreenHeightPixels(context);

        m_nCurrentIndex = 0;
    }

    /**
     * Keeps the list by reference and sends no change notification.
     */
    public void SetImageList(List<ImageInfo> dataArray) {
        mDataArray = dataArray;
    }

    public void SetCurrentIndex(int index){
        m_nCurrentIndex = index;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_image, parent, false);

        ContentViewHolder holder = new ContentViewHolder(v);

        return holder;
    }

    /**
     * Handlers are set again on every bind, replacing those left from the cell's earlier item.
     */
    @Override
    public void onBindViewHolder(ContentViewHolder contentViewHolder, int position) {
        try {
            ImageInfo item = mDataArray.get(position);

            String imageUrl = item.sUrl;

            Glide.with(mContext).load(imageUrl).into(contentViewHolder.mImageView);

            Log.v("Adapter", "sUrl: "+ item.sUrl);
        }catch (Exception e){
            e.printStackTrace();
        }

        contentViewHolder.itemView.setOnClickListener (new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(null != m_Callback){

                    // Read at tap time, so a cell that moved since binding maps to its current
                    // entry. NO_POSITION means the cell is no longer tied to one.
                    final int position = contentViewHolder.getBindingAdapterPosition();

                    if(position == RecyclerView.NO_POSITION){
                        return;
                    }
                    m_Callback.onClickWallpaper(mDataArray.get(position).nImageID);
                }
            }
        });

        contentViewHolder.itemView.setOnLongClickListener (new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        if(null != mDataArray){
            return mDataArray.size();
        }
        return 0;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        /**
         * Starts from the img view's existing layout params, zeroes the left and top margins while
         * keeping the right and bottom ones, and rebuilds them as RelativeLayout params sized to
         * the full cell. This expects img to sit in a RelativeLayout.
         */
        public ContentViewHolder(View v) {
            super(v);
            mImageView = v.findViewById(R.id.img);

            ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(mImageView.getLayoutParams());

            margins.leftMargin = 0;
            margins.topMargin = 0;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margins);

            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;

            mImageView.setLayoutParams(layoutParams);

            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

}
