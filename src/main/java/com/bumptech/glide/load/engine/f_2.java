package com.bumptech.glide.load.engine;

import androidx.fragment.app.FragmentActivity;

import com.zenlelio.ham.bean.ChannelV6Bean;

import java.util.ArrayList;

import app.data.BitmapResourceWriter;
import app.data.RequestManagerHolder;
import app.util.ContactUtils;
import app.util.DialogHolder3;
import app.util.LoadingDialogHelper;

/**
 * A holder whose fields change role by kind: 7 keeps wake and keyguard locks, 8 the shared
 * executor with the account (c) and the activity (d), 9 a task handler, 10 the floating PTT window
 * (b view, c layout params, d device helper). Built with an activity, it is the stepping cache of
 * the account's channels: b the activity, c the account, d the channel list.
 */
public final class f_2 {
    /**
     * When the channel list was last read; shared by every instance.
     */
    public static long e;
    /**
     * True while the floating PTT button is shown.
     */
    public static boolean g;

    public final int kind;
    public Object b;
    public Object c;
    public Object d;
    public Object d_3;
    // Index in d of the channel last stepped to.
    public int position = -1;

    public f_2(int kind) {
        this.kind = kind;
    }

    public f_2(int kind, boolean unused) {
        this.kind = kind;
    }

    public f_2(FragmentActivity activity) {
        this.kind = 0;
        this.b = activity;
        this.c = ContactUtils.getAccount();
    }

    /**
     * Closes the dialog of a pending join or create (the one GroupNumberInput.isDialogShowing
     * checks): c's loading dialog when c is set, else b's.
     */
    public final void d() {
        if (c != null) {
            LoadingDialogHelper helper = (LoadingDialogHelper) ((BitmapResourceWriter) c).helper;
            if (helper != null && helper.dialog != null) {
                helper.dialog.dismiss();
            }
        } else if (b != null) {
            DialogHolder3 cache = (DialogHolder3) ((RequestManagerHolder) b).cache;
            if (cache != null && cache.dialog != null) {
                cache.dialog.dismiss();
            }
        }
    }

    /**
     * The channel before the last one stepped to, wrapping from the first to the last.
     */
    public final ChannelV6Bean f() {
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
    public final ChannelV6Bean g() {
        ArrayList<?> channels = (ArrayList<?>) d;
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        position = position + 1 >= channels.size() ? 0 : position + 1;
        return (ChannelV6Bean) channels.get(position);
    }
}
