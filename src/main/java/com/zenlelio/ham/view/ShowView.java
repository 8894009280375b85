/*
 * Draws a row of green bars whose heights step up from left to right, with a flat 1 px bar at each
 * end. The count, gap and color are fixed in the constructor, and onDraw derives every size from
 * the measured width and height.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ShowView extends View {

    public final int gap;
    public int segmentCount;
    public final RectF rect;
    public final Paint paint;

    public ShowView(Context context) {
        this(context, null);
    }

    public ShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = 2;
        segmentCount = 12;
        rect = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(26, 136, 89));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // A count of zero or less becomes 1 so the division below stays valid. With a count below
        // 3, the loop draws nothing and only the two end bars appear.
        if (segmentCount <= 0) {
            segmentCount = 1;
        }
        // width
        int segmentWidth = (int) (width * 1.0D / segmentCount);
        // height
        float segmentBottom = (float) (height * 0.9D);
        // Each bar is width / count wide, truncated, so width 240 with 12 bars gives 20. Bars sit
        // between 10% and 90% of the height.
        float segmentTop = (float) (height * 0.1D);

        // paint -- first - start
        rect.setEmpty();
        // The left end bar is only 1 px tall and rests on the 90% line.
        rect.set(0, segmentBottom - 1, segmentWidth, segmentBottom);
        canvas.drawRoundRect(rect, 0, 0, paint);

        // Middle bars are shifted by i * gap on top of i * segmentWidth, so at width 240 bar 1
        // starts at 22 and bar 10 at 220.
        for (int i = 1; i < segmentCount - 1; i++) {
            // left
            float start_x = (i * segmentWidth) + (i * gap);
            // right
            float end_x = start_x + segmentWidth;
            // top
            float start_y = (float) height - (float) (height * (i + 1) * 1D / segmentCount);
            // The top rises as i grows. With height 100 and 12 bars, i = 1 gives 100 - 16.7 =
            // 83.3, while i = 10 gives 8.3, which the checks raise to the 10% floor.
            if (start_y > segmentBottom) start_y = segmentBottom;
            if (start_y < segmentTop) start_y = segmentTop;
            if (start_y <= 0) start_y = segmentTop;
            // paint
            rect.setEmpty();
            rect.set(start_x, start_y, end_x, segmentBottom);
            canvas.drawRoundRect(rect, 0, 0, paint);
        }

        // paint -- last - end
        rect.setEmpty();
        // The right end bar is aligned to the view's right edge rather than to the loop's pitch.
        rect.set(width - segmentWidth, segmentBottom - 1, width, segmentBottom);
        canvas.drawRoundRect(rect, 0, 0, paint);
    }
}
