/*
 * Looks up a SIM card by ICCID and shows the result as a one-item list, with WeChat payment
 * support. onCreate binds the views and registers the permission launcher. It then reads the
 * device's first ICCID and queries it, either right away or after READ_PHONE_STATE is requested.
 * queryIccid runs a CardPlanQuery on the shared LinkV7Manager executor, with a main-looper Handler
 * whose callback is ActivityMessageDispatcher(17, this, iccid). showCard rebuilds the adapter
 * chain around a single WlCard. payWithWeChat sends a PayReq parsed from JSON through wxApi. The
 * search button runs the same query for typed input of 19 to 20 characters.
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.WlCard;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import app.adapter.DividerDecoration;
import app.adapter.TaoCanAdapter;
import app.adapter.WlCardAdapter;
import app.LinkV7Manager;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ham.task.CardPlanQuery;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;

public class WlCard2Activity extends BaseActivity implements View.OnClickListener {
	
	public static final int defaultCode = 0;
	public final ArrayList cards = new ArrayList();
	public final ArrayList cachedCards = new ArrayList();
	/**
	 * Receives the multiple-permission grant result from permissionLauncher.
	 */
	public final TaoCanItemClickListener permissionCallback = new TaoCanItemClickListener(this);
	public final ActivityResultContracts.RequestMultiplePermissions requestPermissionContract = new ActivityResultContracts.RequestMultiplePermissions();
	/**
	 * Set as the listener on each WlCardAdapter that showCard creates.
	 */
	public final com.bumptech.glide.GroupDisplayHelper resultCallback = new com.bumptech.glide.GroupDisplayHelper(19);
	public final TaoCanItemClickListener secondCallback = new TaoCanItemClickListener(this);
	public IWXAPI wxApi;
	public ActivityResultLauncher permissionLauncher = null;
	public WlCardAdapter cardAdapter;
	public boolean ready = false;
	public boolean searching = false;
	public LoadingDialogHelper2 loadingDialog;
	public ConcatAdapter concatAdapter;
	public RecyclerView recyclerView;
	public AppCompatEditText etIccid;
	public WlCard wlCard;
	public TaoCanAdapter headerAdapter;
	public AppCompatTextView notOfficialSimText;
	
	/**
	 * Does nothing when wxApi is still null, which is the case before onCreate has created it.
	 */
	public static void payWithWeChat(WlCard2Activity activity, String prepayId) {
		final IWXAPI api = activity.wxApi;
		if(api == null) {
			return;
		}
		Gson gson = new Gson();
		PayReq payReq;
		try{
			// The prepayId argument is parsed as a whole PayReq JSON object. Gson returns null for
			// null or empty input, and that also skips the send below.
			payReq = gson.fromJson(prepayId, PayReq.class);
		}catch(JsonSyntaxException e){
			// Malformed JSON is logged and treated like a missing request, so nothing is sent and
			// no toast is shown.
			CommonUtils.logException("ham_WlCard2Activity", "JsonSyntaxException. 把字符串 转换成 微信支付对象PayReq 失败. ", e);
			payReq = null;
		}
		if(payReq != null){
			CommonUtils.logError("ham_WlCard2Activity", "launchWeChatPay 唤起微信支付,订单号是" + payReq.prepayId);
			boolean sent = api.sendReq(payReq);
			// sendReq returning false is reported to the user as WeChat being missing or too old.
			if(!sent){
				String content = "未安装微信或微信版本太低,请使用微信最新版本";
				HamUtils.showCustomToast(activity, content, 0);
			}
		}
	}
	
	/**
	 * Replaces whatever is shown with exactly one card. It hides the not-official-SIM text and
	 * shows the list.
	 */
	public static void showCard(final WlCard2Activity activity, WlCard result) {
		if(activity.notOfficialSimText != null){
			activity.notOfficialSimText.setVisibility(View.GONE);
		}
		if(activity.recyclerView != null){
			activity.recyclerView.setVisibility(View.VISIBLE);
		}
		ArrayList wlCards = activity.cards;
		// The shared cards list is cleared first so it holds only the latest result.
		wlCards.clear();
		wlCards.add(result);
		activity.cardAdapter = new WlCardAdapter(activity, activity.getLayoutInflater(), wlCards);
		activity.cardAdapter.listener = activity.resultCallback;
		// Isolating view types keeps each child adapter's view type ids separate inside the
		// ConcatAdapter. A fresh ConcatAdapter is built on every call.
		ConcatAdapter.Config config = new ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build();
		activity.concatAdapter = new ConcatAdapter(config);
		activity.concatAdapter.addAdapter(activity.cardAdapter);
		activity.recyclerView.setAdapter(activity.concatAdapter);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.activity_wl_card);
		// Registration has to happen in onCreate, before the activity is started, or AndroidX
		// throws.
		this.permissionLauncher = this.registerForActivityResult(this.requestPermissionContract, this.permissionCallback);
		this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
		AppCompatImageView imageView = this.findViewById(ViewIds.wl_card_image_view_back);
		imageView.setOnClickListener(this);
		this.etIccid = this.findViewById(ViewIds.wl_card_edit_text);
		AppCompatImageView viewById = this.findViewById(ViewIds.wl_card_button_search);
		this.notOfficialSimText = this.findViewById(ViewIds.wl_card_not_an_official_sim_card);
		this.recyclerView = this.findViewById(ViewIds.wl_card_recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		this.recyclerView.setLayoutManager(layoutManager);
		DividerDecoration divider = new DividerDecoration(this);
		this.recyclerView.addItemDecoration(divider);
		this.loadingDialog = new LoadingDialogHelper2(this);
		viewById.setOnClickListener(this);
		CommonUtils.logLevel = 1;
		// Below API 23, runtime permissions are granted at install time, so the ICCID is read
		// directly.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			int permissionState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			if(permissionState != PackageManager.PERMISSION_GRANTED){
				String[] requestPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
				try{
					// No query runs on this path. The grant result goes to permissionCallback
					// instead.
					this.permissionLauncher.launch(requestPermissions);
				}catch(ActivityNotFoundException exception){
					// If no activity can handle the request, the error is only logged, and the
					// screen stays without an initial query.
					CommonUtils.logException("ham_WlCard2Activity", "Not found Activity can handle request permission!", exception);
				}
			}else{
				// The first entry returned by getIccIds fills the field, and the lookup starts at
				// once.
				final String iccId = HamUtils2.getIccIds(this)[0];
				this.etIccid.setText(iccId);
				this.queryIccid(iccId);
			}
		}else{
			final String iccId = HamUtils2.getIccIds(this)[0];
			this.etIccid.setText(iccId);
			this.queryIccid(iccId);
		}
	}
	
	public final void queryIccid(String iccid) {
		CardPlanQuery cardPlan = new CardPlanQuery(0);
		// A Handler with a callback on the main looper lets the background CardPlanQuery deliver
		// its reply on the UI thread. The iccid is captured in the dispatcher for that reply.
		Handler handler = new Handler(Looper.getMainLooper(), new ActivityMessageDispatcher(17, this, iccid));
		cardPlan.iccid = iccid;
		cardPlan.handler = handler;
		ThreadPoolExecutor pool = LinkV7Manager.getExecutorService();
		// Once the shared pool is shut down, the query is dropped and no reply comes back.
		if(!pool.isShutdown()){
			pool.submit(cardPlan);
		}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.releasePresenter();
	}
	
	public final void releasePresenter() {
		if(this.loadingDialog != null){
			this.loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		int element = v.getId();
		if(element == ViewIds.wl_card_image_view_back){
			this.finish();
		}else{
			if(element == ViewIds.wl_card_button_search){
				if(this.etIccid != null){
					Editable etIccidText = this.etIccid.getText();
					if(etIccidText != null){
						// The text is trimmed before the length checks. For example, 18 characters
						// shows the too-short toast, 19 or 20 run the query, and 21 shows the
						// too-long toast.
						String iccid = etIccidText.toString().trim();
						if(TextUtils.isEmpty(iccid)){
							HamUtils.showCustomToast(this, "请输入ICCID", 0);
						}else if(iccid.length() < 19){
							HamUtils.showCustomToast(this, "ICCID位数不到19位,请检查", 0);
						}else if(iccid.length() > 20){
							HamUtils.showCustomToast(this, "ICCID位数超过20位,请检查", 0);
						}else{
							this.queryIccid(iccid);
						}
					}
				}
			}
		}
	}
}
