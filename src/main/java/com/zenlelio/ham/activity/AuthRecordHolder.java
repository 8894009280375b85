/*
 * Holds a fixed reference to one AuthRecordActivity, set at construction.
 */
package com.zenlelio.ham.activity;

public final class AuthRecordHolder {
    public final AuthRecordActivity activity;

    public AuthRecordHolder(AuthRecordActivity act) {
        this.activity = act;
    }
}
