/*
 * Shows or hides one speaker auth icon of a GroupFragment3: mode 0 uses the stage B icon and other
 * modes the stage A icon. It touches views directly, so it has to run on the UI thread.
 */
package app.callback2;

import android.view.View;

import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 切换 GroupFragment3 中图标的显示状态
 */
public final class VisibilityToggleTask implements Runnable {

    public final GroupFragment3 fragment;
    public final boolean visible;
    public final int mode;

    public VisibilityToggleTask(GroupFragment3 fragment, boolean visible, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                if (visible) {
                    fragment.stageBSpeakerAuthIcon.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the hidden icon takes no layout space. The
                    // icon is not null-checked, so it must exist when this runs.
                    fragment.stageBSpeakerAuthIcon.setVisibility(View.GONE);
                }
            }

            default -> {
                if (visible) {
                    fragment.stageASpeakerAuthIcon.setVisibility(View.VISIBLE);
                } else {
                    fragment.stageASpeakerAuthIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
