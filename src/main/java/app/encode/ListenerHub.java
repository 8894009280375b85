/*
 * Keeps one shared list of registered objects and broadcasts app events to them: add methods
 * register entries without duplicates, remove methods unregister them, and each on-method walks
 * the list and pushes the event into an activity or fragment, updating lists, scrolling
 * RecyclerViews or posting runnables to the UI thread. The same list also serves as a class-keyed
 * registry for getHandlerFor, findTranscoder and findTranscodeChain, which return the first entry
 * whose classes match by assignability. Every method casts each element to the one type it
 * expects, so a hub must only hold entries of the type its callers' methods cast to.
 */
package app.encode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.LogText;
import androidx.recyclerview.widget.RecyclerView;

import app.res.StringResourceIds;

import app.map.listener.DoubleCallback;
import app.map.listener.DoubleListener;
import app.map.listener.ThreeStringCallback;

import app.callback2.ChannelRemoveListener;
import app.callback2.GroupFragmentRef;

import app.login.GroupRowAnimator;
import app.login.ModeUi;

import app.option.StrategyFileEncoder;

import app.registry.DataFactoryPair;

import app.util.CommonUtils;

import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.activity.AccountAndSecurityActivity;
import com.zenlelio.ham.activity.AccountAndSecurityV2Activity;
import com.zenlelio.ham.activity.ChainListActivity;
import com.zenlelio.ham.activity.ChainListHolder;
import com.zenlelio.ham.activity.ClickItem;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.activity.MainActivityHolder;
import com.zenlelio.ham.activity.MainMiniPage;
import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.activity.MyGroupListActivity;
import com.zenlelio.ham.activity.MyGroupListMiniActivity;
import com.zenlelio.ham.activity.SettingActivity;
import com.zenlelio.ham.activity.SettingGpsActivity;
import com.zenlelio.ham.activity.SettingGpsHolder;
import com.zenlelio.ham.activity.SettingGpsTextUpdater;
import com.zenlelio.ham.activity.SettingV2Activity;
import com.zenlelio.ham.activity.ActivityHolder;
import com.zenlelio.ham.activity.TaggedValue;
import com.zenlelio.ham.activity.TypedPayload;
import com.zenlelio.ham.bean.ChainLinkV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.GpsUp;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.fragment.MeFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One instance per event kind; what sits in the list, and which on-method is meaningful for it, is
 * decided by whoever creates and fills it.
 */
public final class ListenerHub
{
	/**
	 * Read only by onValueChanged, where 15 selects the DoubleCallback path and any other value
	 * the DoubleListener path; the constructor builds the same empty list for every value.
	 */
	public final int mode;
	/**
	 * Raw list shared by all add, remove, dispatch and lookup methods; dispatch order is
	 * registration order.
	 */
	public final ArrayList listeners;

	/**
	 * Duplicates are detected with contains, that is by equals, so registering the same listener
	 * twice leaves one entry; null is ignored.
	 */
	public void addChannelChangeListener(ClickItem listener)
	{
		if(listener != null && !this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	/**
	 * Shares the one list with addSampleListener; which of the two types onValueChanged casts to
	 * depends on mode, so a mode 15 hub should only receive DoubleCallback entries.
	 */
	public void addValueListener(DoubleCallback listener)
	{
		if(listener != null && !this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public void addSampleListener(DoubleListener listener)
	{
		if(listener != null && !this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	/**
	 * Same duplicate rule as the other add methods, via equals.
	 */
	public void addAccountListener(TypedPayload listener)
	{
		if(!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	/**
	 * Linear scan in registration order; the first entry whose dataClass is the requested class or
	 * one of its supertypes wins, so an entry for Object registered first would answer every
	 * query. Returns null when nothing matches.
	 */
	public synchronized StrategyFileEncoder getHandlerFor(Class dataClass)
	{
		int size = this.listeners.size();

		for(int i = 0; i < size; ++i) {
			DataFactoryPair entry;
			// isAssignableFrom runs from the entry's class to the requested one, so a registered
			// interface matches every implementing class.
			if((entry = (DataFactoryPair)this.listeners.get(i)).dataClass.isAssignableFrom(dataClass)) {
				return entry.dataFactory;
			}
		}

		return null;
	}

	/**
	 * Resolves an encoder that turns fromClass data into something usable as toClass, scanning
	 * entries in registration order.
	 */
	public synchronized ResourceEncoder findTranscoder(Class fromClass, Class toClass)
	{
		// When fromClass is already a toClass, for example ArrayList to List, the shared default
		// encoder is returned at once and no entry is consulted.
		if(toClass.isAssignableFrom(fromClass)) {
			return ByteBufferEncoder.DEFAULT;
		}

		for(EncoderEntry entry : (ArrayList<EncoderEntry>)this.listeners) {
			// Both ends must fit: the entry accepts fromClass as input and produces a
			// resourceClass that is assignable to toClass.
			if(entry.dataClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(entry.resourceClass)) {
				return entry.encoder;
			}
		}

		// Unlike findTranscodeChain, a miss here is an exception rather than an empty result.
		throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass + " to " + toClass);
	}

	/**
	 * Collects the output classes reachable from fromClass, using the same matching rule as
	 * findTranscoder, but returns every distinct match instead of the first.
	 */
	public synchronized ArrayList findTranscodeChain(Class fromClass, Class toClass)
	{
		ArrayList result = new ArrayList();
		if(toClass.isAssignableFrom(fromClass)) {
			// Direct assignability yields a one-element list holding toClass itself, not
			// fromClass.
			result.add(toClass);
			return result;
		} else {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				EncoderEntry entry;
				boolean matches;
				// The two boolean steps together equal the combined condition in findTranscoder:
				// input accepts fromClass and output fits toClass.
				if((entry = (EncoderEntry)iterator.next()).dataClass.isAssignableFrom(fromClass)) {
					matches = true;
				} else {
					matches = false;
				}

				if(matches && toClass.isAssignableFrom(entry.resourceClass)) {
					matches = true;
				} else {
					matches = false;
				}

				// Keeps first-seen order while dropping repeated resource classes, so two entries
				// producing the same class add it once; no match gives an empty list.
				if(matches && !result.contains(entry.resourceClass)) {
					result.add(entry.resourceClass);
				}
			}

			return result;
		}
	}

	/**
	 * Each entry is a TaggedValue whose kind picks the target: 0 means a chain list screen, any
	 * other kind a group fragment whose staged rows show the new link.
	 */
	public final void onChainLinkAddSuccess(int position, ChainLinkV6Bean bean, ArrayList chainLinks)
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				TaggedValue listener;
				if((listener = (TaggedValue)iterator.next()) != null) {
					ChainListActivity activity;
					// A null bean skips both branches; for kind 0 a missing adapter or null
					// chainLinks also skips the update.
					switch(listener.kind) {
					case 0:
						if(bean != null && (activity = (ChainListActivity)listener.value).adapter != null && chainLinks != null) {
							int size = chainLinks.size();
							ArrayList current = activity.chainLinks;
							// The activity's own list is replaced only when the new list is
							// non-empty; an empty one leaves the shown rows untouched but still
							// scrolls.
							if(size > 0) {
								current.clear();
								activity.adapter.notifyDataSetChanged();
								// addAll copies the references into the activity's list, so later
								// changes to the chainLinks list itself do not reach the adapter.
								current.addAll(chainLinks);
								activity.adapter.notifyDataSetChanged();
							}

							// Scrolls to the last row of the activity's list after any refill, so
							// the newest link is in view.
							int lastPosition = current.size() - 1;
							RecyclerView recyclerView = activity.recyclerView;
							if(recyclerView != null) {
								recyclerView.scrollToPosition(lastPosition);
							}
						}
						break;
					default:
						LogText.logInt(position, "onAddChainLinkSuccess,\u94fe\u8def\u6dfb\u52a0\u6210\u529f,position=", "ham_ft_group3");
						GroupFragment3 fragment = (GroupFragment3)listener.value;
						if(bean != null) {
							GroupRowAnimator rows;
							ModeUi modeUi;
							String groupName;
							// Only stage positions 0 and 1 have UI; other positions are logged and
							// nothing else happens.
							if(position == 0 || position == 1) {
								groupName = bean.getGroupName();
								modeUi = fragment.modeUiStage;
								if(position == 0) {
									// Without the row views nothing can be shown, so the case is
									// logged and skipped; position 0 uses the first row set and 1
									// the second.
									if((rows = modeUi.modeUi) == null) {
										CommonUtils.logError("ham_ModeUiLinkV1", "commonModeUi \u4e3a\u7a7a ,\u65e0\u6cd5\u663e\u793a A \u821e\u53f0 \u94fe\u8def\u6a21\u5f0f \u7684UI");
									} else {
										modeUi.showLinkMode(0, bean, groupName, rows.firstRowLabel, rows.firstRowMarquee, rows.firstRowRoot, rows.firstRowAvatar, rows.firstRowNote, rows.firstRowTitle);
									}
								} else if(position == 1) {
									if((rows = modeUi.modeUi) == null) {
										CommonUtils.logError("ham_ModeUiLinkV1", "commonModeUi \u4e3a\u7a7a ,\u65e0\u6cd5\u663e\u793a B \u821e\u53f0 \u94fe\u8def\u6a21\u5f0f \u7684UI");
									} else {
										modeUi.showLinkMode(1, bean, groupName, rows.secondRowLabel, rows.secondRowMarquee, rows.secondRowRoot, rows.secondRowAvatar, rows.secondRowName, rows.secondRowCaption);
									}
								} else {
									modeUi.getClass();
								}
							}
						}
					}
				}
			}
		}

	}

	public final void onChainLinkAdded(ChainLinkV6Bean bean)
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				iterator.next();
			}
		}

	}

	/**
	 * For every chain list holder, merges a changed link into the matching shown row, refreshes
	 * that row alone and scrolls to it.
	 */
	public final void onChainLinkChangeSuccess(int position, ChainLinkV6Bean bean)
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				ChainListHolder holder = (ChainListHolder)iterator.next();
				// A null bean skips every holder, not just the current one.
				if(holder == null || bean == null) {
					continue;
				}

				CommonUtils.logInfo("ham_chainLink", LogText.numberBuilder(position, "onChangeChainLinkSuccess,\u4e00\u6761\u94fe\u8def\u4fee\u6539\u6210\u529f positionModified=", ",chainLinkBeanModified ").append(bean.getGroupNumber()).toString());
				ChainListActivity activity;
				if((activity = holder.activity).adapter != null) {
					ArrayList chainLinks = activity.chainLinks;
					int size = chainLinks.size();
					// The reported position must be a valid index of the current list, otherwise
					// nothing is updated or scrolled, even if a row with the same id exists.
					if(position >= 0 && position <= size - 1) {
						// Falls back to the reported position when no item has the same id.
						int changedPosition = position;
						for(int index = 0; index < size; ++index) {
							// Matching is by id, not by position; six fields are copied into the
							// existing bean so the adapter keeps the same object. With position 2
							// and the id found at index 5, row 5 is refreshed and shown.
							if(((ChainLinkV6Bean)chainLinks.get(index)).getId() == bean.getId()) {
								((ChainLinkV6Bean)chainLinks.get(index)).setGroupNumber(bean.getGroupNumber());
								((ChainLinkV6Bean)chainLinks.get(index)).setGroupName(bean.getGroupName());
								((ChainLinkV6Bean)chainLinks.get(index)).setIp(bean.getIp());
								((ChainLinkV6Bean)chainLinks.get(index)).setAccount(bean.getAccount());
								((ChainLinkV6Bean)chainLinks.get(index)).setChainLinkName(bean.getChainLinkName());
								((ChainLinkV6Bean)chainLinks.get(index)).setChainLinkFrequencyValue(bean.getChainLinkFrequencyValue());
								// Only the changed row is rebound, so other rows keep their state
								// and scroll offset.
								activity.adapter.notifyItemChanged(index);
								CommonUtils.logInfo("ham_chainLink", "onChangeChainLinkSuccess,\u4f4d\u7f6e\u4e3a" + index + "\u7684 \u94fe\u8def \u4fe1\u606f\u88ab\u5237\u65b0\u4e86");
								changedPosition = index;
								break;
							}
						}

						// Scrolls to the matched row, or to the reported position when no id
						// matched.
						RecyclerView recyclerView = activity.recyclerView;
						if(recyclerView != null) {
							recyclerView.scrollToPosition(changedPosition);
						}
					}
				}
			}
		}

	}

	/**
	 * Shows an added channel on the stage side given by position, for each registered group
	 * fragment.
	 */
	public final void onChannelAddSuccess(int position, ChannelV6Bean bean)
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				GroupFragmentRef listener = (GroupFragmentRef)iterator.next();
				if(listener != null) {
					LogText.logInt(position, "onAddChannelSuccess,\u6dfb\u52a0\u4fe1\u9053\u6210\u529f,position=", "ham_ft_group3");
					GroupFragment3 fragment = listener.fragment;
					// Skipped when the bean is null, position is -1, or the group number is null
					// or empty; the log line above is still written.
					if(bean != null && position != -1 && !TextUtils.isEmpty(bean.getGroupNumber())) {
						fragment.modeUiChannel.showChannelForSide(position, bean);
					}
				}
			}
		}
	}

	public final void onChannelWaitChanged(int channelId, boolean isWaited)
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				iterator.next();
			}
		}

	}

	/**
	 * ClickItem.id selects the receiver: 0 a mini main page, 1 and 2 the two group list screens,
	 * anything else a group fragment.
	 */
	public final void onChannelChangeSuccess(int position, ChannelV6Bean bean, boolean isWaited)
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				ClickItem item = (ClickItem)iterator.next();
				if(item == null) {
					continue;
				}

				// Cases 0 and default act only on waited channels at stage positions 0 or 1 whose
				// stored mode pick reports current mode 1; cases 1 and 2 update their list
				// regardless of isWaited.
				switch(item.id) {
				case 0: {
					CommonUtils.logInfo("ham_MainMiniPageHelp", "onChangeChannelSuccess,\u4fee\u6539\u4fe1\u9053\u6210\u529f,positionModified==" + position + ",\u662f\u88ab\u5b88\u5019\u7684\u4fe1\u9053\u5417? isWaited==" + isWaited);
					MainMiniPage page = (MainMiniPage)item.clickListener;
					// The getClass() result is discarded; the call only makes a null listener fail
					// here rather than deeper in.
					page.getClass();
					if(isWaited) {
						LogText.logInt(position, "modifyChannelSuccess, position==", "ham_MainMiniPageHelp");
						// Positions other than 0 and 1 are logged above and otherwise ignored.
						if(position == 0 || position == 1) {
							MainV2Activity activity = page.activity;
							ModePickInfoV6Bean pickInfo = null;
							if(activity != null) {
								// Without an activity the lookup is skipped and pickInfo stays
								// null, so nothing is shown.
								pickInfo = com.bumptech.glide.PickStore.queryModePick(activity, page.myAccount, position);
							}

							// Only mode 1 counts; any other mode, or no stored pick, leaves the
							// stage as it is.
							if(pickInfo != null && pickInfo.getCurrentMode() == 1) {
								CommonUtils.logInfo("ham_MainMiniPageHelp", "modifyChannelSuccess,\u821e\u53f0\u4f4d\u7f6e==" + position + "\u7684\u4fe1\u9053\u4fee\u6539\u6210\u529f");
								page.stageChannelHelper.showChannelForSide(position, bean);
								String localGroupName = bean.getLocalGroupName();
								Context context = page.activity;
								if(context != null) {
									// Sends the channel's local group name with the idle speaking
									// text, and only while the page still has an activity to read
									// the string from.
									page.sendTalkInfo(localGroupName, context.getString(StringResourceIds.str_speak_idle));
								}
							}
						}
					}
					break;
				}
				case 1: {
					MyGroupListActivity activity = (MyGroupListActivity)item.clickListener;
					activity.getClass();
					CommonUtils.logInfo("ham_MyGroupList", "onMyChangeChannelSuccess,\u4f4d\u7f6e\u4e3a" + position + "\u7684\u4fe1\u9053\u53d1\u751f\u4e86\u6539\u53d8");
					if(activity.adapter != null) {
						ArrayList channelList = activity.channelList;
						int size = channelList.size();
						// Same rule as the chain link update: the position must index the current
						// list, then the row is found by id, five fields including the local group
						// name are copied, and that row is refreshed and scrolled to.
						if(position >= 0 && position <= size - 1) {
							// Falls back to the reported position when no item has the same id.
							int changedPosition = position;
							for(int index = 0; index < size; ++index) {
								if(((ChannelV6Bean)channelList.get(index)).getId() == bean.getId()) {
									((ChannelV6Bean)channelList.get(index)).setGroupNumber(bean.getGroupNumber());
									((ChannelV6Bean)channelList.get(index)).setGroupName(bean.getGroupName());
									((ChannelV6Bean)channelList.get(index)).setIp(bean.getIp());
									((ChannelV6Bean)channelList.get(index)).setAccount(bean.getAccount());
									((ChannelV6Bean)channelList.get(index)).setLocalGroupName(bean.getLocalGroupName());
									activity.adapter.notifyItemChanged(index);
									CommonUtils.logInfo("ham_MyGroupList", "onMyChangeChannelSuccess,\u4f4d\u7f6e\u4e3a" + index + "\u7684\u4fe1\u606f\u88ab\u5237\u65b0\u4e86");
									changedPosition = index;
									break;
								}
							}

							RecyclerView recyclerView = activity.recyclerView;
							if(recyclerView != null) {
								recyclerView.scrollToPosition(changedPosition);
							}
						}
					}
					break;
				}
				case 2: {
					MyGroupListMiniActivity activity = (MyGroupListMiniActivity)item.clickListener;
					activity.getClass();
					CommonUtils.logInfo("ham_MyGroupListMini", "onMyChangeChannelSuccess,\u4f4d\u7f6e\u4e3a" + position + "\u7684\u4fe1\u9053\u53d1\u751f\u4e86\u6539\u53d8");
					if(activity.adapter != null) {
						ArrayList channelList = activity.channelList;
						int size = channelList.size();
						// Identical to case 1 but for the compact group list screen, with its own
						// log tag.
						if(position >= 0 && position <= size - 1) {
							// Falls back to the reported position when no item has the same id.
							int changedPosition = position;
							for(int index = 0; index < size; ++index) {
								if(((ChannelV6Bean)channelList.get(index)).getId() == bean.getId()) {
									((ChannelV6Bean)channelList.get(index)).setGroupNumber(bean.getGroupNumber());
									((ChannelV6Bean)channelList.get(index)).setGroupName(bean.getGroupName());
									((ChannelV6Bean)channelList.get(index)).setIp(bean.getIp());
									((ChannelV6Bean)channelList.get(index)).setAccount(bean.getAccount());
									((ChannelV6Bean)channelList.get(index)).setLocalGroupName(bean.getLocalGroupName());
									activity.adapter.notifyItemChanged(index);
									CommonUtils.logInfo("ham_MyGroupListMini", "onMyChangeChannelSuccess,\u4f4d\u7f6e\u4e3a" + index + "\u7684\u4fe1\u606f\u88ab\u5237\u65b0\u4e86");
									changedPosition = index;
									break;
								}
							}

							RecyclerView recyclerView = activity.recyclerView;
							if(recyclerView != null) {
								recyclerView.scrollToPosition(changedPosition);
							}
						}
					}
					break;
				}
				default: {
					CommonUtils.logInfo("ham_ft_group3", "onChangeChannelSuccess,\u4fee\u6539\u4fe1\u9053\u6210\u529f,positionModified==" + position + ",\u662f\u88ab\u5b88\u5019\u7684\u4fe1\u9053\u5417? isWaited==" + isWaited);
					GroupFragment3 fragment = (GroupFragment3)item.clickListener;
					fragment.getClass();
					// Mirrors case 0, except the lookup uses the fragment's activity and user id
					// and the talk text goes to the activity.
					if(isWaited) {
						LogText.logInt(position, "modifyChannelSuccess, position==", "ham_ft_group3");
						if(position == 0 || position == 1) {
							// Unlike case 0 there is no activity check before the lookup.
							ModePickInfoV6Bean pickInfo = com.bumptech.glide.PickStore.queryModePick(fragment.mainActivity, fragment.userId, position);
							if(pickInfo != null && pickInfo.getCurrentMode() == 1) {
								CommonUtils.logInfo("ham_ft_group3", "modifyChannelSuccess,\u821e\u53f0\u4f4d\u7f6e==" + position + "\u7684\u4fe1\u9053\u4fee\u6539\u6210\u529f");
								fragment.modeUiChannel.showChannelForSide(position, bean);
								String localGroupName = bean.getLocalGroupName();
								Context context = fragment.mainActivity;
								if(context != null) {
									String idleText = context.getString(StringResourceIds.str_speak_idle);
									fragment.mainActivity.notifyTalkService(localGroupName, idleText);
								}
							}
						}
					}
					break;
				}
				}
			}
		}

	}

	/**
	 * Only logs the flag once for each non-null entry; entries receive no call.
	 */
	public final void onChannelRemoveSuccess(boolean isDeleteWaitedFrequency)
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(true) {
				// The inner loop skips null entries and the method returns as soon as the iterator
				// is exhausted.
				do {
					if(!iterator.hasNext()) {
						return;
					}
				} while((ChannelRemoveListener)iterator.next() == null);

				LogHelper.logFlag("onChannelRemoveSuccess,\u4fe1\u9053\u88ab\u5220\u9664,isDeleteWaitedFrequency=", "ham_ft_group3", isDeleteWaitedFrequency);
			}
		}

	}

	public final void onGroupInserted(ChannelV6Bean channelV6Bean)
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				iterator.next();
			}
		}

	}

	/**
	 * Makes each registered group list screen reload its channel list for its current group id
	 * rather than inserting the passed bean.
	 */
	public final void onGroupNewlyInserted(ChannelV6Bean channelV6Bean)
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				ActivityHolder holder = (ActivityHolder)iterator.next();
				if(holder == null) {
					continue;
				}

				// Type 0 is the full group list screen; every other type is treated as the compact
				// one.
				switch(holder.type) {
				case 0: {
					MyGroupListActivity activity = (MyGroupListActivity)holder.activity;
					activity.getClass();
					CommonUtils.logInfo("ham_MyGroupList", "onMyGroupNewlyInsertSuccess,\u65b0\u63d2\u5165\u4e86\u4e00\u4e2a\u7fa4\u7ec4 ,position==-1");
					activity.loadChannelList(activity, activity.groupId, true);
					break;
				}
				default: {
					MyGroupListMiniActivity activity = (MyGroupListMiniActivity)holder.activity;
					activity.getClass();
					CommonUtils.logInfo("ham_MyGroupListMini", "onMyGroupNewlyInsertSuccess,\u65b0\u63d2\u5165\u4e86\u4e00\u4e2a\u7fa4\u7ec4 ,position==-1");
					activity.loadChannelList(activity, activity.groupId, true);
				}
				}
			}
		}

	}

	/**
	 * For each non-null main activity holder, rebuilds the floating button.
	 */
	public final void onMainRefresh()
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(true) {
				while(true) {
					MainActivityHolder holder;
					do {
						if(!iterator.hasNext()) {
							return;
						}
					} while((holder = (MainActivityHolder)iterator.next()) == null);

					MainActivity activity = holder.activity;
					// Removal comes first, so refreshing does not stack a second button on the old
					// one.
					activity.removeFloatButton();
					activity.refreshFloatButton();
				}
			}
		}

	}

	/**
	 * TypedPayload.code chooses the receiver and how the new user data reaches it; codes 0 to 4
	 * post a DispatchRunnable to that activity's UI thread, the default sets the name directly on
	 * the calling thread.
	 */
	public final void onUserDataUpdated(UserData userData)
	{
		if(!this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			while(iterator.hasNext()) {
				TypedPayload listener = (TypedPayload)iterator.next();

				// Runnable tags 1 and 3 hand over the listener with the full data, tag 4 only the
				// name, tags 6 and 8 the activity with the full data.
				switch(listener.code) {
				case 0: {
					DispatchRunnable runnable = new DispatchRunnable(1, listener, userData);
					((AccountAndSecurityActivity)listener.payload).runOnUiThread(runnable);
					break;
				}
				case 1: {
					DispatchRunnable runnable = new DispatchRunnable(3, listener, userData);
					((AccountAndSecurityV2Activity)listener.payload).runOnUiThread(runnable);
					break;
				}
				case 2: {
					String ucName = userData.getUcName();
					MainActivity activity = (MainActivity)listener.payload;
					// A main activity without its account name view, or one that is finishing,
					// gets no update.
					if(activity.currentAccountText == null || activity.isFinishing()) {
						break;
					}

					// Only the account name string is captured, read on the calling thread before
					// posting.
					activity.runOnUiThread(new DispatchRunnable(4, activity, ucName));
					break;
				}
				case 3: {
					int defaultCode = SettingActivity.defaultCode;
					Activity activity = (SettingActivity)listener.payload;
					activity.getClass();
					// The settings screens receive the whole UserData object, not just the name.
					activity.runOnUiThread(new DispatchRunnable(6, activity, userData));
					break;
				}
				case 4: {
					int initialValue = SettingV2Activity.initialValue;
					Activity activity = (SettingV2Activity)listener.payload;
					activity.getClass();
					activity.runOnUiThread(new DispatchRunnable(8, activity, userData));
					break;
				}
				default: {
					// The fragment path has no UI-thread hop and does nothing when the view is
					// gone or userData is null.
					TextView nickNameView = ((MeFragment)listener.payload).nickNameView;
					if(nickNameView != null && userData != null) {
						nickNameView.setText(userData.getUcName());
					}
				}
				}
			}
		}

	}

	/**
	 * Forwards a double value to every non-null entry, casting by mode; the loops return once the
	 * iterator is exhausted, so the break below is reached only for an empty list.
	 */
	public final void onValueChanged(double v)
	{
		switch(this.mode) {
		case 15:
			if(!this.listeners.isEmpty()) {
				Iterator iterator = this.listeners.iterator();

				while(true) {
					while(true) {
						DoubleCallback callback;
						do {
							if(!iterator.hasNext()) {
								return;
							}
						} while((callback = (DoubleCallback)iterator.next()) == null);

						// Mode 15 entries get onDouble.
						callback.onDouble(v);
					}
				}
			}
			break;
		// Every other mode treats entries as DoubleListener and calls onDoubleValue.
		default:
			if(!this.listeners.isEmpty()) {
				Iterator iterator = this.listeners.iterator();

				while(true) {
					while(true) {
						DoubleListener listener;
						do {
							if(!iterator.hasNext()) {
								return;
							}
						} while((listener = (DoubleListener)iterator.next()) == null);

						listener.onDoubleValue(v);
					}
				}
			}
		}

	}

	/**
	 * Stores the mode and gives the final list field a value on every path.
	 */
	public ListenerHub(int mode)
	{
		this.mode = mode;
		// All branches, default included, create the same empty ArrayList, so mode changes no
		// storage; it only steers onValueChanged.
		switch(this.mode) {
		default:
			this.listeners = new ArrayList();
			break;
		case 1:
			this.listeners = new ArrayList();
			break;
		case 2:
			this.listeners = new ArrayList();
			break;
		case 3:
			this.listeners = new ArrayList();
			break;
		case 4:
			this.listeners = new ArrayList();
			break;
		case 5:
			this.listeners = new ArrayList();
			break;
		case 6:
			this.listeners = new ArrayList();
			break;
		case 7:
			this.listeners = new ArrayList();
			break;
		case 8:
			this.listeners = new ArrayList();
			break;
		case 9:
			this.listeners = new ArrayList();
			break;
		case 10:
			this.listeners = new ArrayList();
			break;
		case 11:
			this.listeners = new ArrayList();
			break;
		case 12:
			this.listeners = new ArrayList();
			break;
		case 13:
			this.listeners = new ArrayList();
			break;
		case 14:
			this.listeners = new ArrayList();
			break;
		case 15:
			this.listeners = new ArrayList();
			break;
		case 16:
			this.listeners = new ArrayList();
			break;
		case 17:
			this.listeners = new ArrayList();
			break;
		case 18:
			this.listeners = new ArrayList();
			break;
		case 19:
			this.listeners = new ArrayList();
			break;
		case 20:
			this.listeners = new ArrayList();
			break;
		case 21:
			this.listeners = new ArrayList();
			break;
		case 22:
			this.listeners = new ArrayList();
			break;
		case 23:
			this.listeners = new ArrayList();
			break;
		case 24:
			this.listeners = new ArrayList();
			break;
		case 25:
			this.listeners = new ArrayList();
			break;
		case 26:
			this.listeners = new ArrayList();
			break;
		case 27:
			this.listeners = new ArrayList();
			break;
		case 28:
			this.listeners = new ArrayList();
			break;
		case 29:
			this.listeners = new ArrayList();
		}

	}

	/**
	 * Has no empty check, but an empty list just ends the loop at once.
	 */
	public final void onGpsUpdated(GpsUp gpsUp)
	{
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			SettingGpsHolder holder = (SettingGpsHolder)iterator.next();
			if(holder != null) {
				String timeStr = gpsUp.getTimeStr();
				SettingGpsActivity activity = holder.activity;
				// Text is the time, a newline, the latitude label and value, a newline, then the
				// longitude label and value; time T, latitude 31.2 and longitude 121.5 give "T",
				// "(label)31.2", "(label)121.5" on three lines.
				String text = timeStr + "\n" + activity.getString(StringResourceIds.str_latitude) + gpsUp.getLat() + "\n"
						+ activity.getString(StringResourceIds.str_longitude) + gpsUp.getLng();
				// Labels and text are built on the calling thread; only setting the text is posted
				// to the UI thread.
				activity.runOnUiThread(new SettingGpsTextUpdater(activity, text, 0));
			}
		}
	}

	/**
	 * ArrayList.remove(Object) drops the first equal entry; since add methods reject duplicates,
	 * that is the only one they could have added.
	 */
	public final void removeChannelChangeListener(ClickItem listener)
	{
		if(listener != null && !this.listeners.isEmpty()) {
			this.listeners.remove(listener);
		}
	}

	public final void removeValueListener(DoubleCallback listener)
	{
		if(listener != null && !this.listeners.isEmpty()) {
			this.listeners.remove(listener);
		}
	}

	public final void removeSampleListener(DoubleListener listener)
	{
		if(listener != null && !this.listeners.isEmpty()) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * Removes every entry equal to the listener, not only the first.
	 */
	public final void removeAccountListener(TypedPayload listener)
	{
		if(listener != null && !this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			// Going through iterator.remove lets entries be deleted mid-loop without a
			// ConcurrentModificationException.
			while(iterator.hasNext()) {
				if(((TypedPayload)iterator.next()).equals(listener)) {
					iterator.remove();
				}
			}
		}

	}

	/**
	 * Stops after the first equal entry, so any later equal entries stay registered.
	 */
	public final void removeTickListener(ThreeStringCallback listener)
	{
		if(listener != null && !this.listeners.isEmpty()) {
			Iterator iterator = this.listeners.iterator();

			do {
				if(!iterator.hasNext()) {
					return;
				}
			} while(!((ThreeStringCallback)iterator.next()).equals(listener));

			// Removes the entry the loop last returned, which is the matching one.
			iterator.remove();
		}

	}

}
