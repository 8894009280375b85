/*
 * Draws an audio-spectrum style visualization from a float array in one of ten modes chosen by an
 * integer. Layout attributes in init set the mode, bar count, margin, radius, height ratio and
 * linear gradient endpoints. The setters and setData store new values and call postInvalidate, so
 * a redraw can be requested from any thread. On its first draw with data, onDraw fixes bounds and
 * the center from the measured size. Each mode then maps value i to an x position or angle, with a
 * length of value times spectrumRatio, and setColorForLevel recolors the shared paint by how far a
 * bar tip lies from a base line.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.CustomViewAttributes;

import app.util.HamUtils2;

public class VisualizeViewV2 extends View {
    /**
     * Number of bars or points drawn; onDraw reads indices 0 to spectrumCount-1 of spectrumData,
     * so any array passed to setData must hold at least this many values.
     */
    public int spectrumCount = 60;
    public float spectrumMargin = 12f;
    public float spectrumRatio = 0.385f;
    public float spectrumRadius = 10f;
    /**
     * Null until setData is called; onDraw draws nothing while it is null.
     */
    public float[] spectrumData;
    public int colorWhite;
    public int colorWhiteAlpha;
    public int colorRed;
    public int colorTeal;
    public int colorBlue;
    public int colorOrange;
    public int colorPurple;
    public Paint paint;
    public RectF bounds;
    public Path path;
    public Path secondPath;
    public Paint clearPaint;
    public float strokeWidth;
    public Paint gradientPaint;
    /**
     * -1 marks the center as not yet computed; onDraw sets both coordinates and bounds once from
     * the measured size and keeps them afterwards, so a later resize does not move them unless
     * these are set back to -1.
     */
    public float centerX = -1;
    public float centerY = -1;

    /**
     * Selects the branch in onDraw: 0 to 9 each draw a style, any other value draws nothing.
     */
    public int mode = 0;
    /**
     * When false, onDraw wipes the canvas and returns before any data is drawn.
     */
    public boolean running = true;

    /**
     * Start and end points of the linear gradient used by mode 8, in view pixels; they default to
     * 0,0 and 45,45 when the attributes are absent.
     */
    public float shaderLinearX0;
    public float shaderLinearY0;
    public float shaderLinearX1;
    public float shaderLinearY1;

    public VisualizeViewV2(Context context) {
        super(context);
        init(context, null);
    }

    public VisualizeViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VisualizeViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Called by every constructor; sets colors and paints, then overrides the public defaults with
     * layout attributes only when attrs is given, so a view built in code keeps the field
     * initializers.
     */
    public final void init(Context context, AttributeSet attrs) {
        strokeWidth = 5;
        colorWhite = Color.argb(255, 255, 255, 255);
        colorWhiteAlpha = Color.argb(125, 255, 255, 255);
        colorRed = Color.argb(255, 255, 0, 0);
        colorTeal = Color.argb(255, 3, 218, 197);
        colorBlue = Color.argb(255, 0, 171, 255);
        int colorBlueAlpha = Color.argb(125, 0, 171, 255);
        colorOrange = Color.argb(255, 250, 176, 48);
        colorPurple = Color.argb(255, 173, 86, 239);
        clearPaint = new Paint();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        //paint 柱状体
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(colorBlue);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // SOLID blur keeps the bar shape opaque and adds a soft 5-pixel halo outside its edge.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(5f, BlurMaskFilter.Blur.SOLID);
        paint.setMaskFilter(blurMaskFilter);
        //gradientPaint 渐变柱
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);    //抗锯齿
        bounds = new RectF();
        path = new Path();
        secondPath = new Path();

        if (attrs != null) {
            TypedArray tyArr = context.obtainStyledAttributes(attrs, CustomViewAttributes.VisualizeViewV2);
            mode = tyArr.getInteger(CustomViewAttributes.VisualizeViewV2_vis_view_v2_mode, 0);

            spectrumCount = tyArr.getInteger(CustomViewAttributes.VisualizeViewV2_vis_view_v2_spectrum_count, 60);
            spectrumMargin = tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_spectrum_margin, 12f);
            spectrumRadius = tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_spectrum_radius, 10f);
            spectrumRatio = tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_spectrum_ratio, 0.385f);

            tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_shader_sweep_cx, 10f);
            tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_shader_sweep_cy, 10f);

            tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_shader_radial_center_x, 10f);
            tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_shader_radial_center_y, 10f);
            tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_shader_radial_radius, 10f);

            shaderLinearX0 = tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_shader_linear_x0, 0f);
            shaderLinearY0 = tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_shader_linear_y0, 0f);
            shaderLinearX1 = tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_shader_linear_x1, 45f);
            shaderLinearY1 = tyArr.getFloat(CustomViewAttributes.VisualizeViewV2_vis_view_v2_shader_linear_y1, 45f);

            // The TypedArray must be recycled after the last read; no reads may follow this call.
            tyArr.recycle();
        }
    }

    public float getSpectrumRatio() {
        return spectrumRatio;
    }

    /**
     * Changes bar length scaling on the next draw; a ratio of 0.5 turns a data value of 200 into a
     * 100-pixel bar.
     */
    public void setSpectrumRatio(float spectrumRatio) {
        this.spectrumRatio = spectrumRatio;
        postInvalidate();
    }

    /**
     * Setting false makes the next draw clear the view instead of drawing data.
     */
    public void setRunningFlag(boolean running) {
        this.running = running;
        postInvalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        postInvalidate();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only EXACTLY sizes are honored; AT_MOST and UNSPECIFIED, as with wrap_content, both fall
        // back to 500 pixels, even when the parent's limit is smaller.
        int mSpecWidth = MeasureSpec.getMode(widthMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);

        int mSpecHeight = MeasureSpec.getMode(heightMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);

        mWidth = mSpecWidth == MeasureSpec.EXACTLY ? mWidth : 500;
        mHeight = mSpecHeight == MeasureSpec.EXACTLY ? mHeight : 500;

        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Set on clearPaint while the view is stopped, so drawPaint erases every pixel to transparent.
     */
    public PorterDuffXfermode clearMode;//用来清空上一次绘制

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //清空画布
        if (!running) {
            // Drawing with CLEAR over the whole canvas leaves the view transparent while stopped.
            if (null != canvas && null != clearPaint && null != clearMode) {
                clearPaint.setXfermode(clearMode);
                canvas.drawPaint(clearPaint);
            }
            return;
        }

        if (spectrumData == null) {
            return;
        }

        // bounds is filled only here; until this block runs it is empty, so every mode depends on
        // it running first.
        if (centerX == -1 || centerY == -1) {
            int mw = getMeasuredWidth();
            int mh = getMeasuredHeight();
            bounds.set(0, 0, mw, mh);
            centerX = bounds.width() / 2f;
            centerY = bounds.height() / 2f;
        }
        // Exactly 10 is treated as the unset default and replaced by a quarter of the smaller
        // half-size; for a 400 by 300 view that is min(200, 150) / 4 = 37.5. The new value no
        // longer equals 10, so this runs once.
        if (spectrumRadius == 10f) {
            //修正默认值
            this.spectrumRadius = Math.min(centerX, centerY) / 4f;
        }

        float sx;  //每一次递增的起始X坐标
        float sy;  //每一次递增的起始Y坐标

        float dx;  //每一次递增的End起始X坐标
        float dy;  //每一次递增的End起始Y坐标

        // 宽度=控件宽度-（margin*（份数-1））
        float size = bounds.width() - (spectrumCount - 1) * spectrumMargin;
        // 宽度/份数
        // 防止strokeWidth=0
        float lineWidthSpace = size / (spectrumCount * 1f);
        // Bar width is the width left after the gaps, split evenly; with 500 pixels, 60 bars and
        // margin 12, size is 500 - 59 * 12 = -208, so the width falls back to 1. Zero or negative
        // widths are always replaced by 1.
        if (lineWidthSpace <= 0) {
            lineWidthSpace = 1;
        }
        // This general width stays in strokeWidth for the path modes 4 to 6; the other modes set
        // their own width below.
        strokeWidth = HamUtils2.dpToPx(getContext(), lineWidthSpace);
        switch (mode) {
            case 0:
                // 频谱
                // 防止strokeWidth=0
                lineWidthSpace = 0.3f;
                // The fixed thin width here ignores the computed bar width, so bars stay hairlines
                // however many there are.
                lineWidthSpace = HamUtils2.dpToPx(getContext(), lineWidthSpace);
                paint.setStrokeWidth(lineWidthSpace);
                paint.setStyle(Paint.Style.FILL);
                float baseLine = bounds.height();
                for (int i = 0; i < spectrumCount; i++) {
                    // Bars sit at width * i / count, so bar 0 touches the left edge and the last
                    // stops one step short of the right edge; with width 600 and 60 bars, bar 10
                    // is at x = 100.
                    sx = bounds.width() * i / spectrumCount;
                    // Values grow upward from the bottom edge; a value of 200 with ratio 0.385
                    // gives a 77-pixel bar.
                    sy = baseLine - spectrumData[i] * spectrumRatio;
                    dx = sx;
                    dy = baseLine;
                    setColorForLevel(sy, baseLine);
                    canvas.drawLine(dx, dy, sx, sy, paint);
                }
                break;
            case 1:
                //环状频谱
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(colorBlue);
                canvas.drawCircle(centerX, centerY, spectrumRadius, paint);
                //线条越多 间隔越大 线条越粗
                lineWidthSpace = (float) ((2 * Math.PI * spectrumRadius - (spectrumCount - 1) * spectrumMargin) / spectrumCount * 1.0);
                if (lineWidthSpace <= 0) {
                    lineWidthSpace = 1;
                }
                strokeWidth = HamUtils2.dpToPx(getContext(), lineWidthSpace);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < spectrumCount; i++) {
                    // Angles are evenly spaced and start one step past zero, so bar 0 is at
                    // 360/count degrees and the last bar at 360. With sin giving x and cos giving
                    // y, 0 degrees points straight down and 90 points right.
                    double degree = 360.0 / (spectrumCount * 1.0) * (i + 1);
                    double sin = Math.sin(Math.toRadians(degree));
                    double cos = Math.cos(Math.toRadians(degree));
                    // Bars start half a stroke outside the circle so their thick ends do not
                    // overlap the ring line.
                    sx = (float) (centerX + (spectrumRadius + strokeWidth / 2f) * sin);
                    sy = (float) (centerY + (spectrumRadius + strokeWidth / 2f) * cos);
                    dx = (float) (centerX + (spectrumRadius + strokeWidth / 2f + spectrumData[i] * spectrumRatio) * sin);
                    dy = (float) (centerY + (spectrumRadius + strokeWidth / 2f + spectrumData[i] * spectrumRatio) * cos);
                    // Color uses the tip's y against the bottom edge, so bars pointing up the
                    // screen read as higher levels than equal bars pointing down.
                    setColorForLevel(dy, bounds.height());
                    canvas.drawLine(sx, sy, dx, dy, paint);
                }
                break;
            case 2:
                //环Line
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(colorBlue);
                canvas.drawCircle(centerX, centerY, spectrumRadius, paint);
                //线条越多 间隔越大 线条越粗
                lineWidthSpace = (float) ((2 * Math.PI * spectrumRadius - (spectrumCount - 1) * spectrumMargin) / spectrumCount * 1.0);
                if (lineWidthSpace <= 0) {
                    lineWidthSpace = 1;
                }
                strokeWidth = HamUtils2.dpToPx(getContext(), lineWidthSpace);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                path.reset();
                path.moveTo(0, centerY);
                for (int i = 0; i < spectrumCount; i++) {
                    double degree = 360.0 / (spectrumCount * 1.0) * (i + 1);
                    double sin = Math.sin(Math.toRadians(degree));
                    double cos = Math.cos(Math.toRadians(degree));
                    sx = (float) (centerX + (spectrumRadius + strokeWidth / 2f) * sin);
                    sy = (float) (centerY + (spectrumRadius + strokeWidth / 2f) * cos);
                    dx = (float) (centerX + (spectrumRadius + strokeWidth / 2f + spectrumData[i] * spectrumRatio) * sin);
                    dy = (float) (centerY + (spectrumRadius + strokeWidth / 2f + spectrumData[i] * spectrumRatio) * cos);
                    setColorForLevel(dy, bounds.height());
                    canvas.drawLine(sx, sy, dx, dy, paint);
                    // On the first bar the pen moves to its inner end, so the outline starts at
                    // the circle and then joins every outer tip in order.
                    if (i == 0) {
                        path.moveTo(sx, sy);
                    }
                    path.lineTo(dx, dy);
                }
                // Switching to STROKE draws the joined tips as an outline instead of filling the
                // shape they enclose.
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
                break;
            case 3:
                // 镜像频谱
                // 防止strokeWidth=0
                lineWidthSpace = 0.2f;
                lineWidthSpace = HamUtils2.dpToPx(getContext(), lineWidthSpace);
                paint.setStrokeWidth(lineWidthSpace);
                paint.setStyle(Paint.Style.FILL);
                // Base line at mid-height; each value draws one bar up and one equal bar down from
                // it.
                baseLine = (float) (bounds.height() * 0.5);
                for (int i = 0; i < spectrumCount; i++) {
                    sx = bounds.width() * i / spectrumCount;
                    sy = baseLine - spectrumData[i] * spectrumRatio;
                    dx = sx;
                    dy = baseLine;
                    setColorForLevel(sy, baseLine);
                    canvas.drawLine(dx, dy, sx, sy, paint);

                    sx = bounds.width() * i / spectrumCount;
                    sy = baseLine + spectrumData[i] * spectrumRatio;
                    dx = sx;
                    dy = baseLine;
                    // Colors are judged against half the height here, so the thresholds in
                    // setColorForLevel are reached at half the bar length mode 0 needs.
                    setColorForLevel(sy, baseLine);
                    canvas.drawLine(dx, dy, sx, sy, paint);
                }
                break;
            case 4:
                // 上镜像频谱
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorBlue);
                baseLine = 0;
                path.reset();
                // The shape starts at the top-left corner, runs through each value measured down
                // from the top edge, returns to the top-right corner and is closed, giving a
                // filled area hanging from the top.
                path.moveTo(0, baseLine);
                for (int i = 0; i < spectrumCount; i++) {
                    sx = bounds.width() * i / spectrumCount;
                    sy = spectrumData[i] * spectrumRatio;
                    path.lineTo(sx, sy);
                }
                path.lineTo(bounds.width(), baseLine);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case 5:
                // 下镜像频谱
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorBlue);
                baseLine = bounds.height();
                path.reset();
                // Same shape as mode 4 but anchored to the bottom edge and rising upward.
                path.moveTo(0, baseLine);
                for (int i = 0; i < spectrumCount; i++) {
                    sx = bounds.width() * i / spectrumCount;
                    sy = baseLine - spectrumData[i] * spectrumRatio;
                    path.lineTo(sx, sy);
                }
                path.lineTo(bounds.width(), baseLine);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case 6:
                // 上下镜像频谱
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorBlue);
                baseLine = bounds.height() / 2;
                path.reset();
                secondPath.reset();
                path.moveTo(0, baseLine);
                secondPath.moveTo(0, baseLine);
                for (int i = 0; i < spectrumCount; i++) {
                    sx = bounds.width() * i / spectrumCount;
                    sy = spectrumData[i] * spectrumRatio;
                    // path holds the half below the middle line and secondPath the half above;
                    // both use the same offsets, so the two fills mirror each other.
                    path.lineTo(sx, baseLine + sy);
                    secondPath.lineTo(sx, baseLine - sy);
                }
                path.lineTo(bounds.width(), baseLine);
                path.close();
                canvas.drawPath(path, paint);
                secondPath.lineTo(bounds.width(), baseLine);
                secondPath.close();
                canvas.drawPath(secondPath, paint);
                break;
            case 7:
                // 点状频谱
                // 防止strokeWidth=0
                float f = 1f;
                lineWidthSpace = HamUtils2.dpToPx(getContext(), f);
                paint.setStrokeWidth(lineWidthSpace);
                paint.setColor(colorOrange);
                paint.setStyle(Paint.Style.FILL);
                baseLine = (float) (bounds.height() * 0.8);
                for (int i = 0; i < spectrumCount; i++) {
                    sx = bounds.width() * i / spectrumCount;
                    sy = baseLine - spectrumData[i];
                    canvas.drawPoint(sx, sy, paint);
                    // A second point for each value is placed at baseLine - 2 plus half of the
                    // first point's y.
                    canvas.drawPoint(sx, baseLine - 2 + sy / 2f, paint);
                }

                break;
            case 8:
                //彩色柱状频谱 清新
                lineWidthSpace = 0.5f;
                gradientPaint.setStrokeWidth(HamUtils2.dpToPx(getContext(), lineWidthSpace));
                baseLine = bounds.height();
                //渐变柱
                int[] colors = new int[]{colorOrange, colorBlue};
                LinearGradient linearGradientL = new LinearGradient(
                        shaderLinearX0, shaderLinearY0, shaderLinearX1, shaderLinearY1,
                        colors, null, Shader.TileMode.REPEAT);
                gradientPaint.setShader(linearGradientL);
                RectF rect = new RectF();
                for (int i = 0; i < spectrumCount; i++) {
                    rect.setEmpty();
                    sx = bounds.width() * i / spectrumCount;
                    sy = baseLine - spectrumData[i] * spectrumRatio;
                    rect.left = sx;
                    rect.top = sy;
                    // Each column is a fixed 12 pixels wide with 10-pixel corner radii,
                    // independent of the computed bar width.
                    rect.right = sx + 12f;
                    rect.bottom = baseLine;
                    canvas.drawRoundRect(rect, 10f, 10f, gradientPaint);
                }
                break;
            case 9:
                // 粒子描边
                // 防止strokeWidth=0
                lineWidthSpace = 0.4f;
                lineWidthSpace = HamUtils2.dpToPx(getContext(), lineWidthSpace);
                paint.setStrokeWidth(lineWidthSpace);
                paint.setStyle(Paint.Style.FILL);
                baseLine = bounds.height();
                for (int i = 0; i < spectrumCount; i++) {
                    sx = bounds.width() * i / spectrumCount;
                    sy = baseLine - spectrumData[i] * spectrumRatio;
                    dx = sx;
                    dy = baseLine;
                    // Each bar is solid white from the bottom to its tip, then a half-transparent
                    // segment continues from the tip to 0.8 of its y toward the top; a tip at y =
                    // 200 extends to y = 160.
                    paint.setColor(colorWhite);
                    canvas.drawLine(dx, dy, sx, sy, paint);
                    paint.setColor(colorWhiteAlpha);
                    canvas.drawLine(sx, sy, sx, (float) (sy * 0.8), paint);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 设置频谱数据
     */
    public void setData(final float[] dbValues) {
        // Null and empty arrays are ignored and leave the previous data on screen.
        if (dbValues == null) {
            return;
        }
        if (dbValues.length == 0) {
            return;
        }
        // Stores the caller's array itself, so later writes to it show on the next redraw.
        spectrumData = dbValues;
        postInvalidate();
    }

    /**
     * Picks the paint color from the distance between dY and baseLine as a fraction of baseLine:
     * above 0.71 red, above 0.6 orange, above 0.44 blue, above 0.32 teal, above 0.13 purple, else
     * white. With baseLine 300 and dY 50 the distance 250 passes 213 and gives red; a distance of
     * 100 passes only 96 and gives teal.
     */
    public final void setColorForLevel(float dY, float baseLine) {
        if (paint == null) {
            return;
        }
        float level = Math.abs(dY - baseLine);
        if (level > (float) (baseLine * 0.71)) {
            paint.setColor(colorRed);
        } else if (level > (float) (baseLine * 0.6)) {
            paint.setColor(colorOrange);
        } else if (level > (float) (baseLine * 0.44)) {
            paint.setColor(colorBlue);
        } else if (level > (float) (baseLine * 0.32)) {
            paint.setColor(colorTeal);
        } else if (level > (float) (baseLine * 0.13)) {
            paint.setColor(colorPurple);
        } else {
            paint.setColor(colorWhite);
        }
    }
}
