package com.bumptech.glide.manager;

import android.view.View;

import app.login.GroupSpeakInfoHandler;

/**
 * UI-thread step of StatusViewHelp.setStatusVisible for the 284x240 speak log (kind 3, target the
 * GroupSpeakInfoHandler): the status line takes the place of the fifth last-speaker row, so that
 * row is hidden while the status line shows and comes back when it is hidden.
 */
public final class SpeakRowVisibilityRunnable implements Runnable {
    public final GroupSpeakInfoHandler handler;
    public final boolean statusVisible;
    public final int kind;

    public SpeakRowVisibilityRunnable(GroupSpeakInfoHandler handler, boolean statusVisible, int kind) {
        this.handler = handler;
        this.statusVisible = statusVisible;
        this.kind = kind;
    }

    @Override
    public void run() {
        View row = handler.speakInfoLayout5;
        if (row != null) {
            row.setVisibility(statusVisible ? View.GONE : View.VISIBLE);
        }
    }
}
