/*
 * Draws a status badge: a filled circle with an exclamation mark when state is 0, a filled circle
 * with a tick when state is 1, and nothing for any other state. Colours come from styled
 * attributes, with resource fallbacks chosen by the initial state. setState later switches to the
 * resource colours alone, and each colour setter overrides one colour until the next setState.
 * Shapes are sized from the view's half width and half height on every draw.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.res.ColorIds;
import app.res.CustomViewAttributes;

public class CircleConnView extends View {

    public final int circleStrokeWidth;//圈
    public final int tickStrokeWidth;//对号
    public final int exclaimStrokeWidth;//感叹号

    public final Paint fillPaint = new Paint();

    public final int defaultCircleColor;
    public final int defaultTickColor;
    public final int defaultExclaimColor;
    public final int connectCircleColor;
    public final int connectTickColor;
    public final int connectExclaimColor;
    public int state; //0:异常 1:ok
    public int centerX, centerY;
    public final Paint exclaimPaint = new Paint();
    public final Path exclaimPath = new Path();
    public final Paint tickPaint = new Paint();
    public final Path tickPath = new Path();
    public int circleColor,tickColor,exclaimColor;

    public CircleConnView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CircleConnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleConnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray att = context.obtainStyledAttributes(attrs, CustomViewAttributes.CircleConnView);

        // The initial state only decides which resource colours serve as fallbacks below; a colour
        // set as an attribute wins over them.
        state = att.getInt(CustomViewAttributes.CircleConnView_state, 0);

        defaultCircleColor = context.getResources().getColor(ColorIds.colorCircleDefault);
        defaultTickColor = context.getResources().getColor(ColorIds.colorTickDefault);
        defaultExclaimColor = context.getResources().getColor(ColorIds.colorExclaimDefault);
        connectCircleColor = context.getResources().getColor(ColorIds.colorCircleConnect);
        connectTickColor = context.getResources().getColor(ColorIds.colorTickConnect);
        connectExclaimColor = context.getResources().getColor(ColorIds.colorExclaimConnect);
        if (state == 1) {
            circleColor = att.getColor(CustomViewAttributes.CircleConnView_colorCircle, connectCircleColor);
            tickColor = att.getColor(CustomViewAttributes.CircleConnView_colorTick, connectTickColor);
            exclaimColor = att.getColor(CustomViewAttributes.CircleConnView_colorExclaim, connectExclaimColor);
        } else {
            circleColor = att.getColor(CustomViewAttributes.CircleConnView_colorCircle, defaultCircleColor);
            tickColor = att.getColor(CustomViewAttributes.CircleConnView_colorTick, defaultTickColor);
            exclaimColor = att.getColor(CustomViewAttributes.CircleConnView_colorExclaim, defaultExclaimColor);
        }
        // Stroke widths are whole attribute values scaled by display density and rounded by adding
        // 0.5 before truncation; for example, 8 at density 2.75 gives 22.5, which is stored as 22.
        circleStrokeWidth = (int) (att.getInt(CustomViewAttributes.CircleConnView_strokeWidthCircle, 8) * this.getResources().getDisplayMetrics().density + 0.5f);
        tickStrokeWidth = (int) (att.getInt(CustomViewAttributes.CircleConnView_strokeWidthTick, 10) * this.getResources().getDisplayMetrics().density + 0.5f);
        exclaimStrokeWidth = (int) (att.getInt(CustomViewAttributes.CircleConnView_strokeWidthExclaim, 10) * this.getResources().getDisplayMetrics().density + 0.5f);
        att.recycle();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制圆
        final Paint fPaint = fillPaint;
        // The paints are reconfigured on every draw, so colour changes made by the setters take
        // effect on the next invalidate.
        fPaint.setAntiAlias(true);
        fPaint.setStrokeWidth(circleStrokeWidth);
        fPaint.setColor(circleColor);
        fPaint.setStyle(Paint.Style.FILL);

        final Paint tPaint = tickPaint;
        tPaint.setAntiAlias(true);
        tPaint.setStrokeWidth(tickStrokeWidth);
        tPaint.setColor(tickColor);
        tPaint.setStyle(Paint.Style.STROKE);

        final Paint ePaint = exclaimPaint;
        ePaint.setAntiAlias(true);
        ePaint.setStrokeWidth(exclaimStrokeWidth);
        ePaint.setColor(exclaimColor);
        ePaint.setStyle(Paint.Style.STROKE);

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The radius depends on width only, at 90 percent of half the width. A view taller than it
        // is wide gets a circle that fits, but a wider one can overflow vertically.
        float radius = (float) (centerX * 90.0 / 100.0);

        if (state == 0) {
            canvas.drawCircle(centerX, centerY, radius, fPaint);

            final Path ePath = exclaimPath;//感叹号路径
            ePath.reset();
            // All coordinates use integer arithmetic before conversion to float. In a 200 x 200
            // view, the exclamation bar runs at x 100 from y 48 to 125, and the dot runs from 130
            // to 145.
            float x1 = centerX * 100 / 100;
            ePath.moveTo(x1, centerY * 48 / 100);
            ePath.lineTo(x1, centerY + centerY * 25 / 100);
            ePath.moveTo(x1, centerY + centerY * 30 / 100);
            ePath.lineTo(x1, centerY + centerY * 45 / 100);
            canvas.drawPath(ePath, ePaint);

        } else if (state == 1) {
            canvas.drawCircle(centerX, centerY, radius, fPaint);

            final Path tPath = tickPath;//对号路径
            tPath.reset();
            // In a 200 x 200 view, the tick goes from (40, 108) down to (85, 138) and then up to
            // (156, 65).
            tPath.moveTo(centerX * 40 / 100, centerY + centerY * 8 / 100);
            tPath.lineTo(centerX * 85 / 100, centerY + centerY * 38 / 100);
            tPath.lineTo(centerX + centerX * 56 / 100, centerY * 65 / 100);
            canvas.drawPath(tPath, tPaint);
        }
    }

    /**
     * invalidate has to be called on the UI thread, so this setter and the others must run there.
     */
    public void setCircleColor(int colorCircle) {
        this.circleColor = colorCircle;
        this.invalidate();
    }

    public void setExclaimColor(int colorExclaim) {
        this.exclaimColor = colorExclaim;
        this.invalidate();
    }

    /**
     * This replaces the circle colour and either the exclamation or the tick colour with the
     * resource colours, discarding attribute or setter values; any state other than 0 or 1 keeps
     * the current colours and draws nothing.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 0) {
            this.circleColor = defaultCircleColor;
            this.exclaimColor = defaultExclaimColor;
        } else if (state == 1) {
            this.circleColor = connectCircleColor;
            this.tickColor = connectTickColor;
        }
        this.invalidate();
    }

    public void setTickColor(int colorTick) {
        this.tickColor = colorTick;
        this.invalidate();
    }
}
