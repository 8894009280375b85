package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.bean.MyTalkInfo;
import com.zenlelio.ham.fragment.MemberFragment2;
import com.zenlelio.ham.service.TalkService;
import com.zenlelio.ham.util.NetworkConnectMonitor$NetConnectChangeReceiver;
import com.zenlelio.ham.view.MarQueenTextView;
import com.zenlelio.ham.view.SigView;

import app.LinkV7Manager;
import app.callback.IdsReceiverRegistry;
import app.callback2.TextColorRunnable;
import app.data2.KeyEventHolder;
import app.data2.FloatViewSwitchListenersHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelChangeListenersHolder;
import app.data2.ReceiveVolumeListenersHolder;
import app.data2.SendVolumeListenersHolder;
import app.data2.MemberListRefreshListenersHolder;
import app.data2.MainMiniPagesHolder;
import app.digest.AppHelper;
import app.encode.ListenerHub;
import app.login.AppNavHelper;
import app.login.GroupRowAnimator;
import app.login.MiniLastSpeakHelper;
import app.login.ModeUi;
import app.login.MyMemberInfoHelper;
import app.login.GroupJoinHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.map.listener.TalkStateCallback;
import app.mapui.ActivityStack;
import app.mapui.BasePttHelper;
import app.res.ColorIds;
import app.res.Drawable2;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.support.ForegroundListener;
import app.support.LifecycleHolder;
import app.task.ServiceTask;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.CountryFlagUtil;
import app.util.DelayedTaskGuard;
import app.util.FrequencyTimer;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.LaunchCountdown;
import app.util.LoadingDialogHelper2;
import app.util.MarqueeController;
import app.util.NetworkMonitor;
import app.util.SignalMonitorHolder;
import app.util.TaskScheduler;
import app.util.VibratorHelper;
import app.util2.DataUtils;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class MainMiniPage extends BasePttHelper
		implements View.OnClickListener,
		ForegroundListener,
		TalkStateCallback
{

	public final Handler mainHandler2 = new Handler(Looper.getMainLooper());

	public final HamUtils3 groupCache = new HamUtils3(false);
	public final GroupRowAnimator channelModeHelper = new GroupRowAnimator();
	public final ModeUi stageChannelHelper = new ModeUi();

	//头像处理工具类对象。
	public final CountryFlagUtil talkCallbackHelper = new CountryFlagUtil(1);

	public String stageAGroupNumber = "";

	public String stageBGroupNumber = "";

	public int speakCount = 1;

	//一开始是第一次发言。
	public boolean firstSpeak = true;

	public String lastSpeakerName = "";
	/** Number of the member now speaking; empty once the talk has ended. */
	public String speakNum;
	/** Display name of the logged-in user. */
	public String myName;

	public final HamUtils3 groupInfoHelper = new HamUtils3(false);

	//跑马灯工具类对象。
	public final MarqueeController marqueeHelperA = new MarqueeController();

	public final FrequencyTimer speakStateHelper = new FrequencyTimer();

	public final LaunchCountdown speakTextHelper = new LaunchCountdown();

	public ProgressBar progressBar;

	public AppCompatTextView statusTextView;

	public final DelayedTaskGuard stateTimerHelper = new DelayedTaskGuard();

	public AppCompatImageView iconA1;
	public AppCompatImageView iconA2;
	public AppCompatImageView iconA3;
	public AppCompatImageView iconA4;
	public AppCompatImageView iconA5;
	public AppCompatImageView iconA6;
	public AppCompatTextView bandTextA;
	public AppCompatTextView countTextA;
	public AppCompatTextView speakTextA;
	public AppCompatTextView sendTextA;
	public MarQueenTextView marqueeNameA;
	public MarQueenTextView marqueeCountA;
	public MarQueenTextView marqueeSpeakA;

	public AppCompatImageView iconB1;
	public AppCompatImageView iconB2;
	public AppCompatImageView iconB3;
	public AppCompatImageView iconB4;
	public AppCompatTextView bandTextB;
	public AppCompatTextView countTextB;
	public AppCompatTextView speakTextB;
	public AppCompatTextView sendTextB;
	public MarQueenTextView marqueeNameB;
	public MarQueenTextView marqueeSpeakB;

	public AppCompatImageView iconC1;
	public AppCompatImageView iconC2;
	public AppCompatImageView iconC3;
	public AppCompatImageView iconC4;
	public AppCompatImageView iconC5;
	public AppCompatImageView iconC6;

	public AppCompatImageView iconD1;
	public AppCompatImageView iconD2;
	public AppCompatImageView iconD3;
	public AppCompatImageView iconD4;
	public AppCompatImageView iconE1;
	public AppCompatImageView iconE2;
	public AppCompatTextView textD1;
	public AppCompatTextView textD2;

	public AppCompatTextView groupATextView;
	public AppCompatTextView groupBTextView;

	public View dividerViewA;
	public View dividerViewB;
	public View dividerViewC;
	public View dividerViewD;

	public MarQueenTextView countTextBView;

	//0 空闲，1 发射中，2 接收中
	public int modeState;

	public int whiteColor;
	public int darkColor;

	public final DownloadProgressAdapter radioListener = new DownloadProgressAdapter(1,this);

	public final ProgressCallback serviceListener = new ProgressCallback(1,this);

	public final ClickItem callbackListener = new ClickItem(0,this);

	public final Handler uiHandler = new Handler(Looper.getMainLooper());

	public final ViewUpdateRunnable menuListener = new ViewUpdateRunnable(this,0);

	//发射历史记录工具类对象。
	public MiniLastSpeakHelper speakLogHelper;

	public SigView sigView;

	public final com.bumptech.glide.load.engine.TalkTimeDisplay talkTimeDisplay = new com.bumptech.glide.load.engine.TalkTimeDisplay(3);

	public static void clearChannelPick(MainV2Activity activity,int stage, String account,
                                         ChannelPickInfoV6Bean bean){
		ChannelPickInfoV6Bean channelPickInfoBeanNew = new ChannelPickInfoV6Bean();
		channelPickInfoBeanNew.setAccount(account);
		channelPickInfoBeanNew.setPosition(stage);
		channelPickInfoBeanNew.setIp(com.bumptech.glide.PickStore.getPickedIp());
		int pickNumOld = (bean != null ? bean.getOldChannelIdPicked() : -1);
		channelPickInfoBeanNew.setOldChannelIdPicked(pickNumOld);
		//此时没有任何信道处于选中状态
		channelPickInfoBeanNew.setChannelIdPicked(-1);
		com.bumptech.glide.PickStore.updateChannelPick(activity, channelPickInfoBeanNew);

		CommonUtils.logWarning("ham_ChannelPickNothingHelp","updateChannelPickNothing, 舞台位置=="
				+ stage + ",信道模式,更新成不选中任何信道（变成空信道）");
	}

	public static void postUiUpdateB(MainMiniPage presenter, MainV2Activity activity, boolean state) {
		if (activity != null) {
			activity.runOnUiThread(new ControllerVisibilityTask(presenter, state, 1));
		}
	}

	public static void postUiUpdateA(MainMiniPage presenter, MainV2Activity activity, boolean state) {
		if (activity != null) {
			activity.runOnUiThread(new ControllerVisibilityTask(presenter, state, 0));
		}
	}

	/**
	 * 显示信息，根据模式类型执行不同操作
	 * */
	public final void showStageData(ModePickInfoV6Bean selectedModeBean,int groupListSizeSrc,int position,int stage){

		MainV2Activity activity = this.activity;
		String groupNumber = "";
		String groupName = "";
		String stageTipStr = "";
		if(null != selectedModeBean){
			int currentMode = selectedModeBean.getCurrentMode();
			switch (currentMode){
				//信道模式。
				case 1:
					stageTipStr = stageAGroupNumber;
					String account = this.myAccount;
					//从本地数据库获取，舞台当前选中的信道。
					ChannelPickInfoV6Bean queryChannelBean = com.bumptech.glide.PickStore.queryChannelPick(activity,account,stage);
					ChannelV6Bean channelData = null;

					if(null != queryChannelBean){
						int channelIdPicked = queryChannelBean.getChannelIdPicked();
						channelData = com.bumptech.glide.StageSession.queryChannel(activity,account,channelIdPicked);
					}

					ModeUi modeHelper = this.stageChannelHelper;
					if(null != channelData){
						//从本地数据库中获取，信道保存的群组号码
						String groupNumber2 = channelData.getGroupNumber();
						androidx.appcompat.app.LogText.logJoined("showStageChannelModeData,舞台位置==", stage,
								",本地数据库 保存的群组号码是", groupNumber2, "ham_MainMiniPageHelp");
						if(stage > 0){
							//A舞台已经守候的群组号码。
							String stageANumber = com.bumptech.glide.StageSession.groupNumberA;
							if(!TextUtils.isEmpty(groupNumber2) && groupNumber2.equals(stageANumber)){
								CommonUtils.logInfo("ham_MainMiniPageHelp","showStageChannelModeData,舞台位置=="
										+ stage + ",前面的舞台（比如舞台A）已经守候" + stageANumber + ",不能重复守候");
								modeHelper.showChannelForSide(stage,null);

								clearChannelPick(activity,stage,account,queryChannelBean);
								break;
							}
						}

						MyMemberInfoHelper memberInfoHelper = this.settings;
						if(groupListSizeSrc <= 0){
							CommonUtils.logInfo("ham_MainMiniPageHelp","showStageChannelModeData,舞台位置=="
									+ stage + ",SDK 没有返回群组信息,执行进组" + groupNumber2 + "操作");

							modeHelper.showChannelForSide(stage,null);
							enterGroupChannelMode(activity,account,groupNumber2,
									stage,queryChannelBean,channelData,
									memberInfoHelper.myMemberBean);
						}else{
							//这个群组数据有在缓存中，此时不需要再发送进组呼叫。
							if(null != HamUtils3.findGroupData(groupNumber2)){
								CommonUtils.logInfo("ham_MainMiniPageHelp","showStageChannelModeData,舞台位置=="
										+ stage + ",服务器返回的群组号码跟本地数据库保存的频率值 是相同的,直接显示.");
								modeHelper.showChannelForSide(stage,channelData);

							}else{
								CommonUtils.logInfo("ham_MainMiniPageHelp","showStageChannelModeData,舞台位置=="
										+ stage + ",执行进组" + groupNumber2 + "操作");

								modeHelper.showChannelForSide(stage,null);
								enterGroupChannelMode(activity,account,groupNumber2,
										stage,queryChannelBean,channelData,
										memberInfoHelper.myMemberBean);
							}
						}
					}else{
						CommonUtils.logInfo("ham_MainMiniPageHelp","showStageChannelModeData,舞台位置=="
								+ stage + ",本地数据库没有 该舞台 选中的 信道 信息");
						modeHelper.showChannelForSide(stage,null);
					}
					if(null != channelData){
						groupName = channelData.getLocalGroupName();
						groupNumber = channelData.getGroupNumber();
					}

					break;
				//群组模式。
				case 2:
					stageTipStr = stageBGroupNumber;

					break;
			}

		}

		int stageFinal = stage;
		//设置舞台A,B信息，以便后续使用
		if(stageFinal == 0){
			CommonUtils.logInfo("ham_MainMiniPageHelp","getStageData,设置 A 舞台信息 号码==" + groupNumber + ",名称==" + groupName);
			com.bumptech.glide.StageSession.groupNameA = groupName;
			com.bumptech.glide.StageSession.groupNumberA = groupNumber;
		}else if(stageFinal == 1){
			CommonUtils.logInfo("ham_MainMiniPageHelp","getStageData,设置 B 舞台信息 号码==" + groupNumber +",名称==" + groupName);
			com.bumptech.glide.StageSession.groupNameB = groupName;
			com.bumptech.glide.StageSession.groupNumberB = groupNumber;
		}

		if(position == 0){
			LogHelper.logMessage("getStageData,主舞台是A，语音播报提示文字,stageTipStr==" , stageTipStr, "ham_MainMiniPageHelp");
			Activity activityFinal = this.activity;
			if (activityFinal != null && !activityFinal.isFinishing()) {
				if(!debugFlag){
					debugFlag = true;
				}
			}
		}else if(position == 1){
			LogHelper.logMessage("getStageData,主舞台是B，语音播报提示文字,stageTipStr==" ,stageTipStr, "ham_MainMiniPageHelp");
			Activity activityFinal = this.activity;
			if (activityFinal != null && !activityFinal.isFinishing()) {
				if(!debugFlag){
					debugFlag = true;
				}
			}
		}

	}

	/**
	 * 更新各种工作状态
	 * */
	public final void resetTalkState(){
		com.bumptech.glide.SessionFlags.sendingGroupCall = false;
		LinkV7Manager.isReady = false;
		stopTalk();

		String stageAName = "";
		String stageBName = "";
		MainV2Activity activity = this.activity;
		if(activity != null){
			String stageAGroupName = com.bumptech.glide.StageSession.groupNameA;
			com.bumptech.glide.GroupDisplayHelper helper = this.cacheHelper;

			stageAName = helper.stageGroupName(activity,stageAGroupName,0);

			stageBName = helper.stageGroupName(activity,com.bumptech.glide.StageSession.groupNameB,1);
		}
		resetTalkUi(stageAName,stageBName);

		MediaState.setCurrentState(0);

		MediaState.setAudioState(false);

	}

	/**
	 * 设置当前组信息，主要是频点名称和工作模式
	 *
	 * */
	public final void setCurrentInfo(String groupName, int position, String groupNumber,int modeA,int modeB){

		androidx.appcompat.app.LogText.logInt(position, "setCurrentInfo MyCache.setMainFrequencyPosition=",
				"ham_MainMiniPageHelp");

		com.bumptech.glide.StageSession.focusedStage = position;
		CommonUtils.saveInt(position,"last_time_focused_group_position");
		CommonUtils.logInfo("ham_MainMiniPageHelp","setCurrentInfo currentGroupNameStr=" + groupName);
		LogHelper.logMessage("setCurrentInfo currentGroupNumberStr=",groupNumber,"ham_MainMiniPageHelp");

		if(com.bumptech.glide.StageSession.focusedStage == 0){
			if(null != groupATextView){
				groupATextView.setBackgroundResource(Drawable2.shape_blue);
			}
			if(null != groupBTextView){
				groupBTextView.setBackgroundResource(Drawable2.shape_gray);
			}
		}else{
			if(null != groupATextView){
				groupATextView.setBackgroundResource(Drawable2.shape_gray);
			}
			if(null != groupBTextView){
				groupBTextView.setBackgroundResource(Drawable2.shape_blue);
			}
		}

		com.bumptech.glide.StageSession.currentGroupName = groupName;
		com.bumptech.glide.StageSession.currentGroupNumber = groupNumber;

		boolean isIdle = AppNavHelper.isIdle();
		boolean status = AppNavHelper.isBusy();

		GroupRowAnimator helper = this.channelModeHelper;
		MainV2Activity activity = this.activity;
		if(isIdle){
			helper.startFirstRowAnimOrWarn(activity, modeA);
		}else{
			helper.startFirstRowAnim(activity, modeA);
		}

		if(status){
			helper.startSecondRowAnimOrWarn(activity, modeB);
		}else{
			helper.startSecondRowAnim(activity, modeB);
		}

	}

	/**
	 * 显示当前的系统音量。
	 *
	 * */
	public final void setProgressValue(int volume){
		Activity activity = this.activity;
		if(activity == null){
			return;
		}

		if (volume > 50){
			volume = 50;
		}

		if (volume < 0){
			volume = 0;
		}
		ProgressBar progressBar = this.progressBar;
		if(progressBar == null || progressBar.getProgress() != volume){
			UpdateViewRunnable task = new UpdateViewRunnable(this,volume,2);
			activity.runOnUiThread(task);
		}
	}

	/**
	 * 主活动，清理界面元素。
	 * */
	public final void clearViews(){
		com.bumptech.glide.SessionFlags.sendingGroupCall = false;
		LinkV7Manager.isReady = false;

		speakStateHelper.stop();
		stateTimerHelper.stop();
		if(modeState != 0){
			modeState = 0;
			AppCompatActivity activity = ActivityStack.INSTANCE.topActivity();
			if(activity instanceof VoxGroupCallActivity){
				((VoxGroupCallActivity) activity).showIdle();
			}
		}

		if(null != this.speakTextA){
			this.speakTextA.setText("");
		}

		if(null != this.speakTextB){
			this.speakTextB.setText("");
		}

		if(null != this.countTextB){
			this.countTextB.setText("");
		}

		if(null != this.sendTextB ){
			this.sendTextB.setText("");
		}

		cancelSpeakLog();

		SigView sigView = this.sigView;
		if(null != sigView){
			//取消信号强度绘制的任务
			Handler handler1 = sigView.handler;
			handler1.removeCallbacks(sigView.growTask);
			handler1.removeCallbacksAndMessages(null);
			//重置变量状态
			sigView.growStep = 0;
			sigView.part1Percent = 0;

			sigView.postInvalidate();

			SigView sigView2 = this.sigView;
			Handler handler2 = sigView2.randomHandler;
			handler2.removeCallbacks(sigView2.randomTask);
			handler2.removeCallbacksAndMessages(null);

			sigView2.part2Percent = 0;
			sigView2.postInvalidate();
			sigView2.randomized = false;
		}

		if(null != dividerViewB){
			dividerViewB.setVisibility(View.GONE);
		}

		if(null != this.dividerViewD){
			this.dividerViewD.setVisibility(View.GONE);
		}

		setProgressValue(0);
		MainV2Activity activity = this.activity;
		DataUtils.debugEnabled = false;
		DataUtils.compatEnabled = false;
		if(activity != null){
			MarQueenTextView textView = this.marqueeSpeakA;
			HamUtils3 helper1 = this.groupInfoHelper;

			helper1.hideMarquee(activity,textView);

			helper1.hideMarquee(activity,this.marqueeSpeakB);
		}

		com.bumptech.glide.SessionFlags.talkTimeOnStageA = false;
		com.bumptech.glide.SessionFlags.talkTimeOnStageB = false;

		if(activity != null){
			MarQueenTextView textView = this.marqueeSpeakA;
			MarqueeController helper = this.marqueeHelperA;

			helper.clearFirstHint(activity,textView);

			helper.clearSecondHint(activity,this.marqueeSpeakB);
		}

		LaunchCountdown celler = this.speakTextHelper;
		Activity activity2 = (BaseActivity) celler.handler;
		if (activity2 != null){
			int color = celler.getColorCompat(ColorIds.color_white);
			TextColorRunnable task = new TextColorRunnable(celler,color,2);
			activity2.runOnUiThread(task);

			TextColorRunnable task2 = new TextColorRunnable(celler,color,3);
			activity2.runOnUiThread(task2);
		}
	}

	/**
	 * 用户（我自己）正在发言
	 * */
	public final void showSendingState(String groupNumber, String groupName) {
		MainV2Activity activity = this.activity;
		if (activity == null) {
			return;
		}
		this.speakTextHelper.active = true;
		this.speakStateHelper.start();

		if(modeState != 1){
			modeState = 1;
			AppCompatActivity activity2 = ActivityStack.INSTANCE.topActivity();
			if(activity2 instanceof VoxGroupCallActivity){
				((VoxGroupCallActivity) activity2).showSending();
			}
		}

		if (!TextUtils.isEmpty(groupNumber)) {
			groupName = groupNumber;
		}

		CountryFlagUtil authHelper = HamUtils2.taskScheduler;
		CountryFlagUtil flagHelper = this.talkCallbackHelper;
		if(com.bumptech.glide.StageSession.focusedStage == 0){
			DataUtils.debugEnabled = true;

			SigView sigView = this.sigView;
			if(null != sigView){
				sigView.grow();
			}

			if(null != dividerViewB){
				dividerViewB.setVisibility(View.GONE);
			}

			if(null != this.dividerViewD){
				this.dividerViewD.setVisibility(View.VISIBLE);
			}
			if(null != this.sendTextA){
				String strSendOut = activity.getString(StringResourceIds.str_a_band_send_out);
				this.sendTextA.setText(strSendOut);
			}
			if(null != this.sendTextB){
				this.sendTextB.setText(groupName);
			}
			flagHelper.showMyCountryDrawable(activity, this.myAccount,
					new KeyDrawableHandler(this,0));
			authHelper.checkCallSignAuth(activity, this.myAccount, groupNumber, new MainV2MessageHandler(this,activity,0));

		}else {
			DataUtils.compatEnabled = true;

			SigView sigView = this.sigView;
			if (sigView != null) {
				sigView.grow();
			}

			if(null != dividerViewB){
				dividerViewB.setVisibility(View.VISIBLE);
			}
			if(null != this.dividerViewD){
				this.dividerViewD.setVisibility(View.GONE);
			}
			if(null != bandTextB){
				String strSendOut = activity.getString(StringResourceIds.str_b_band_send_out);
				bandTextB.setText(strSendOut);
			}

			if(null != countTextB){
				countTextB.setText(groupName);
			}
			flagHelper.showMyCountryDrawable(activity, this.myAccount,
					new KeyDrawableHandler(this,1));
			authHelper.checkCallSignAuth(activity, this.myAccount, groupNumber, new MainV2MessageHandler(this, activity, 1));
		}
	}

	public final void stopTalk() {
		TalkService talkService = this.talkService;
		if(talkService != null) {
			talkService.cancelMainTask();
			this.talkService.cancelAudioTask();
		}
		clearViews();

		Activity activity = this.activity;
		if(activity != null) {
			ViewUpdateRunnable task = new ViewUpdateRunnable(this, 3);
			activity.runOnUiThread(task);
		}

		this.wakeController.removeView();
	}

	/**
	 * 显示发言时，相关的界面元素变化。
	 * @param userAccount   发射用户的账号。
	 * @param myAccountA    A舞台的群组名称
	 * @param myAccountB    B舞台的群组名称
	 * */
	public final void showSpeakingView(String groupNumber, String userAccount,
								  String myAccountA,
								  String myAccountB) {

		com.bumptech.glide.StageSession.m = groupNumber;

		//发射组呼的用户号码，有可能是自己。
		LinkV7Manager.accountCache = userAccount;
		LinkV7Manager.ipCache = groupNumber;

		String token = com.bumptech.glide.PickStore.lastMessage;
		String sinkTokenCache;
		if(TextUtils.isEmpty(token)) {
			sinkTokenCache = com.bumptech.glide.StageSession.currentGroupNumber;
		}else {
			sinkTokenCache = token;
		}

		String account3 = this.myAccount;
		token = TextUtils.isEmpty(account3) ? ContactUtils.getAccount() : account3;
		//是否是自己在发射组呼。
		boolean equals = token.equals(userAccount);
		if(equals && this.speakCount <= 1) {
			sinkTokenCache = com.bumptech.glide.StageSession.currentGroupNumber;
		}
		LinkV7Manager.groupCache = sinkTokenCache;

		AppCompatActivity activity = this.activity;
		String speakingStandard;
		if (null != activity){
			speakingStandard = groupNumber + " " + activity.getResources().getString(StringResourceIds.str_speaking);
		}else{
			speakingStandard = groupNumber;
		}
		com.bumptech.glide.StageSession.talkStateText = speakingStandard;

		String groupName = myAccountA;
		if(!com.bumptech.glide.StageSession.groupNumberA.equals(sinkTokenCache)){
			if(com.bumptech.glide.StageSession.groupNumberB.equals(sinkTokenCache)){
				groupName = myAccountB;
			}else{
				groupName = "";
			}
		}

		if (equals){
			if(TextUtils.isEmpty(groupName)){
				groupName = this.cacheHelper.focusedStageName(activity);
			}
			LinkV7Manager.nameCache = groupName;

			CommonUtils.logInfo("ham_MainMiniPageHelp","showSpeakingView "
					+ ",发射类型,pttGroupNumber==" + sinkTokenCache
					+ ",pttGroupName==" + groupName
					+ ",stageAGroupNameFix==" + myAccountA
					+ ",stageBGroupNameFix==" + myAccountB);
		}else{
			if(TextUtils.isEmpty(groupName)){
				groupName = com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(sinkTokenCache);
			}
			LinkV7Manager.nameCache = groupName;

			CommonUtils.logInfo("ham_MainMiniPageHelp","showSpeakingView "
					+ ",接收类型,pttGroupNumber==" + sinkTokenCache
					+ ",pttGroupName==" + groupName
					+ ",stageAGroupNameFix==" + myAccountA
					+ ",stageBGroupNameFix==" + myAccountB);
		}

		if(equals){

			TalkService talkService = this.talkService;
			if(talkService != null) {
				talkService.enabled = true;
			}
			com.bumptech.glide.SessionFlags.sendingGroupCall = true;
			LinkV7Manager.isReady = false;

			showSendingState(groupNumber,userAccount);

			this.wakeController.show(true,userAccount,groupNumber,sinkTokenCache,groupName,true);

			updateVolumeUi(10.0);
			Context context = this.activity;
			if (context != null) {
				MyTalkInfo talkInfo = new MyTalkInfo();
				talkInfo.setPackageName(context.getPackageName());
				talkInfo.setPttGroupName(groupName);
				talkInfo.setTalkStateStr(speakingStandard);
				talkInfo.setTalkDbValue(20.0);
				talkInfo.setMaxDbValue(100.0);
				talkInfo.setSender(true);
				talkInfo.setTalking(true);

				sendTalkInfo(groupName,speakingStandard);

				HamUtils.sendWidgetUpdate(context, myAccountA, myAccountB, talkInfo.getTalkStateStr());

				HamUtils.broadcastTalkInfo(context, talkInfo);

				HamUtils2.setLedColor(context, 1, 1000, 0);
			}
		}else{

			TalkService talkService = this.talkService;
			if(talkService != null) {
				talkService.ready = true;
			}

			com.bumptech.glide.SessionFlags.sendingGroupCall = false;
			LinkV7Manager.isReady = true;
			MainV2Activity activity2 = this.activity;
			if (activity2 != null){

				this.speakTextHelper.active = false;

				this.stateTimerHelper.start();

				if(modeState != 2){
					modeState = 2;
					AppCompatActivity activity3 = ActivityStack.INSTANCE.topActivity();
					if (activity3 instanceof VoxGroupCallActivity) {
						((VoxGroupCallActivity) activity3).showReceiveState();
					}
				}

				Object tag = VibratorHelper.TAG;
				VibratorHelper.vibrateIfDue(activity2);

				String str = userAccount;
				if(!TextUtils.isEmpty(groupNumber)){
					str = groupNumber;
				}

				SigView sigView = this.sigView;
				if(null != sigView){
					sigView.grow();
				}

				CountryFlagUtil authHelper = HamUtils2.taskScheduler;
				CountryFlagUtil flagHelper = this.talkCallbackHelper;
				//A
				if (com.bumptech.glide.StageSession.groupNumberA.equals(sinkTokenCache)){

					com.bumptech.glide.SessionFlags.talkTimeOnStageB = true;

					if(null != dividerViewB){
						dividerViewB.setVisibility(View.GONE);
					}

					if(null != dividerViewD){
						dividerViewD.setVisibility(View.VISIBLE);
					}
					if(null != this.sendTextA){
						String strReceive = activity2.getString(StringResourceIds.str_receive);

						String aBandReceive = activity2.getString(StringResourceIds.str_a_band_receive);
						String bBandReceive = activity2.getString(StringResourceIds.str_b_band_receive);

						if(!com.bumptech.glide.StageSession.groupNumberA.equals(sinkTokenCache)){
							if(com.bumptech.glide.StageSession.groupNumberB.equals(sinkTokenCache)){
								aBandReceive = bBandReceive;
							}else{
								String name = com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(sinkTokenCache);
								aBandReceive = name + " " + strReceive;
							}
						}
						this.sendTextA.setText(aBandReceive);
					}

					if(null != this.sendTextB){
						this.sendTextB.setText(str);
					}

					flagHelper.showOtherUserCountryDrawable(activity2, userAccount, new UserDrawableHandler(this,userAccount,0));

					authHelper.checkCallSignAuth(activity2, userAccount, groupNumber, new AuthStateCallback(this,userAccount,activity2,0));

				}
				//B
				else {
					com.bumptech.glide.SessionFlags.talkTimeOnStageA = true;
					if(null != dividerViewB){
						dividerViewB.setVisibility(View.VISIBLE);
					}

					if(null != dividerViewD){
						dividerViewD.setVisibility(View.GONE);
					}
					if(null != bandTextB){
						String strReceive = activity2.getString(StringResourceIds.str_receive);

						String aBandReceive = activity2.getString(StringResourceIds.str_a_band_receive);
						String bBandReceive = activity2.getString(StringResourceIds.str_b_band_receive);
						if(!com.bumptech.glide.StageSession.groupNumberA.equals(sinkTokenCache)){
							if(com.bumptech.glide.StageSession.groupNumberB.equals(sinkTokenCache)){
								aBandReceive = bBandReceive;
							}else{
								String name = com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(sinkTokenCache);
								aBandReceive = name + " " + strReceive;
							}
						}
						bandTextB.setText(aBandReceive);
					}

					if(null != countTextB){
						countTextB.setText(str);
					}

					flagHelper.showOtherUserCountryDrawable(activity2, userAccount, new UserDrawableHandler(this,userAccount,1));
					authHelper.checkCallSignAuth(activity2, userAccount, groupNumber, new AuthStateCallback(this,userAccount,activity2,1));

				}

				if(this.speakCount == 1 && this.firstSpeak){
					this.firstSpeak = false;
					scheduleStateRefresh(2 * 1000L);
				}
			}

			this.wakeController.show(true,userAccount,groupNumber,sinkTokenCache,groupName,false);
			updateVolumeUi(10.0);

			Context context = this.activity;
			if(context != null) {
				MyTalkInfo talkInfo = new MyTalkInfo();
				talkInfo.setPackageName(context.getPackageName());
				talkInfo.setPttGroupName(groupName);
				talkInfo.setTalkStateStr(speakingStandard);
				talkInfo.setTalkDbValue(20.0);
				talkInfo.setMaxDbValue(100.0);
				talkInfo.setSender(false);
				talkInfo.setTalking(true);
				sendTalkInfo(groupName,speakingStandard);

				HamUtils.sendWidgetUpdate(context, myAccountA, myAccountB, talkInfo.getTalkStateStr());

				HamUtils.broadcastTalkInfo(context, talkInfo);

				HamUtils2.setLedColor(context, 2, 1000, 0);
			}
		}

    }

	public final void cancelSpeakLog() {
		MiniLastSpeakHelper helper = this.speakLogHelper;
		if(null != helper){
			ExecutorService executorService = helper.scheduler;
			if(null != executorService && !executorService.isShutdown()){
				helper.scheduler.submit(new ServiceTask(2, helper));
			}
		}
	}

    @Override
    public final void onBackground() {

		CommonUtils.logInfo("ham_MainMiniPageHelp", "来到后台 ");
        com.bumptech.glide.PickStore.limitActivated = true;
    }

	@Override
	public final void onForeground() {

		CommonUtils.logInfo("ham_MainMiniPageHelp","来到前台 ");
		com.bumptech.glide.PickStore.limitActivated = false;
		this.wakeController.removeView();

	}

	@Override
	public final void onTalkServiceStopped() {
		//注销网络状态监听
		NetworkMonitor monitor = this.networkMonitor;
		com.bumptech.glide.manager.MiniPageNetworkCallback networkCallback = monitor.callback;
		if (networkCallback != null && Build.VERSION.SDK_INT >= 21) {
			monitor.connectivityManager.unregisterNetworkCallback(networkCallback);
			monitor.callback = null;
		} else {
			Reference contextRef = monitor.activityRef;
			if (contextRef != null) {
				Context context = (Context) contextRef.get();
				NetworkConnectMonitor$NetConnectChangeReceiver receiver = monitor.receiver;
				if (receiver != null) {
					context.unregisterReceiver(receiver);
					monitor.receiver = null;
				}
			}
		}
		this.wakeController.removeView();

		IdsReceiverRegistry registry = IdsCallbackRegistryHolder.holder;
		registry.removeCallback(this);

		TaskScheduler scheduler = SignalMonitorHolder.monitor;

	    Handler handlerA = scheduler.handler;
	    handlerA.removeCallbacks(scheduler.delayedTask);
	    handlerA.removeCallbacksAndMessages(null);

		KeyEventHolder.keyLongPress.target = null;
		KeyEventHolder.keyUp.target = null;

		ListenerHub listener = ReceiveVolumeListenersHolder.pool;
		listener.removeValueListener(this);

		ListenerHub listener2 = SendVolumeListenersHolder.pool;
		listener2.removeSampleListener(this);

		FloatViewSwitchListenersHolder.listeners.removeListener(this.toggleListener);

		MyMemberInfoHelper personCtrlHelper = this.settings;
		listener2.removeSampleListener(this.radioListener);

		listener.removeValueListener(this.serviceListener);

		ChannelChangeListenersHolder.pool.removeChannelChangeListener(this.callbackListener);

		registry.removeCallback(personCtrlHelper);

		LifecycleHolder.instance.listeners.remove(this);

		ArrayList listenList = MainMiniPagesHolder.pool.listeners;
		if (!listenList.isEmpty()){
			Iterator ite = listenList.iterator();
			while(ite.hasNext()){
				if(((TalkStateCallback) ite.next()).equals(this)){
					ite.remove();
				}
			}
		}

		this.speakStateHelper.stop();

		this.stateTimerHelper.stop();

		MiniLastSpeakHelper helper = this.speakLogHelper;
		if (helper != null) {
			Runnable[] arr = helper.pendingTasks;
			MarQueenTextView[] arr2 = helper.labelViews;

			try{
				int len = arr2.length;
				if(len != 0){
					int lastTaskIndex = arr.length - 1;

					for(int index = 0;index < len;index++){
						View childAt = arr2[index];
						if(childAt != null && index <= lastTaskIndex){
							Runnable task3 = arr[index];
							if(task3 != null){
								childAt.removeCallbacks(task3);
							}
						}
					}
				}

			}catch(Exception e){
				CommonUtils.logException("ham_SpeakLogHelpMini","SpeakLogHelpMini releaseUpdateRunnable 索引越界。",e);
			}

			helper.scheduler = null;
		}

		CountryFlagUtil helper2 = this.talkCallbackHelper;
		if (helper2.executor != null){
			helper2.executor = null;
		}

	}

	/**
	 * 刷新每个舞台的工作模式和名称，以及当前发言用户的状态。
	 * */
	@Override
	public final void refreshGroupUi(){
		MainV2Activity activity = this.activity;
		if(null == activity){
			return;
		}

		int position = CommonUtils.getIntPref(0,"last_time_focused_group_position");
		if(position < 0){
			position = 0;
		}
		com.bumptech.glide.StageSession.focusedStage = position;

		String account1 = myAccount;
		ModePickInfoV6Bean selectedModeBean = com.bumptech.glide.PickStore.queryModePick(activity,account1,0);
		account1 = myAccount;
		ModePickInfoV6Bean selectedModeBean2 = com.bumptech.glide.PickStore.queryModePick(activity,account1,1);

		int groupListSizeSrc = PersonCtrl.mGroupData.size();
		new AppHelper(2,'\u0000').printSrcGroupData();

		showStageData(selectedModeBean,groupListSizeSrc,position,0);
		SystemClock.sleep(10L);
		showStageData(selectedModeBean2,groupListSizeSrc,position,1);

		int currentModeA = 1;//0 未打开，1.信道模式 2.群组模式
		int currentModeB = 1;//0 未打开，1.信道模式 2.群组模式
		if(selectedModeBean != null){
			currentModeA = selectedModeBean.getCurrentMode();
		}

		if(selectedModeBean2 != null){
			currentModeB = selectedModeBean2.getCurrentMode();
		}

		if(position == 0){
			String groupName = com.bumptech.glide.StageSession.groupNameA;
			String groupNumber = com.bumptech.glide.StageSession.groupNumberA;
			setCurrentInfo(groupName,0,groupNumber,currentModeA,currentModeB);
		}else if(position == 1){
			String groupName = com.bumptech.glide.StageSession.groupNameB;
			String groupNumber = com.bumptech.glide.StageSession.groupNumberB;
			setCurrentInfo(groupName,1,groupNumber,currentModeA,currentModeB);
		}

		scheduleStateRefresh(300L);
		updateGroupNameAndCallState(activity);

		//刷新成员列表
		for (OnRefreshListener item : (ArrayList<OnRefreshListener>) MemberListRefreshListenersHolder.pool.listeners) {
			if (item != null) {
				((MemberFragment2) item).onRefresh();
			}
		}

	}

    @Override
    public final void onClick(View v) {

        final int i = v.getId();
        if (i == ViewIds.main_mini_frequency_a_tv_position
		|| i == ViewIds.main_mini_frequency_a_image_view_char_1){
			Activity activity = this.activity;
			if (activity != null){
				Intent intent9 = new Intent(activity, MenuMiniActivity.class);
				activity.startActivity(intent9);
			}
        }
    }

    /**
     * 根据在第几个舞台进行初始化。
     * @param position 选择哪个舞台
     * */
    public final void setupStage(FragmentActivity activity,String account, int position){
        if (null == activity){
            return;
        }

		if(TextUtils.isEmpty(account)){
			return;
		}
		int currentModeA = 0;//0 未打开，1.信道模式 2.群组模式
		ModePickInfoV6Bean modeBean;
		if(!TextUtils.isEmpty(account)){
			modeBean = com.bumptech.glide.PickStore.queryModePick(activity,account,0);
			if(null != modeBean){
				currentModeA = modeBean.getCurrentMode();
			}
		}

		int currentModeB = 0;//0 未打开，1.信道模式 2.群组模式
		if(!TextUtils.isEmpty(account)){
			modeBean = com.bumptech.glide.PickStore.queryModePick(activity,account,1);
			if(null != modeBean){
				currentModeB = modeBean.getCurrentMode();
			}
		}

        if (position == 0){
			String[] groupInfo = HamUtils.getGroupInfo((MainV2Activity) activity, account,0,currentModeA);
			String number = groupInfo[0];
			String name = groupInfo[1];
			setCurrentInfo(name,0,number,currentModeA,currentModeB);
			channelModeHelper.showFirstRow(activity,true,currentModeA,
					com.bumptech.glide.StageSession.groupNumberA,com.bumptech.glide.StageSession.groupNameA,com.bumptech.glide.StageSession.groupValueA);

			channelModeHelper.showSecondRow(activity,false,currentModeB,
					com.bumptech.glide.StageSession.groupNumberB,com.bumptech.glide.StageSession.groupNameB,com.bumptech.glide.StageSession.groupValueB);

			updateGroupNameAndCallState(activity);
            return;
		}else if(position == 1){
			String[] groupInfo = HamUtils.getGroupInfo((MainV2Activity) activity, account,1,currentModeB);
			String number = groupInfo[0];
			String name = groupInfo[1];
			setCurrentInfo(name,1,number,currentModeA,currentModeB);
			channelModeHelper.showFirstRow(activity,false,currentModeA,
					com.bumptech.glide.StageSession.groupNumberA,com.bumptech.glide.StageSession.groupNameA,com.bumptech.glide.StageSession.groupValueA);

			channelModeHelper.showSecondRow(activity,true,currentModeB,
					com.bumptech.glide.StageSession.groupNumberB,com.bumptech.glide.StageSession.groupNameB,com.bumptech.glide.StageSession.groupValueB);

			updateGroupNameAndCallState(activity);
		}

    }

	/**
	 * 信道模式下的进组操作。
	 * @param activity	上下文
	 * @param account	用户的id
	 * @param groupNumber 进组的目标群组号码
	 * @param stage		舞台的位置
	 * @param modeBean	从数据库查出的，信道的保存类
	 * @param channelData 该信道保存的群组信息
	 * @param memberBean 自己本人的信息
	 * */
	public final void enterGroupChannelMode(FragmentActivity activity, String account,
                                       String groupNumber,
                                       int stage, ChannelPickInfoV6Bean modeBean,
										 ChannelV6Bean channelData,
                                       Member.MemberBean memberBean){

		if (null == activity){
			CommonUtils.logError("ham_MainMiniPageHelp","enterGroupChannelMode,加入群组失败,上下文环境（activity）不能为空");
			return;
		}

		if(TextUtils.isEmpty(account)){
			CommonUtils.logError("ham_MainMiniPageHelp","enterGroupChannelMode,加入群组失败,用户的id不能为空");
			return;
		}

		if(TextUtils.isEmpty(groupNumber)){
			CommonUtils.logError("ham_MainMiniPageHelp","enterGroupChannelMode,加入群组失败,目标群组的id不能为空");
			return;
		}

		if(null == memberBean){
			CommonUtils.logError("ham_MainMiniPageHelp","enterGroupChannelMode,加入群组失败,自己的信息（Member.MemberBean） 不能为空");
			return;
		}

		LoadingDialogHelper2 loadingHelper = this.loadingHelper;
		if (loadingHelper != null) {
			loadingHelper.showLoading();
		}

		GroupJoinHelper callback = new GroupJoinHelper();
		IdsCallbackRegistryHolder.holder.addCallback(callback);
		int timeout = 120;

		GroupChannelEnterHandler msgCallback = new GroupChannelEnterHandler(this,
				stage,channelData,callback,(MainV2Activity) activity,account,groupNumber,modeBean,memberBean);
		Handler handler = new Handler(Looper.getMainLooper(), msgCallback);

		callback.bindActivity(activity);
		callback.handler = handler;
		callback.joinGroup(timeout, memberBean, groupNumber);

	}

	/**
	 * 切换到另一个舞台，
	 * 主要处理 获取保存到本地缓存的群组信息，以及进组呼叫等
	 * */
	public final void toggleStage(FragmentActivity activity, String account) {
		if (com.bumptech.glide.SessionFlags.sendingGroupCall){
			//如果当前正在发射组呼，那么不允许切换任何舞台。
			return;
		}
		if(com.bumptech.glide.StageSession.focusedStage == 0){
			this.setupStage(activity,account,1);
		}else{
			this.setupStage(activity,account,0);
		}
	}

	public final int getMemberCount(String strSendOut){
		int memberCountWithGroupNumber = 0;
		if(TextUtils.isEmpty(strSendOut)){
			return memberCountWithGroupNumber;
		}

		if(strSendOut.equals(com.bumptech.glide.StageSession.groupNumberA)){
			if(null != this.marqueeCountA){
				String textTemp = this.marqueeCountA.getText().toString();
				if(!TextUtils.isEmpty(textTemp.trim())){
					try{
						int intValue = Integer.parseInt(textTemp.trim());
						memberCountWithGroupNumber = intValue;
					}catch(NumberFormatException e){

					}
				}
			}

			return memberCountWithGroupNumber;
		}

		if(strSendOut.equals(com.bumptech.glide.StageSession.groupNumberB)){
			if(null != this.countTextBView){
				String textTemp = this.countTextBView.getText().toString();
				if(!TextUtils.isEmpty(textTemp.trim())){
					try{
						int intValue = Integer.parseInt(textTemp.trim());
						memberCountWithGroupNumber = intValue;
					}catch(NumberFormatException e){

					}
				}
			}

			return memberCountWithGroupNumber;
		}

		return memberCountWithGroupNumber;
	}
}
