/*
 * Reacts to text edits on three screens chosen by type. Types 0 and 1 pass the trimmed,
 * lower-cased text to filterCountries of PickCountryActivity or PickCountryV2Activity. Any other
 * type parses a location accuracy value for SettingGpsActivity. The before and on hooks do
 * nothing, so only the final text is used. The activity must be the class the type expects, or the
 * cast throws.
 */
package com.zenlelio.ham.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zenlelio.ham.base.BaseActivity;

import app.util.CommonUtils;

public final class SearchTextWatcher implements TextWatcher {
    public final int type;
    public final BaseActivity activity;

    public SearchTextWatcher(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.type) {
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.type) {
            default:
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        BaseActivity baseActivity = this.activity;
        switch (this.type) {
            case 0:
                ((PickCountryActivity) baseActivity).filterCountries(editable.toString().trim().toLowerCase());
                return;
            case 1:
                ((PickCountryV2Activity) baseActivity).filterCountries(editable.toString().trim().toLowerCase());
                return;
            default:
                SettingGpsActivity settingGpsActivity = (SettingGpsActivity) baseActivity;
                int i = SettingGpsActivity.NONE_VALUE;
                settingGpsActivity.getClass();
                String obj = editable.toString();
                if (!TextUtils.isEmpty(obj)) {
                    String trim = obj.trim();
                    if (!TextUtils.isEmpty(trim)) {
                        // Falls back to 40 when the input is not a number
                        int i3 = 40;
                        try {
                            i3 = Integer.parseInt(trim);
                        } catch (Exception unused) {
                        }
                        // Only 0 to 500 inclusive is accepted and negatives are ignored. A value
                        // over 500 rewrites the field to 500; that fires this watcher again, which
                        // then saves 500 if it differs. A non-number saves the fallback of 40.
                        if (i3 >= 0) {
                            if (i3 <= 500) {
                                // A value equal to locationAccuracy is not saved and no refresh is
                                // scheduled; locationAccuracy itself is not updated here.
                                if (i3 != settingGpsActivity.locationAccuracy) {
                                    CommonUtils.saveInt(i3, "location_accuracy_value");
                                    settingGpsActivity.scheduleLocationRefresh();
                                    return;
                                }
                                return;
                            }
                            settingGpsActivity.accuracyEdit.setText("500");
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
