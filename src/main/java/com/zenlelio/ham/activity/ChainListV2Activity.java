/*
 * Shows the chain links of one country in a list. onCreate reads the country and the stage
 * position from the launching intent. It then starts a background load for the account and
 * registers the shared member-info helper. Finally queryLinks either shows links cached in PairMap
 * or submits a FindLinkTask, whose result comes back on the main looper through
 * ChainListMessageHandler. onNewIntent repeats the intent handling and the query for a new
 * country. onDestroy unregisters the helper, empties the list and dismisses the loading dialog.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChainLinkAdapter;
import app.adapter.DividerDecoration;
import app.data2.IdsCallbackRegistryHolder;
import app.ham.cache.PairMap;
import app.ham.task.DataLoadRunnable;
import app.ham.task.FindLinkTask;
import app.login.AppNavHelper;
import app.login.MyMemberInfoHelper;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.LoadingDialogHelper2;
import executor.ExecutorHolder;
import executor.ThreadConfig;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.CountryBean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ChainListV2Activity
		extends BaseActivity
		implements View.OnClickListener
{
	public static final int DEFAULT_FLAG = 0x0;

	public RecyclerView recyclerView;
	public ChainLinkAdapter adapter;
	public String deviceId;
	public LoadingDialogHelper2 progressDialog;
	public MyMemberInfoHelper chainSubscriber;
	public String continentCode = "";
	public String countryCode = "";
	public CountryBean countryBean;
	/**
	 * Stage position passed in by the previous screen; handleIntent resets it to -1 whenever the
	 * extra is absent, and it is forwarded unchanged to FindLinkTask.
	 */
	public int modifyPosition = -1;
	/**
	 * The one list backing the adapter; showLinks clears and refills it in place rather than
	 * replacing it, so the field can stay final.
	 */
	public final ArrayList<LinkV7Bean> linkList = new ArrayList<>();
	public ModePickInfoV6Bean modePickInfoA = null;
	public ModePickInfoV6Bean modePickInfoB = null;
	public FrequencyV6Bean frequencyA = null;
	public FrequencyV6Bean frequencyB = null;
	public ChannelV6Bean channelA = null;
	public ChannelV6Bean channelB = null;
	public LinkV7Bean linkA = null;
	public LinkV7Bean linkB = null;
	public LinkV7Bean linkC = null;
	// group number of the link last tapped
	public String groupNumber;
	/**
	 * Stays an empty string; no code in this activity assigns it.
	 */
	public String chainKey = "";

	public final com.bumptech.glide.ScreenCallback adapterListener = new com.bumptech.glide.ScreenCallback(7, this);

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chain_list);

		AppCompatImageView iv_back = findViewById(R.id.chain_list_iv_back);
		recyclerView = findViewById(R.id.chain_list_recycler_view);

		// LinearLayoutManager 默认就是垂直列表
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		DividerDecoration itemDecoration = new DividerDecoration(this);
		recyclerView.addItemDecoration(itemDecoration);

		iv_back.setOnClickListener(this);

		// ---------- 拿到上个页面传递的国家信息 ----------
		Intent intent = getIntent();
		handleIntent(intent);

		progressDialog = new LoadingDialogHelper2(this);
		deviceId = ContactUtils.getAccount();

		// The load task is keyed by the account: its url field receives deviceId, which must be
		// read on the line above first.
		DataLoadRunnable loadTask = new DataLoadRunnable(1);
		loadTask.setContext(this);
		loadTask.url = deviceId;

		// Binding the handler to the main looper makes the listener run on the UI thread, where it
		// may touch views, even though the task runs on a pool thread.
		ChainListMessageHandler loadListener = new ChainListMessageHandler(this, 0);
		loadTask.handler = new Handler(Looper.getMainLooper(), loadListener);

		// 读取静态字段，确保线程配置类已加载
		TimeUnit timeUnit = ThreadConfig.timeUnit;
		ThreadPoolExecutor executor = ExecutorHolder.executor;
		// If the shared pool has been shut down, submit would reject the task, so a plain thread
		// is started instead and the load still happens.
		if(executor.isShutdown())
		{
			new Thread(loadTask).start();
		}
		else
		{
			executor.submit(loadTask);
		}

		// Must run before the next line: it assigns chainSubscriber, which is null until then, and
		// myInfoHelper reads that field.
		loadTmpLinkData();

		final MyMemberInfoHelper myInfoHelper = chainSubscriber;

		myInfoHelper.myAccount = deviceId;
		myInfoHelper.loadMemberInfo();

		// Uses the codes set by handleIntent; when the intent carried no country bean they are
		// still the initial empty strings.
		queryLinks(continentCode, countryCode, modifyPosition);
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		IdsCallbackRegistryHolder.holder.removeCallback(chainSubscriber);

		linkList.clear();
		releaseLoader();
	}

	public final void releaseLoader()
	{
		if(progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	public final void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		handleIntent(intent);
		queryLinks(continentCode, countryCode, modifyPosition);
	}

	/** 查询该国家对应的链路数据，已缓存时直接显示 */
	private void queryLinks(final String continentCode, final String countryCode, final int modifyPosition)
	{
		// Only a stored Boolean.TRUE counts as cached; a missing key or FALSE falls through to a
		// network request.
		if(Boolean.TRUE.equals((Boolean) PairMap.first.get(countryCode)))
		{
			CommonUtils.logDebug("ham_ChainListV2", "从缓存中获取大洲代号" + continentCode + "," +
					"国家代号" + countryCode + ",对应的链路数据");

			// The cached list is read from the second map under the same country code that was
			// checked in the first map.
			List<LinkV7Bean> cachedList = (List<LinkV7Bean>) PairMap.second.get(countryCode);
			showLinks(cachedList);

			return;
		}

		// 拼接URL参数
		String url =
				"http://" + CommonUtils.getStringPref("login_ip_1", "203.0.113.1") + ":8081/online/alarm/CGI!findCountryLinkInfo" +
						".action?token=YOUR_TOKEN&countryCode=" +
						countryCode + "&" + "continentCode=" + continentCode;

		// The task carries the country code and the stage position, so its reply can be matched to
		// this query.
		FindLinkTask findTask = new FindLinkTask();
		findTask.key = countryCode;
		findTask.position = modifyPosition;
		findTask.url = url;

		ChainListMessageHandler listener = new ChainListMessageHandler(this, 1);
		findTask.owner = new Handler(Looper.getMainLooper(), listener);

		ThreadPoolExecutor executor = ExecutorHolder.executor;
		if(executor.isShutdown())
		{
			new Thread(findTask).start();
		}
		else
		{
			executor.submit(findTask);
		}
	}

	public final void showLinks(final List<LinkV7Bean> links)
	{
		// 安全检查: 确保 recyclerView 已初始化
		if(recyclerView == null)
		{
			return;
		}

		// A null or empty result returns early and leaves the list and adapter already on screen
		// unchanged, rather than blanking them.
		if(links == null || links.isEmpty())
		{
			return;
		}

		linkList.clear();  // 清空现有数据

		linkList.addAll(links);  // 将新数据添加到现有List中

		// A new adapter is built on every call. The click listener is attached after setAdapter,
		// so it is set before any user interaction with the rows.
		adapter = new ChainLinkAdapter(this, linkList);

		// 设置适配器
		recyclerView.setAdapter(adapter);

		adapter.listener = adapterListener;
	}

	/** 处理意图跳转 */
	public final void handleIntent(Intent intent)
	{
		// The codes are overwritten only when a country bean is present; otherwise the previous
		// values stay, and on onNewIntent the last country is queried again.
		if(intent != null)
		{
			countryBean = intent.getParcelableExtra("extra_key_link_bean_country");
			if(countryBean != null)
			{
				countryBean.getCountryName();
				continentCode = countryBean.getContinentCode();
				countryCode = countryBean.getCountryCode();
			}

			// Unlike the codes, modifyPosition is always overwritten: a missing extra yields -1.
			modifyPosition = intent.getIntExtra("extra_key_modify_position_of_link", -1);
			androidx.appcompat.app.LogText.appendIntAndLog(new StringBuilder("此次操作的舞台(0对应A舞台，1对应B舞台)是"),
					"ham_ChainListV2", modifyPosition);
		}
	}

	private void loadTmpLinkData()
	{
		// Takes the shared helper from AppNavHelper rather than a new instance; onDestroy removes
		// the same object from the registry, so the two calls must stay paired.
		chainSubscriber = AppNavHelper.memberInfoHelper;
		IdsCallbackRegistryHolder.holder.addCallback(chainSubscriber);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.chain_list_iv_back)
		{ finish(); }
	}
}
