/*
 * Passes each finished edit on the mini group-edit screen to
 * MyGroupEditMiniActivity.filterDigitsInput. Kind 0 is bound to the group number field, and any
 * other kind to the virtual code field.
 */
package com.zenlelio.ham.activity;

import android.text.Editable;
import android.text.TextWatcher;

public final class MyGroupNameWatcher implements TextWatcher {
    public final int kind;
    public final MyGroupEditMiniActivity activity;

    public MyGroupNameWatcher(MyGroupEditMiniActivity myGroupEditMiniActivity, int i) {
        this.kind = i;
        this.activity = myGroupEditMiniActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Both kinds ignore this callback.
        switch (this.kind) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // No kind acts here either.
        switch (this.kind) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only afterTextChanged acts, so filterDigitsInput sees the finished text together with the
        // field it came from.
        switch (this.kind) {
            // One class serves both fields; the kind picks which field the filter receives along
            // with the edited text.
            case 0:
                MyGroupEditMiniActivity.filterDigitsInput(this.activity, this.activity.groupNumberEdit, editable);
                break;
            default:
                MyGroupEditMiniActivity.filterDigitsInput(this.activity, this.activity.virtualCodeEdit, editable);
                break;
        }
    }
}
