/*
 * Keeps three editing flags on MyGroupEditMiniV2Activity in line with which field has focus. Type
 * 0 tracks the first-six field, and any other type tracks the last-two field. Gaining focus sets
 * that field's flag and clears the other two, while losing focus clears only its own flag, so
 * these listeners leave at most one flag set.
 */
package com.zenlelio.ham.activity;

import android.view.View;

public final class MyGroupEditFocusListener implements View.OnFocusChangeListener {

    public final MyGroupEditMiniV2Activity activity;
    public final int type;

    public MyGroupEditFocusListener(MyGroupEditMiniV2Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.type) {
            case 0: {
                if (hasFocus) {
                    activity.isEditingFirstSix = true;
                    activity.isEditingName = false;
                    activity.isEditingLastTwo = false;
                } else {
                    activity.isEditingFirstSix = false;
                }
            }
            break;

            default: {
                if (hasFocus) {
                    activity.isEditingFirstSix = false;
                    activity.isEditingName = false;
                    activity.isEditingLastTwo = true;
                } else {
                    activity.isEditingLastTwo = false;
                }
            }
            break;
        }
    }
}
