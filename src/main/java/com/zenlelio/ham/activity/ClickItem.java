package com.zenlelio.ham.activity;

import android.view.View;

/**
 * Pairs a view id with its click listener.
 */
public final class ClickItem {

    public final int id;
    public final View.OnClickListener clickListener;

    /**
     * This class only holds the pair; it attaches nothing to any view.
     */
    public ClickItem(int id, View.OnClickListener clickListener) {
        this.id = id;
        this.clickListener = clickListener;
    }
}
