/*
 * Forwards ViewPager page selections to MainActivity.switchPage by position, and ignores scroll
 * offsets and scroll-state changes.
 */
package com.zenlelio.ham.activity;

import androidx.viewpager.widget.ViewPager;

public final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.switchPage(position);
    }
}
