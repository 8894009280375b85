/*
 * Sends every edit of MyGroupAddMiniActivity's two number fields to its static filterNumericInput,
 * passing the activity, the field and the Editable. Only afterTextChanged acts; the before and on
 * hooks just read type. Filtering therefore runs once per change, after the text is in place.
 */
package com.zenlelio.ham.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Type 0 filters the group number input, any other type filters the virtual code input.
 */
public final class MyGroupAddMiniTextWatcher implements TextWatcher {
    public final int type;
    public final MyGroupAddMiniActivity activity;

    public MyGroupAddMiniTextWatcher(MyGroupAddMiniActivity myGroupAddMiniActivity, int i) {
        this.type = i;
        this.activity = myGroupAddMiniActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.type;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.type;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 0:
                MyGroupAddMiniActivity myGroupAddMiniActivity = this.activity;
                // The field is read from the activity on each change rather than captured at
                // construction, so it must already be assigned when typing starts.
                MyGroupAddMiniActivity.filterNumericInput(myGroupAddMiniActivity, myGroupAddMiniActivity.groupNumberEdit, editable);
                return;
            default:
                MyGroupAddMiniActivity myGroupAddMiniActivity2 = this.activity;
                // Same call as type 0, only aimed at virtualCodeEdit.
                MyGroupAddMiniActivity.filterNumericInput(myGroupAddMiniActivity2, myGroupAddMiniActivity2.virtualCodeEdit, editable);
                return;
        }
    }
}
