/*
 * Draws a column of horizontal lines, one per pixel row counted from the bottom, whose lengths and
 * colours come from the float array passed to setAudioData. While running is true, each draw
 * renders the current array. After setRunningFlag(false), the next draw clears the canvas to
 * transparent instead. setAudioData only stores the array reference and does not request a redraw.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ColorLineView extends View {

    public Paint clearPaint;
    public PorterDuffXfermode clearMode;
    public boolean running = true;

    public Paint paint;
    public float[] datas;

    public ColorLineView(Context context) {
        super(context);
        initPaints();
    }

    public void initPaints() {
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setColor(Color.argb(255,68,120,150));
    }

    public float[] getAudioData() {
        return datas;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The CLEAR transfer mode wipes every pixel of the canvas to transparent, whatever the
        // paint's colour.
        if (!running) {
            if (canvas == null) {
                return;
            }
            if (clearPaint == null) {
                return;
            }
            if (clearMode == null) {
                return;
            }

            clearPaint.setXfermode(clearMode);
            canvas.drawPaint(clearPaint);
        } else {
            float[] data = this.getAudioData();
            if (data == null) {
                return;
            }

            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();

            int startX = 0;

            // The array must hold at least height values, or indexing throws; row i is drawn at y
            // = height - 1 - i, so data[0] is the bottom row.
            for (int i = 0; i < height; i++) {
                int x = height - (i + 1);
                float currentX = data[i];

                if (currentX > width) {//最大不能>width,大于则用width
                    currentX = width;
                }

                // Colour bands by value: 40 falls in the band above 32 up to 48 and is yellow, and
                // -100 falls in the band above -128 up to -96 and is violet. Values at or below 0
                // extend to the left of x 0, outside the view.
                int c;
                if (currentX <= -128) {
                    c = Color.argb(255, 0, 0, 0);
                } else if (currentX <= -96) {
                    c = Color.argb(255, 139, 0, 255);
                } else if (currentX <= -48) {
                    c = Color.argb(255, 0, 0, 255);
                } else if (currentX <= 0) {
                    c = Color.argb(255, 0, 127, 255);
                } else if (currentX <= 32) {
                    c = Color.argb(255, 0, 255, 0);
                } else if (currentX <= 48) {
                    c = Color.argb(255, 255, 255, 0);
                } else if (currentX <= 96) {
                    c = Color.argb(255, 255, 165, 0);
                } else {
                    c = Color.argb(255, 255, 0, 0);
                }

                paint.setColor(c);
                canvas.drawLine(startX, x, currentX, x, paint);
            }
        }
    }

    public ColorLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ColorLineView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public void setAudioData(float[] data) {
        this.datas = data;
    }

    /**
     * postInvalidate lets this be called from any thread.
     */
    public void setRunningFlag(boolean run) {
        this.running = run;
        this.postInvalidate();
    }
}
