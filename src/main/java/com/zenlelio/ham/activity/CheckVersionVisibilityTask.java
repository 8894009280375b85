/*
 * Runnable that shows or hides the new-version hint on the debug version screen. Type 0 hides it
 * and any other type shows it.
 */
package com.zenlelio.ham.activity;

import android.view.View;

public final class CheckVersionVisibilityTask implements Runnable
{
    public final int type;
    public final CheckVersionForDebugActivity activity;

    public CheckVersionVisibilityTask(final CheckVersionForDebugActivity checkVersionForDebugActivity, final int value) {
        this.type = value;
        this.activity = checkVersionForDebugActivity;
    }

    public void run() {
        switch (this.type) {
            default: {
                this.activity.newVersionHint.setVisibility(View.VISIBLE);
            } break;
            case 0:
                this.activity.newVersionHint.setVisibility(View.GONE);
                break;
        }
    }
}
