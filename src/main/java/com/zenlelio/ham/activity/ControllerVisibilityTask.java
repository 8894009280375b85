/*
 * Runnable that sets one MainMiniPage icon to visible or gone. Type 0 targets iconE2 and any other
 * type targets iconB4. The flag is captured at construction, so the icon takes the state fixed
 * when the task was made, not a state read at run time.
 */
package com.zenlelio.ham.activity;

import android.view.View;

public final class ControllerVisibilityTask implements Runnable
{
    public final int type;
    public final MainMiniPage controller;
    public final boolean visibility;

    public ControllerVisibilityTask(final MainMiniPage controller, final boolean visibility, final int value) {
        this.type = value;
        this.controller = controller;
        this.visibility = visibility;
    }

    public void run() {
        switch (this.type) {
            case 0:
            {
                if (this.visibility) {
                    this.controller.iconE2.setVisibility(View.VISIBLE);
                } else {
                    this.controller.iconE2.setVisibility(View.GONE);
                }
            } break;
            default: {
                if (this.visibility) {
                    this.controller.iconB4.setVisibility(View.VISIBLE);
                } else {
                    this.controller.iconB4.setVisibility(View.GONE);
                }
            } break;
        }
    }
}
