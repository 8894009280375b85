/*
 * Builds a privacy consent dialog on an activity, shows it, and closes it on request. showDialog
 * inflates the layout and hands an IP region radio group to a selector. It then builds a clickable
 * link sentence, chains key focus across the link and the two choice texts, and attaches the
 * caller's listeners. The dialog field is shared with dismiss, which closes the dialog and clears
 * the reference.
 */
package app.util;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.data.UserAndDeviceDbManager;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import java.lang.ref.WeakReference;

/** 隐私弹窗. */
public final class PrivacyDialog {
    public AppCompatTextView agreeText;
    /**
     * Holds the last dialog created by showDialog. A later call closes it first if it is still
     * showing, and dismiss sets it to null.
     */
    public AlertDialog dialog;
    public View dialogView;
    public AppCompatTextView disagreeText;
    public AppCompatTextView linkText;

    public PrivacyDialog() {
        this.disagreeText = null;
        this.agreeText = null;
    }

    /** 弹出隐私协议对话框. */
    public final void showDialog(AppCompatActivity activity, View.OnClickListener disagreeListener, View.OnClickListener agreeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = LayoutInflater.from(activity).inflate(LayoutIds.dialog_privacy, null);
        RadioGroup ipPicker = dialogView.findViewById(ViewIds.pick_ip_radio_group);
        // Gives the selector the radio group and the three region button ids before
        // setupIpSelector is called. The group is made visible only if the layout contains it.
        UserAndDeviceDbManager picker = new UserAndDeviceDbManager();
        picker.helper = ipPicker;
        picker.database = new int[]{ViewIds.pick_ip_radio_button_mei_zhou, ViewIds.pick_ip_radio_button_ya_zhou, ViewIds.pick_ip_radio_button_dong_ya};
        new WeakReference<>(activity);
        picker.setupIpSelector();
        if (ipPicker != null) {
            ipPicker.setVisibility(0);
        }

        linkText = dialogView.findViewById(ViewIds.dialog_privacy_text_view_link);
        if (linkText != null) {
            String privacyPrefix = activity.getString(StringResourceIds.str_privacy);
            // The text is the read-in-full string, then the privacy string with a clickable span
            // over its whole length, then the details string. Without the LinkMovementMethod set
            // below, the span would not receive clicks.
            linkText.setText(activity.getString(StringResourceIds.str_read_in_full));
            SpannableString link = new SpannableString(privacyPrefix);
            link.setSpan(new PrivacyLinkSpan(this, activity, 1), 0, link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkText.append(link);
            linkText.append(activity.getString(StringResourceIds.str_know_the_details));
            linkText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        disagreeText = dialogView.findViewById(ViewIds.dialog_privacy_text_view_not_agree);
        agreeText = dialogView.findViewById(ViewIds.dialog_privacy_text_view_agree);
        // Focus for key navigation moves from the link to disagree to agree, and up or left leads
        // back along the same chain.
        if (linkText != null) {
            linkText.setNextFocusDownId(ViewIds.dialog_privacy_text_view_not_agree);
            linkText.setNextFocusRightId(ViewIds.dialog_privacy_text_view_not_agree);
        }
        if (disagreeText != null) {
            disagreeText.setNextFocusUpId(ViewIds.dialog_privacy_text_view_link);
            disagreeText.setNextFocusLeftId(ViewIds.dialog_privacy_text_view_link);
            disagreeText.setNextFocusDownId(ViewIds.dialog_privacy_text_view_agree);
            disagreeText.setNextFocusRightId(ViewIds.dialog_privacy_text_view_agree);
        }
        if (agreeText != null) {
            agreeText.setNextFocusUpId(ViewIds.dialog_privacy_text_view_not_agree);
            agreeText.setNextFocusLeftId(ViewIds.dialog_privacy_text_view_not_agree);
        }
        builder.setView(dialogView);
        // A dialog still showing from an earlier call is closed before the field is replaced, so
        // its window is not left on screen without a reference.
        Dialog previous = dialog;
        if (previous != null && previous.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Touches outside the dialog do not close it, so the user has to pick one of the two
        // texts.
        dialog.setCanceledOnTouchOutside(false);
        if (disagreeText != null) {
            disagreeText.setOnClickListener(disagreeListener);
        }
        if (agreeText != null) {
            agreeText.setOnClickListener(agreeListener);
        }
        // The dialog is shown only while the activity is not finishing, because adding a window to
        // an activity that is going away can fail. Once shown, it is passed to
        // setDialogButtonFocus.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
            HamUtils2.setDialogButtonFocus(dialog);
        }
    }

    /** 关闭隐私协议对话框. */
    public final void dismiss() {
        Dialog current = dialog;
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        // The field is cleared even when nothing was showing, so the next showDialog finds no
        // previous dialog to close.
        dialog = null;
    }
}
