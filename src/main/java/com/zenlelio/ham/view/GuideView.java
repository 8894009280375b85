/*
 * Draws a full-screen dim layer with a transparent circle or rounded rectangle cut over a target
 * view, and places an optional description view and a second view (knowView) around that hole.
 * Callers set the target, shape, direction, offsets and child views. onGlobalLayout then waits
 * until the target has a nonzero size, derives location, center and radius once, and adds the
 * children with margins computed by initDescMargins. onDraw reads the same center, radius and
 * location to clear the hole. targetSizeKnown gates both methods, and restoreState clears it
 * together with the geometry so the next layout pass measures again.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.res.ColorIds;

import com.zenlelio.ham.activity.ActionClickListener;

import app.util.CommonUtils;

import app.guide.GuideViewClickListener;

public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * center and location hold window coordinates of the target's middle and top-left corner.
     * center is derived from location in onGlobalLayout unless a caller set it first; in that case
     * location stays as supplied.
     */
    public int[] center;
    public int[] location;
    /**
     * This is the hole size: it is the circle radius, the rounded-rect corner radius and a term in
     * the margin math. A value of 0 means half the target's diagonal is derived.
     */
    public int radius;
    /**
     * This becomes true on the first layout pass that sees a nonzero target size; until then
     * onDraw draws nothing and onGlobalLayout keeps retrying.
     */
    public boolean targetSizeKnown;
    public View targetView;

    public int targetWidth;
    public int targetHeight;
    public PorterDuffXfermode clearXfermode;
    public Canvas cacheCanvas;
    public Bitmap cacheBitmap;
    public final Context context;


    public GuideView.Direction direction;

    public static final int ZERO = 0x00;
    public int offsetX = ZERO, offsetY = ZERO;

    /**
     * When false, setting either child view also wipes the measured geometry through restoreState.
     */
    public boolean restorable = true;
    public Paint fillPaint;
    /**
     * A value of 0 falls back to the color_shadow resource in onDraw.
     */
    public int bgColor;
    public View descView;
    public View knowView;

    /**
     * 说明文字布局margin
     */
    public int marginLeft = ZERO;
    public int marginTop = ZERO;
    public int marginRight = ZERO;
    public int marginBottom = ZERO;
    public GuideView.MyShape shape;
    /**
     * This chooses whether the rectangular hole grows 8px beyond the target or shrinks just inside
     * it.
     */
    public boolean contain = false;

    public GuideView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Converts the target bounds, offsets and radius into the four margin fields used by both
     * child views. A null direction becomes BOTTOM, and any direction other than TOP, LEFT and
     * RIGHT is handled like BOTTOM. Bounds are center plus or minus half the size, with integer
     * halving.
     */
    public final void initDescMargins() {

        if (direction == null) {
            direction = GuideView.Direction.BOTTOM;
        }

        int targetLeft = center[0] - targetWidth / 2;
        int targetTop = center[1] - targetHeight / 2;
        int targetRight = center[0] + targetWidth / 2;
        int targetBottom = center[1] + targetHeight / 2;


        CommonUtils.logVerbose("ham_Guide", "initDescMarginData left:" + targetLeft + ",top:" + targetTop + ",right:" + targetRight + ",bottom" + targetBottom);
        // Putting offsetX on the left and its negation on the right shifts a full-width child
        // right by offsetX without changing its width.
        switch (direction) {
            case TOP:
                CommonUtils.logVerbose("ham_Guide", "initDescMarginData TOP ");
                marginLeft = offsetX;
                // Example: offsetY 20, radius 50 and target top 250 give marginTop 110 and
                // marginBottom 60 - 250 + 50 = -140.
                marginTop = offsetY * 3 + radius;
                marginRight = 0 - offsetX;
                marginBottom = offsetY * 3 + -targetTop + radius;
                break;
            case BOTTOM:
            default:
                CommonUtils.logVerbose("ham_Guide", "initDescMarginData BOTTOM ");
                // Example: center y 300, target height 100 and offsetY 20 give targetBottom 350,
                // marginTop 370 and marginBottom -370.
                marginLeft = offsetX;
                marginTop = targetBottom + offsetY;
                marginRight = 0 - offsetX;
                marginBottom = -targetBottom - offsetY;
                break;
            case LEFT:
                CommonUtils.logVerbose("ham_Guide", "initDescMarginData LEFT ");
                // LEFT and RIGHT both set the top to the target's top less offsetY, and both take
                // their side margin from the target's right edge.
                marginLeft = offsetX;
                marginTop = targetTop - offsetY;
                marginRight = targetRight - offsetX;
                marginBottom = radius + offsetY;
                break;
            case RIGHT:
                CommonUtils.logVerbose("ham_Guide", "initDescMarginData RIGHT ");
                marginLeft = targetRight - offsetX;
                marginTop = targetTop - offsetY;
                marginRight = 0 - offsetX;
                marginBottom = radius + offsetY;
                break;
        }
    }

    /**
     * Builds full-width params for descView. A top margin of center y + radius + 10 is the
     * fallback, replaced by initDescMargins' values when descView is set; this also centers
     * children horizontally in this layout.
     */
    private LayoutParams getDescLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(
      LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    int margin = 10;
        layoutParams.setMargins(0, center[1] + radius + margin, 0, 0);
        if (descView != null) {
            initDescMargins();
            setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            CommonUtils.logVerbose("ham_Guide", "getDescLayoutParams marginLeft:" + marginLeft + ",marginTop:" + marginTop + ",marginRight:" + marginRight + ",marginBottom:" + marginBottom);
        }
        return layoutParams;
    }

    /**
     * Places knowView using the margins left by initDescMargins, computing them only when all four
     * are still zero; left, right and bottom are kept as they are.
     */
    private LayoutParams getKnowViewLayoutParams() {
        CommonUtils.logVerbose("ham_Guide", "getKnowViewLayoutParams");
        LayoutParams layoutParams = new LayoutParams(
      LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    
        // 知道布局，局部默认距离上一个控件的marginBottom的距离
        layoutParams.setMargins(0, center[1] + radius, 0, 0);
        if (knowView != null) {

            if (marginLeft == 0 && marginTop == 0 && marginRight == 0 && marginBottom == 0) {
                initDescMargins();
            }
            int knowMarginLeft = marginLeft;
            int knowMarginTop = 0;
            int knowMarginRight = marginRight;
            int knowMarginBottom = marginBottom;
            if (descView != null) {
                // With a description present, knowView is pushed lower by scaling marginTop.
                // Example: marginTop 100 gives 400 for TOP, 180 for BOTTOM and 156 for LEFT or
                // RIGHT; the corner directions match no case and keep a top margin of 0.
                switch (direction) {
                    case TOP:
                        knowMarginTop = marginTop * 4;
                        break;
                    case BOTTOM:
                        knowMarginTop = marginTop + (int) (marginTop * 0.8);
                        break;
                    case LEFT:
                    case RIGHT:
                        knowMarginTop = marginTop + (int) (marginTop * 0.56);
                        break;
                }
            } else {
                // Without a description, knowView takes the description's top margin directly.
                knowMarginTop = marginTop;
            }

            setGravity(Gravity.CENTER_HORIZONTAL);
            CommonUtils.logVerbose("ham_Guide", "getKnowViewLayoutParams knowMarginLeft:" + knowMarginLeft + ",knowMarginTop:" + knowMarginTop + ",knowMarginRight:" + knowMarginRight + ",knowMarginBottom:" + knowMarginBottom);
            layoutParams.setMargins(knowMarginLeft, knowMarginTop, knowMarginRight, knowMarginBottom);
        }
        return layoutParams;
    }

    /**
     * Clears offsets, radius, center, the paint and the cache, so the next onGlobalLayout measures
     * the target again and derives a new center and radius. Location, direction, margins, shape
     * and the child views are kept.
     */
    public final void restoreState() {
        CommonUtils.logVerbose("ham_Guide", "restoreState");
        offsetX = offsetY = radius = 0;
        fillPaint = null;
        targetSizeKnown = false;
        center = null;
        clearXfermode = null;
        cacheBitmap = null;
        cacheCanvas = null;
    }

    public int[] getCenter() {
        return center;
    }

    public int[] getLocation() {
        return location;
    }

    /**
     * Half the target's diagonal lets a circle centered on the target cover its corners. Example:
     * 60 x 80 gives sqrt(3600 + 6400) / 2 = 50; the result is -1 while the size is unknown.
     */
    private int getTargetViewRadius() {
        if (!targetSizeKnown) {
            return -1;
        }
        int[] size = getTargetViewSize();
        int width = size[0];
        int height = size[1];
        int circleRadius = (int) (Math.sqrt(width * width + height * height) / 2.0);
        return circleRadius;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Returns {-1, -1} until the size is known, then the target's current size, which may differ
     * from targetWidth and targetHeight cached at the first layout.
     */
    private int[] getTargetViewSize() {
        int width = -1;
        int height = -1;
        int[] data = new int[]{width, height};
        if (!targetSizeKnown) {
            return data;
        }
        data[0] = targetView.getWidth();
        data[1] = targetView.getHeight();
        return data;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!targetSizeKnown) return;
        if (targetView == null) return;
        // A new bitmap the size of the canvas is allocated on every draw, filled with the dim
        // color, and recycled once it has been copied onto the canvas.
        cacheBitmap = Bitmap.createBitmap(canvas.getWidth(),
                canvas.getHeight(), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);

        Paint paint = new Paint();
        if (bgColor != 0) {
            paint.setColor(bgColor);
        } else {
            paint.setColor(getResources().getColor(ColorIds.color_shadow));
        }
        cacheCanvas.drawRect(0, 0, cacheCanvas.getWidth(), cacheCanvas.getHeight(), paint);
        if (fillPaint == null) {
            fillPaint = new Paint();
        }
        if (clearXfermode == null) {
            clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        }

        // CLEAR makes the pixels under the shape fully transparent in the bitmap, so the target
        // shows through the dim layer.
        fillPaint.setXfermode(clearXfermode);
        fillPaint.setAntiAlias(true);

        // With no shape set, a circle is cleared, the same as CIRCULAR.
        if (shape != null) {
            RectF rectF = new RectF();
            switch (shape) {
                case RECTANGULAR:
                    // The vertical extent comes from center y and the cached height; the
                    // horizontal extent comes from location x and the cached width.
                    float rectTargetHeight = targetHeight / 2.0F;
                    // 高亮内容小于占位内容
                    if (contain) {
                        // Example: location x 100, width 200, center y 300 and height 60 give
                        // 92..308 by 262..338 here, and 105..295 by 271..329 in the other branch.
                        rectF.left = (float) location[0] - 8;
                        rectF.top = center[1] - rectTargetHeight - 8;
                        rectF.right = (float) location[0] + targetWidth + 8;
                        rectF.bottom = center[1] + rectTargetHeight + 8;
                    } else {
                        // 高亮内容大于占位内容
                        rectF.left = (float) location[0] + 5;
                        rectF.top = center[1] - rectTargetHeight + 1;
                        rectF.right = (float) location[0] + targetWidth - 5;
                        rectF.bottom = center[1] + rectTargetHeight - 1;
                    }
                    // The hole radius also serves as the corner radius of the rectangle.
                    cacheCanvas.drawRoundRect(rectF, radius, radius, fillPaint);
                    break;
                case CIRCULAR:
                default:
                    cacheCanvas.drawCircle(center[0], center[1], radius, fillPaint);
                    break;
            }

        } else {
            cacheCanvas.drawCircle(center[0], center[1], radius, fillPaint);
        }
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
        cacheBitmap.recycle();
    }

    @Override
    public final void onGlobalLayout() {
        // Once the target is measured, later layout passes return here until restoreState clears
        // the flag.
        if (targetSizeKnown) {
            return;
        }

        if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
            targetSizeKnown = true;
            targetWidth = targetView.getWidth();
            targetHeight = targetView.getHeight();
        }
        if (!targetSizeKnown) {
            return;
        }
        // Values passed through setCenter and setRadius are kept; only missing ones are derived
        // from the target.
        if (center == null) {
            location = new int[2];
            targetView.getLocationInWindow(location);
            center = new int[2];
            center[0] = location[0] + targetView.getWidth() / 2;
            center[1] = location[1] + targetView.getHeight() / 2;
        }
        if (radius == 0) {
            radius = getTargetViewRadius();
        }

        // Children are removed and re-added so each pass starts from an empty layout. descView
        // goes first because its params fill the margin fields that knowView's params reuse. With
        // neither view set, nothing is added.
        if (descView != null && knowView != null) {
            removeAllViews();
            addView(descView, getDescLayoutParams());
            addView(knowView, getKnowViewLayoutParams());
        } else if (descView == null && knowView != null) {
            // 只添加知道布局
            removeAllViews();
            addView(knowView, getKnowViewLayoutParams());
        } else if (descView != null) {
            removeAllViews();
            // 只添加说明布局
            addView(descView, getDescLayoutParams());
        }
    }


    public void setClickInfo() {
        this.setOnClickListener(new ActionClickListener(9, this));
    }

    public void setShape(GuideView.MyShape myShape) {
        this.shape = myShape;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setDirection(GuideView.Direction direction) {
        this.direction = direction;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    public void setCenter(int[] center) {
        this.center = center;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * With restorable false, this discards offsets, radius and center set earlier, so those
     * setters need to follow setDescView and setKnowView.
     */
    public void setDescView(View view) {
        descView = view;
        if (!restorable) {
            restoreState();
        }
    }

    public void setKnowView(View view) {
        knowView = view;
        if (!restorable) {
            restoreState();
        }
    }

    public void setContain(boolean contain) {
        this.contain = contain;
    }

    public void setOnGuideViewClickListener(GuideViewClickListener onGuideViewClickListener) {
    }

    public enum MyShape {
        CIRCULAR, RECTANGULAR
    }

    /**
     * Only LEFT, TOP, RIGHT and BOTTOM get their own margins; initDescMargins places the four
     * corner values like BOTTOM.
     */
    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }
}
