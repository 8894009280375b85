/*
 * Runnable with two jobs chosen by kind. Kinds 0 and 1 take one signal reading in value and keep a
 * streak of weak readings in a counter on a MarqueeController. Once the streak is long enough they
 * show a poor-signal hint through SetTextTask, and they report long streaks through an
 * IntCallback. Other kinds build a new StateHolder for a GroupNumberInput and attach one dismiss
 * listener to its dialogs. They then either show an auth notice or start a create request, and
 * clear the input's busy flag afterwards.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.map.listener.IntCallback;
import app.data.RequestManagerHolder;
import app.data.BitmapResourceWriter;
import app.login.GroupNumberInput;
import app.login.MiniHelpDismissListener;
import app.res.StringResourceIds;

import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.activity.ActionClickListener;
import com.zenlelio.ham.view.MarQueenTextView;

// kind 0 and 1 count weak-signal reports, any other kind wires the dialogs and dispatches
public final class SignalCheckTask implements Runnable {
    /**
     * The six untyped fields are cast per kind. For kinds 0 and 1, target is a MarqueeController,
     * host a FragmentActivity, anchor a View, label a MarQueenTextView and extra an IntCallback.
     * For other kinds, target is a GroupNumberInput and host, anchor, label and extra are Strings.
     */
    public final int kind;
    public final Object target;
    public final int value;
    public final Object host;
    public final Object anchor;
    public final Object label;
    public final Object extra;

    /**
     * The argument order differs from the field order: target, value, host, anchor, label and
     * extra, with kind last.
     */
    public SignalCheckTask(Object obj, int i, Object obj2, Object obj3, Object obj4, Object obj5, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
        this.host = obj2;
        this.anchor = obj3;
        this.label = obj4;
        this.extra = obj5;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                MarqueeController tracker = (MarqueeController) this.target;
                // A reading of 660 or less extends the streak, and a higher one resets it. For
                // example, readings 700, 500, 600, 650 and 640 give counts 0, 1, 2, 3 and 4, and
                // the hint appears on the last one.
                if (this.value <= 660) {
                    tracker.firstCount++;
                } else {
                    tracker.firstCount = 0;
                }
                int count = tracker.firstCount;
                MarQueenTextView hint = (MarQueenTextView) this.label;
                FragmentActivity activity = (FragmentActivity) this.host;
                // The hint is shown only while the activity is alive and the anchor is absent or
                // visible (0 is View.VISIBLE).
                if (count >= 4) {
                    if (activity != null && !activity.isFinishing()) {
                        View anchorView = (View) this.anchor;
                        if (anchorView == null || anchorView.getVisibility() == 0) {
                            String string;
                            // When SessionFlags.networkConnected is false, the hint uses the
                            // own-side poor-signal string; otherwise it uses the other-party
                            // string.
                            if (!com.bumptech.glide.SessionFlags.networkConnected) {
                                string = activity.getString(StringResourceIds.str_the_myself_party_has_a_poor_signal);
                            } else {
                                string = activity.getString(StringResourceIds.str_the_other_party_has_a_poor_signal);
                            }
                            // A new SetTextTask is posted only when the trimmed hint text differs
                            // or the hint is hidden, so repeated weak readings do not repost the
                            // same text. With a null hint, the posted task does nothing.
                            if (hint == null || !string.equals(hint.getText().toString().trim())
                                    || hint.getVisibility() != 0) {
                                activity.runOnUiThread(new SetTextTask(hint, string, 0));
                            }
                        }
                    }
                } else {
                    // Below four, the tracker's clear method runs on every reading, including
                    // readings that extend a shorter streak.
                    tracker.clearFirstHint(activity, hint);
                }
                int latest = tracker.firstCount;
                // At 11 weak reports in a row, the callback fires once and the streak restarts.
                // The next callback therefore needs another 11. extra must then be a non-null
                // IntCallback.
                if (latest >= 11) {
                    ((IntCallback) this.extra).onInt(latest);
                    tracker.firstCount = 0;
                }
                return;
            }
            case 1: {
                // Kind 1 follows the same rules as kind 0 but uses secondCount, clearSecondHint
                // and SetTextTask kind 1, so the two streaks advance and reset independently.
                MarqueeController tracker = (MarqueeController) this.target;
                if (this.value <= 660) {
                    tracker.secondCount++;
                } else {
                    tracker.secondCount = 0;
                }
                int count = tracker.secondCount;
                MarQueenTextView hint = (MarQueenTextView) this.label;
                FragmentActivity activity = (FragmentActivity) this.host;
                if (count >= 4) {
                    if (activity != null && !activity.isFinishing()) {
                        View anchorView = (View) this.anchor;
                        if (anchorView == null || anchorView.getVisibility() == 0) {
                            String string;
                            if (!com.bumptech.glide.SessionFlags.networkConnected) {
                                string = activity.getString(StringResourceIds.str_the_myself_party_has_a_poor_signal);
                            } else {
                                string = activity.getString(StringResourceIds.str_the_other_party_has_a_poor_signal);
                            }
                            if (hint == null || !string.equals(hint.getText().toString().trim())
                                    || hint.getVisibility() != 0) {
                                activity.runOnUiThread(new SetTextTask(hint, string, 1));
                            }
                        }
                    }
                } else {
                    tracker.clearSecondHint(activity, hint);
                }
                int latest = tracker.secondCount;
                if (latest >= 11) {
                    ((IntCallback) this.extra).onInt(latest);
                    tracker.secondCount = 0;
                }
                return;
            }
            default: {
                GroupNumberInput dispatcher = (GroupNumberInput) this.target;
                try {
                    // The new StateHolder is stored on the dispatcher first, because the auth
                    // check below reads it back from dispatcher.request.
                    com.bumptech.glide.load.engine.StateHolder flow = new com.bumptech.glide.load.engine.StateHolder(13, false);
                    dispatcher.request = flow;
                    // One listener, built around this task, is attached at each level of the
                    // holder chain that exists. A null level stops the wiring for that branch
                    // only.
                    MiniHelpDismissListener listener = new MiniHelpDismissListener(this);
                    flow.d = listener;
                    BitmapResourceWriter promptHolder = (BitmapResourceWriter) flow.c;
                    if (promptHolder != null) {
                        promptHolder.database = listener;
                        LoadingDialogHelper prompt = (LoadingDialogHelper) promptHolder.helper;
                        if (prompt != null) {
                            prompt.listener = listener;
                            Dialog promptDialog = prompt.dialog;
                            if (promptDialog != null) {
                                promptDialog.setOnDismissListener(listener);
                            }
                        }
                    }
                    RequestManagerHolder noticeHolder = (RequestManagerHolder) flow.b;
                    if (noticeHolder != null) {
                        noticeHolder.manager = listener;
                        DialogHolder3 notice = (DialogHolder3) noticeHolder.cache;
                        if (notice != null) {
                            notice.extra = listener;
                            Dialog noticeDialog = notice.dialog;
                            if (noticeDialog != null) {
                                noticeDialog.setOnDismissListener(listener);
                            }
                        }
                    }
                    ActionClickListener callback = new ActionClickListener(12, this);
                    com.bumptech.glide.load.engine.StateHolder current = dispatcher.request;
                    MainV2Activity activity = dispatcher.activity;
                    String targetId = dispatcher.account;
                    String myName = ContactUtils.getMyName();
                    String text = (String) this.label;
                    // When showAuthNotice returns false, the task falls back to dispatch and passes the same
                    // text in both text slots.
                    if (!current.showAuthNotice(activity, targetId, myName, text, callback)) {
                        dispatcher.startCreate(dispatcher.activity, dispatcher.account, this.value, (String) this.host,
                                (String) this.anchor, text, text, (String) this.extra);
                    }
                } finally {
                    // busy is cleared even when a call above throws, and the exception still
                    // propagates to the caller of run.
                    dispatcher.busy = false;
                }
                return;
            }
        }
    }
}
