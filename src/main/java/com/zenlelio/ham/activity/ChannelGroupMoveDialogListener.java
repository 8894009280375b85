/*
 * Confirms a channel-group deletion from a dialog. On a dialog button click it reads the checked
 * radio button and starts a DeleteChannelGroupTask for the group's id.
 */
package com.zenlelio.ham.activity;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.zenlelio.ham.bean.ChannelGroup;

import app.res.ViewIds;

public final class ChannelGroupMoveDialogListener implements DialogInterface.OnClickListener {
    public final ChannelGroupActivity activity;
    public final ChannelGroup group;
    public final RadioGroup radioGroup;

    public ChannelGroupMoveDialogListener(ChannelGroupActivity activity, RadioGroup radioGroup,
            ChannelGroup group) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        // True only when the radio_move_to_default button is checked; no selection (which returns
        // -1) or any other button gives false.
        boolean moveToDefault = checkedId == ViewIds.radio_move_to_default;
        new DeleteChannelGroupTask(activity, group.getId(), moveToDefault).execute();
    }
}
