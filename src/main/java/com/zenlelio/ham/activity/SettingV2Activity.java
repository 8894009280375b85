/*
 * Builds the main settings screen. It fills each row of a shared row layout with an icon and a
 * title, and shows the user's name, taken from LinkV7Manager.userData or from ContactUtils when
 * that is null. Row clicks go through onClick to the matching settings activity. onCreate
 * registers three listener objects with static holders and starts a call sign auth check through
 * HamUtils2. onDestroy removes those same three objects, so any listener added to or dropped from
 * onCreate must be matched there.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.MarQueenTextView;

import app.LinkV7Manager;
import app.audio.WavHelper;
import app.data2.CallbackList;
import app.data2.UserInfoUpdateCallbacksHolder;
import app.data2.UserDataUpdateListenersHolder;
import app.data2.WorkModeChangeObserversHolder;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.ContactUtils;
import app.util.HamUtils2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as the click listener for every row and for the back and title views, so onClick has to
 * tell them apart by view id.
 */
public class SettingV2Activity extends BaseActivity implements View.OnClickListener
{
	public static final int initialValue = 0;
	/**
	 * In this class it is used only by the title click in onClick.
	 */
	public final WavHelper launcher = new WavHelper();
	/**
	 * May be null if the layout lacks the id, which is why onCreate checks it before calling
	 * setText.
	 */
	public MarQueenTextView callSignValue;
	/**
	 * onCreate sets it to GONE, and nothing in this class shows it again.
	 */
	public AppCompatImageView authImage;
	/**
	 * The right-side text of the work mode row; onCreate hides it, so that row shows no current
	 * value.
	 */
	public AppCompatTextView workModeValue;
	/**
	 * Built with this activity as an argument. It is added to UserInfoUpdateCallbacksHolder in
	 * onCreate and removed in onDestroy.
	 */
	public final BaseActivityHolder callbackListener = new BaseActivityHolder(this, 4);
	/**
	 * Registered as an account listener with UserDataUpdateListenersHolder in onCreate and
	 * unregistered in onDestroy.
	 */
	public final TypedPayload statusListener = new TypedPayload(4, this);
	/**
	 * Added to the work mode observer list in onCreate only when it is not already present, and
	 * removed in onDestroy.
	 */
	public final EmptyMarker observer = new EmptyMarker();

	@Override
	public void onClick(View v)
	{
		// Each branch compares against one row id; a click whose id matches no branch does
		// nothing.
		final int id = v.getId();
		if (id == ViewIds.set_iv_back)
		{
			finish();
		}
		else if (id == ViewIds.set_tv_title)
		{
			// The title does not navigate anywhere; it passes this activity to launcher instead.
			launcher.onLogClick(this);
		}
		else if (id == ViewIds.set_layout_call_sign)
		{
			startActivity(new Intent(SettingV2Activity.this, AccountAndSecurityV2Activity.class));
		}
		else if (id == ViewIds.set_work_mode)
		{
			startActivity(new Intent(SettingV2Activity.this, SettingWorkModeActivity.class));
		}
		else if (id == ViewIds.set_volume_set)
		{
			// 音量设置入口
			startActivity(new Intent(SettingV2Activity.this, SettingVolumeActivity.class));
		}
		else if (id == ViewIds.set_vibration_set)
		{
			// 振动设置入口
			startActivity(new Intent(SettingV2Activity.this, SettingVibratorActivity.class));
		}
		else if (id == ViewIds.set_ptt_set)
		{
			// 一键通设置入口
			startActivity(new Intent(SettingV2Activity.this, SettingPttActivity.class));
		}
		else if (id == ViewIds.set_status_display)
		{
			// 状态显示入口
			startActivity(new Intent(SettingV2Activity.this, SettingStatusActivity.class));
		}
		else if (id == ViewIds.set_custom)
		{
			// 自定义设置入口
			startActivity(new Intent(SettingV2Activity.this, SettingCustomActivity.class));
		}
		else if (id == ViewIds.set_font_size)
		{
			// 字体大小设置入口
			startActivity(new Intent(SettingV2Activity.this, SettingFontSizeV2Activity.class));
		}
		else if (id == ViewIds.set_battery_optimization)
		{
			// 电池优化设置入口
			startActivity(new Intent(SettingV2Activity.this, BatteryOptimizationActivity.class));
		}
		else if (id == ViewIds.set_transmission_set)
		{
			// 传输设置入口
			startActivity(new Intent(SettingV2Activity.this, SettingTransmissionActivity.class));
		}
		else if (id == ViewIds.set_location_share)
		{
			// 位置共享入口
			startActivity(new Intent(SettingV2Activity.this, LocationShareActivity.class));
		}
		else if (id == ViewIds.set_external_device)
		{
			// 外置设备入口
			startActivity(new Intent(SettingV2Activity.this, ExternalDeviceActivity.class));
		}
		else if (id == ViewIds.set_about_sim)
		{
			// 关于SIM卡入口
			startActivity(new Intent(SettingV2Activity.this, AboutSimActivity.class));
		}
		else if (id == ViewIds.set_about_vham)
		{
			// 关于本应用入口
			startActivity(new Intent(SettingV2Activity.this, AboutWeActivity.class));
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The content view must be set before any findViewById below, otherwise every lookup
		// returns null.
		setContentView(LayoutIds.activity_set_v2);

		((AppCompatImageView)findViewById(ViewIds.set_iv_back)).setOnClickListener(this);
		((AppCompatTextView)findViewById(ViewIds.set_tv_title)).setOnClickListener(this);

		final View callSign = findViewById(ViewIds.set_layout_call_sign);
		callSign.setOnClickListener(this);
		callSignValue = findViewById(ViewIds.set_marqueen_text_view_call_sign_value);
		String callSignString;
		String phoneString;
		// A non-null userData takes priority over the ContactUtils fallback for both strings.
		final UserData userData = LinkV7Manager.userData;
		if (userData != null)
		{
			// ucNum becomes the call sign, which is used for the auth check, and ucName becomes
			// the shown name.
			callSignString = userData.getUcNum();
			phoneString = userData.getUcName();
		}
		else
		{
			callSignString = ContactUtils.getAccount();
			phoneString = ContactUtils.getMyName();
		}
		if (callSignValue != null)
		{
			callSignValue.setText(phoneString);
		}
		authImage = findViewById(ViewIds.set_image_view_auth);

		// 工作模式
		{
			// Each block finds a row container and then its icon and title by the same child ids.
			// Child ids can repeat across rows, but row ids must be unique. item is used without a
			// null check, so every row id must exist in activity_set_v2.
			final View item = findViewById(ViewIds.set_work_mode);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			workModeValue = item.findViewById(ViewIds.item_set_tv_right);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_work_mode));
			title.setText(getString(StringResourceIds.str_setting_work_mode));
			if (workModeValue != null)
			{
				workModeValue.setVisibility(View.GONE);
			}
			item.setOnClickListener(this);
		}
		// 音量设置
		{
			final View item = findViewById(ViewIds.set_volume_set);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_volume_set));
			title.setText(getString(StringResourceIds.str_setting_volume));
			item.setOnClickListener(this);
		}
		// 振动设置
		{
			final View item = findViewById(ViewIds.set_vibration_set);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_vibration));
			title.setText(getString(StringResourceIds.str_setting_vibration));
			item.setOnClickListener(this);
		}
		// 一键通设置
		{
			final View item = findViewById(ViewIds.set_ptt_set);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_ptt_set));
			title.setText(getString(StringResourceIds.str_setting_ptt));
			item.setOnClickListener(this);
		}
		// 传输设置
		{
			final View item = findViewById(ViewIds.set_transmission_set);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_transmission_set));
			title.setText(getString(StringResourceIds.str_transmission_set));
			item.setOnClickListener(this);
		}
		// 位置共享
		{
			final View item = findViewById(ViewIds.set_location_share);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_location_share));
			title.setText(getString(StringResourceIds.str_location_share));
			item.setOnClickListener(this);
		}
		// 状态显示
		{
			final View item = findViewById(ViewIds.set_status_display);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_status_display));
			title.setText(getString(StringResourceIds.str_status_view_display_set));
			item.setOnClickListener(this);
		}
		// 自定义设置
		{
			final View item = findViewById(ViewIds.set_custom);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_custom_set));
			title.setText(getString(StringResourceIds.str_setting_custom));
			item.setOnClickListener(this);
		}
		// 字体大小
		{
			final View item = findViewById(ViewIds.set_font_size);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_font_size));
			title.setText(getString(StringResourceIds.str_font_size));
			item.setOnClickListener(this);
		}
		// 电池优化
		{
			final View item = findViewById(ViewIds.set_battery_optimization);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_battery_optimization));
			title.setText(getString(StringResourceIds.str_battery_optimization));
			item.setOnClickListener(this);
		}
		// 外置设备
		{
			final View item = findViewById(ViewIds.set_external_device);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_external_device));
			title.setText(getString(StringResourceIds.str_external_device));
			item.setOnClickListener(this);
		}
		// 关于SIM卡
		{
			final View item = findViewById(ViewIds.set_about_sim);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_about_sim));
			title.setText(getString(StringResourceIds.str_about_sim));
			item.setOnClickListener(this);
			// This is the only row forced VISIBLE in code, so it shows even if the layout hides
			// it.
			item.setVisibility(View.VISIBLE);
		}
		// 关于本应用
		{
			final View item = findViewById(ViewIds.set_about_vham);
			final AppCompatImageView leftIcon = item.findViewById(ViewIds.item_set_icon_left);
			final AppCompatTextView title = item.findViewById(ViewIds.item_set_tv_center);
			leftIcon.setImageDrawable(AppCompatResources.getDrawable(this, Drawable2.ic_about_vham));
			title.setText(getString(StringResourceIds.str_about_zenlelio));
			item.setOnClickListener(this);
		}

		// 注册状态监听
		UserDataUpdateListenersHolder.pool.addAccountListener(statusListener);
		// Registration runs in this order: account listener, user info callback, then the work
		// mode observer further down. onDestroy removes all three.
		UserInfoUpdateCallbacksHolder.callbacks.addCallback(callbackListener);
		if (authImage != null)
		{
			// The auth image is hidden before the auth check below is started.
			authImage.setVisibility(View.GONE);
		}

		// callSignString is used only here and in the checkCallSignAuth call below. The row text above shows
		// phoneString.
		final ActivityMessageDispatcher task = new ActivityMessageDispatcher(16, this, callSignString);
		// The check receives both the call sign and the name. task is built with this activity and
		// callSignString and passed as the last argument.
		HamUtils2.taskScheduler.checkCallSignAuth(this, callSignString, phoneString, task);
		// Registration writes straight into the holder's CopyOnWriteArrayList instead of going
		// through a method like addCallback.
		final CallbackList observerList = WorkModeChangeObserversHolder.callbacks;
		if (observer != null)
		{
			// 避免重复注册
			final CopyOnWriteArrayList listeners = observerList.callbacks;
			if (!listeners.contains(observer))
			{
				listeners.add(observer);
			}
		}
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// Undoes the addAccountListener call made in onCreate.
		UserDataUpdateListenersHolder.pool.removeAccountListener(statusListener);
		final CallbackList callbackList = UserInfoUpdateCallbacksHolder.callbacks;
		if (callbackListener != null)
		{
			// Both this object and statusListener were built with this activity. If they stayed in
			// the static holders, the activity would remain reachable from them after it is
			// destroyed.
			callbackList.callbacks.remove(callbackListener);
		}
		final CallbackList observerList = WorkModeChangeObserversHolder.callbacks;
		if (observer != null)
		{
			// CopyOnWriteArrayList.remove returns false for an absent element, so this is harmless
			// if the observer was never added.
			observerList.callbacks.remove(observer);
		}
	}
}
