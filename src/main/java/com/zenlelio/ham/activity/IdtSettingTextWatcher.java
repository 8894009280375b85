/*
 * Keeps three SYSTEM keys of the IDT ini in step with IdtSetActivity's text fields as the user
 * types. afterTextChanged does the work: the trimmed text is compared with the value the ini
 * returns now and is written only when different. beforeTextChanged and onTextChanged route to
 * per-type private hooks that have empty bodies.
 */
package com.zenlelio.ham.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.renronor.idtma.util.Compat;

/**
 * Writes an edited IdtSetActivity value to the SYSTEM section of the IDT ini
 * when it differs from the stored one; {@code type} selects the key.
 */
public final class IdtSettingTextWatcher implements TextWatcher {

    /**
     * Selects the ini key: 0 is STARTBUFCOUNT, 1 is OVERFLOWCOUNT, and any other value, including
     * 2 to 5, which have hooks of their own, is ECHODELAY.
     */
    public final int type;

    public final IdtSetActivity activity;

    public IdtSettingTextWatcher(IdtSetActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // No action
        int type2 = type;
        // Types outside 0 to 5 match no case and return without a call.
        switch (type2) {
            case 0:
                onInputStartA(charSequence, start, count, after);
                return;
            case 1:
                onInputStartB(charSequence, start, count, after);
                return;
            case 2:
                onInputStartC(charSequence, start, count, after);
                return;
            case 3:
                onInputStartD(charSequence, start, count, after);
                return;
            case 4:
                onInputStartE(charSequence, start, count, after);
                return;
            case 5:
                onInputStartF(charSequence, start, count, after);
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
        // No action
        int type2 = type;
        switch (type2) {
            case 0:
                onInputStartA(charSequence, start, count, after);
                return;
            case 1:
                onInputStartB(charSequence, start, count, after);
                return;
            case 2:
                onInputStartC(charSequence, start, count, after);
                return;
            case 3:
                onInputStartD(charSequence, start, count, after);
                return;
            case 4:
                onInputStartE(charSequence, start, count, after);
                return;
            case 5:
                onInputStartF(charSequence, start, count, after);
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

        int type2 = type;
        // Runs after every edit, so typing 40 into an empty field writes 4 and then 40. The trim
        // keeps surrounding spaces out of the ini, and a cleared field writes an empty string once
        // that differs from the stored value.
        switch (type2) {
            case 0: {
                String str = editable.toString().trim();
                // The comparison is against the value the ini holds now, so editing back to the
                // value read at opening writes it again; the activity keeps that value for its
                // restart prompt.
                if (!Compat.readIni("SYSTEM", "STARTBUFCOUNT").equals(str)) {
                    Compat.WriteIni("SYSTEM", "STARTBUFCOUNT", str);
                }
                return;
            }
            case 1: {
                String str2 = editable.toString().trim();
                if (!Compat.readIni("SYSTEM", "OVERFLOWCOUNT").equals(str2)) {
                    Compat.WriteIni("SYSTEM", "OVERFLOWCOUNT", str2);
                }
                return;
            }
            default: {
                String str3 = editable.toString().trim();
                // The comparison is exact and case-sensitive, so the write is skipped only when
                // readIni returns precisely the trimmed text.
                if (!Compat.readIni("SYSTEM", "ECHODELAY").equals(str3)) {
                    Compat.WriteIni("SYSTEM", "ECHODELAY", str3);
                }
            }
        }
    }

    /**
     * These hooks receive the arguments of both earlier callbacks unchanged and do nothing with
     * them.
     */
    private void onInputStartA(CharSequence charSequence, int start, int count, int after) {

    }

    private void onInputStartB(CharSequence charSequence, int start, int count, int after) {

    }

    private void onInputStartC(CharSequence charSequence, int start, int count, int after) {

    }

    private void onInputStartD(CharSequence charSequence, int start, int count, int after) {

    }

    private void onInputStartE(CharSequence charSequence, int start, int count, int after) {

    }

    private void onInputStartF(CharSequence charSequence, int start, int count, int after) {

    }

}
