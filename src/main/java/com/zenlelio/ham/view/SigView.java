/*
 * Draws a bar of equal vertical segments in two colors: the first part fills the left five
 * sevenths of the width, and the second part is drawn after it in the right two sevenths only once
 * the first part is full. grow raises part1Percent step by step and posts growTask on handler
 * until the value reaches 100. The first draw that finds it at 100 calls randomize, which picks a
 * part-2 level and schedules randomTask one second later. Detaching from the window cancels both
 * tasks.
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

import app.res.CustomViewAttributes;

import app.util.HamUtils2;

import java.util.Random;

import tasks.SignalTask;

public class SigView extends View {

    public final Paint part1Paint;
    public final Paint part2Paint;

    public int part1Percent;
    /**
     * Second part's level: 50 to 100 after onDraw's clamp, and 80 to 100 when set by randomize.
     */
    public int part2Percent;
    public float lineWidth;
    public final float dividerWidth;
    public final RectF segmentRect = new RectF();
    public final RectF lastSegmentRect = new RectF();
    public final RectF partRect = new RectF();


    public SigView(Context context) {
        this(context, null);
    }

    public SigView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SigView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color_1 = Color.rgb(26, 136, 89);
        int color_2 = Color.rgb(108, 108, 108);
        int part1_percent = 15;
        int part2_percent = 50;

        // The finally block recycles the array even if reading an attribute throws.
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, CustomViewAttributes.SigView);
            // paint
            float strokeWidth = 1;
            part1Paint = new Paint();
            part1Paint.setStyle(Paint.Style.FILL);
            part2Paint = new Paint();
            part2Paint.setStyle(Paint.Style.FILL);

            // paint - width
            strokeWidth = typedArray.getFloat(CustomViewAttributes.SigView_sig_paint_stroke_width, strokeWidth);
            strokeWidth = HamUtils2.dpToPx(context, strokeWidth);
            part1Paint.setStrokeWidth(strokeWidth);
            part2Paint.setStrokeWidth(strokeWidth);

            // line - width
            lineWidth = typedArray.getFloat(CustomViewAttributes.SigView_sig_line_width, 1);
            // paint - color
            color_1 = typedArray.getColor(CustomViewAttributes.SigView_sig_part_1_color, color_1);
            color_2 = typedArray.getColor(CustomViewAttributes.SigView_sig_part_2_color, color_2);
            part1Paint.setColor(color_1);
            part2Paint.setColor(color_2);

            // divider - width
            dividerWidth = typedArray.getFloat(CustomViewAttributes.SigView_sig_divider_line_width, 1);

            // 0~100
            part1_percent = typedArray.getInteger(CustomViewAttributes.SigView_sig_part_1_percent, part1_percent);
            part1Percent = part1_percent;
            // 0~100
            part2_percent = typedArray.getInteger(CustomViewAttributes.SigView_sig_part_2_percent, part2_percent);
            part2Percent = part2_percent;
        } finally {
            if (typedArray != null) typedArray.recycle();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (lineWidth <= 0) {
            lineWidth = 1;
        }


        // Part 1 may use 5/7 of the width. Width 700 gives 500, and with lineWidth 4 and divider 2
        // that is 83 segments at 100%, or 500 * 0.15 / 6 = 12 at the default 15%.
        if (part1Percent < 0) part1Percent = 0;
        if (part1Percent > 100) part1Percent = 100;
        // max
        double total_percent = (float) (5.0D * width / 7.0D);
        // part 1 size
        int part_1_size = (int) (total_percent * (part1Percent * 1.0D / 100D) / (lineWidth + dividerWidth));
        if (part_1_size < 0) part_1_size = 0;

        // Part 2 is clamped to at least 50% of its 2/7 share. Width 700 gives 200, so 80% yields
        // 160 / 6 = 26 segments.
        if (part2Percent < 50) part2Percent = 50;
        if (part2Percent > 100) part2Percent = 100;
        // max
        double total_percent2 = (float) (width * 2.0D / 7.0D);
        // part 2 size
        int part_2_size = (int) (total_percent2 * (part2Percent * 1.0D / 100D) / (lineWidth + dividerWidth));
        if (part_2_size < 0) part_2_size = 0;


        // height
        float top = 0;
        float bottom = height;
        // segment - part 1
        if (part_1_size > 0) {
            for (int i = 0; i < part_1_size; i++) {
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
        if (part_2_size > 0 && part1Percent >= 100) {

            // part_1 last right
            for (int i = 0; i < part_2_size; i++) {
                // Part 2 is drawn only when part 1 is at 100, so while part 1 grows only the first
                // color shows. Each part-2 segment follows the last part-1 right edge after one
                // divider, keeping the same pitch.
                float start_x = (i + 1) * dividerWidth + lastSegmentRect.right + i * lineWidth;
                float end_x = start_x + lineWidth;
                partRect.setEmpty();
                partRect.set(start_x, top, end_x, bottom);
                canvas.drawRoundRect(partRect, 0, 0, part2Paint);
            }
        }

        // The randomized flag makes onDraw call randomize only once, and randomize triggers
        // another draw through postInvalidate.
        if (part1Percent >= 100 && !randomized) {
            randomize();
        }

    }

    /**
     * The handler binds to the looper of the thread that constructs the view, so growTask runs on
     * that thread.
     */
    public final Handler handler = new Handler();
    public final SignalTask growTask = new SignalTask(this, 0);
    /**
     * Starts at 1, so the first grow adds 2.
     */
    public int growStep = 1;

    /**
     * Each call increments growStep before adding it, so the value climbs by 2, 3, 4 and so on;
     * from the default 15 that gives 17, 20, 24. The first call that finds part1Percent at or
     * above 100 removes growTask instead of reposting it.
     */
    public final void grow() {
        if (part1Percent >= 100) {
            handler.removeCallbacks(growTask);
            return;
        }
        // Twelve calls take the default 15 past 100, with the last one adding 13 to reach 105.
        // onDraw clamps that to 100 in place, and the check above stops growth either way.
        part1Percent += ++growStep;
        postInvalidate();
        handler.post(growTask);
    }

    public final Handler randomHandler = new Handler();
    public final SignalTask randomTask = new SignalTask(this,1);
    public boolean randomized = false;

    public final void randomize() {
        randomized = true;
        // nextInt(21) returns 0 to 20, so the level is 80 to 100 inclusive.
        part2Percent = (int)(80 + new Random().nextInt(21));
        postInvalidate();
        // Removing the task first keeps at most one randomTask pending, even if randomize runs
        // again before it fires.
        randomHandler.removeCallbacks(randomTask);
        randomHandler.postDelayed(randomTask,1000);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both handlers are emptied, so no queued task touches the view after it leaves the
        // window.
        handler.removeCallbacks(growTask);
        handler.removeCallbacksAndMessages(null);
        randomHandler.removeCallbacks(randomTask);
        randomHandler.removeCallbacksAndMessages(null);
    }
}
