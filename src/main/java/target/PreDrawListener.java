/*
 * Before a draw, measures the view held by a weakly referenced f_2 and, once both dimensions are
 * usable, passes them to each SizeReadyCallback in its list b. It then removes the listener stored
 * in c from the view's ViewTreeObserver and empties b. It always returns true, so the draw goes
 * ahead.
 */
package target;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.target.SizeReadyCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final WeakReference viewRef;

    public PreDrawListener(f_2 target) {
        viewRef = new WeakReference<>(target);
    }

    @Override
    public final boolean onPreDraw() {
        if (Log.isLoggable("ViewTarget", 2)) {
            Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener="
                    + this);
        }

        f_2 target = (f_2) viewRef.get();
        if (target != null) {
            ArrayList cbs = target.b;
            if (!cbs.isEmpty()) {
                View view = target.a;
                int paddingLeft = view.getPaddingLeft();
                int horizontalPadding = view.getPaddingRight() + paddingLeft;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // A missing LayoutParams is passed as 0.
                int layoutParamSize = target.a(view.getWidth(),
                        lp != null ? lp.width : 0, horizontalPadding);
                int paddingTop = view.getPaddingTop();
                int verticalPadding = view.getPaddingBottom() + paddingTop;
                lp = view.getLayoutParams();
                int targetHeight = target.a(view.getHeight(), lp != null ? lp.height : 0, verticalPadding);
                // A size counts as ready when it is positive or equal to Integer.MIN_VALUE; zero
                // and other negatives wait for a later pre-draw pass.
                if (layoutParamSize > 0 || layoutParamSize == Integer.MIN_VALUE) {
                    if (targetHeight > 0 || targetHeight == Integer.MIN_VALUE) {
                        // The callbacks run over a copy, so a callback that changes b does not
                        // disturb the loop.
                        Iterator iterator = (new ArrayList<>(cbs)).iterator();

                        while (iterator.hasNext()) {
                            SizeReadyCallback cb =
                                    (SizeReadyCallback) iterator.next();
                            cb.onSizeReady(layoutParamSize, targetHeight);
                        }

                        ViewTreeObserver observer = view.getViewTreeObserver();
                        // removeOnPreDrawListener throws on an observer that is no longer alive,
                        // hence the isAlive check.
                        if (observer.isAlive()) {
                            observer.removeOnPreDrawListener(target.c);
                        }

                        // Once b is empty, later pre-draw passes stop at the isEmpty check, so the
                        // size is delivered only once.
                        target.c = null;
                        cbs.clear();
                    }
                }
            }
        }

        return true;
    }
}
