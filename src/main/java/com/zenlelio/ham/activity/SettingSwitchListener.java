/*
 * Stores switch changes as booleans through CommonUtils.saveBoolean. The key depends on the
 * listener's type and, for types 0 to 2, on the switch's view id. Type 0 and type 2 each handle
 * one switch and type 1 handles three; a switch whose id is not listed for its type is ignored.
 */
package com.zenlelio.ham.activity;

import android.widget.CompoundButton;

import app.data2.FloatViewSwitchListenersHolder;
import app.res.ViewIds;
import app.util.CommonUtils;

public final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;

    public SettingSwitchListener(int i) {
        this.type = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                if (compoundButton.getId() == ViewIds.setting_le_radio_button_ptt) {
                    CommonUtils.saveBoolean("is_pick_ptt_function", z);
                    return;
                }
                return;
            case 1:
                int id = compoundButton.getId();
                if (id == ViewIds.setting_custom_switch_auto_launch_after_boot) {
                    CommonUtils.saveBoolean("is_auto_launch_after_boot", z);
                    return;
                } else if (id == ViewIds.setting_custom_switch_screen_on_when_talk) {
                    CommonUtils.saveBoolean("is_screen_on_when_talk", z);
                    return;
                } else if (id == ViewIds.setting_custom_switch_float_talk_info) {
                    // Only this switch also notifies the shared FloatViewSwitchListenersHolder
                    // listeners, and it does so after saving the value.
                    CommonUtils.saveBoolean("is_show_float_talk_info", z);
                    FloatViewSwitchListenersHolder.listeners.notifyCheckedChanged(compoundButton, z);
                    return;
                } else {
                    return;
                }
            case 2:
                if (compoundButton.getId() == ViewIds.setting_half_single_call_switch_enable_half_call) {
                    CommonUtils.saveBoolean("can_initiate_half_duplex_single_call", z);
                    return;
                }
                return;
            case 3:
                // No id check here: every switch carrying a type 3 listener writes this same key,
                // and the default branch does the same with its own key.
                CommonUtils.saveBoolean("local_number_audio_file_play", z);
                return;
            default:
                CommonUtils.saveBoolean("focus_on_speaker", z);
                return;
        }
    }
}
