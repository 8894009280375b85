/*
 * Draws one stroked outline made of a short straight segment and two cubic Bézier curves. Every
 * point is placed relative to the view's centre, so the shape scales with the view size. The
 * constructor reads styled attributes and sets up the stroke paint. On every pass, onDraw
 * recomputes the start point and the control x values into fields and rebuilds the reused path.
 * All computed x values lie at or to the left of the centre.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.CustomViewAttributes;

public class BeiZerView extends View {

    public final Paint paint;
    public float startX, startY, controlX1, controlX2;
    public final Path path = new Path();

    public BeiZerView(Context context) {
        this(context, null);
    }

    public BeiZerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeiZerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, CustomViewAttributes.BeiZerView);
        // Fallback colour used when the layout sets no path colour; the stroke width attribute is
        // used as a raw pixel value, with no density conversion.
        int defPathColor = Color.rgb(85, 126, 12);
        int pathColor = t.getColor(CustomViewAttributes.BeiZerView_bz_color_path, defPathColor);
        float pStroke = t.getFloat(CustomViewAttributes.BeiZerView_bz_stroke_width_path, 5);
        startX = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_top_start_point_x, 290);
        startY = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_top_start_point_y, 285);
        controlX1 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_top_control_point_1_x, 200);
        float y1 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_top_control_point_1_y, 150);
        controlX2 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_top_control_point_2_x, 100);
        float y2 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_top_control_point_2_y, 150);
        float endX1 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_top_end_point_x, 85);
        float endY1 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_top_end_point_y, 300);
        float rx1 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_bottom_control_point_1_x, 100);
        float ry1 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_bottom_control_point_1_y, 450);
        float rx2 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_bottom_control_point_2_x, 200);
        float ry2 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_bottom_control_point_2_y, 450);
        float endX2 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_bottom_end_point_x, 300);
        float endY2 = t.getFloat(CustomViewAttributes.BeiZerView_bz_left_bottom_end_point_y, 300);

        float rControlX11 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_top_control_point_1_x, 400);
        float rControlY11 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_top_control_point_1_y, 150);
        float rControlX21 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_top_control_point_2_x, 500);
        float rControlY21 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_top_control_point_2_y, 150);
        float rEndX1 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_top_end_point_x, 516);
        float rEndY1 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_top_end_point_y, 300);
        float rControlX12 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_bottom_control_point_1_x, 500);
        float rControlY12 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_bottom_control_point_1_y, 450);
        float rControlX22 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_bottom_control_point_2_x, 405);
        float rControlY22 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_bottom_control_point_2_y, 450);
        float rEndX2 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_bottom_end_point_x, 340);
        float rEndY2 = t.getFloat(CustomViewAttributes.BeiZerView_bz_right_bottom_end_point_y, 360);

        // Recycling hands the TypedArray back to the framework, so every getColor or getFloat call
        // has to come before this line.
        t.recycle();

        paint = new Paint();
        paint.setColor(pathColor);
        paint.setStrokeWidth(pStroke);
        // STROKE draws only the line along the path rather than filling the area it encloses.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int wdt = getMeasuredWidth();
        int hei = getMeasuredHeight();

        // Float division keeps half-pixel centres for odd sizes; for example, a width of 401 gives
        // a centerX of 200.5.
        float centerX = wdt / 2.0F;
        float centerY = hei / 2.0F;

        // Each coordinate is the centre plus or minus a fraction m of itself. For a 400 x 600
        // view, centerX 200 and centerY 300 give a start at (196, 288) and a line end at (190,
        // 276). The first curve uses controls (182, 234) and (167, 234) and ends at (164, 306).
        // The second uses controls (167, 366) and (182, 366) and ends at the centre (200, 300).
        double m;
        m = 0.02;
        startX = centerX - (float) (centerX * m);
        m = 0.04;
        startY = centerY - (float) (centerY * m);
        m = 0.09;
        controlX1 = centerX - (float) (centerX * m);
        m = 0.18;
        float ix1 = centerX - (float) (centerX * m);
        m = 0.165;
        controlX2 = centerX - (float) (centerX * m);
        m = 0.05;
        float x2 = centerX - (float) (centerX * m);
        m = 0.08;
        float y1 = centerY - (float) (centerY * m);
        // The same fraction 0.22 puts iy1 above the centre and iy3 below it, so the control points
        // of the two curves mirror each other about centerY.
        m = 0.22;
        float iy1 = centerY - (float) (centerY * m);
        float iy3 = centerY + (float) (centerY * m);
        m = 0.02;
        float iy2 = centerY + (float) (centerY * m);

        // The path is a field reused across draws, so it must be cleared first or each frame would
        // append another copy of the shape.
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(x2, y1);
        path.cubicTo(controlX1, iy1, controlX2, iy1, ix1, iy2);
        path.cubicTo(controlX2, iy3, controlX1, iy3, centerX, centerY);
        canvas.drawPath(path, paint);
    }
}
