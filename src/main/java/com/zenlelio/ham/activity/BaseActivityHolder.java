/*
 * Pairs a BaseActivity with an integer type in two final fields; the shown code only stores them.
 */
package com.zenlelio.ham.activity;

import com.zenlelio.ham.base.BaseActivity;

public final class BaseActivityHolder {
    public final BaseActivity activity;
    public final int type;

    public BaseActivityHolder(BaseActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }
}
