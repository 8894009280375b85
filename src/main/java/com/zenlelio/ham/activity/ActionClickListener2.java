/*
 * Handles clicks in one of two ways, chosen by kind. Kind 0 comes from the four-argument
 * constructor and asks a group-edit screen to change group, using the stored number and name. Kind
 * 1 comes from the no-argument constructor and finishes the QR code screen held in extra when the
 * back view is clicked.
 */
package com.zenlelio.ham.activity;

import android.view.KeyEvent;
import android.view.View;

import app.res.ViewIds;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public KeyEvent.Callback host;
    public String text;
    public Object extra;

    public ActionClickListener2() {
        kind = 1;
    }

    public ActionClickListener2(MyGroupEditMiniV2Activity activity, String text, String extra) {
        kind = 0;
        host = activity;
        this.text = text;
        this.extra = extra;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Kind 0 acts the same whichever view was clicked.
        if (kind == 0) {
            final MyGroupEditMiniV2Activity activity = (MyGroupEditMiniV2Activity) host;
            String account = activity.account;
            String number = text;
            String name = (String) extra;
            activity.requestGroupChange(activity, number, number, name);
            return;
        }
        if (v.getId() == ViewIds.qr_code_image_view_back) {
            ((com.zenlelio.ham.activity.QrCodeActivity) extra).finish();
        }
    }
}
