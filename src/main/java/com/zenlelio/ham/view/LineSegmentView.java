/*
 * Draws seven thin vertical ticks spaced a seventh of the width apart, the first four in one color
 * and the last three in another, standing on a horizontal bar split into two colored parts at the
 * fifth tick. Colors, tick width and bar height come from XML attributes with defaults and are
 * read once in the constructor. draw reuses the preallocated rects and paints on every frame.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.CustomViewAttributes;

import app.util.HamUtils2;

public class LineSegmentView extends View {
    public final int verticalPart1Color;
    public final int verticalPart2Color;
    public final int horizontalPart1Color;
    public final int horizontalPart2Color;
    public final float horizontalLineHeight;
    public final float horizontalLineWidth;
    public final float verticalLineWidth;

    public LineSegmentView(Context context) {
        this(context, null);
    }

    public LineSegmentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineSegmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, CustomViewAttributes.LineSegmentView);

        int supportVerticalLineCount = array.getInteger(CustomViewAttributes.LineSegmentView_vertical_line_number, 8);
        // Tick width is given in dp (default 2) and converted to pixels.
        verticalLineWidth = HamUtils2.dpToPx(context, array.getFloat(CustomViewAttributes.LineSegmentView_vertical_line_width, 2f));

        horizontalLineWidth = HamUtils2.dpToPx(context, 4f);

        verticalPart1Color = array.getColor(CustomViewAttributes.LineSegmentView_vertical_line_part_1_color, Color.parseColor("#ffffff"));
        verticalPart2Color = array.getColor(CustomViewAttributes.LineSegmentView_vertical_line_part_2_color, Color.parseColor("#00ff00"));

        // The attribute value is used as given, without the dp conversion applied to the 4dp
        // default.
        horizontalLineHeight = array.getFloat(CustomViewAttributes.LineSegmentView_horizontal_line_height, horizontalLineWidth);
        horizontalPart1Color = array.getColor(CustomViewAttributes.LineSegmentView_horizontal_line_part_1_color, Color.parseColor("#ffffff"));
        horizontalPart2Color = array.getColor(CustomViewAttributes.LineSegmentView_horizontal_line_part_2_color, Color.parseColor("#00ff00"));
        array.recycle();
        leftRect = new RectF();
        rightRect = new RectF();
        leftPaint = new Paint();

        float lineWidth = HamUtils2.dpToPx(getContext(), 2f);
        leftPaint.setStrokeWidth(lineWidth);
        leftPaint.setColor(verticalPart1Color);
        rightPaint = new Paint();
        rightPaint.setStrokeWidth(lineWidth);
        rightPaint.setColor(verticalPart2Color);
        horizontalLeftRect = new RectF();
        horizontalRightRect = new RectF();
        horizontalLeftPaint = new Paint();
        horizontalLeftPaint.setStrokeWidth(lineWidth);
        horizontalLeftPaint.setColor(horizontalPart1Color);
        horizontalRightPaint = new Paint();
        horizontalRightPaint.setStrokeWidth(lineWidth);
        horizontalRightPaint.setColor(horizontalPart2Color);
    }

    /**
     * After draw's loop, these rects hold the last tick of each color. The horizontal bar takes
     * its top from leftRect.bottom and its right end from rightRect.right, so the loop must run
     * first.
     */
    public final RectF leftRect;

    public final RectF rightRect;
    public final Paint leftPaint;
    public final Paint rightPaint;
    public final RectF horizontalLeftRect;
    public final RectF horizontalRightRect;
    public final Paint horizontalLeftPaint;
    public final Paint horizontalRightPaint;


    @Override
    public final void draw(Canvas canvas) {
        // super.draw runs first, so the figure is painted over the background and any content.
        super.draw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Seven intervals across the width put position 7 on the right edge; position 0 on the
        // left edge is skipped. Example: width 700 and height 100 give ticks centered at 100
        // through 600, spanning y 30 to 72.
        float lineInterval = (float) width / 7f;
        float top = (float) (0.3 * height);
        float bottom = (float) (0.72 * height);
        for (int i = 0; i < 8; i++) {
            if (i >= 1 && i <= 4) {
                leftRect.setEmpty();
                float left = i * lineInterval - (verticalLineWidth / 2f);
                float right = left + verticalLineWidth;
                leftRect.set(left, top, right, bottom);
                canvas.drawRect(leftRect, leftPaint);
            } else if (i >= 5) {
                rightRect.setEmpty();
                float left = i * lineInterval - (verticalLineWidth / 2f);
                // A centered last tick would straddle the right edge, so it is shifted left to end
                // exactly at the width.
                if (i == 7) {
                    left = i * lineInterval - verticalLineWidth;
                }
                float right = left + verticalLineWidth;
                rightRect.set(left, top, right, bottom);
                canvas.drawRect(rightRect, rightPaint);
            }
        }

        horizontalLeftRect.setEmpty();
        // The bar starts at the ticks' bottom and is horizontalLineHeight tall, split at the left
        // edge of tick 5. With width 700 and 2px ticks, the first part spans 0..499 and the second
        // 499..700.
        float horLeft = leftRect.bottom;
        float horRight = lineInterval * 5f - (verticalLineWidth / 2f);
        float horBottom = horLeft + horizontalLineHeight;
        horizontalLeftRect.set(0, horLeft, horRight, horBottom);
        canvas.drawRect(horizontalLeftRect, horizontalLeftPaint);
        horizontalRightRect.setEmpty();
        horizontalRightRect.set(horRight, horLeft, rightRect.right, horBottom);
        canvas.drawRect(horizontalRightRect, horizontalRightPaint);

    }
}
