/*
 * Lets the user preview a global text scale, then saves it and restarts the app so the scale takes
 * effect. onCreate reads the stored scale, and each button in onClick changes currentFontScale and
 * calls applyFontScale, which re-sizes the text under the window's decor view as a live preview.
 * The static flag kotlin.collections.FrequencyStore.fontSizeChanged records whether a click really
 * changed the scale. Save, the back button and the back key read that flag to choose between
 * closing quietly, asking in a dialog, or calling saveAndRestart, which ends by killing the
 * process.
 */
package com.zenlelio.ham.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.renronor.idtma.IdtLib;

import app.data2.KeyEventHolder;
import app.map.listener.VolumeCallback;
import app.mapui.ActivityStack;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.SessionCleanup;

public class SettingFontSizeV2Activity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Limits and per-click step for currentFontScale; from 1.0, three add clicks give about 1.15.
     */
    private static final float MIN_FONT_SCALE = 0.25F;
    private static final float MAX_FONT_SCALE = 4.0F;
    private static final float FONT_SCALE_STEP = 0.05F;
    /** 恢复默认时使用的字号比例 */
    private static final float DEFAULT_FONT_SCALE = 1.0F;
    public static final int UNUSED_ZERO = 0;

    /**
     * Scale in force when the screen opened, as returned by CommonUtils.getFontSizeScale.
     */
    public float originalFontScale;
    public final HamUtils3 restartHelper = new HamUtils3(false);
    /**
     * The value being previewed and the only value saveAndRestart stores.
     */
    public float currentFontScale;
    /**
     * Created on the first confirmExit that needs it and reused afterwards; onDestroy dismisses
     * and clears it so the dialog does not outlive the activity.
     */
    public AlertDialog alertDialog;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through confirmExit and returns true so the default back handling,
        // which would finish the activity, does not also run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.setting_font_size_image_view_back) {
            confirmExit();
        } else if (viewId == ViewIds.setting_font_size_text_view_save) {
            // In this class kotlin.collections.FrequencyStore.fontSizeChanged is set true only after a button actually
            // changed the scale, so an untouched screen just closes.
            if (kotlin.collections.FrequencyStore.fontSizeChanged) {
                saveAndRestart();
            } else {
                finish();
            }
        } else if (viewId == ViewIds.setting_font_size_text_view_add_size) {
            // Add clamps at both ends: from 3.98 the sum 4.03 becomes 4.0, and from 4.0 the result
            // equals the current scale, so nothing below runs.
            float newScale = currentFontScale + FONT_SCALE_STEP;
            if (newScale < MIN_FONT_SCALE) {
                newScale = MIN_FONT_SCALE;
            }
            if (newScale > MAX_FONT_SCALE) {
                newScale = MAX_FONT_SCALE;
            }
            // Only a real change sets the flag, so clicks at a limit do not bring up a restart
            // prompt later.
            if (newScale != currentFontScale) {
                kotlin.collections.FrequencyStore.fontSizeChanged = true;
                currentFontScale = newScale;
                applyFontScale();
            }
        } else if (viewId == ViewIds.setting_font_size_text_view_sub_size) {
            // Subtract clamps only at the lower limit: from 0.27 the result 0.22 becomes 0.25, and
            // a further click leaves the scale and flag unchanged.
            float newScale = currentFontScale - FONT_SCALE_STEP;
            if (newScale < MIN_FONT_SCALE) {
                newScale = MIN_FONT_SCALE;
            }
            if (newScale != currentFontScale) {
                kotlin.collections.FrequencyStore.fontSizeChanged = true;
                currentFontScale = newScale;
                applyFontScale();
            }
        } else if (viewId == ViewIds.setting_font_size_text_view_restore_def) {
            // Restore counts as a change only when the scale is not already 1.0.
            if (DEFAULT_FONT_SCALE != currentFontScale) {
                kotlin.collections.FrequencyStore.fontSizeChanged = true;
                currentFontScale = DEFAULT_FONT_SCALE;
                applyFontScale();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_setting_font_size);
        ((AppCompatImageView) findViewById(ViewIds.setting_font_size_image_view_back))
                .setOnClickListener(this);
        ((AppCompatTextView) findViewById(ViewIds.setting_font_size_text_view_save))
                .setOnClickListener(this);
        ((AppCompatTextView) findViewById(ViewIds.setting_font_size_text_view_add_size))
                .setOnClickListener(this);
        ((AppCompatTextView) findViewById(ViewIds.setting_font_size_text_view_sub_size))
                .setOnClickListener(this);
        AppCompatTextView previewText = (AppCompatTextView) findViewById(
                ViewIds.setting_font_size_text_view_preview);
        AppCompatTextView restoreBtn = (AppCompatTextView) findViewById(
                ViewIds.setting_font_size_text_view_restore_def);
        restoreBtn.setOnClickListener(this);
        // Both fields start from the stored scale, so the first applyFontScale shows text as the
        // rest of the app currently does.
        originalFontScale = CommonUtils.getFontSizeScale();
        currentFontScale = originalFontScale;
        applyFontScale();
    }

    /**
     * Steps run in a fixed order: the scale is written to preferences under
     * "saved_font_size_scale" and applied before the process is killed, and the flag is cleared,
     * so the new process starts with the saved value.
     */
    public final void saveAndRestart() {
        CommonUtils.saveFloat("saved_font_size_scale", currentFontScale);
        CommonUtils.setFontScale(this, currentFontScale);
        kotlin.collections.FrequencyStore.fontSizeChanged = false;
        // Release session resources
        SessionCleanup.releaseIdtLibSocket();
        IdtLib.clear();
        // KeyEventHolder.keyUp.target may be unset; the talk service is stopped only when a target
        // is present.
        VolumeCallback keyEventTarget = (VolumeCallback) KeyEventHolder.keyUp.target;
        if (keyEventTarget != null) {
            keyEventTarget.stopTalkService();
        }
        // Clean up all activities
        ActivityStack.INSTANCE.finishAll();
        finish();
        // Start new activity based on device type
        Intent intent;
        // The device check picks which activity the app restarts into.
        if (HamUtils2.isSpecialDevice()) {
            intent = new Intent(this, MainV2Activity.class);
        } else {
            intent = new Intent(this, WelcomeActivity.class);
        }
        // The start request is made before killProcess and System.exit(0), so those two calls are
        // the last steps of this method.
        startActivity(intent);
        // Kill process
        final int currentPid = android.os.Process.myPid();
        android.os.Process.killProcess(currentPid);
        System.exit(0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public final void applyFontScale() {
        // The whole decor view is passed, so the preview covers every text view in the window;
        // setDefaultTextSize runs before scaleTextSize with currentFontScale as the factor.
        View rootView = getWindow().getDecorView();
        CommonUtils.setDefaultTextSize(rootView);
        CommonUtils.scaleTextSize(rootView, currentFontScale);
    }

    public final void confirmExit() {
        // With no change the screen just finishes. When HamUtils3.isSmallScreen(this) is true the
        // change is saved and the app restarts without asking; otherwise a dialog is shown, but
        // only while the activity is not finishing.
        if (kotlin.collections.FrequencyStore.fontSizeChanged) {
            restartHelper.getClass();
            if (HamUtils3.isSmallScreen(this)) {
                saveAndRestart();
            } else {
                String message = getString(StringResourceIds.str_font_size_has_changed_restart_effect);
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The first dialog is kept and reused, so later back presses update the same
                    // window instead of stacking new ones; the builder is only used the first
                    // time.
                    if (alertDialog == null) {
                        alertDialog = builder.create();
                    }
                    alertDialog.setTitle(getString(StringResourceIds.str_hint));
                    alertDialog.setMessage(message);
                    final int okButton = DialogInterface.BUTTON_POSITIVE;
                    // Both buttons use FontSizeDialogListener, told apart by selector 0 for the
                    // positive button and 1 for the negative one.
                    FontSizeDialogListener okListener = new FontSizeDialogListener(this, 0);
                    alertDialog.setButton(okButton, getString(StringResourceIds.str_ok), okListener);
                    final int cancelButton = DialogInterface.BUTTON_NEGATIVE;
                    FontSizeDialogListener cancelListener = new FontSizeDialogListener(this, 1);
                    alertDialog.setButton(cancelButton, getString(StringResourceIds.str_cancel), cancelListener);
                    // Together these two calls leave the buttons as the only way to close the
                    // dialog.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    if (!alertDialog.isShowing()) {
                        alertDialog.show();
                    }
                }
            }
        } else {
            finish();
        }
    }
}
