/*
 * Only holds a SettingGpsActivity reference; nothing here acts on it.
 */
package com.zenlelio.ham.activity;

public final class SettingGpsHolder {
    public final SettingGpsActivity activity;

    public SettingGpsHolder(SettingGpsActivity settingGpsActivity) {
        this.activity = settingGpsActivity;
    }
}
