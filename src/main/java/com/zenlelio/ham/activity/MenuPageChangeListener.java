/*
 * Keeps the page indicator dots of MenuListActivity in step with the ViewPager. On each page
 * selection the dot at the selected index gets the focused drawable and every other dot the normal
 * one. Scroll callbacks are ignored.
 */
package com.zenlelio.ham.activity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import app.res.Drawable2;

import java.util.ArrayList;

public final class MenuPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MenuListActivity activity;

    public MenuPageChangeListener(MenuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        MenuListActivity activity = this.activity;
        ArrayList<AppCompatImageView> indicatorDots = activity.indicatorDots;
        // With three dots and position 1, dot 1 is focused and dots 0 and 2 are normal. A position
        // beyond the list leaves every dot normal.
        if (!indicatorDots.isEmpty()) {
            for (int i = 0; i < indicatorDots.size(); i++) {
                if (position == i) {
                    //选中的
                    indicatorDots.get(i).setImageResource(Drawable2.shape_dot_focused);
                } else {
                    //未选中的
                    indicatorDots.get(i).setImageResource(Drawable2.shape_dot_normal);
                }
            }
        }
    }
}
