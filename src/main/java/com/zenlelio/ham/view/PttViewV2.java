/*
 * Draws a ring with a small stroked figure at its center, made of two half-circle arcs and two
 * short diagonal lines. The constructors read colors, stroke widths and the four arc angles from
 * XML attributes into two paints and four angle fields. onDraw sizes everything from the measured
 * width and height, and it rebuilds the reusable paths from scratch on each frame. The three
 * setters change only the ring's paint and ask for a redraw with postInvalidate, so they can be
 * called from any thread.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.ColorIds;
import app.res.CustomViewAttributes;

import app.util.HamUtils2;

public class PttViewV2 extends View {

    /**
     * Ring paint. init attaches a gradient shader to it, so while a shader is attached the ring is
     * drawn from the shader rather than from the paint's plain color.
     */
    public Paint circlePaint;
    public final Path leftPath = new Path();
    public final RectF leftRect = new RectF();
    public Paint pathPaint;
    /**
     * Angles are in degrees as Path.arcTo uses them: 0 points right, and a positive sweep turns
     * clockwise on screen. The defaults are left 0 sweeping 180, which traces the lower half of
     * the left circle, and right -90 sweeping 180, which traces the right half of the right
     * circle.
     */
    public float leftStartAngle;
    public float leftSweepAngle;
    public float rightStartAngle;
    public float rightSweepAngle;
    /**
     * The paths and rects are fields that are reset on each draw, so onDraw allocates no new
     * objects per frame.
     */
    public final Path mPathReuse = new Path();
    public final Path mPathReuse2 = new Path();
    public final Path mPathReuse3 = new Path();
    public final RectF rightRect = new RectF();


    public PttViewV2(Context context) {
        super(context);
        init(context, null);
    }

    public PttViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PttViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        int color_paint = Color.rgb(255, 255, 255);
        int color_path = Color.rgb(255, 255, 255);
        float circle_stroke_width = 3;
        float strokeWidth_path = 15;
        // The one-argument constructor passes null attrs; every get below then returns its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CustomViewAttributes.PttViewV2);
        circle_stroke_width = typedArray.getFloat(CustomViewAttributes.PttViewV2_circle_paint_stroke_width, circle_stroke_width);
        color_paint = typedArray.getColor(CustomViewAttributes.PttViewV2_circle_paint_color, color_paint);

        strokeWidth_path = typedArray.getFloat(CustomViewAttributes.PttViewV2_path_paint_stroke_width, strokeWidth_path);
        color_path = typedArray.getColor(CustomViewAttributes.PttViewV2_path_paint_color, color_path);

        leftStartAngle = typedArray.getFloat(CustomViewAttributes.PttViewV2_path_left_start_angle, 0);
        leftSweepAngle = typedArray.getFloat(CustomViewAttributes.PttViewV2_path_left_sweep_angle, 180);
        rightStartAngle = typedArray.getFloat(CustomViewAttributes.PttViewV2_path_right_start_angle, -90);
        rightSweepAngle = typedArray.getFloat(CustomViewAttributes.PttViewV2_path_right_sweep_angle, 180);
        typedArray.recycle();

        // XML stroke widths are taken as dp and converted to pixels here, so 3 dp at density 2
        // becomes 6 px.
        circle_stroke_width = HamUtils2.dpToPx(context, circle_stroke_width);
        strokeWidth_path = HamUtils2.dpToPx(context, strokeWidth_path);
        circlePaint = new Paint();
        circlePaint.setColor(color_paint);
        circlePaint.setStrokeWidth(circle_stroke_width);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        int[] mColor = new int[]{context.getResources().getColor(ColorIds.color_ptt_normal_1),
                                 context.getResources().getColor(ColorIds.color_ptt_normal_2)};
        // The gradient runs diagonally over a fixed 500 x 500 pixel square whatever the view size,
        // and MIRROR reflects it back beyond that square.
        Shader mShader = new LinearGradient(0, 0, 500, 500, mColor, null, Shader.TileMode.MIRROR);
        circlePaint.setShader(mShader);

        pathPaint = new Paint();
        pathPaint.setColor(color_path);
        pathPaint.setStrokeWidth(strokeWidth_path);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setAntiAlias(true);


    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //获取控件宽高的最小值，确定圆心坐标及半径长度
        double min_size = 0.85D * Math.min(width, height);
        // The ring's diameter is 85% of the shorter side, which leaves room for the stroke; a 200
        // x 200 view gives radius 85.
        float radius = (float) (min_size / 2D);

        int x = width / 2;
        int y = height / 2;
        canvas.drawCircle(x, y, radius, circlePaint);

        // arcTo below uses forceMoveTo true, so the arc starts its own contour and is not joined
        // to this moveTo at the center.
        leftPath.reset();
        leftPath.moveTo(x, y);
        // Both arc rects are squares with side 0.48 * radius, centered vertically on the view
        // center. With radius 85, top and bottom are y - 20.4 and y + 20.4, and the left rect
        // spans x - 40.8 to x.
        float top = y - (float) ((double) radius * 0.24D);
        float bottom = y + (float) ((double) radius * 0.24D);
        float left = x - (float) ((double) radius * 2D * 0.24D);
        float right = x;
        leftRect.set(left, top, right, bottom);
        // 绘制路径
        leftPath.arcTo(leftRect, leftStartAngle, leftSweepAngle, true);
        canvas.drawPath(leftPath, pathPaint);

        // Down-left line from the center, 0.24 * radius along each axis; for radius 85 it ends at
        // (x - 20.4, y + 20.4).
        float lineLeftX = (float) ((double) radius * 2D * 0.24D / 2D);
        mPathReuse.reset();
        mPathReuse.moveTo(x, y);
        mPathReuse.lineTo(x - lineLeftX, y + lineLeftX);
        canvas.drawPath(mPathReuse, pathPaint);


        mPathReuse2.reset();
        // Up-left line that starts 0.06 * radius off center, leaving a gap at the middle; for
        // radius 85 it runs from (x - 5.1, y - 5.1) to (x - 20.4, y - 20.4).
        mPathReuse2.moveTo(x - (float) ((double) radius * 0.06D), y - (float) ((double) radius * 0.06D));
        mPathReuse2.lineTo(x - (float) ((double) radius * 2D * 0.24D / 2D), y - (float) ((double) radius * 2D * 0.24D / 2));
        canvas.drawPath(mPathReuse2, pathPaint);

        mPathReuse3.reset();
        mPathReuse3.moveTo(x, y);
        right = x + (float) ((double) radius * 2D * 0.24D);
        // The right arc rect mirrors the left one and spans x to x + 0.48 * radius.
        rightRect.set(x, top, right, bottom);
        mPathReuse3.arcTo(rightRect, rightStartAngle, rightSweepAngle, true);
        canvas.drawPath(mPathReuse3, pathPaint);

    }


    /**
     * While the gradient shader is attached, drawing uses the shader rather than this color; the
     * call still triggers a redraw.
     */
    public void setCircleColor(int color) {
        if (circlePaint != null) {
            circlePaint.setColor(color);
            postInvalidate();
        }
    }

    /**
     * Replaces the ring's gradient. A null shader is ignored, so the current one stays.
     */
    public void setShader(Shader shader) {
        if (circlePaint != null && shader != null) {
            circlePaint.setShader(shader);
            postInvalidate();
        }
    }

    /**
     * The width is used in pixels as passed, unlike the XML value, which init converts from dp.
     */
    public void setStrokeWidth(int width) {
        if (circlePaint != null) {
            circlePaint.setStrokeWidth(width);
            postInvalidate();
        }
    }
}
