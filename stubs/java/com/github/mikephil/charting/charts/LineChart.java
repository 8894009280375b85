/* Stand-in for LineChart of MPAndroidChart: a plain view that keeps the data, axes and description
 * the app sets and draws them plainly: the left axis with 6 grid lines and labels (range from the
 * YAxis or the data), a zero line, x labels through the formatter (turned by the rotation angle),
 * then each line with its circles and value texts. animateX reveals the lines from left to right.
 * The touch, drag and scale switches are kept; the chart itself does not pan or zoom. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    final XAxis xAxis = new XAxis();
    final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    final Description description = new Description();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float d = getResources().getDisplayMetrics().density;
    LineData data;
    boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true;
    float phase = 1;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * d);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void animateX(int millis) {
        ValueAnimator a = ValueAnimator.ofFloat(0, 1).setDuration(millis);
        a.addUpdateListener(v -> {
            phase = (float) v.getAnimatedValue();
            invalidate();
        });
        a.start();
    }

    String xLabel(float x) {
        return xAxis.valueFormatter != null ? xAxis.valueFormatter.getFormattedValue(x) : String.valueOf(Math.round(x));
    }

    @Override
    protected void onDraw(Canvas c) {
        if (data == null) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE, labelH = 0;
        for (LineDataSet s : data.dataSets) {
            for (Entry e : s.values) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
                labelH = Math.max(labelH, paint.measureText(xLabel(e.getX())));
            }
        }
        if (xMin > xMax) return;
        if (!Float.isNaN(axisLeft.axisMinimum)) yMin = axisLeft.axisMinimum;
        if (!Float.isNaN(axisLeft.axisMaximum)) yMax = axisLeft.axisMaximum;
        if (xMax == xMin) xMax++;
        if (yMax == yMin) yMax++;
        double turn = Math.toRadians(xAxis.labelRotationAngle);
        labelH = (float) (Math.abs(Math.sin(turn)) * labelH + Math.abs(Math.cos(turn)) * paint.getTextSize()) + 4 * d;
        boolean bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM;
        float left = axisLeft.enabled ? 40 * d : 8 * d, right = getWidth() - (axisRight.enabled ? 40 * d : 8 * d);
        float top = 8 * d + (xAxis.enabled && !bottom ? labelH : 0), low = getHeight() - 8 * d - (xAxis.enabled && bottom ? labelH : 0);
        float sx = (right - left) / (xMax - xMin), sy = (low - top) / (yMax - yMin);
        paint.setStyle(Paint.Style.STROKE);
        if (axisLeft.enabled) {
            for (int i = 0; i < 6; i++) {
                float v = yMin + (yMax - yMin) * i / 5, y = low - (v - yMin) * sy;
                paint.setColor(axisLeft.textColor);
                paint.setStrokeWidth(i == 0 ? axisLeft.axisLineWidth : axisLeft.gridLineWidth);
                c.drawLine(left, y, right, y, paint);
                paint.setStyle(Paint.Style.FILL);
                c.drawText(String.valueOf(Math.round(v)), 2 * d, y, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
            c.drawLine(left, top, left, low, paint);
            if (yMin < 0 && yMax > 0 && axisLeft.zeroLineWidth > 0) {
                paint.setStrokeWidth(axisLeft.zeroLineWidth);
                c.drawLine(left, low + yMin * sy, right, low + yMin * sy, paint);
            }
        }
        if (xAxis.enabled) {
            paint.setColor(xAxis.textColor);
            paint.setStyle(Paint.Style.FILL);
            float step = Math.max(xAxis.granularity, (xMax - xMin) / Math.max(1, xAxis.labelCount - 1));
            for (float x = xMin; x <= xMax; x += step) {
                float px = left + (x - xMin) * sx, py = bottom ? low + 2 * d : top - 2 * d;
                c.save();
                c.rotate(xAxis.labelRotationAngle, px, py);
                paint.setTextAlign(xAxis.labelRotationAngle == 0 ? Paint.Align.CENTER : bottom == xAxis.labelRotationAngle < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                c.drawText(xLabel(x), px, py + (xAxis.labelRotationAngle == 0 && bottom ? paint.getTextSize() : paint.getTextSize() / 3), paint);
                c.restore();
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
        float end = xMin + phase * (xMax - xMin);
        for (LineDataSet s : data.dataSets) {
            Path path = new Path();
            for (Entry e : s.values) {
                if (e.getX() > end) break;
                float px = left + (e.getX() - xMin) * sx, py = low - (e.getY() - yMin) * sy;
                if (path.isEmpty()) path.moveTo(px, py);
                else path.lineTo(px, py);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(s.color);
            paint.setStrokeWidth(s.lineWidth * d);
            c.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(s.valueTextSize * d);
            for (int i = 0; i < s.values.size() && s.values.get(i).getX() <= end; i++) {
                Entry e = s.values.get(i);
                float px = left + (e.getX() - xMin) * sx, py = low - (e.getY() - yMin) * sy;
                paint.setColor(s.circleColor);
                c.drawCircle(px, py, s.circleRadius * d, paint);
                if (s.drawValues) {
                    paint.setColor(s.valueTextColors.get(i % s.valueTextColors.size()));
                    c.drawText(String.valueOf(e.getY()), px, py - s.circleRadius * d - 2 * d, paint);
                }
            }
            paint.setTextSize(10 * d);
        }
    }
}
