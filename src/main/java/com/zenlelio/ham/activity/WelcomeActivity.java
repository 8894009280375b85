/*
 * Runs the launch screen and picks where to go next. onCreate first sets layout flags and
 * transparent system bars on API 21 and higher. It then checks the screen size: if the screen is
 * too small it opens NotSupportActivity. Otherwise, a previous login (SessionFlags.loggedIn)
 * together with either a device matching isSpecialDevice or non-empty Registry.items opens the
 * main screen and finishes; any other case posts startWelcomeRunnable after 500 ms. autoLogin
 * starts a silent login from stored credentials, or opens the login screen when none are stored.
 * While loginDialogHolder's dialog is showing, the back key is swallowed, and onDestroy dismisses
 * that dialog.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.zenlelio.ham.app.App;

import cache.Registry;
import app.login.SilentLoginHelper;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.PrivacyDialog;

public class WelcomeActivity extends AppCompatActivity {
	
	public static final int defaultCode = 0;
	
	/**
	 * Bound to the main looper, so the delayed runnable posted in onCreate runs on the UI thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	
	public final com.bumptech.glide.JobRunnable startWelcomeRunnable = new com.bumptech.glide.JobRunnable(9, this);
	
	/**
	 * Null until assigned. onKeyDown and onDestroy both check it and its dialog for null before
	 * using them.
	 */
	public PrivacyDialog loginDialogHolder;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			com.hbb20.Api21Calls.setTransparentStatusBar(this.getWindow());
			com.baidu.location.indoor.Api21WindowCalls.setTransparentNavigationBar(this.getWindow());
		}
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intent.getBooleanExtra("extra_key_auto_login", true);
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		CommonUtils.logInfo("ham_LimitUseApp", "屏幕宽度=="+width+",屏幕高度=="+height);
		// The screen is rejected only when both sides are under 160 px. For example, 240x120
		// passes because its width is not under 160.
		if((width < 160 && height < 160)){
			//屏幕尺寸过小,不满足使用条件
			CommonUtils.logWarning("ham_LimitUseApp", "当前屏幕尺寸 宽和高 都小于 160 ,不满足使用条件 !");
			Intent toastIntent = new Intent(WelcomeActivity.this, NotSupportActivity.class);
			startActivity(toastIntent);
		}else{
			boolean loggedInEver = com.bumptech.glide.SessionFlags.loggedIn;
			// A null list and an empty list both count as having no group data.
			boolean userGroupHasValue = !(Registry.items == null || Registry.items.isEmpty());
			CommonUtils.logInfo("ham_welcome", "是否已经成功登录过？" + loggedInEver + "有群组数据吗？" + userGroupHasValue);
			// When com.bumptech.glide.SessionFlags.loggedIn is set, a device matching isSpecialDevice goes
			// straight to the main screen even without group data. Other devices also need a
			// non-empty Registry.items.
			if(loggedInEver && HamUtils2.isSpecialDevice()){
				HamUtils2.startMainActivity(WelcomeActivity.this);
				finish();
			}else if(loggedInEver && userGroupHasValue){
				HamUtils2.startMainActivity(WelcomeActivity.this);
				finish();
			}else{
				//延迟 500ms 后再继续
				handler.removeCallbacks(startWelcomeRunnable);
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(startWelcomeRunnable, 500);
			}
		}
	}
	
	public final void autoLogin(){
		// App.instance.init() runs before the stored credentials are read.
		App.instance.init();
		String account = CommonUtils.getStringPref("account", "");
		String pw = CommonUtils.getStringPref("password", "");
		// Both stored values must be non-empty. The prefs default to "" when missing, so a missing
		// account or password leads to the login screen.
		if(!(TextUtils.isEmpty(account) || TextUtils.isEmpty(pw))){
			//自动登录的
			SilentLoginHelper silentLoginHelper = new SilentLoginHelper();
			silentLoginHelper.activity = WelcomeActivity.this;
			silentLoginHelper.register();
			silentLoginHelper.loginWithAccount(account,pw);
		}else{
			Intent intent1 = new Intent(this, LoginUseIpVActivity.class);
			startActivity(intent1);
			finish();
		}
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: {
				// Only a non-null dialog that is showing consumes the back key. In every other
				// case control falls through to default, and super.onKeyDown handles the key.
				if ((loginDialogHolder != null) && (loginDialogHolder.dialog != null) && (loginDialogHolder.dialog.isShowing())) {
					return true;
				}
			}
			default: {
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if(loginDialogHolder != null){
			AppCompatDialog dialog = loginDialogHolder.dialog;
			if(dialog != null){
				dialog.dismiss();
				// Clearing the reference after dismissing makes onKeyDown treat the dialog as
				// gone, and stops the dialog from being dismissed a second time.
				loginDialogHolder.dialog = null;
			}
		}
	}
	
}
