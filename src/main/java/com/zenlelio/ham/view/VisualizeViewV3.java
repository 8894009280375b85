/*
 * Draws an audio-spectrum style picture from a float array in one of ten styles, modes 0 to 9,
 * chosen by a layout attribute or by setMode. init reads the sizing and gradient attributes and
 * builds the shared Paint and Path objects. setData or setDataNoMaxLimit stores the array, adjusts
 * spectrumCount and posts a redraw. onDraw then turns each of the first spectrumCount values into
 * a bar, point, radial spoke or outline vertex. Every mode reuses and overwrites paint, path and
 * strokeWidth on each frame. The center and bounds are fixed from the measured size on the first
 * frame that has data, and while running is false the canvas is cleared instead.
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

public class VisualizeViewV3 extends View {
    /**
     * Samples drawn by onDraw, one per bar; setData keeps the caller's array itself, so later
     * writes to it show on the next redraw.
     */
    public float[] data;
    public Paint paint;
    public Path path;
    public Path mirrorPath;
    public RectF bounds;
    /**
     * Number of values drawn per frame; the setData methods rewrite it from the buffer length, and
     * onDraw further caps it at data.length.
     */
    public int spectrumCount = 60;
    /**
     * Gap between bars, used only when working out bar thickness from the view width or from the
     * circle circumference.
     */
    public float spectrumMargin = 12;
    public float spectrumRatio = 0.385f;
    /**
     * Recomputed on every frame from the bar width; the value set in init is only the paint's
     * starting width.
     */
    public float strokeWidth;
    public int colorDefault, colorTeal, colorRed, colorOrange, colorYellow, colorPurple, colorFaint;
    /**
     * The default 10 also acts as a marker: onDraw replaces it once with a quarter of the smaller
     * center coordinate, so an attribute value of exactly 10 behaves like no value.
     */
    public float spectrumRadius = 10;
    /**
     * -1 means not yet computed; onDraw fills both from the measured size on its first frame with
     * data and keeps them afterwards.
     */
    public float centerX = -1, centerY = -1;
    /**
     * Selects the drawing style in onDraw's switch; values outside 0 to 9 draw nothing.
     */
    public int mode = 0;
    public PorterDuffXfermode clearMode;
    public Paint clearPaint;
    /**
     * While false, onDraw erases the canvas and draws no data.
     */
    public boolean running = true;
    /**
     * Start and end of the mode 8 gradient line in view pixels; the attribute defaults are 0,0 and
     * 45,45, while a view built without attributes keeps all four at 0.
     */
    public float linearX0;
    public float linearY0;
    public float linearX1;
    public float linearY1;
    public Paint gradientPaint;

    public VisualizeViewV3(Context context) {
        super(context);
        init(context,null);
    }

    public VisualizeViewV3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public VisualizeViewV3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * Picks the paint color by how far z lies from max, as a fraction of max: over 71% gives red,
     * then 60%, 44%, 32% and 13% step down through orange, yellow, teal and purple, otherwise
     * colorDefault. In the bar modes z is the bar tip and max its base, so the distance is the bar
     * length; with max 500 and a tip at 100 the distance 400 exceeds 355, so the bar is red.
     */
    public final void setBarColor(float z,float max){
        if (paint == null) return;
        float abs = Math.abs(z - max);
        if (abs > (float) (0.71 * max)) {
            paint.setColor(colorRed);
        } else if (abs > (float) (0.6 * max)) {
            paint.setColor(colorOrange);
        } else if (abs > (float) (0.44 * max)) {
            paint.setColor(colorYellow);
        } else if (abs > (float) (0.32 * max)) {
            paint.setColor(colorTeal);
        } else if (abs > (float) (0.13 * max)) {
            paint.setColor(colorPurple);
        } else {
            paint.setColor(colorDefault);
        }
    }

    /**
     * Paints the whole canvas with the CLEAR transfer mode, leaving it transparent; does nothing
     * when the canvas or either clear object is missing.
     */
    public final void drawClearMask(Canvas canvas) {
        if (canvas == null || clearPaint == null ||clearMode == null) {
            return;
        }
        clearPaint.setXfermode(clearMode);
        canvas.drawPaint(clearPaint);
    }

    /**
     * Sets fixed colors and paints, then overrides defaults from XML attributes when present; the
     * spectrum attribute defaults match the field initializers.
     */
    public final void init(Context c, AttributeSet attrs) {
        strokeWidth = 5;
        colorDefault = Color.argb(255, 255, 255, 255);
        colorFaint = Color.argb(125, 255, 255, 255);
        colorRed = Color.argb(255, 255, 0, 0);
        colorTeal = Color.argb(255, 3, 218, 197);
        colorYellow = Color.argb(255, 0, 171, 255);
        Color.argb(125, 0, 171, 255);
        colorOrange = Color.argb(255, 250, 176, 48);
        colorPurple = Color.argb(255, 173, 86, 239);

        clearPaint = new Paint();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(colorYellow);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        float radius = 5f;
        // The SOLID blur adds a soft halo outside each shape while keeping its inside opaque.
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.SOLID));
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        bounds = new RectF();
        path = new Path();
        mirrorPath = new Path();
        // Without attributes, mode, the spectrum settings and the linear gradient points keep
        // their field values.
        if (attrs != null) {
            TypedArray typedArray = c.obtainStyledAttributes(attrs, CustomViewAttributes.VisualizeViewV3);
            mode = typedArray.getInteger(CustomViewAttributes.VisualizeViewV3_vis_view_mode, 0);
            spectrumCount = typedArray.getInteger(CustomViewAttributes.VisualizeViewV3_vis_view_spectrum_count, 60);
            spectrumMargin = typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_spectrum_margin, 12);
            spectrumRadius = typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_spectrum_radius, 10);
            spectrumRatio = typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_spectrum_ratio, 0.385f);
            typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_shader_sweep_cx, 10);
            typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_shader_sweep_cy, 10);
            typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_shader_radial_center_x, 10);
            typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_shader_radial_center_y, 10);
            typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_shader_radial_radius, 10);
            linearX0 = typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_shader_linear_x0, 0);
            linearY0 = typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_shader_linear_y0, 0);
            linearX1 = typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_shader_linear_x1, 45);
            linearY1 = typedArray.getFloat(CustomViewAttributes.VisualizeViewV3_vis_view_shader_linear_y1, 45);
            // typedArray 的内容必须回收
            typedArray.recycle();
        }

    }

    public int getMode() {
        return mode;
    }

    public float getSpectrumRatio(){
        return spectrumRatio;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stopped view is erased on every redraw, whatever data it holds.
        if (!running) {
            drawClearMask(canvas);
            return;
        }
        final float[] data = this.data;
        if (data == null) return;
        // Read once per frame, as setData may replace data and spectrumCount from another thread.
        final int spectrumCount = Math.min(this.spectrumCount, data.length);

        // Bounds and center are taken from the measured size here once and reused by all later
        // frames.
        if (centerX == -1 || centerY == -1) {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            bounds.set(0,0,measuredWidth,measuredHeight);
            centerX = bounds.width() / 2;
            centerY = bounds.height() / 2;
        }
        // Example: a 500 by 500 view gives center 250, 250 and a radius of 62.5.
        if (spectrumRadius == 10) {
            spectrumRadius = Math.min(centerX, centerY) / 4;
        }
        // 柱体宽度
        float itemWidthPx = (bounds.width() - ((spectrumCount - 1) * spectrumMargin)) / (spectrumCount * 1.0f);
        // With the defaults, 60 bars and a margin of 12, any view narrower than 708 px gives a
        // negative width, so the width falls back to 1.
        if (itemWidthPx <= 0) itemWidthPx = 1.0f;

        // strokeWidth is this width passed through HamUtils2.dpToPx; modes 4 to 6 use it as the
        // paint width, and modes 1 and 2 replace it.
        strokeWidth = HamUtils2.dpToPx(getContext(), itemWidthPx);
        // 渐变值系数
        float ratio = (float) (0.20f + 3.228f * getSpectrumRatio() * Math.pow(Math.E, 6));
        switch (mode) {
            // Thin vertical bars, evenly spaced across the full width, rise from the bottom edge
            // to h minus value times ratio times h, each colored by its length.
            case 0:// 荧光
                int v = HamUtils2.dpToPx(getContext(), 0.3f);
                paint.setStrokeWidth(v);
                paint.setStyle(Paint.Style.FILL);
                float h = bounds.height();
                for (int i = 0; i < spectrumCount; i++) {
                    float dx = bounds.width() * i / spectrumCount;
                    float dz = h - data[i] * ratio * h;
                    setBarColor(dz,h);
                    canvas.drawLine(dx, h, dx, dz, paint);
                }
                break;
            case 1:// 雷达_填充
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(colorYellow);
                canvas.drawCircle(centerX, centerY, spectrumRadius, paint);
                // 一条柱子宽度
                float sm = (float)((6.283185307179586 * spectrumRadius - (spectrumCount - 1) * spectrumMargin) / (double)spectrumCount * 1.0);
                // 2π times the radius is the circle's circumference; sharing it among
                // spectrumCount spokes after the margins gives each spoke's thickness, floored at
                // 1 before HamUtils2.dpToPx.
                strokeWidth = HamUtils2.dpToPx(getContext(), !(sm <= 0) ? sm:1);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < spectrumCount; i++) {
                    // Spoke i sits at (i+1)·360/count degrees; with x from sin and y from cos, 0
                    // degrees points straight down, so the last spoke is at the bottom and the
                    // first is one step to its right.
                    double r = (360.0 / (spectrumCount * 1.0)) * (i + 1);
                    double sin = Math.sin(Math.toRadians(r));
                    double cos = Math.cos(Math.toRadians(r));
                    // Spokes start half a stroke outside the circle, and the outer radius works
                    // out to the inner radius times (1 + value·ratio).
                    float innerRadius = spectrumRadius + strokeWidth / 2;
                    double outerRadius = data[i] * ratio * innerRadius + innerRadius;
                    double x = innerRadius * sin + centerX;
                    double y = innerRadius * cos + centerY;
                    double x1 = outerRadius * sin + centerX;
                    double y1 = outerRadius * cos + centerY;
                    // Color here depends on the tip's y position against the view height, not on
                    // spoke length: tips near the bottom get colorDefault, and tips near the top
                    // get red.
                    setBarColor((float) y1,bounds.height());
                    canvas.drawLine((float) x, (float) y, (float) x1, (float) y1, paint);
                }
                break;
            // The same spokes as mode 1, plus an open outline through every spoke tip.
            case 2:// 雷达_线条
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(colorYellow);
                canvas.drawCircle(centerX, centerY, spectrumRadius, paint);
                // 一条柱子宽度
                float zxw = (float)((6.283185307179586 * spectrumRadius - (spectrumCount - 1) * spectrumMargin) / (double)spectrumCount * 1.0);
                strokeWidth = HamUtils2.dpToPx(getContext(), !(zxw <= 0) ? zxw : 1);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                path.reset();
                path.moveTo(0, centerY);
                for (int i = 0; i < spectrumCount; i++) {
                    double r = (360.0 / (spectrumCount * 1.0)) * (i + 1);
                    double sin = Math.sin(Math.toRadians(r));
                    double cos = Math.cos(Math.toRadians(r));
                    float innerRadius = spectrumRadius + strokeWidth / 2;
                    double outerRadius = data[i] * ratio * innerRadius + innerRadius;
                    double x = innerRadius * sin + centerX;
                    double y = innerRadius * cos + centerY;
                    double x1 = outerRadius * sin + centerX;
                    double y1 = outerRadius * cos + centerY;
                    setBarColor((float) y1, bounds.height());
                    canvas.drawLine((float) x, (float) y, (float) x1, (float) y1, paint);

                    // The first spoke's inner point starts the outline; the earlier moveTo to the
                    // left edge draws nothing.
                    if (i == 0) path.moveTo((float) x, (float)y);
                    path.lineTo((float) x1, (float)y1);
                }
                // The outline is stroked with the last spoke's color and the spoke thickness.
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path,paint);
                break;
            // Each value draws two equal bars from mid-height, one up and one down; both have the
            // same length against half the height, so they share a color.
            case 3:// 镜像
                int cj = HamUtils2.dpToPx(getContext(), 0.2f);
                paint.setStrokeWidth(cj);
                paint.setStyle(Paint.Style.FILL);
                float half = (float) (bounds.height() * 0.5);
                for (int i = 0; i < spectrumCount; i++) {
                    float x = bounds.width() * i / spectrumCount;
                    float y = half - half * ratio * data[i];
                    setBarColor(y,half);
                    canvas.drawLine(x, half, x, y, paint);
                    y = half + half * ratio * data[i];
                    setBarColor(y,half);
                    canvas.drawLine(x, half, x, y, paint);
                }
                break;
            // A filled shape hanging from the top edge: it starts at the top-left corner, drops to
            // value·ratio·height at each bar position, then returns to the top-right corner.
            case 4:// 平滑曲线_不镜像
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorYellow);
                path.reset();
                path.moveTo(0, 0);
                for (int i = 0; i < spectrumCount; i++) {
                    float x = bounds.width() * i / spectrumCount;
                    float y = data[i] * ratio * bounds.height();
                    path.lineTo(x, y);
                }
                path.lineTo(bounds.width(), 0);
                path.close();
                canvas.drawPath(path, paint);
                break;
            // The same filled shape, rising from the bottom edge instead.
            case 5:// 平滑曲线_镜像
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorYellow);
                path.reset();
                path.moveTo(0, bounds.height());
                for (int i = 0; i < spectrumCount; i++) {
                    float x = bounds.width() * i / spectrumCount;
                    float y = bounds.height() - data[i] * ratio * bounds.height();
                    path.lineTo(x, y);
                }
                path.lineTo(bounds.width(), bounds.height());
                path.close();
                canvas.drawPath(path, paint);
                break;
            // Two filled shapes share the mid-height baseline: path reaches downward and
            // mirrorPath reaches upward by the same amounts.
            case 6:// 平滑曲线_镜像倒影
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorYellow);
                float baseY = bounds.height() / 2;
                path.reset();
                mirrorPath.reset();
                path.moveTo(0, baseY);
                mirrorPath.moveTo(0, baseY);
                for (int i = 0; i < spectrumCount; i++) {
                    float x = bounds.width() * i / spectrumCount;
                    float y = baseY + data[i] * ratio * baseY;
                    path.lineTo(x, y);
                    float y1 = baseY - data[i] * ratio * baseY;
                    mirrorPath.lineTo(x, y1);
                }
                path.lineTo(bounds.width(), baseY);
                path.close();
                canvas.drawPath(path, paint);
                mirrorPath.lineTo(bounds.width(), baseY);
                mirrorPath.close();
                canvas.drawPath(mirrorPath, paint);
                break;
            // Two orange points per value: one at the scaled height above a baseline at 80% of the
            // view height, and one below that baseline by half the first point's y, less 2. With
            // height 500 the baseline is 400, so a first point at y 200 puts the second at 498.
            case 7:// 精简深色
                int screenWidth = HamUtils2.dpToPx(getContext(), 1);
                paint.setStrokeWidth(screenWidth);
                paint.setColor(colorOrange);
                paint.setStyle(Paint.Style.FILL);
                float baseHeight = (float) (bounds.height() * 0.8);
                for (int i = 0; i < spectrumCount; i++) {
                    float x = bounds.width() * i / spectrumCount;
                    float y = baseHeight - baseHeight * ratio * data[i];
                    canvas.drawPoint(x, y, paint);
                    y = (y / 2);
                    canvas.drawPoint(x, baseHeight - 2 + y, paint);
                }
                break;
            // Rounded bars rise from the bottom, painted with a two-color gradient that repeats
            // along the line from (linearX0, linearY0) to (linearX1, linearY1); the gradient and
            // rect are built anew on each frame.
            case 8:// 渐变动画
                gradientPaint.setStrokeWidth(HamUtils2.dpToPx(getContext(), 0.5f));
                float bottom = bounds.height();
                int[] colors = new int[2];
                colors[0] = colorOrange;
                colors[1] = colorYellow;
                // LinearGradient(起始x坐标, 起始y坐标, 结束x坐标, 结束y坐标, 颜色数组, 位置数组, 渲染器平铺模式)
                LinearGradient linearGradient = new LinearGradient(linearX0, linearY0, linearX1, linearY1, colors, null, Shader.TileMode.REPEAT);
                gradientPaint.setShader(linearGradient);
                RectF rect = new RectF();
                for (int i = 0; i < spectrumCount; i++) {
                    rect.setEmpty();
                    // 开始位置
                    float x = bounds.width() * i / spectrumCount;
                    //画柱子时动态高度定义
                    float y = bottom - data[i] * ratio * bottom;
                    rect.left = x;
                    rect.top = y;
                    // Bar width and corner radius are fixed pixel values, not tied to itemWidthPx
                    // or spectrumMargin.
                    rect.right = x + 12;
                    rect.bottom = bottom;
                    canvas.drawRoundRect(rect, 10, 10, gradientPaint);
                }
                break;
            // White bars as in mode 0, each topped by a faint line from the tip up to 80% of its
            // y; a tip at y 300 extends to 240, so taller bars get shorter caps.
            case 9:// 荧光带线条
                final int temp = HamUtils2.dpToPx(getContext(), 0.4f);
                paint.setStrokeWidth(temp);
                paint.setStyle(Paint.Style.FILL);
                float maxHeigh = bounds.height();
                for (int i = 0; i < spectrumCount; i++) {
                    float dx = bounds.width() * i / spectrumCount;
                    float dz = maxHeigh - data[i] * ratio * maxHeigh;
                    paint.setColor(colorDefault);
                    canvas.drawLine(dx, maxHeigh, dx, dz, paint);

                    paint.setColor(colorFaint);
                    canvas.drawLine(dx,dz, dx, (float)(dz * 0.8), paint);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Uses the parent's size only under EXACTLY; for AT_MOST and UNSPECIFIED that dimension
     * becomes 500 px, even when the parent allows less.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSize;
        int height = heightSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            width = 500;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = 500;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Caps spectrumCount at 60 for longer buffers and sets it to the length minus one for shorter
     * ones, which leaves their last element undrawn; a buffer of exactly 60 keeps the previous
     * count. Empty buffers are ignored, and a one-element buffer sets the count to 0 and is
     * dropped. postInvalidate allows calls from any thread.
     */
    public void setData(float[] buffer) {
        if (buffer == null) return;
        if (buffer.length == 0) return;
        if (buffer.length < 60) spectrumCount = buffer.length - 1;
        if (spectrumCount <= 0) return;
        if (buffer.length > 60) spectrumCount = 60;
        this.data = buffer;
        postInvalidate();
    }

    /**
     * Works like setData but without the 60 cap: buffers of 60 or more leave spectrumCount as it
     * was, and onDraw then limits it to the buffer length.
     */
    public void setDataNoMaxLimit(float[] buffer) {
        if (buffer == null) return;
        if (buffer.length == 0) return;
        if (buffer.length < 60) spectrumCount = buffer.length - 1;
        if (spectrumCount <= 0) return;
        this.data = buffer;
        postInvalidate();
    }

    /**
     * Takes effect on the next frame; there is no range check, so unknown values draw nothing.
     */
    public void setMode(int mode) {
        this.mode = mode;
        postInvalidate();
    }

    public void setRunningFlag(boolean flag) {
        this.running = flag;
        postInvalidate();
    }

    /**
     * Changes the gain that onDraw turns into ratio on the next frame.
     */
    public void setSpectrumRatio(float spectrumRatio) {
        this.spectrumRatio = spectrumRatio;
        postInvalidate();
    }

}
