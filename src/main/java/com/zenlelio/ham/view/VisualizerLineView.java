/*
 * Draws a byte array as a waveform of vertical lines around the view's mid-height, one pixel
 * column per sample. Each line is colored by its length relative to half the view height. setData
 * stores the array and schedules a redraw 200 ms later. onDraw either draws the first width
 * samples or repeats a short array across the width.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class VisualizerLineView extends View {
    public byte[] data;
    public final int colorWhite = Color.parseColor("#ffffff");
    public final int colorRed = Color.parseColor("#FF0000");
    public final int colorTeal = Color.parseColor("#03DAC5");
    public final int colorOlive = Color.parseColor("#AD9900");
    public final int colorOrange = Color.parseColor("#fab030");
    public final int colorPurple = Color.parseColor("#ad56ef");
    public final Paint paint = new Paint();

    public VisualizerLineView(Context context) {
        this(context, null);
    }

    public VisualizerLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(colorWhite);

    }

    /**
     * z is cy plus a signed sample, so the distance is the sample's size; with cy at 100, a sample
     * of -80 gives 80, which is over 71, so the line is red.
     */
    public final void setBarColor(float z,int max){
        if (paint == null) return;
        double abs = Math.abs(z - max);
        if (abs > 0.71 * max) {
            paint.setColor(colorRed);
        } else if (abs > 0.6 * max) {
            paint.setColor(colorOrange);
        } else if (abs > 0.44 * max) {
            paint.setColor(colorOlive);
        } else if (abs > 0.32 * max) {
            paint.setColor(colorTeal);
        } else if (abs > 0.13 * max) {
            paint.setColor(colorPurple);
        } else {
            paint.setColor(colorWhite);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        int len = data.length;
        if (len <= 0) return;

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // center y
        int cy = height/2;
        // Samples past the view width are not drawn, and zero samples are skipped, so their
        // columns stay empty.
        if (len >= width) {
            for (int i = 0; i < width; i++) {
                if (data[i] != 0) {
                    double z = cy + data[i];
                    setBarColor((float) z,cy);
                    float start = i;
                    canvas.drawLine(start, cy, start, (float) z,paint);
                }
            }
        } else {
            // 数据不足一屏宽度时重复绘制
            int x = (width % len == 0) ? (int) (width * 1.0 / len) : ((int) (width * 1.0 / len) + 1);
            for (int i = 0; i < x; i++) {
                for (int j = 0; j < len; j++) {
                    if (data[j] != 0) {
                        double z = cy + data[j];
                        setBarColor((float) z,cy);
                        float start = i * len + j;
                        canvas.drawLine(start, cy, start, (float) z,paint);
                    }
                }
            }
        }
    }

    /**
     * Keeps the caller's array without a null or length check; onDraw returns early on either.
     */
    public void setData(byte[] data) {
        this.data = data;
        postInvalidateDelayed(200);
    }


}
