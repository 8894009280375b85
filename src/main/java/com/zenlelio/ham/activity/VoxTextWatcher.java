/*
 * Checks and stores four VOX settings as the user types, one setting per type: 0 is the start
 * threshold in dB, 1 the start count, 2 the stop threshold, and any other type the stop count. On
 * each edit the text is parsed as an integer and clamped. The value is then written to the
 * AudioRecordUtils singleton, saved under its own key with CommonUtils.saveFloat, and
 * refreshVoxGroupCall is called. Text that is not an integer, such as an empty field or a lone
 * minus sign, is ignored, leaving the earlier values in place. The before-change and on-change
 * callbacks take no action.
 */
package com.zenlelio.ham.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.renronor.idtma.util.AudioRecordUtils;
import app.util.CommonUtils;

public final class VoxTextWatcher implements TextWatcher {
    public final int type;
    public final SettingVoxCustomActivity activity;

    public VoxTextWatcher(SettingVoxCustomActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        switch(this.type){
            case 0: {
            }
            break;
            case 1: {
            }
            break;
            case 2: {
            }
            break;
            default: {
            }
            break;
        }
    }
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        switch(this.type){
            case 0: {
            }
            break;
            case 1: {
            }
            break;
            case 2: {
            }
            break;
            default: {
            }
            break;
        }
    }
    @Override
    public final void afterTextChanged(Editable editable) {
        int value;
        int progress;
        //实时保存修改的值到内存和本地
        switch(this.type){
            case 0: {
                try {
                    // dB thresholds are clamped to 0..100. For example, typing 150 rewrites the
                    // field to "100" and stores 100, and typing -5 rewrites it to "0" and stores
                    // 0.
                    progress = Integer.parseInt(editable.toString());
                    if (progress < 0) {
                        if (activity.startMinDbEdit != null) {
                            activity.startMinDbEdit.setText("0");
                        }
                        progress = 0;
                    }
                    //保存
                    if (progress > 100) {
                        if (activity.startMinDbEdit != null) {
                            activity.startMinDbEdit.setText("100");
                        }
                        progress = 100;
                    }
                    AudioRecordUtils.getInstance().setStartMinDb(progress);
                    CommonUtils.saveFloat("trigger_voice_control_launch_min_db", progress);

                    SettingVoxCustomActivity.refreshVoxGroupCall();

                } catch (NumberFormatException ignored) {
                }
            }
            break;
            case 1: {
                try {
                    // Counts have a lower bound of 0 but no upper bound; a number beyond int range
                    // throws NumberFormatException and is ignored.
                    value = Integer.parseInt(editable.toString());
                    if (value < 0) {
                        if (activity.accordCountEdit != null) {
                            activity.accordCountEdit.setText("0");
                        }
                        value = 0;
                    }
                    //保存
                    AudioRecordUtils.getInstance().setAccordCount(value);
                    CommonUtils.saveFloat("count_trigger_voice_control_launch_min_db", value);

                    SettingVoxCustomActivity.refreshVoxGroupCall();
                } catch (NumberFormatException ignored) {
                }
            }
            break;
            case 2: {
                try {
                    // Same 0..100 clamp as the start threshold, applied to the stop field and its
                    // own key.
                    progress = Integer.parseInt(editable.toString());
                    if (progress < 0) {
                        if (activity.stopMinDbEdit != null) {
                            activity.stopMinDbEdit.setText("0");
                        }
                        progress = 0;
                    }
                    //保存
                    if (progress > 100) {
                        if (activity.stopMinDbEdit != null) {
                            activity.stopMinDbEdit.setText("100");
                        }
                        progress = 100;
                    }
                    AudioRecordUtils.getInstance().setStopMinDb(progress);
                    CommonUtils.saveFloat("stop_voice_control_launch_min_db", progress);

                    SettingVoxCustomActivity.refreshVoxGroupCall();
                } catch (NumberFormatException ignored) {
                }
            }
            break;
            default: {
                try {
                    // Same lower bound of 0 as the start count, applied to the stop count field
                    // and its own key.
                    value = Integer.parseInt(editable.toString());
                    if (value < 0) {
                        if (activity.stopMinCountEdit != null) {
                            activity.stopMinCountEdit.setText("0");
                        }
                        value = 0;
                    }
                    //保存
                    AudioRecordUtils.getInstance().setStopMinCount(value);
                    CommonUtils.saveFloat("count_stop_voice_control_launch_min_db", value);

                    SettingVoxCustomActivity.refreshVoxGroupCall();
                } catch (NumberFormatException ignored) {
                }
            }
            break;


        }

    }

    private final void beforeStartDbChanged(CharSequence sequence, int start, int count, int after) {
    }

    private final void onStartDbChanged(CharSequence sequence, int start, int before, int count) {
    }

    private final void beforeStartCountChanged(CharSequence sequence, int start, int count, int after) {
    }

    private final void onStartCountChanged(CharSequence sequence, int start, int before, int count) {
    }

    private final void beforeStopDbChanged(CharSequence sequence, int start, int count, int after) {
    }

    private final void onStopDbChanged(CharSequence sequence, int start, int before, int count) {
    }

    private final void beforeStopCountChanged(CharSequence sequence, int start, int count, int after) {
    }

    private final void onStopCountChanged(CharSequence sequence, int start, int before, int count) {
    }
}
