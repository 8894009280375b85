/*
 * Draws a row of vertical filled bars across the view's width, in two colours split at
 * part1Percent. The bar width, the gap as a percentage of the bar width, both colours and the
 * split come from styled XML attributes, each with a default. onDraw first clamps the settings,
 * then draws the first group from the left edge. The second group continues from the last bar of
 * the first group, which is kept in lastRect.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.CustomViewAttributes;

import app.util.HamUtils2;

public class VerLineView extends View {

    private final Paint part1Paint;//第一部分画笔
    private final Paint part2Paint;//第二部分画笔

    /**
     * Share of the width, in percent, covered by first-colour bars; onDraw clamps it to 0..100 and
     * stores the clamped value back.
     */
    private int part1Percent;
    private float lineWidth;
    /**
     * Gap between bars as a percentage of lineWidth; 50 means a gap half a bar wide.
     */
    private int dividerSpacePercent;

    /**
     * Reused on every draw to carry the right edge of the last first-colour bar into the second
     * loop.
     */
    private final RectF lastRect;

    public VerLineView(Context context) {
        this(context, null);
    }

    public VerLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every value read below comes from these attributes or the given default, and the array
        // is recycled once all are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, CustomViewAttributes.VerLineView);

        part1Paint = new Paint();
        part1Paint.setStyle(Paint.Style.FILL);

        part2Paint = new Paint();
        part2Paint.setStyle(Paint.Style.FILL);

        // The attribute value, default 1, is passed through HamUtils2.dpToPx and applied to both
        // paints.
        final float strokeW = HamUtils2.dpToPx(
                context, ta.getFloat(CustomViewAttributes.VerLineView_ver_line_paint_stroke_width, 1)
        );
        part1Paint.setStrokeWidth(strokeW);
        part2Paint.setStrokeWidth(strokeW);

        lineWidth = HamUtils2.dpToPx(
                context, ta.getFloat(CustomViewAttributes.VerLineView_ver_line_width, 8)
        );

        int color = Color.parseColor("#ffffff");
        part1Paint.setColor(
                ta.getColor(CustomViewAttributes.VerLineView_ver_line_part_1_color, color)
        );

        color = Color.parseColor("#00ff00");
        part2Paint.setColor(
                ta.getColor(CustomViewAttributes.VerLineView_ver_line_part_2_color, color)
        );

        part1Percent = ta.getInteger(CustomViewAttributes.VerLineView_ver_line_part_1_percent, 70);
        dividerSpacePercent = ta.getInteger(
                CustomViewAttributes.VerLineView_ver_line_divider_space_percent_of_line_width, 50
        );

        lastRect = new RectF();

        ta.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int ow = getMeasuredWidth();
        final int oh = getMeasuredHeight();

        // The clamps write back into the fields, so an out-of-range setting is corrected
        // permanently on the first draw.
        if (part1Percent < 0) part1Percent = 0;
        if (part1Percent > 100) part1Percent = 100;
        final int part1Width = (part1Percent * ow / 100);
        final int part2Width = ow - part1Width;

        // A non-positive width is replaced by the 8 default through dpToPx, so the lineWidth > 0
        // branch below is the one that runs.
        if (lineWidth <= 0) {
            lineWidth = HamUtils2.dpToPx(this.getContext(), 8);
        }
        if (dividerSpacePercent < 0) dividerSpacePercent = 0;
        if (dividerSpacePercent > 100) dividerSpacePercent = 100;

        float dw = lineWidth * dividerSpacePercent / 100;//间隙宽度
        int lc1;//第一部分线的数量
        int lc2;//第二部分线的数量
        if (lineWidth > 0) {
            // Example: width 200, 70% split gives part1Width 140 and part2Width 60. With a bar
            // width of 8 and gap 4 the step is 12, so lc1 = 140/12 + 1 = 12 and lc2 = 60/12 = 5.
            // The +1 lets the last first-colour bar end at 140.
            lc1 = (int) ((float) part1Width / (lineWidth + dw)) + 1;
            lc2 = (int) ((float) part2Width / (lineWidth + dw));
        } else {
            lc1 = 0;
            lc2 = 0;
        }

        float left, right;
        if (lc1 > 0) {
            for (int i = 0; i < lc1; i++) {
                left = i * lineWidth + i * dw;
                right = left + lineWidth;
                canvas.drawRect(left, 0, right, oh, part1Paint);

                // Only the final bar is stored; its right edge is where the second group starts.
                if (i == lc1 - 1) {//将最后一个矩形的位置记住
                    lastRect.setEmpty();
                    lastRect.set(left, 0, right, oh);
                }
            }
        }

        if (lc2 > 0) {
            for (int i = 0; i < lc2; i++) {
                // With the example above, lastRect.right is 140, so the second-colour bars start
                // at 144, 156, …, 192, and the last one ends exactly at 200.
                left = lastRect.right + ((i + 1) * dw) + i * lineWidth;
                right = left + lineWidth;
                canvas.drawRect(left, 0, right, oh, part2Paint);
            }
        }
    }
}
