package com.zenlelio.ham.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Watches one settings field and hands each edited text, with the field being edited, to
 * afterTextChanged(AppCompatEditText, String).
 */
public abstract class SettingTextWatcher implements TextWatcher {
    public final Activity activity;

    public SettingTextWatcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The field being typed in holds the focus.
        View focused = activity.getCurrentFocus();
        AppCompatEditText et = focused instanceof AppCompatEditText ? (AppCompatEditText) focused : null;
        afterTextChanged(et, editable.toString());
    }

    protected abstract void afterTextChanged(AppCompatEditText et, String text);
}
