package com.zenlelio.ham.activity;

import app.mapui.BasePttHelper;

import com.zenlelio.ham.view.DbLineView;

/**
 * Pushes percent to a DbLineView: type 0 uses the MainActivity line, type 2 the MainMiniActivity float window line, any other the line
 * of the BasePttHelper wake controller. Nothing happens while the view is null.
 */
public final class DbLineUpdateRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final double percent;

    public DbLineUpdateRunnable(Object activity, double percent, int type) {
        this.type = type;
        this.target = activity;
        this.percent = percent;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                DbLineView dbLineView = mainActivity.floatTalker.dbLineView;
                if (dbLineView != null) {
                    dbLineView.setPercent(percent);
                }
                break;
            case 2:
                DbLineView miniLineView = ((MainMiniActivity) target).floatWindow.dbLineView;
                if (miniLineView != null) {
                    miniLineView.setPercent(percent);
                }
                break;

            default:
                BasePttHelper basePttHelper = (BasePttHelper) target;
                DbLineView mainLineView = basePttHelper.wakeController.dbLineView;
                if (mainLineView != null) {
                    mainLineView.setPercent(percent);
                }
                break;

        }


    }
}
