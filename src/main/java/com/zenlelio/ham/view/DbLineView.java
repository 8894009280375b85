/*
 * Draws a level meter as two dashed lines that grow outward from the centre of the view, one to
 * the left and one to the right, each reaching percent of the half width. setPercent clamps and
 * stores the level and requests a redraw from any thread. onDraw rebuilds both reused paths on
 * each pass. Both halves share one colour and one stroke width, and the right half starts its dash
 * pattern at a different phase from the left.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import db.DbChangeListener;
import app.res.CustomViewAttributes;
import app.util.HamUtils2;

import com.bumptech.glide.JobRunnable;

import java.util.Random;

public class DbLineView extends View {

    public final Paint leftPaint, rightPaint;
    public final Path leftPath, rightPath;
    public DashPathEffect leftEffect, rightEffect;
    public float rightDashOffset;
    public int percent;

    public final Handler handler = new Handler();
    public final Random random = new Random();
    public final int animInterval;

    public final JobRunnable invalidateTask = new JobRunnable(23, this);

    /**
     * Values at or below 0 become 0 and values at or above 100 become 100; anything in between is
     * truncated, so 37.9 stores 37. A NaN passes both checks and casts to 0.
     */
    public void setPercent(double percent) {
        if (percent <= 0) {
            this.percent = 0;
            this.postInvalidate();
            return;
        }

        if (percent >= 100) {
            this.percent = 100;
            this.postInvalidate();
            return;
        }

        this.percent = (int) (percent * 100 / 100);
        this.postInvalidate();
        return;
    }

    public final float solidLength, dottedLength, dashPhase;
    public float[] dashIntervals;

    public DbLineView(Context context) {
        this(context, null);
    }

    public DbLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DbLineView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray att = context.obtainStyledAttributes(attrs,
                CustomViewAttributes.DbLineView);

        // One colour, and one stroke width passed through HamUtils2.dpToPx, serve both halves.
        int defaultColor = Color.parseColor("#cbcbcb");
        int color = att.getColor(CustomViewAttributes.DbLineView_db_line_paint_color, defaultColor);

        leftPaint = new Paint();
        rightPaint = new Paint();

        leftPaint.setColor(color);
        rightPaint.setColor(color);

        float f = att.getFloat(CustomViewAttributes.DbLineView_db_line_paint_stroke_width, 2);
        float strokeWidth = HamUtils2.dpToPx(context, f);

        leftPaint.setStrokeWidth(strokeWidth);
        rightPaint.setStrokeWidth(strokeWidth);
        leftPaint.setStyle(Paint.Style.STROKE);
        rightPaint.setStyle(Paint.Style.STROKE);
        leftPath = new Path();
        rightPath = new Path();

        float defLength = 12;
        f = att.getFloat(CustomViewAttributes.DbLineView_db_line_solid_line_length, defLength);
        solidLength = HamUtils2.dpToPx(context, f);

        defLength = 3;
        f = att.getFloat(CustomViewAttributes.DbLineView_db_line_dotted_line_length, defLength);
        dottedLength = HamUtils2.dpToPx(context, f);

        // The left effect uses the phase attribute, which defaults to 0, while the right uses
        // minus the gap length, so with the defaults the two halves begin their dash patterns
        // differently at the centre.
        dashIntervals = new float[]{solidLength, dottedLength};
        dashPhase = att.getFloat(CustomViewAttributes.DbLineView_db_line_phase, 0);
        leftEffect = new DashPathEffect(dashIntervals, dashPhase);
        rightDashOffset = -dottedLength;
        rightEffect = new DashPathEffect(dashIntervals, rightDashOffset);

        percent = att.getInt(CustomViewAttributes.DbLineView_db_line_percent_default, 50);

        animInterval = att.getInt(CustomViewAttributes.DbLineView_db_line_anim_interval, 200);

        att.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final float ss = dottedLength;

        super.onDraw(canvas);
        // Integer halves: for a 300 x 40 view at 50 percent, both lines start at (150, 20); the
        // left one ends at 150 - 75 = 75 and the right one at 225.
        int halfW = getMeasuredWidth() / 2;
        int halfH = getMeasuredHeight() / 2;

        if (dashIntervals == null) {
            dashIntervals = new float[]{solidLength, dottedLength};
        }

        final Path lPath = leftPath;
        lPath.reset();
        lPath.moveTo(halfW, halfH);
        // Clamping here also covers a percent set directly on the public field, and writes the
        // clamped value back.
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }
        lPath.lineTo(halfW - halfW * percent / 100F, halfH);
        if (leftEffect == null) {
            leftEffect = new DashPathEffect(dashIntervals, dashPhase);
        }
        final Paint lPaint = leftPaint;
        lPaint.setPathEffect(leftEffect);

        final Path rPath = rightPath;
        rPath.reset();
        rPath.moveTo(halfW, halfH);
        rPath.lineTo(halfW + halfW * percent / 100F, halfH);
        // If the public effect field has been cleared, it is rebuilt from the captured gap length,
        // restoring the offset the constructor used.
        if (rightEffect == null) {
            rightDashOffset = -ss;
            rightEffect = new DashPathEffect(dashIntervals, rightDashOffset);
        }
        final Paint rPaint = rightPaint;
        rPaint.setPathEffect(rightEffect);

        canvas.drawPath(lPath, lPaint);
        canvas.drawPath(rPath, rPaint);
    }

    /**
     * 设置画笔颜色
     *
     * @param color 色值
     */
    public void setPaintColor(int color) {
        // This sets both halves to the same colour; postInvalidate allows the call from a
        // background thread.
        leftPaint.setColor(color);
        rightPaint.setColor(color);
        postInvalidate();
    }

    public void setDbChangedListener(DbChangeListener dbChangedListener) {

    }
}
