/*
 * Shows a list of ImageInfo entries as image cells, each a RoundImageView sized to one third of
 * the screen's width and height. onCreateViewHolder builds the cell and its image view, and
 * onBindViewHolder loads the entry's URL with Glide and attaches click handlers. A failed load is
 * reported to a remote counting endpoint through Operate. A tap hands the cell's current adapter
 * position to the WallpaperCallback given at construction. The list comes from SetImageList and
 * may be null, in which case no items are shown.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sylelin.common.PAPI.PRequestAPI;
import com.taltelio.BeautyfulGirlsWallpapers.Models.ImageInfo;
import com.taltelio.common.CommonDef;
import com.taltelio.common.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ContentViewHolder> {

    /**
     * Receives the adapter position of the tapped cell, not its image ID.
     */
    public interface WallpaperCallback {
        public void onClickWallpaper(int position);
    }

    String TAG = "ImageAdapter";

    Context mContext;
    LayoutInflater mLayoutInflater;
    List<ImageInfo> mDataArray;
    int mImageWidth;
    int mImageHeight;

    /**
     * May be null, in which case taps are ignored.
     */
    WallpaperCallback m_Callback = null;

    /**
     * The cell size is fixed here from the default display's pixel size, so this adapter keeps it
     * even if the display later changes. For example, a 1080 by 2340 display gives 360 by 780
     * pixel cells.
     */
    public ImageAdapter(Context context, WallpaperCallback callback) {
        this.mContext = context;
        this.m_Callback = callback;
        this.mLayoutInflater = LayoutInflater.from(context);

        //get screen width
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(dm);

        mImageWidth = dm.widthPixels / 3;

        mImageHeight = dm.heightPixels / 3;
    }

    /**
     * Keeps the caller's list by reference and raises no change notification, so new items show
     * only after the adapter is notified or rebinds.
     */
    public void SetImageList(List<ImageInfo> dataArray) {
        mDataArray = dataArray;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_image, parent, false);

        ContentViewHolder holder = new ContentViewHolder(v);

        return holder;
    }

    /**
     * Any exception while loading, such as a null list or a position past its end, is printed, and
     * the click handlers are still attached afterwards. Handlers are set again on every bind, so a
     * recycled cell never keeps one from its earlier item.
     */
    @Override
    public void onBindViewHolder(ContentViewHolder contentViewHolder, int position) {
        try {
            ImageInfo item = mDataArray.get(position);

            String imageUrl = item.sUrl;
            final int imageId = item.nImageID;

            Glide.with(mContext)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            Log.i(TAG, "LoadFailed : " + imageId);
                            // Reports the failure for this image ID. Returning false leaves Glide
                            // to apply its normal failure handling to the target.
                            Operate(CommonDef.OPERATE_LOAD_FAILED, imageId);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the drawable into the image view
                            // itself.
                            return false;
                        }
                    })
                    .into(contentViewHolder.mImageView);

            Log.i(TAG, "position = " + position);
            Log.i(TAG, "imageUrl = " + imageUrl);
        }catch (Exception e){
            e.printStackTrace();
        }

        contentViewHolder.itemView.setOnClickListener (new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if(null != m_Callback){
                        // The position is read at tap time because the cell may have moved since
                        // it was bound. NO_POSITION means the cell is no longer tied to an item.
                        final int position = contentViewHolder.getBindingAdapterPosition();

                        if(position == RecyclerView.NO_POSITION){
                            return;
                        }

                        m_Callback.onClickWallpaper(position);
                    }
                }catch (Exception e){
                    e.printStackTrace();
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

    /**
     * Item IDs are just positions, so an item's ID changes whenever the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sends one count request for wallpaperId with the parameters imageid and operate. For
     * example, OPERATE_FAVORITE_ADD with 42 sends imageid=42 and operate=favoriteadd. A type that
     * matches no case sends imageid alone. The request's result is not read here.
     */
    public void Operate(int type, int wallpaperId) {
        String strWallpaperId = wallpaperId + "";

        Map<String, String> params = new HashMap<String, String>();
        params.put("imageid", strWallpaperId);

        switch (type){
            case CommonDef.OPERATE_FAVORITE_ADD:
                params.put("operate", "favoriteadd");
                break;
            case CommonDef.OPERATE_FAVORITE_DEL:
                params.put("operate", "favoritedel");
                break;
            case CommonDef.OPERATE_DOWNLOAD_ADD:
                params.put("operate", "downloadadd");
                break;
            case CommonDef.OPERATE_LOAD_FAILED:
                params.put("operate", "loadfailed");
                break;
        }

        PRequestAPI api = new PRequestAPI(null, PRequestAPI.RETURN_TYPE_JSON);
        api.request(mContext, "http://commonapi.example/api/wallpaper/operatecount", params, false, 0);
    }

    /**
     * Holds one cell: the constructor empties itemLayout from item_image and puts in its place a
     * RoundImageView of the adapter's cell size, with 5 pixel margins and center cropping.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public ContentViewHolder(View v) {
            super(v);

            RelativeLayout itemLayout = v.findViewById(R.id.itemLayout);

            mImageView = new RoundImageView(mContext);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);

            params.width = mImageWidth;
            params.height = mImageHeight;

            params.setMargins(5, 5, 5, 5);

            mImageView.setLayoutParams(params);

            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Clearing first leaves the new image view as the layout's only child.
            itemLayout.removeAllViews();
            itemLayout.addView(mImageView);
        }
    }

}
