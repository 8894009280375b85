/*
 * Looks up a SIM card's status and plan by ICCID and shows the details through a
 * DownloadViewModel. onCreate binds the detail views and obtains the activity-scoped view model.
 * Each of the sixteen LiveData fields gets its own WlCardTextObserver, told apart by an index from
 * 0 to 15. It then reads the device's first ICCID into viewModel.iccid and queries it, either
 * right away or after READ_PHONE_STATE is requested. queryIccid runs a CardPlanQuery on the shared
 * executor with a main-looper Handler whose callback is ActivityMessageDispatcher(19, this,
 * iccid). The search button validates typed input to 19 to 20 characters before querying.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.zenlelio.ham.base.BaseActivity;

import java.util.concurrent.ThreadPoolExecutor;

import app.LinkV7Manager;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ham.task.CardPlanQuery;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;

public class WlCardActivity extends BaseActivity implements View.OnClickListener {
	
	public static final int defaultCode = 0;
	/**
	 * Receives the multiple-permission grant result from permissionLauncher.
	 */
	public final com.bumptech.glide.ScreenCallback resultCallback = new com.bumptech.glide.ScreenCallback(24, this);
	public final ActivityResultContracts.RequestMultiplePermissions requestPermissionContract = new ActivityResultContracts.RequestMultiplePermissions();
	public ActivityResultLauncher permissionLauncher = null;
	public LoadingDialogHelper2 loadingDialog;
	public AppCompatEditText etIccid;
	public ScrollView scrollView;
	public AppCompatTextView cardStatus;
	public AppCompatTextView netStatus;
	public AppCompatTextView taoCanName;
	public AppCompatTextView totalValue;
	public AppCompatTextView usedValue;
	public AppCompatTextView remainValue;
	public AppCompatTextView expiryTimeValue;
	public AppCompatTextView dgTaoCanName;
	public AppCompatTextView dgTaoCanStatus;
	public AppCompatTextView dgTaoCanPrice;
	public AppCompatTextView dgTaoCanValidPeriod;
	public AppCompatTextView dgConfirmOrder;
	public DownloadViewModel viewModel;
	public AppCompatTextView notOfficialSimText;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_sim_data);
		AppCompatImageView imageView = findViewById(ViewIds.sim_data_image_view_back);
		imageView.setOnClickListener(this);
		// Registered in onCreate because AndroidX requires registration before the activity
		// reaches STARTED.
		permissionLauncher = registerForActivityResult(requestPermissionContract, resultCallback);
		etIccid = findViewById(ViewIds.sim_data_edit_text);
		AppCompatImageView viewById = findViewById(ViewIds.sim_data_button_search);
		notOfficialSimText = findViewById(ViewIds.sim_data_not_an_official_sim_card);
		scrollView = findViewById(ViewIds.sim_data_scroll_view);
		cardStatus = findViewById(ViewIds.sim_data_card_status);
		netStatus = findViewById(ViewIds.sim_data_card_net_status);
		taoCanName = findViewById(ViewIds.sim_data_current_tao_can_name);
		totalValue = findViewById(ViewIds.sim_data_total_value);
		usedValue = findViewById(ViewIds.sim_data_used_value);
		remainValue = findViewById(ViewIds.sim_data_remain_value);
		expiryTimeValue = findViewById(ViewIds.sim_data_expiry_time_value);
		dgTaoCanName = findViewById(ViewIds.sim_data_dg_tao_can_name);
		dgTaoCanStatus = findViewById(ViewIds.sim_data_dg_tao_can_status);
		dgTaoCanPrice = findViewById(ViewIds.sim_data_dg_tao_can_price);
		dgTaoCanValidPeriod = findViewById(ViewIds.sim_data_dg_tao_can_valid_time_period);
		dgConfirmOrder = findViewById(ViewIds.sim_data_dg_confirm_order);
		loadingDialog = new LoadingDialogHelper2(this);
		viewById.setOnClickListener(this);
		dgConfirmOrder.setOnClickListener(this);
		// Scoping the provider to this activity keeps the same DownloadViewModel across
		// configuration changes. Re-added observers then receive the current values again.
		viewModel = new ViewModelProvider(this).get(DownloadViewModel.class);
		// Every observer uses this activity as its LifecycleOwner. Updates arrive only while the
		// activity is started, and the observers are removed on destroy. The second argument tells
		// the instances apart.
		viewModel.iccid.observe(this, new WlCardTextObserver(this, 8));
		viewModel.notOfficialSim.observe(this, new WlCardTextObserver(this, 9));
		viewModel.statusText.observe(this, new WlCardTextObserver(this, 10));
		viewModel.statusColor.observe(this, new WlCardTextObserver(this, 11));
		viewModel.networkStateText.observe(this, new WlCardTextObserver(this, 12));
		viewModel.networkStateColor.observe(this, new WlCardTextObserver(this, 13));
		viewModel.planName.observe(this, new WlCardTextObserver(this, 14));
		viewModel.totalFlow.observe(this, new WlCardTextObserver(this, 15));
		viewModel.usedFlow.observe(this, new WlCardTextObserver(this, 0));
		viewModel.remainingFlow.observe(this, new WlCardTextObserver(this, 1));
		viewModel.expireTime.observe(this, new WlCardTextObserver(this, 2));
		viewModel.dgTaoCanStatus.observe(this, new WlCardTextObserver(this, 3));
		viewModel.dgTaoCanPrice.observe(this, new WlCardTextObserver(this, 4));
		viewModel.dgTaoCanValidPeriod.observe(this, new WlCardTextObserver(this, 5));
		viewModel.dgConfirmOrder.observe(this, new WlCardTextObserver(this, 6));
		viewModel.loading.observe(this, new WlCardTextObserver(this, 7));
		// Set after the observers are registered, so the observer with index 7 gets an initial
		// value. setValue is valid here because onCreate runs on the main thread.
		viewModel.loading.setValue(false);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			int permissionState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			// When the permission is missing, no query runs here. The grant result goes to
			// resultCallback.
			if(permissionState != PackageManager.PERMISSION_GRANTED){
				String[] requestPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
				try{
					permissionLauncher.launch(requestPermissions);
				}catch(ActivityNotFoundException exception){
					// A missing permission handler is only logged, and the screen stays without an
					// initial query.
					CommonUtils.logException("ham_BaseActivity", "Not found Activity can handle request permission!", exception);
				}
			}else{
				final String iccId = HamUtils2.getIccIds(this)[0];
				// The ICCID goes through viewModel.iccid rather than straight into etIccid, so its
				// observer receives it. The lookup then starts at once.
				viewModel.iccid.setValue(iccId);
				queryIccid(iccId);
			}
		}else{
			final String iccId = HamUtils2.getIccIds(this)[0];
			viewModel.iccid.setValue(iccId);
			queryIccid(iccId);
		}
	}
	
	public final void queryIccid(String iccid) {
		CardPlanQuery cardPlan = new CardPlanQuery(0);
		// Same flow as in WlCard2Activity, except the dispatcher is built with 19. The reply is
		// handled on the UI thread through the main-looper Handler.
		Handler handler = new Handler(Looper.getMainLooper(), new ActivityMessageDispatcher(19, this, iccid));
		cardPlan.iccid = iccid;
		cardPlan.handler = handler;
		ThreadPoolExecutor pool = LinkV7Manager.getExecutorService();
		// Once the shared pool is shut down, the query is dropped and no reply arrives.
		if(!pool.isShutdown()){
			pool.submit(cardPlan);
		}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		releasePresenter();
	}
	
	public final void releasePresenter() {
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		int element = v.getId();
		if(element == ViewIds.sim_data_image_view_back){
			finish();
		}else if(element == ViewIds.sim_data_button_search){
			if(etIccid != null){
				Editable etIccidText = etIccid.getText();
				if(etIccidText != null){
					// Trimmed before the length checks. For example, 18 characters is rejected as
					// too short, 19 or 20 run the query, and 21 is rejected as too long.
					String iccid = etIccidText.toString().trim();
					if(TextUtils.isEmpty(iccid)){
						HamUtils.showCustomToast(this, "请输入ICCID", 0);
					}else if(iccid.length() < 19){
						HamUtils.showCustomToast(this, "ICCID位数不到19位,请检查", 0);
					}else if(iccid.length() > 20){
						HamUtils.showCustomToast(this, "ICCID位数超过20位,请检查", 0);
					}else{
						queryIccid(iccid);
					}
				}
			}
		}
		
	}
}
