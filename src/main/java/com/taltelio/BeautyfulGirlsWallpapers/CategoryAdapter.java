/*
 * Shows sub-categories as rows of titles in a RecyclerView and reports taps through
 * CategoryCallback. The data arrives through SetCategoryList after construction; until then the
 * adapter reports zero items. On a tap, the holder's current adapter position selects the entry,
 * and that entry's nSubCategoryID, not the position, goes to the callback. The constructor also
 * works out a third of the screen's width and height from the display metrics.
 */
package com.taltelio.BeautyfulGirlsWallpapers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelio.BeautyfulGirlsWallpapers.Models.SubCategoryInfo;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ContentViewHolder> {
    Context mContext;
    LayoutInflater mLayoutInflater;
    CategoryCallback m_Callback;
    List<SubCategoryInfo> mDataArray;

    int mImageWidth;
    int mImageHeight;

    public CategoryAdapter(Context context, CategoryCallback callback) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Integer division truncates; for example, a 1080 by 2340 pixel screen gives 360 by 780.
        mImageWidth = dm.widthPixels/3;
        mImageHeight = dm.heightPixels/3;

        m_Callback = callback;
    }

    /**
     * Keeps the caller's list reference and does not notify, so callers must call
     * notifyDataSetChanged themselves.
     */
    public void SetCategoryList(List<SubCategoryInfo> categoryList) {
        mDataArray = categoryList;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_category, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ContentViewHolder contentViewHolder, int position) {
        // If the list is null or too short, the exception is printed and the row keeps whatever
        // text it had.
        try {
            contentViewHolder.mTextView.setText(mDataArray.get(position).sTitle);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // 点击分类项时通知回调
        contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(m_Callback==null) {
                        return;
                    }

                    // Read at click time rather than taken from the bind-time position, because
                    // items can move after binding; NO_POSITION means the holder is not currently
                    // bound to an adapter position.
                    int position = contentViewHolder.getBindingAdapterPosition();
                    if (position==RecyclerView.NO_POSITION) {
                        return;
                    }

                    m_Callback.onClickCategory(mDataArray.get(position).nSubCategoryID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Returning false leaves long presses unconsumed.
        contentViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before SetCategoryList is called, gives zero rows.
        int nCount = 0;
        if(mDataArray!=null) {
            nCount = mDataArray.size();
        }
        return nCount;
    }

    public interface CategoryCallback {
        public void onClickCategory(int nCategoryID);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tvTitle);
        }
    }
}
