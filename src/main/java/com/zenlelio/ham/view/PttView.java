/*
 * Draws a gradient-stroked outline with a bitmap centered inside it. init reads colors, gradient
 * end points and the image from attributes once into paints and fields, and onDraw sizes
 * everything from the measured size on each pass. The outline is a circle on large views and a
 * rectangle on small ones. The setters change the outline paint or the image and request a redraw.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import app.res.ColorIds;
import app.res.CustomViewAttributes;

import app.util.HamUtils2;

public class PttView extends View {

    public Paint circlePaint;
    public Bitmap image;

    public Paint imagePaint;
    public PaintFlagsDrawFilter drawFilter;
    public RectF imageRect;

    public PttView(Context context) {
        super(context);
        init(context, null);
    }

    public PttView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PttView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Defaults come from color resources; the attributes below may override both, and the
        // second also serves as the default outline color.
        int shaderColor1 = context.getResources().getColor(ColorIds.color_ptt_normal_1);
        int shaderColor2 = context.getResources().getColor(ColorIds.color_ptt_normal_2);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, CustomViewAttributes.PttView);
        float circlePaintStrokeWidth;
        int circlePaintColor;
        float shaderLineX0;
        float shaderLineY0;
        float shaderLineX1;
        float shaderLineY1;
        Drawable drawable;
        // If any read throws, the array is recycled before rethrowing, and a failure from recycle
        // is attached as suppressed so the original error still propagates; on success it is
        // recycled once below.
        try {
            circlePaintStrokeWidth =
                    typedArray.getFloat(CustomViewAttributes.PttView_ptt_view_circle_paint_stroke_width,
                    3f);
            circlePaintColor =
                    typedArray.getColor(CustomViewAttributes.PttView_ptt_view_circle_paint_color, shaderColor2);
            shaderColor1 =
                    typedArray.getColor(CustomViewAttributes.PttView_ptt_view_shader_color_1, shaderColor1);
            shaderColor2 =
                    typedArray.getColor(CustomViewAttributes.PttView_ptt_view_shader_color_2, shaderColor2);
            shaderLineX0 =
                    typedArray.getFloat(CustomViewAttributes.PttView_ptt_view_shader_line_x0, 0f);
            shaderLineY0 =
                    typedArray.getFloat(CustomViewAttributes.PttView_ptt_view_shader_line_y0, 0f);
            shaderLineX1 =
                    typedArray.getFloat(CustomViewAttributes.PttView_ptt_view_shader_line_x1, 500f);
            shaderLineY1 =
                    typedArray.getFloat(CustomViewAttributes.PttView_ptt_view_shader_line_y1, 500f);
            drawable =
                    typedArray.getDrawable(CustomViewAttributes.PttView_ptt_view_image_resource);
        } catch (Throwable e) {
            if (typedArray != null) {
                try {
                    typedArray.recycle();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            throw e;
        }
        typedArray.recycle();

        circlePaint = new Paint();
        circlePaint.setColor(circlePaintColor);
        circlePaint.setStrokeWidth(circlePaintStrokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        int[] shaderColors = new int[] {shaderColor1, shaderColor2};
        // The gradient runs in pixel coordinates from (x0, y0) to (x1, y1), by default (0, 0) to
        // (500, 500), repeating mirrored beyond that; a null positions array spreads the two
        // colors evenly.
        Shader shader =
                new LinearGradient(
                        shaderLineX0,
                        shaderLineY0,
                        shaderLineX1,
                        shaderLineY1,
                        shaderColors,
                        null,
                        Shader.TileMode.MIRROR);
        circlePaint.setShader(shader);

        imagePaint = new Paint();
        imagePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setFilterBitmap(true);
        imagePaint.setDither(true);
        // Once set on the canvas in onDraw, this adds anti-aliasing and bitmap filtering to what
        // is drawn there.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG);

        try {
            // A drawable that is not a BitmapDrawable throws a ClassCastException here, which is
            // caught, leaving image null so no picture is drawn.
            BitmapDrawable drawableA = (BitmapDrawable) drawable;
            if (drawableA != null) {
                image = drawableA.getBitmap();
            }
        } catch (Exception e) {
        }

        imageRect = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cWidth = getMeasuredWidth(); // 控件的宽度
        int cHeight = getMeasuredHeight(); // 控件的高度
        float ms = Math.min(cWidth, cHeight);

        // The outline radius is 85% of half the shorter side, and the stroke width below is set to
        // 4.5% of that radius on each draw, replacing the width the paint held.
        float innerRoundRadius = (float) (ms*0.85/2f);

        int widthCentre = cWidth / 2;
        int heightCentre = cHeight / 2;

        double v = innerRoundRadius * 0.045;
        circlePaint.setStrokeWidth((float) v);
        // Small views get a rectangle instead of a circle. Example: a 300 x 200px view gives
        // radius 85 and stroke 3.825; if 45dp exceeds 85px on the device, the rectangle spans 45
        // to 255 horizontally and 40 to 160 vertically.
        if (innerRoundRadius <= HamUtils2.dpToPx(getContext(), 45f)) {
            float left = (float) (cWidth * 0.15);
            float top = (float) (cHeight * 0.2);
            float right = (float) (cWidth * 0.85);
            float bottom = (float) (cHeight * 0.8);
            // Lollipop and later draw through Api21Calls.drawRoundedRect; older releases get a
            // square-cornered rect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                com.hbb20.Api21Calls.drawRoundedRect(canvas, left, top, right, bottom,  circlePaint);
            } else {
                canvas.drawRect(left, top, right, bottom,  circlePaint);
            }
        } else {
            canvas.drawCircle(widthCentre, heightCentre, innerRoundRadius, circlePaint);
        }

        // 绘制图片
        if (image != null) {
            imageRect.setEmpty();
            // The image fills a square reaching half the outline radius each way from the center:
            // radius 85 at center (150, 100) gives 107.5, 57.5 to 192.5, 142.5.
            float imageRadius = innerRoundRadius / 2.0f;
            imageRect.set(widthCentre - imageRadius, heightCentre - imageRadius,
                    widthCentre + imageRadius,
                    heightCentre + imageRadius);
            if (drawFilter != null) {
                canvas.setDrawFilter(drawFilter);
            }

            canvas.drawBitmap(image, null, imageRect, imagePaint);
        }
    }

    public void setCircleColor(int color) {
        if (circlePaint != null) {
            circlePaint.setColor(color);
            postInvalidate();
        }
    }

    public void setCircleShader(Shader shader) {
        // A null shader is ignored and the current gradient stays.
        if (circlePaint != null && shader != null) {
            circlePaint.setShader(shader);
            postInvalidate();
        }
    }

    public void setImageViewId(int resId) {
        try {
            // A resource that is not a bitmap throws and is caught, keeping the previous image; a
            // redraw is requested whenever an image is present, even if it is the previous one.
            BitmapDrawable drawableA =
                    (BitmapDrawable)
                            AppCompatResources.getDrawable(getContext(), resId);
            if (drawableA != null) {
                image = drawableA.getBitmap();
            }
            if (image != null) {
                postInvalidate();
            }
        } catch (Exception e) {
        }
    }

    public void setStrokeWidth(int cWidth) {
        if (circlePaint != null) {
            circlePaint.setStrokeWidth(cWidth);
            postInvalidate();
        }
    }
}
