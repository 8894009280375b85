/*
 * Draws a 60-sample visualizer from a float array, with mode choosing vertical bars, a ring of
 * radial spokes, a spoke ring with an outline, a filled wave, two rows of dots, or mirrored bars.
 * setData stores an array of at least 60 values and asks for a redraw, and setMode switches the
 * style. onLayout fills bounds, centerX and centerY, which onDraw reads on every frame. The single
 * path object is shared between modes, and modes 2 and 4 reset it after drawing.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import res.R;

public class VisualizeView extends View {

    /**
     * Number of samples drawn each frame, and the shortest array setData accepts.
     */
    public final int pointCount = 60;
    public float[] data;
    public float strokeWidth, centerX, centerY;
    /**
     * Pixel gap between neighbouring bars; the 59 gaps are subtracted before the bar width is
     * worked out.
     */
    public final float spacing = 12;
    public Paint paint;
    public RectF bounds;
    /**
     * Selects the drawing style in onDraw; values outside 0 to 5 match no case and draw nothing.
     */
    public int mode;
    /**
     * Multiplies sample values in modes 1, 2 and 3 only.
     */
    public final float scale = 2;
    /**
     * Ring radius in pixels for modes 1 and 2, which gives a circumference of about 942.5.
     */
    public final float radius = 150;
    public Path path;

    public VisualizeView(Context context) {
        super(context);
        init();
    }

    public VisualizeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        strokeWidth = 5;
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(R.color.color_blue));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // A SOLID blur keeps each shape opaque and adds a 5 px glow around its edge.
        paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID));
        bounds = new RectF();

        path = new Path();


        mode = 0;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(data == null)    return;

        float totalSpaceWidth = spacing * (pointCount - 1);
        // Bar width is the space left after the gaps, shared over 60 bars; for a 1000 px width,
        // (1000 - 708) / 60 ≈ 4.87 px.
        float delta = (bounds.width() - totalSpaceWidth) / (1.0f * pointCount);
        strokeWidth = delta;
        paint.setStrokeWidth(delta);
        paint.setStyle(Paint.Style.FILL);

        switch (mode) {
            case 0:
                // Every mode reads data[0] to data[59], so data needs at least pointCount values.
                // setData turns away null arrays and arrays shorter than that.
                for(int i = 0; i < pointCount; i++) {
                    // Bar i sits at x = width * i / 60, so bar 10 is at 166.7 px for a 1000 px
                    // width, and it rises from the middle by data[i] minus 2.
                    canvas.drawLine(bounds.width() * i / pointCount, bounds.height() / 2, bounds.width() * i / pointCount, bounds.height() / 2 + 2 - data[i], paint);
                }

                break;

            case 1: {
                double circumference = 2 * Math.PI * radius;
                // Width of each spoke on the ring: (942.5 - 708) / 60 ≈ 3.91 px, which replaces
                // the bar width for this mode.
                double widthCircumference = (circumference - totalSpaceWidth) / pointCount * 1;
                //单个点的宽度
                strokeWidth = (float) widthCircumference;

                //画圆，直径为 radius * 2
                paint.setStyle(Paint.Style.STROKE);
                // The circle outline is drawn 2 px thick, and the spoke width is restored
                // afterwards.
                paint.setStrokeWidth(2);
                canvas.drawCircle(centerX, centerY, radius, paint);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);

                path.moveTo(0, centerY);
                for (int i = 0; i < pointCount; i++) {
                    double widthRation = 360.0 / pointCount * 1;
                    // Sample i sits at 6 * (i + 1) degrees, so sample 0 is at 6° and sample 59 at
                    // 360°; sin gives x and cos gives y, so 0° points straight down and 90° points
                    // right.
                    double v = widthRation * (i + 1);
                    // Each spoke starts half a stroke outside the circle and reaches data[i] *
                    // scale further out, so a zero sample gives a spoke of zero length at the rim.
                    float startX = (float) (centerX + ((strokeWidth / 2f + radius) * Math.sin(Math.toRadians(v))));
                    float startY = (float) (centerY + ((strokeWidth / 2f + radius) * Math.cos(Math.toRadians(v))));
                    float stopX = (float) (centerX + (((data[i] * scale + (strokeWidth / 2f + radius)) * Math.sin(Math.toRadians(v)))));
                    float stopY = (float) (centerY + ((data[i] * scale + (strokeWidth / 2f + radius)) * Math.cos(Math.toRadians(v))));
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }

                break;
            }

            case 4:
                path.moveTo(0, centerY);
                for(int i = 0; i < pointCount; i++) {
                    // Points fall below the middle by data[i], and the wave runs from the left
                    // edge at centerY, which equals height / 2, back to the right edge.
                    path.lineTo(bounds.width() * i / pointCount, bounds.height() / 2 + 2 + data[i]);
                }
                path.lineTo(bounds.width(), centerY);

                path.close();
                canvas.drawPath(path, paint);
                // Without this reset the next frame would add to the old contour.
                path.reset();

                break;

            case 5:
                for(int i = 0; i < pointCount; i++) {
                    canvas.drawPoint(bounds.width() * i / pointCount, bounds.height() / 2 + 2 - data[i], paint);
                    // The second dot is at h/2 - d/2 + 2, which is half the first dot's offset;
                    // with h = 450 and d = 40 the dots land at y = 187 and y = 207.
                    canvas.drawPoint(bounds.width() * i / pointCount, (bounds.height() / 2 - data[i]) / 2 + (bounds.height() / 4 + 2), paint);
                }
                break;

            case 2:
                double circumference = 2 * Math.PI * radius;
                double totalSpaceWidthCircumference = totalSpaceWidth;
                double widthCircumference = (circumference - totalSpaceWidthCircumference) / pointCount * 1;
                //单个点的宽度
                strokeWidth = (float) widthCircumference;

                //画圆，直径为 radius * 2
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawCircle(centerX, centerY, radius, paint);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);

                path.moveTo(0, centerY);
                for (int i = 0; i < pointCount; i++) {
                    double widthRation = 360.0 / pointCount * 1;
                    double v = widthRation * (i + 1);
                    float startX = (float) (centerX + ((strokeWidth / 2f + radius) * Math.sin(Math.toRadians(v))));
                    float startY = (float) (centerY + ((strokeWidth / 2f + radius) * Math.cos(Math.toRadians(v))));
                    float stopX = (float) (centerX + (((data[i] * scale + (strokeWidth / 2f + radius)) * Math.sin(Math.toRadians(v)))));
                    float stopY = (float) (centerY + ((data[i] * scale + (strokeWidth / 2f + radius)) * Math.cos(Math.toRadians(v))));
                    canvas.drawLine(startX, startY, stopX, stopY, paint);

                    // The outline starts at the base of the first spoke and then joins each spoke
                    // tip in turn; it is stroked once the loop ends.
                    if (i == 0)
                        path.moveTo(startX, startY);
                    path.lineTo(stopX, stopY);
                }
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
                path.reset();

                break;

            case 3:
                for(int i = 0; i < pointCount; i++) {
                    // Each sample draws a pair of bars from the middle, one up and one down, both
                    // data[i] * scale long.
                    canvas.drawLine(bounds.width() * i / pointCount, bounds.height() / 2, bounds.width() * i / pointCount, bounds.height() / 2 + 2 - data[i] * scale, paint);
                    canvas.drawLine(bounds.width() * i / pointCount, bounds.height() / 2, bounds.width() * i / pointCount, data[i] * scale + (bounds.height() / 2 + 2), paint);
                }
        }
    }


    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bottom 50 px are left out of the drawing area, and both centre values come from this
        // smaller rectangle.
        bounds.set(0, 0, getWidth(), getHeight() - 50);
        centerX = bounds.width() / 2 ;
        centerY = bounds.height() / 2 ;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With wrap_content the view defaults to 500 px, capped by the parent's limit under
        // AT_MOST.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // 宽度为 match_parent 或 指定了具体的值，则使用给出的值
        if(widthMode == MeasureSpec.EXACTLY)
            width = widthSize;
            // 宽度为 wrap_content, 那么产生一个默认值， 这里使用 500px
        else
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(500, widthSize) : 500;

        // 方法同上
        if(heightMode == MeasureSpec.EXACTLY)
            height = heightSize;
        else
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(500, heightSize) : 500;

        setMeasuredDimension(width, height);
    }

    public void setData(float[] data) {
        if(data == null)
            return;

        if(data.length < pointCount)
            return;

        // The array is kept by reference, so later writes to it show up on the next redraw.
        this.data = data;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;

        // When no data is set, the redraw is skipped, because onDraw would return early anyway.
        if(this.data != null)
            invalidate();
    }
}
