/*
 * Draws a horizontal bar of equal vertical segments in two colors: the first color covers
 * part1Percent of the width, and segments of the second color fill the rest. Widths, colors and
 * the percentage come from XML attributes read once in the constructor. onDraw clamps out-of-range
 * values, turns the widths into segment counts and lays the segments out from left to right. A
 * handler and a task are held as fields and cleared when the view is detached.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.JobRunnable;

import app.util.HamUtils2;

import app.res.CustomViewAttributes;

public class SeView extends View {

    public final Paint part1Paint;
    public final Paint part2Paint;

    /**
     * Share of the width given to the first color, expected to be 0 to 100; onDraw clamps it in
     * place.
     */
    public int part1Percent;
    /**
     * The segment width and the divider width are pixels as read from XML, unlike the stroke
     * width, which is converted from dp.
     */
    public float lineWidth;
    public final float dividerWidth;

    public final RectF segmentRect = new RectF();
    /**
     * Carries the right edge of the last part-1 segment into the part-2 loop.
     */
    public final RectF lastSegmentRect = new RectF();
    public final RectF partRect = new RectF();


    public SeView(Context context) {
        this(context, null);
    }

    public SeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color_1 = Color.rgb(26, 136, 89);
        int color_2 = Color.rgb(108, 108, 108);
        int part1_percent = 70;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, CustomViewAttributes.SeView);
        float strokeWidth = 1;
        part1Paint = new Paint();
        part1Paint.setStyle(Paint.Style.FILL);
        part2Paint = new Paint();
        part2Paint.setStyle(Paint.Style.FILL);

        // paint - width
        strokeWidth = typedArray.getFloat(CustomViewAttributes.SeView_se_paint_stroke_width, strokeWidth);
        strokeWidth = HamUtils2.dpToPx(context, strokeWidth);
        part1Paint.setStrokeWidth(strokeWidth);
        part2Paint.setStrokeWidth(strokeWidth);

        // line - width
        lineWidth = typedArray.getFloat(CustomViewAttributes.SeView_se_line_width, 1);
        // paint - color
        color_1 = typedArray.getColor(CustomViewAttributes.SeView_se_part_1_color, color_1);
        color_2 = typedArray.getColor(CustomViewAttributes.SeView_se_part_2_color, color_2);
        part1Paint.setColor(color_1);
        part2Paint.setColor(color_2);

        // divider - width
        dividerWidth = typedArray.getFloat(CustomViewAttributes.SeView_se_divider_line_width, 1);

        // 0~100
        part1_percent = typedArray.getInteger(CustomViewAttributes.SeView_se_part_1_percent, part1_percent);
        part1Percent = part1_percent;

        typedArray.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // A line width of zero or less is replaced by 1 px before it becomes part of a divisor.
        if (lineWidth <= 0) {
            lineWidth = 1;
        }

        // Counts use a pitch of lineWidth + dividerWidth and truncate toward zero. For example,
        // width 300, lineWidth 4 and divider 2 give 300 / 6 = 50 segments in all; at 70%, part 1
        // gets 210 / 6 = 35 and part 2 gets the remaining 15.
        if (part1Percent < 0) part1Percent = 0;
        if (part1Percent > 100) part1Percent = 100;

        // max
        int max_total_size = (int) (width * 1.0D / (lineWidth + dividerWidth));
        if (max_total_size < 0) max_total_size = 0;
        // part 1 size
        int part_1_size = (int) (width * 1.0D * (part1Percent * 1.0D / 100D) / (lineWidth + dividerWidth));
        if (part_1_size < 0) part_1_size = 0;

        // 剩余 - 2
        int rest_size = max_total_size - part_1_size;
        if (rest_size < 0) rest_size = 0;
        // height
        float top = 0;
        float bottom = height;
        // segment - part 1
        if (part_1_size > 0) {
            for (int i = 0; i < part_1_size; i++) {
                // Segment i starts at i * pitch; with pitch 6, the last part-1 segment (i = 34)
                // spans 204 to 208.
                float start_x = (i * lineWidth + i * dividerWidth);
                float end_x = start_x + lineWidth;

                segmentRect.setEmpty();
                segmentRect.set(start_x, top, end_x, bottom);
                canvas.drawRoundRect(segmentRect, 0, 0, part1Paint);
                if ((i == part_1_size - 1)) {
                    lastSegmentRect.setEmpty();
                    lastSegmentRect.set(segmentRect);
                }
            }
        }

        // segment - part 2
        if (rest_size > 0) {
            // part_1 last right
            for (int i = 0; i < rest_size; i++) {
                // Part 2 continues after part 1 with one divider before each segment: i = 0 starts
                // at 208 + 2 = 210, which equals 35 * 6, so the pitch is unbroken. When part 1
                // draws nothing, the rect keeps its value from an earlier draw, and its right edge
                // is 0 if no part-1 segment has been drawn yet.
                float start_x = (i + 1) * dividerWidth + lastSegmentRect.right + i * lineWidth;
                float end_x = start_x + lineWidth;
                partRect.setEmpty();
                partRect.set(start_x, top, end_x, bottom);
                canvas.drawRoundRect(partRect, 0, 0, part2Paint);
            }
        }

    }

    public final Handler handler = new Handler();
    public final JobRunnable tickTask = new JobRunnable(26, this);
    public int step = 0;

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears tickTask and then every callback and message on this handler, so nothing queued
        // runs after detach.
        handler.removeCallbacks(tickTask);
        handler.removeCallbacksAndMessages(null);
    }
}
