/*
 * Pairs an activity with an int type so one object carries both values together.
 */
package com.zenlelio.ham.activity;

import com.zenlelio.ham.base.BaseActivity;

public final class ActivityHolder
{
    public final int type;
    public final BaseActivity activity;

    public ActivityHolder(BaseActivity baseActivity, int type) {
        this.type = type;
        this.activity = baseActivity;
    }
}
