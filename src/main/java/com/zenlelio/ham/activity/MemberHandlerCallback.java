package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import com.zenlelio.ham.fragment.MemberFragment;

import java.util.List;

/**
 * Kind 8: MemberFragment's member query results (a1.MemberQueryTask); message 6 carries the list.
 */
public final class MemberHandlerCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public MemberHandlerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (kind == 8 && msg.what == 6) {
            ((MemberFragment) target).updateMembers((List) msg.obj);
        }
        return true;
    }
}
