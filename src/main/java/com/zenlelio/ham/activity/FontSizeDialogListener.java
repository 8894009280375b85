/*
 * Handles the buttons of the font-size confirmation dialog in SettingFontSizeV2Activity, with kind
 * fixed at construction. Kind 0 dismisses the dialog and calls saveAndRestart. Any other kind
 * dismisses, restores the scale saved in originalFontScale and reapplies it, clears the shared
 * fontSizeChanged flag and finishes the activity, dropping the previewed size.
 */
package com.zenlelio.ham.activity;

import android.content.DialogInterface;

public final class FontSizeDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingFontSizeV2Activity activity;

    public FontSizeDialogListener(SettingFontSizeV2Activity settingFontSizeV2Activity, int i) {
        this.kind = i;
        this.activity = settingFontSizeV2Activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingFontSizeV2Activity settingActivity = this.activity;
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                int DEFAULT_VALUE = SettingFontSizeV2Activity.UNUSED_ZERO;
                settingActivity.saveAndRestart();
                return;
            default:
                dialogInterface.dismiss();
                settingActivity.currentFontScale = settingActivity.originalFontScale;
                settingActivity.applyFontScale();
                kotlin.collections.FrequencyStore.fontSizeChanged = false;
                settingActivity.finish();
                return;
        }
    }
}
