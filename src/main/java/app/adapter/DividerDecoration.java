/*
 * Draws a thin horizontal line under every child that is currently laid out in a RecyclerView. It
 * draws after the children, so the line sits on top of them and spans the list's width between its
 * left and right padding.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.app.App;
import app.res.ColorIds;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();
    public final float dividerHeight;

    public DividerDecoration(Context context) {
        // With a null context, the color is resolved from the application instance instead.
        int dividerColor = context == null ? App.instance.getColor(ColorIds.color_divider_list) : context.getResources().getColor(ColorIds.color_divider_list);
        paint.setColor(dividerColor);
        // The height is in canvas pixels and is not scaled by screen density.
        dividerHeight = 0.75f;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        Paint p = this.paint;
        float height = this.dividerHeight;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int padding = params.bottomMargin;
            // The line starts below the child's bottom margin. For example, a child bottom of 200
            // with a margin of 4 gives a rectangle from 204 to 204.75.
            float top = child.getBottom() + padding;
            float bottom = top + height;
            c.drawRect(left, top, right, bottom, p);
        }
    }
}
