/*
 * Pages a fixed list of views that are already built. instantiateItem adds the view at the
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * by identity, and destroyItem removes the view, so a view has a parent only while its page is
 * live.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class ViewListPagerAdapter extends PagerAdapter {
public final ArrayList views;

public ViewListPagerAdapter(ArrayList views) {
        this.views = views;
}

@Override
public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
}


@Override
public int getCount() {
        return this.views == null ? 0 : this.views.size();
}

@Override
public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
}

@NonNull
@Override
public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (this.views != null && !this.views.isEmpty()){
                View view = (View) this.views.get(position);
                container.addView(view);
                return view;
        }else {
                // Reached only with a null or empty list, where getCount is 0; no view ever
                // matches this object.
                return new Object();
        }
}

}
