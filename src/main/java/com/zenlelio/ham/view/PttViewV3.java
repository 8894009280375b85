/*
 * Draws a gradient ring with a fixed closed outline inside it, built once from hard-coded
 * coordinates. init sets up both paints and the path, and it reads no XML attributes even when the
 * constructors receive them. onDraw sizes the ring from the measured size but only translates the
 * canvas for the outline, so the outline keeps the same pixel size in any view size. The setters
 * affect only the ring and request a redraw.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.ColorIds;

public class PttViewV3 extends View {

    /**
     * Ring paint; its gray color is overridden by the gradient shader set in init.
     */
    public Paint circlePaint;
    public Paint pathPaint;
    public Path iconPath;
    public int color;

    public PttViewV3(Context context) {
        super(context);
        init(context);
    }

    public PttViewV3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PttViewV3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // Initialize circle paint with a shader
        int circleColor = Color.rgb(128, 128, 128);
        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        // Both stroke widths are fixed pixel values and are not converted from dp.
        circlePaint.setStrokeWidth(16); // Set to fixed value
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        int[] mColor = new int[]{
            context.getResources().getColor(ColorIds.color_ptt_normal_1),
            context.getResources().getColor(ColorIds.color_ptt_normal_2)
        };
        // The first gradient color is also used as the outline's stroke color.
        int backgroundColor = mColor[0];

        Shader mShader = new LinearGradient(0, 0, 500, 500, mColor, null, Shader.TileMode.MIRROR);
        circlePaint.setShader(mShader);

        // Initialize icon paint
        color = backgroundColor;
        context.getResources().getColor(ColorIds.color_ptt_send_1);
        context.getResources().getColor(ColorIds.color_ptt_receive_1);

        pathPaint = new Paint();
        pathPaint.setColor(color);
        pathPaint.setStrokeWidth(8); // Set to a suitable stroke width
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setAntiAlias(true);

        // Create and store the icon path
        iconPath = new Path();
        // The outline is in its own coordinate space, about x -0.5 to 122.5 and y -0.5 to 62 with
        // the origin near its top left, and it is never scaled.
        iconPath.moveTo(86.59f, 41.15f);
        iconPath.lineTo(80.45f, 47.56f);
        iconPath.cubicTo(84.32f, 50.59f, 89.28f, 52.21f, 94.59f, 51.66f);
        iconPath.cubicTo(103.92f, 50.68f, 111.47f, 42.9f, 112.52f, 33.18f);
        iconPath.cubicTo(113.89f, 20.52f, 104.39f, 9.75f, 92.52f, 9.75f);
        iconPath.cubicTo(85.94f, 9.75f, 80.08f, 13.07f, 76.4f, 18.19f);
        iconPath.lineTo(52.91f, 49.42f);
        iconPath.cubicTo(47.12f, 57.34f, 37.72f, 62.23f, 27.28f, 61.44f);
        iconPath.cubicTo(12.33f, 60.31f, 0.45f, 47.31f, 0.01f, 31.69f);
        iconPath.cubicTo(-0.48f, 14.27f, 12.9f, 0.00f, 29.48f, 0.00f);
        iconPath.cubicTo(29.51f, 0.00f, 29.54f, 0.00f, 29.57f, 0.00f);
        iconPath.cubicTo(29.99f, 0.00f, 30.41f, 0.01f, 30.83f, 0.04f);
        iconPath.cubicTo(36.98f, 0.35f, 42.78f, 3.08f, 47.36f, 7.38f);
        iconPath.lineTo(58.15f, 17.45f);
        iconPath.lineTo(52.41f, 24.7f);
        iconPath.lineTo(43.57f, 15.97f);
        iconPath.cubicTo(41.26f, 13.56f, 38.47f, 11.67f, 35.36f, 10.67f);
        iconPath.cubicTo(32.88f, 9.88f, 30.22f, 9.58f, 27.45f, 9.86f);
        iconPath.cubicTo(18.1f, 10.83f, 10.51f, 18.63f, 9.48f, 28.37f);
        iconPath.cubicTo(8.13f, 41.02f, 17.63f, 51.76f, 29.48f, 51.76f);
        iconPath.cubicTo(35.62f, 51.76f, 41.13f, 48.87f, 44.83f, 44.33f);
        iconPath.lineTo(70.1f, 10.8f);
        iconPath.cubicTo(75.83f, 3.97f, 84.53f, -0.5f, 94.17f, 0.05f);
        iconPath.cubicTo(109.34f, 0.91f, 121.54f, 13.99f, 121.99f, 29.84f);
        iconPath.cubicTo(122.47f, 47.25f, 109.09f, 61.52f, 92.52f, 61.52f);
        iconPath.cubicTo(85.4f, 61.52f, 78.89f, 58.88f, 73.8f, 54.5f);
        iconPath.lineTo(66.61f, 62f);
        iconPath.lineTo(66.31f, 39.34f);
        iconPath.lineTo(86.59f, 41.15f);
        // The last lineTo already returns to the starting point, so close adds a zero-length
        // segment and marks the contour closed.
        iconPath.close();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //获取控件宽高的最小值，确定圆心坐标及半径长度
        double min_size = 0.85D * Math.min(width, height);
        // The radius is 0.85 * the shorter side / 2, so a 200 x 200 view gives 85.
        float radius = (float) (min_size / 2D);

        int x = width / 2;
        int y = height / 2;
        canvas.drawCircle(x, y, radius, circlePaint);

        // Translate the canvas to place the logo inside the circle
        canvas.save();
        // Moves the outline's origin 0.4 * radius left of the center and 0.15 * radius above it.
        // For radius 85 and center (100, 100), the origin lands at (66, 87.25), so the outline
        // reaches to about x 188.
        canvas.translate(x - radius * 0.4f, y - radius * 0.15f);

        // Draw the icon path
        canvas.drawPath(iconPath, pathPaint);
        // Restoring undoes the translate, so later drawing on this canvas is not shifted.
        canvas.restore();
    }

    public void setCircleColor(int color) {
        if (circlePaint != null) {
            circlePaint.setColor(color);
            postInvalidate();
        }
    }

    /**
     * A null shader is ignored and the current gradient stays.
     */
    public void setShader(Shader shader) {
        if (circlePaint != null && shader != null) {
            circlePaint.setShader(shader);
            postInvalidate();
        }
    }

    /**
     * The width is in pixels as passed, like init's fixed 16.
     */
    public void setStrokeWidth(int width) {
        if (circlePaint != null) {
            circlePaint.setStrokeWidth(width);
            postInvalidate();
        }
    }
}
