/*
 * Shows three guide pages in a NonSwipeableViewPager laid out edge to edge. onCreate builds
 * Guide1Fragment, Guide2Fragment and Guide3Fragment in page order and hands them to
 * WelcomePagerAdapter. It also attaches a page-change listener and registers two permission
 * launchers. updatePagingEnabled is the single place that decides whether swiping is allowed. On
 * page 0, swiping stays locked until guide1Fragment's privacy checkbox is checked, and every other
 * page allows swiping. It runs once at the end of onCreate to set the starting state.
 */
package com.zenlelio.ham.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.zenlelio.ham.fragment.Guide1Fragment;
import com.zenlelio.ham.fragment.Guide2Fragment;
import com.zenlelio.ham.fragment.Guide3Fragment;
import com.zenlelio.ham.widget.NonSwipeableViewPager;

import java.util.ArrayList;

import app.adapter.WelcomePagerAdapter;
import app.res.LayoutIds;
import app.res.ViewIds;

public class WelcomeUseActivity extends AppCompatActivity {
	
	public static final int defaultCode = 0;
	public NonSwipeableViewPager viewPager;
	/**
	 * A raw list of fragments whose index order (guide 1, 2, 3) is the page order the adapter
	 * receives.
	 */
	public final ArrayList fragments = new ArrayList();
	public Guide1Fragment guide1Fragment;
	public Guide2Fragment guide2Fragment;
	public Guide3Fragment guide3Fragment;
	/**
	 * Constructed with this activity and 0. The callback at multiPermissionCallback is a separate
	 * instance built with 1.
	 */
	public final WelcomeUseResultCallback permissionCallback = new WelcomeUseResultCallback(this, 0);
	public final ActivityResultContracts.RequestPermission requestPermissionContract = new ActivityResultContracts.RequestPermission();
	public ActivityResultLauncher permissionLauncher = null;
	public final ActivityResultContracts.RequestMultiplePermissions requestMultiplePermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
	public final WelcomeUseResultCallback multiPermissionCallback = new WelcomeUseResultCallback(this, 1);
	public ActivityResultLauncher multiPermissionLauncher = null;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EdgeToEdge.enable(this);
		Window window = getWindow();
		if(window != null){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				com.hbb20.Api21Calls.setTransparentStatusBar(window);
				com.baidu.location.indoor.Api21WindowCalls.setTransparentNavigationBar(window);
			}
		}
		setContentView(LayoutIds.activity_welcome_use);
		
		// 获取 ViewPager
		this.viewPager = (NonSwipeableViewPager)this.findViewById(ViewIds.welcome_use_view_pager);
		
		// The insets listener is attached to the pager itself, because EdgeToEdge lets content
		// draw under the system bars.
		ViewCompat.setOnApplyWindowInsetsListener(this.viewPager, new WelcomeUseInsetsListener());
		
		// Both launchers are registered in onCreate because AndroidX requires
		// registerForActivityResult to run before the activity reaches STARTED. Registering later
		// throws.
		this.permissionLauncher = this.registerForActivityResult(this.requestPermissionContract, this.permissionCallback);
		this.multiPermissionLauncher = this.registerForActivityResult(this.requestMultiplePermissionsContract, this.multiPermissionCallback);
		
		// 创建各个 Fragment
		
		this.guide1Fragment = new Guide1Fragment();
		this.guide2Fragment = new Guide2Fragment();
		this.guide3Fragment = new Guide3Fragment();
		
		// 添加到列表中
		this.fragments.clear();
		this.fragments.add(this.guide1Fragment);
		this.fragments.add(this.guide2Fragment);
		this.fragments.add(this.guide3Fragment);
		
		// 设置 Adapter
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(this, fragments);
		this.viewPager.setAdapter(adapter);
		
		// 监听页面切换，控制滑动限制
		this.viewPager.addOnPageChangeListener(new WelcomePageChangeListener(this));
		
		// 初始化状态：第一页未勾选时禁止左右滑动
		this.updatePagingEnabled();
	}
	
	// 控制 ViewPager 是否可以滑动
	public final void updatePagingEnabled() {
		if(this.viewPager == null){
			return;
		}
		// Only page 0 is gated. For example, page 0 with the box unchecked gives false, while page
		// 1 or page 2 always gives true.
		int currentPage = this.viewPager.getCurrentItem();
		
		boolean isAgreed = true;
		
		if(currentPage == 0){
			// 第一页：如果没同意隐私协议，禁止左右滑动
			if(this.guide1Fragment == null){
				isAgreed = false;
			}else if(this.guide1Fragment.agreePrivacyCheckBox == null){
				isAgreed = false;
			}else{
				isAgreed = this.guide1Fragment.agreePrivacyCheckBox.isChecked();
			}
		}
		
		this.viewPager.setPagingEnabled(isAgreed);
	}
}
