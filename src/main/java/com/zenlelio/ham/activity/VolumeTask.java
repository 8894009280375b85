package com.zenlelio.ham.activity;

import android.widget.ProgressBar;

import com.zenlelio.ham.fragment.GroupFragmentMini;

/**
 * Posted by GroupFragmentMini.setVolumeProgress to the UI thread: sets the volume bar's progress.
 */
public final class VolumeTask implements Runnable {
    public final GroupFragmentMini fragment;
    public final int value;
    public final int kind;

    public VolumeTask(GroupFragmentMini fragment, int value, int kind) {
        this.fragment = fragment;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProgressBar progressBar = fragment.volumeBar;
        if (progressBar != null) {
            progressBar.setProgress(value);
        }
    }
}
