/*
 * Draws thin divider strips over a RecyclerView's children, coloured from a resource and 0.75 px
 * thick; onDrawOver runs after the children are drawn, so the strips sit on top of item content.
 * For VERTICAL orientation each child gets a vertical strip at its right edge spanning the
 * parent's padded height; any other value gives a horizontal strip under each child spanning the
 * padded width. A child whose strip would end within 2 px of the padded right or bottom edge gets
 * none.
 */
package app.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;

import com.zenlelio.ham.activity.MenuListActivity;

/** 分割线 */
public final class DividerDecoration2 extends RecyclerView.ItemDecoration {
/**
 * Colour is read once from the activity's resources in the constructor and never changes
 * afterwards.
 */
public final Paint dividerPaint;
    public final float dividerSize;
    public final int orientation;
    public DividerDecoration2(MenuListActivity activity, int orientation) {
        this.orientation = orientation;
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(activity.getResources().getColor(ColorIds.color_divider_list));
        this.dividerSize =0.75f ;

    }

    @Override
    public void  onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (this.orientation == LinearLayoutManager.VERTICAL) {
            // Despite its name, left holds the parent's padded right edge; it is used only in the
            // edge test below.
            final int left = parent.getWidth() - parent.getPaddingRight();
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final float left2=  child.getRight() + params.rightMargin;
                final float right2 = left2 + dividerSize;
                // 紧贴右边缘的最后一项不画分割线
                if (left - (left2 + dividerSize) <= 2){
                    // Example: with parent width 1080 and no padding, a child whose right edge is
                    // 1078 with no margin gives 1080 - 1078.75 = 1.25, which is 2 or less, so it
                    // is skipped. A child ending at 540 gets a strip from 540 to 540.75.
                    continue;
                }
                canvas.drawRect(left2, top, right2, bottom, this.dividerPaint);
            }
        } else {
            final int top = parent.getHeight() - parent.getPaddingBottom();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final float top2=  child.getBottom() + params.bottomMargin;
                final float bottom2 = top2 + dividerSize;
                // The same edge test, against the padded bottom edge; the empty branch means that
                // child gets no strip.
                if (top - (top2 + dividerSize) <= 2){
                }else {
                    canvas.drawRect(left, top2, right, bottom2, this.dividerPaint);
                }
            }


        }
    }

}
