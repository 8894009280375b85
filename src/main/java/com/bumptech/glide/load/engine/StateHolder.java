package com.bumptech.glide.load.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.zenlelio.ham.activity.AuthSubmitActivity;
import com.zenlelio.ham.bean.AuthCallSignBean;
import com.zenlelio.ham.bean.ChannelV6Bean;

import java.util.ArrayList;

import app.ham.cache.ValueMap;
import app.login.GroupNumberInput;
import app.login.MiniHelpDismissListener;
import app.res.StringResourceIds;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.HamUtils3;
import executor.ExecutorHolder;

/**
 * A holder whose fields change role by kind: 7 keeps wake and keyguard locks, 8 the shared
 * executor with the account (c) and the activity (d), 9 a task handler, 10 the floating PTT window
 * (b view, c layout params, d device helper), 13 the certification notice shown before a group is
 * joined (notice the dialog, d an optional dismiss listener for it). Built with an activity, it is
 * the stepping cache of the account's channels: b the activity, c the account, d the channel list.
 */
public final class StateHolder {
    /**
     * When the channel list was last read; shared by every instance.
     */
    public static long channelsReadTime;
    /**
     * True while the floating PTT button is shown.
     */
    public static boolean floatPttShown;

    public final int kind;
    public Object b;
    public Object c;
    public Object d;
    public Object notice;
    // Index in d of the channel last stepped to.
    public int position = -1;

    public StateHolder(int kind) {
        this.kind = kind;
    }

    public StateHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    public StateHolder(FragmentActivity activity) {
        this.kind = 0;
        this.b = activity;
        this.c = ContactUtils.getAccount();
    }


    /**
     * The channel before the last one stepped to, wrapping from the first to the last.
     */
    public final ChannelV6Bean previousChannel() {
        ArrayList<?> channels = (ArrayList<?>) d;
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        position = position <= 0 ? channels.size() - 1 : Math.min(position, channels.size()) - 1;
        return (ChannelV6Bean) channels.get(position);
    }

    /**
     * The channel after the last one stepped to, wrapping from the last to the first.
     */
    public final ChannelV6Bean nextChannel() {
        ArrayList<?> channels = (ArrayList<?>) d;
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        position = position + 1 >= channels.size() ? 0 : position + 1;
        return (ChannelV6Bean) channels.get(position);
    }

    /**
     * Kind 13: before groupNumber is joined, a call sign whose certification is known to have
     * failed (cached, or its record in the local table) gets the notice that transmitting on the
     * number needs certification. OK runs listener (the join), the other button opens the
     * authentication page. Returns true while the notice is shown, false when the caller joins
     * at once (certified, or no result known yet).
     */
    public final boolean showAuthNotice(Activity activity, String account, String callSign, String groupNumber,
                           View.OnClickListener listener) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(callSign)) {
            return false;
        }
        Boolean authed = ValueMap.values.get(callSign);
        if (authed == null) {
            AuthCallSignBean bean = HamUtils3.queryAuthCallSign(activity, account, callSign);
            if (bean == null) {
                return false;
            }
            authed = "auth_call_sign_pass".equalsIgnoreCase(bean.getAuthStatus());
        }
        if (authed) {
            return false;
        }
        CommonUtils.logInfo("ham_groupJoinAuth", "呼号" + callSign + "未认证,进组" + groupNumber + "前提示");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(StringResourceIds.str_hint));
        builder.setMessage(activity.getString(StringResourceIds.str_this_number_requires_certification_to_transmit));
        builder.setPositiveButton(activity.getString(StringResourceIds.str_confirm), (dialog, which) -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
        builder.setNegativeButton(activity.getString(StringResourceIds.str_go_to_authentication), (dialog, which) -> {
            // Going to authentication instead ends the keypad's dial that asked for this notice.
            if (d instanceof MiniHelpDismissListener) {
                ((GroupNumberInput) ((MiniHelpDismissListener) d).helper.target).joining = false;
            }
            activity.startActivity(new Intent(activity, AuthSubmitActivity.class));
        });
        AlertDialog dialog = builder.create();
        if (d instanceof DialogInterface.OnDismissListener) {
            dialog.setOnDismissListener((DialogInterface.OnDismissListener) d);
        }
        notice = dialog;
        dialog.show();
        return true;
    }

    /**
     * Kind 13: closes the notice if it is still shown.
     */
    public final void dismissAuthNotice() {
        Dialog dialog = (Dialog) notice;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        notice = null;
    }

    /**
     * Kind 8: takes the shared executor into b (the activity clears b when it is destroyed).
     */
    public final void takeSharedExecutor() {
        b = ExecutorHolder.executor;
    }
}
