/*
 * Draws a horizontal dashed bar across the view's vertical middle, split into two differently
 * coloured parts. The first part runs from the left edge to percent of the width, and the second
 * runs from there to the right edge. The constructor reads the stroke width, colours, dash lengths
 * and split percent from styled attributes. Each time it runs, draw clamps the percent and
 * rebuilds both reused paths.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.CustomViewAttributes;

import app.util.HamUtils2;

public class BricksView extends View {

    public final Path leftPath, rightPath;
    public final Paint leftPaint, rightPaint;
    public DashPathEffect leftEffect, rightEffect;
    public int percent;
    public final float solidLength, dottedLength, strokeWidth, dashPhase;
    public float[] dashIntervals;

    public BricksView(Context context) {
        this(context, null);
    }

    public BricksView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BricksView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray att = context.obtainStyledAttributes(attrs, CustomViewAttributes.BricksView);

        leftPath = new Path();
        rightPath = new Path();

        leftPaint = new Paint();
        leftPaint.setStyle(Paint.Style.STROKE);
        rightPaint = new Paint();
        rightPaint.setStyle(Paint.Style.STROKE);

        float f = att.getFloat(CustomViewAttributes.BricksView_brick_paint_stroke_width, 2);
        // The stroke width and both dash lengths pass through HamUtils2.dpToPx, so the attribute
        // values are in the units that method takes rather than raw pixels.
        strokeWidth = HamUtils2.dpToPx(context, f);
        leftPaint.setStrokeWidth(strokeWidth);
        rightPaint.setStrokeWidth(strokeWidth);

        int defaultColor = Color.parseColor("#ffffff");
        leftPaint.setColor(att.getColor(CustomViewAttributes.BricksView_part_1_color, defaultColor));

        defaultColor = Color.parseColor("#00ff00");
        rightPaint.setColor(att.getColor(CustomViewAttributes.BricksView_part_2_color, defaultColor));

        float defLength = 3F;
        f = att.getFloat(CustomViewAttributes.BricksView_solid_line_width, defLength);
        solidLength = HamUtils2.dpToPx(context, f);

        defLength = 1F;
        f = att.getFloat(CustomViewAttributes.BricksView_dotted_line_width, defLength);
        dottedLength = HamUtils2.dpToPx(context, f);

        // Both effects share one interval array (solid length, then gap length) and start with a
        // phase of minus the gap length, so both parts dash with the same pattern.
        dashIntervals = new float[]{solidLength, dottedLength};
        dashPhase = -dottedLength;
        leftEffect = new DashPathEffect(dashIntervals, dashPhase);
        rightEffect = new DashPathEffect(dashIntervals, dashPhase);

        percent = att.getInteger(CustomViewAttributes.BricksView_part_1_percent, 70);

        att.recycle();
    }

    /**
     * This overrides draw instead of onDraw, so the two lines are painted after super.draw, on top
     * of the background and any other content.
     */
    @Override
    public void draw(Canvas canvas) {
        final float ss = strokeWidth;
        final float pss = dashPhase;
        final Paint rPaint = rightPaint;
        final Paint lPaint = leftPaint;
        final Path lPath = leftPath;
        final Path rPath = rightPath;

        super.draw(canvas);
        int wdt = getMeasuredWidth();
        int hei = getMeasuredHeight();
        int centerY = hei / 2;

        // Out-of-range values are clamped and written back to percent, so a caller that set 150
        // sees 100 afterwards.
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }

        // These null checks rebuild the intervals and the effects from the stored lengths and
        // phase if the public fields have been cleared.
        if (dashIntervals == null) {
            dashIntervals = new float[]{solidLength, dottedLength};
        }

        lPath.reset();
        lPath.moveTo(0, centerY);
        // Integer arithmetic truncates: a width of 333 at 70 percent gives 23310 / 100 = 233, so
        // the left part covers 0 to 233 and the right part 233 to 333.
        int totalW = wdt * percent / 100;
        lPath.lineTo(totalW, centerY);
        if (leftEffect == null) {
            leftEffect = new DashPathEffect(dashIntervals, pss);
        }
        lPaint.setPathEffect(leftEffect);
        lPaint.setStrokeWidth(ss);

        rPath.reset();
        rPath.moveTo(totalW, centerY);
        rPath.lineTo(wdt, centerY);
        if (rightEffect == null) {
            rightEffect = new DashPathEffect(dashIntervals, pss);
        }
        rPaint.setPathEffect(rightEffect);
        rPaint.setStrokeWidth(ss);

        canvas.drawPath(lPath, lPaint);
        canvas.drawPath(rPath, rPaint);

    }
}
