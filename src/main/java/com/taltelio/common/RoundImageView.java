package com.taltelio.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An AppCompatImageView that clips its drawing to a rectangle with 12-pixel rounded corners.
 * onLayout caches the size and onDraw builds the clip path from it before the image draws.
 */
public class RoundImageView extends AppCompatImageView {


    float width, height;

    public RoundImageView(Context context) {
        this(context, null);

    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Until the first layout both are 0, so nothing is clipped.
        width = getWidth();
        height = getHeight();
    }
    @Override
    protected void onDraw(Canvas canvas) {//重写onDraw方法
        if (width>12&&height>12) {//判断图片是否足够大
            // Each corner is a quadratic curve with the sharp corner as control point; for 100 by
            // 50 the top edge runs from (12,0) to (88,0), then curves via (100,0) to (100,12). The
            // radius is raw pixels, not dp.
            Path path = new Path();
            path.moveTo(12, 0);
            path.lineTo(width - 12, 0);
            path.quadTo(width, 0, width, 12);//右上角
            path.lineTo(width, height - 12);
            path.quadTo(width, height, width - 12, height);//右下角
            path.lineTo(12, height);
            path.quadTo(0, height, 0, height - 12);//左下角
            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);//左上角
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
