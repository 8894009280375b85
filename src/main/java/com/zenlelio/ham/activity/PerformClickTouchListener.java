package com.zenlelio.ham.activity;

import android.view.MotionEvent;
import android.view.View;

public final class PerformClickTouchListener implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the release calls performClick, so one gesture clicks once.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        // Returning true consumes the event, so the view's own touch handling never runs.
        return true;
    }
}
