/*
 * Shows a titled list dialog with two string-resource options and a cancel button, which the
 * fragment framework builds after onCreate has cached the host activity. The list items share one
 * OptionsDialogClickListener created with 0, and the cancel button gets another created with 1.
 * listenerHolder is not read here.
 */
package com.zenlelio.ham.uiutil;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.display.OptionsDialogClickListener;
import app.res.StringResourceIds;

import com.bumptech.glide.ScreenCallback;

public class OptionsDialogFragment extends DialogFragment {

    public ScreenCallback listenerHolder;
    public FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // activity was cached in onCreate, which the fragment lifecycle calls before
        // onCreateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(StringResourceIds.str_please_select_operation));
        builder.setItems(
                new String[]{activity.getString(StringResourceIds.str_option_wechat_scan),
                        activity.getString(StringResourceIds.str_option_open_by_browser)},
                new OptionsDialogClickListener(this, 0));
        builder.setNegativeButton(activity.getString(StringResourceIds.str_cancel),
                new OptionsDialogClickListener(this, 1));
        return builder.create();
    }
}
