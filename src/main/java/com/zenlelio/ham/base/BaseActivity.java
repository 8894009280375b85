/*
 * Common base for the app's activities. On creation it applies the stored font scale, takes a
 * process-wide partial wake lock if none exists, pushes itself onto the shared ActivityStack and
 * tints the status bar. On destruction it releases that lock and removes itself from the stack.
 * Every setContentView variant rescales text after the layout is attached. Key handling intercepts
 * the configured push-to-talk key while the window has focus, sends press and release to
 * TalkService through the callback held in KeyEventHolder, and consumes those events.
 */
package com.zenlelio.ham.base;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import app.data2.KeyEventHolder;
import app.res.ColorIds;
import app.res.StringResourceIds;
import app.mapui.ActivityStack;
import app.mapui.UserMarkerView;
import app.util.CommonUtils;
import util.HamUtils;

import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.service.TalkService;

import java.util.AbstractCollection;

public class BaseActivity extends AppCompatActivity {

    /** 对讲键 KeyCode，默认 -1 表示未设置。 */
    public int pttKeyCode = -1;

    /** 应用显示比例，1.0 时不缩放。 */
    public final void applyDisplayScale() {
        float scale = CommonUtils.getFontSizeScale();
        // At exactly 1.0 the view walk is skipped, since there is nothing to scale.
        if (scale != 1.0f) {
            CommonUtils.scaleTextSize(getWindow().getDecorView(), scale);
        }
    }

    public final void hideSoftKeyboard() {
        // There is no keyboard to hide from this window in two cases: nothing has focus, or the
        // focused view has no window token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it open.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float scale = CommonUtils.getFontSizeScale();
        if (scale != 1.0f) {
            CommonUtils.setFontScale(this, scale);
        }
        // The lock lives in a static field. Only an activity created while the field is null
        // acquires one; activities created after it reuse the same lock.
        if (HamUtils.wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                HamUtils.wakeLock = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        getString(StringResourceIds.app_name) + ":wakeLock");
                if (HamUtils.wakeLock != null && !HamUtils.wakeLock.isHeld()) {
                    HamUtils.wakeLock.acquire();
                    CommonUtils.logInfo("ham_WakeLockUtil", "acquireWakeLock 申请电源锁");
                }
            }
        }
        // onDestroy removes this same instance from the stack.
        ActivityStack.INSTANCE.activityStack.push(this);
        CommonUtils.logInfo("ham_manager", "putActivity " + getLocalClassName());
        int statusBarColor = getResources().getColor(ColorIds.color_status_bar_back_ground);
        new UserMarkerView().applyStatusBarColor(getWindow(), this, statusBarColor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any activity being destroyed releases the shared lock and nulls the field, so the next
        // onCreate creates and acquires a new one.
        if (HamUtils.wakeLock != null && HamUtils.wakeLock.isHeld()) {
            HamUtils.wakeLock.release();
            HamUtils.wakeLock = null;
            CommonUtils.logInfo("ham_WakeLockUtil", "releaseWakeLock 释放电源锁");
        }
        AbstractCollection stack = ActivityStack.INSTANCE.activityStack;
        // The contains check limits the log line to cases where this instance was actually on the
        // stack.
        if (stack.contains(this)) {
            stack.remove(this);
            CommonUtils.logInfo("ham_manager", "remove " + getLocalClassName());
        }
    }

    /**
     * Each overload scales only after super has attached the layout, because applyDisplayScale
     * walks the views currently under the decor view.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyDisplayScale();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyDisplayScale();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyDisplayScale();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without window focus the key gets default handling and is never treated as push-to-talk.
        if (!hasWindowFocus()) {
            return super.onKeyDown(keyCode, event);
        }
        // The key is reread on each press, so a key changed in settings takes effect at once. With
        // no key configured the value is -1, which matches no real key code.
        pttKeyCode = CommonUtils.getIntPref(-1, "custom_ptt_key_code");
        if (keyCode == pttKeyCode) {
            // The holder's target is a ScreenCallback whose own target is the TalkService. If no
            // callback is set, the press is still consumed.
            ScreenCallback callback = (ScreenCallback) KeyEventHolder.keyDown.target;
            if (callback != null) {
                ((TalkService) callback.target).handlePttDown();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (!hasWindowFocus()) {
            return super.onKeyLongPress(keyCode, event);
        }
        // A long press of the push-to-talk key is consumed so that holding the key does not
        // trigger the default long-press action.
        if (keyCode == pttKeyCode) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!hasWindowFocus()) {
            return super.onKeyUp(keyCode, event);
        }
        if (keyCode == pttKeyCode) {
            // Release goes through the same holder field as key-down to reach
            // TalkService.handlePttUp.
            ScreenCallback callback = (ScreenCallback) KeyEventHolder.keyDown.target;
            if (callback != null) {
                ((TalkService) callback.target).handlePttUp();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
