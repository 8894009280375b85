/*
 * Applies a single int to one GroupFragment3 view, chosen by kind. Kind 0 sets the volume progress
 * bar, kind 1 the stage A head icon, and any other kind the stage B head icon. Each case returns
 * without a change when its view is null.
 */
package app.callback2;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 按 kind 更新音量进度条或舞台头像
 */
public final class ViewUpdateTask implements Runnable {

    public final int kind;
    public final GroupFragment3 fragment;
    /**
     * Read according to kind: a progress amount for kind 0 and a drawable resource id otherwise.
     */
    public final int value;

    public ViewUpdateTask(GroupFragment3 fragment, int value, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                GroupFragment3 fragment = this.fragment;
                ProgressBar progressBar = fragment.volumeProgressBar;
                if (progressBar == null) {
                    return;
                }
                progressBar.setProgress(value);
                return;
            }
            case 1: {
                AppCompatImageView appCompatImageView = this.fragment.stageAHeadIcon;
                if (appCompatImageView == null) {
                    return;
                }
                // setImageResource expects a drawable resource id, so value must hold one for
                // kinds other than 0.
                appCompatImageView.setImageResource(value);
                return;
            }
            default: {
                AppCompatImageView appCompatImageView2 = this.fragment.stageBHeadIcon;
                if (appCompatImageView2 == null) {
                    return;
                }
                appCompatImageView2.setImageResource(value);
            }
        }
    }
}
