/*
 * Switch listener shared by three kinds of owner, with `kind` deciding how `target` is cast and
 * what a toggle does. Kind 0 drives MainActivity's floating PTT button, kind 1 lets BasePttHelper
 * remove the floating talk-info view, and any other kind drives GroupFragment3's visualize UI. A
 * target whose type does not match its kind throws ClassCastException on the first toggle.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.widget.CompoundButton;

import com.zenlelio.ham.fragment.GroupFragment3;

import app.mapui.BasePttHelper;
import app.map.listener.CheckedChangeListener;
import app.res.ViewIds;
import app.callback2.FragmentUiTask;

/**
 * 共用的开关监听，kind 区分目标：0 MainActivity，1 BasePttHelper，其他 GroupFragment3。
 */
public final class ToggleChangeListener implements CheckedChangeListener {

    public final int kind;
    /**
     * Held as Object and cast per branch, so each kind must be given a target of the matching
     * type.
     */
    public final Object target;

    public ToggleChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                int id = buttonView.getId();
                // This is the same switch id that CheckedChangeHandler kind 5 saves and passes to
                // FloatViewSwitchListenersHolder.
                if (id == ViewIds.setting_ptt_switch_show_float_ptt_button) {
                    if (isChecked) {
                        mainActivity.refreshFloatButton();
                    } else {
                        mainActivity.removeFloatButton();
                    }
                }
            }
            break;
            case 1: {
                BasePttHelper pttHelper = (BasePttHelper) this.target;
                // Only this branch guards against a null buttonView; with null nothing happens.
                if (buttonView != null) {
                    final int id = buttonView.getId();
                    if (id == ViewIds.setting_custom_switch_float_talk_info) {
                        // Switching on has no effect here; only switching off removes the view.
                        if (!isChecked) {
                            //隐藏 浮动条
                            pttHelper.wakeController.removeView();
                        }
                    }
                }
            }
            break;
            default: { // 2
                GroupFragment3 fragment = (GroupFragment3) this.target;
                if (isChecked) {
                    // Turning on calls the fragment directly; turning off posts a FragmentUiTask
                    // with code 4 to the activity's UI thread, and does nothing when mainActivity
                    // is null.
                    fragment.showVisualizeUi();
                } else {
                    Activity activity = fragment.mainActivity;
                    if (activity != null) {
                        activity.runOnUiThread(new FragmentUiTask(fragment, 4));
                    }
                }
            }
            break;
        }
    }
}
