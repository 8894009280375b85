/*
 * Routes results that background tasks and helper objects post to main-thread Handlers back to the
 * screens and helpers that started them. Each instance holds a kind, a target and a payload, all
 * fixed at construction. handleMessage switches on kind to pick a branch, casts target and payload
 * to the types that branch expects, then switches on message.what to react. Several branches
 * create new instances of this class for follow-up requests, so one result leads to the next: a
 * code-13 join result starts a group exit answered under another kind, and an accepted card starts
 * a plan query answered under kind 18. Process-wide state touched here includes the IDS callback
 * registry, KeyMap, ValueMap and the chain-link and channel change listener pools.
 */
package com.zenlelio.ham.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;

import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.renronor.idtma.person.PersonCtrl;
import com.zenlelio.ham.bean.ChainLinkPickInfoV6Bean;
import com.zenlelio.ham.bean.ChainLinkV6Bean;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.bean.OptionalPlanResponse;
import com.zenlelio.ham.bean.UserInfo;
import com.zenlelio.ham.bean.WlCard;

import app.LinkV7Manager;
import app.adapter.TaoCanAdapter;
import app.adapter.WlCardAdapter;
import app.data.BitmapFileEncoder;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelChangeListenersHolder;
import app.data2.ChainLinkChangeListenersHolder;
import app.ham.cache.KeyMap;
import app.ham.cache.ValueMap;
import app.ham.task.CardPlanQuery;
import app.ham.task.FindUserInfoTask;
import app.login.AccountLoginHelper;
import app.login.GroupExitHelper;
import app.login.GroupJoinHelper;
import app.res.ColorIds;
import app.res.StringResourceIds;
import app.util.AccountSyncer;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.LoadingDialogHelper2;
import app.util.SyncAccountHolder;
import app.util.UserQueryCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Handler callback shared by several screens; {@code kind} selects which screen's messages are handled.
 */
public final class ActivityMessageDispatcher implements Handler.Callback {
    /**
     * Branch selector read on every message. Values 0 to 22 each pick a fixed branch, and any
     * other value falls to the account-login branch. What target and payload must hold depends
     * entirely on this value.
     */
    public final int kind;
    /**
     * Second context object, cast per kind to a user id string, a helper, a card, a callback or an
     * activity. Branches that compare user ids call equals on it, so those kinds need it non-null.
     */
    public final Object payload;
    /**
     * First context object, usually the screen or task that receives the result. Kinds 13 and 15
     * instead hold a DispatchRunnable, whose own target is the screen.
     */
    public final Object target;

    /**
     * The first object becomes target and the second becomes payload. For example, new
     * ActivityMessageDispatcher(3, activity, exitHelper) gives a ChainEditActivity target and a
     * GroupExitHelper payload. If the objects do not match the types the chosen kind casts to, the
     * first message fails with ClassCastException.
     */
    public ActivityMessageDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Kind 20 finishes a user-info lookup for a FindUserInfoTask target. The lookup's registry
     * callback is removed before anything else. Codes 0 and 2 only log, code 1 copies fields into
     * the payload UserInfo, and any other code changes nothing. After all of these, the payload is
     * handed to sendUserInfo, possibly with its fields unchanged.
     */
    private final boolean handleUserInfoResult(Message msg) {
        FindUserInfoTask task = (FindUserInfoTask) this.target;
        IdsCallbackRegistryHolder.holder.removeCallback(task.lookupTask);
        int flag = msg.what;
        UserInfo userInfo = (UserInfo) this.payload;
        if (flag != 0) {
            if (flag != 1) {
                if (flag == 2) {
                    CommonUtils.logError("ham_FindUserInfo", "\u7528idt\u63a5\u53e3\u67e5\u8be2" + task.userId + "\u4fe1\u606f \u8d85\u65f6\u3002");
                }
            } else {
                try {
                    // The cast and the getUserData call sit inside the try. A message whose obj is
                    // not a UserOptResponse is therefore logged, and the payload is still sent
                    // unchanged below.
                    UserData userData = ((UserOptResponse) msg.obj).getUserData();
                    if (userData != null) {
                        // getUcOther is stored as the email and getUcTel as the contact info. A
                        // null UserData leaves both fields as they were.
                        userInfo.setEmail(userData.getUcOther());
                        userInfo.setContactInfo(userData.getUcTel());
                        CommonUtils.logDebug("ham_FindUserInfo", "\u7528idt\u63a5\u53e3\u67e5\u8be2" + task.userId + "\u7684\u4fe1\u606f\u6210\u529f\uff0c\u5e76\u8d4b\u503c \u90ae\u7bb1:" + userData.getUcOther() + ",\u8054\u7cfb\u65b9\u5f0f:" + userData.getUcTel());
                    }
                } catch (Exception exception) {
                    CommonUtils.logException("ham_FindUserInfo", "\u67e5\u8be2\u7528\u6237\u4fe1\u606f\u6210\u529f\uff0c\u4f46\u8f6c\u6362 UserOptResponse \u5bf9\u8c61\u51fa\u9519\u3002", exception);
                }
            }
        } else {
            CommonUtils.logError("ham_FindUserInfo", "\u7528idt\u63a5\u53e3\u67e5\u8be2" + task.userId + "\u4fe1\u606f \u5931\u8d25\u3002");
        }
        // Runs after every branch of the code check, failures included, so the task gets a reply
        // for timeouts and errors as well as successes.
        task.sendUserInfo(userInfo);
        return true;
    }

    /**
     * Kind 21 records call-sign authorisation results, then passes every message on to a wrapped
     * callback. The payload is the activity used as context for saving, and the target is the
     * optional downstream callback; this matches the two-argument constructor. Code 3 caches false
     * and saves the no-pass status string. Code 4 caches true and saves the pass status string.
     * Other codes store nothing.
     */
    private final boolean handleCallSignAuthResult(Message message) {
        String callSign;
        FragmentActivity activity = (FragmentActivity) this.payload;
        switch (message.what) {
            case 3: {
                Bundle bundle = message.getData();
                if (bundle != null) {
                    String userId = bundle.getString("key_user_id");
                    callSign = bundle.getString("key_call_sign");
                    // ValueMap is keyed by call sign, so a later result for the same call sign
                    // replaces the earlier flag. If the bundle has no key_call_sign, the key
                    // stored here is null.
                    ValueMap.values.put(callSign, false);
                    // The record is saved with the user id and the IP picked at the time of the
                    // result. A missing bundle skips both the cache and the save.
                    HamUtils3.saveAuthCallSign(activity, userId, com.bumptech.glide.PickStore.getPickedIp(), callSign, "auth_call_sign_no_pass");
                    break;
                }
                break;
            }
            case 4: {
                Bundle bundle = message.getData();
                if (bundle != null) {
                    String userId = bundle.getString("key_user_id");
                    callSign = bundle.getString("key_call_sign");
                    ValueMap.values.put(callSign, true);
                    HamUtils3.saveAuthCallSign(activity, userId, com.bumptech.glide.PickStore.getPickedIp(), callSign, "auth_call_sign_pass");
                    break;
                }
                break;
            }
        }
        // Forwarding happens after the local bookkeeping for every code, including codes not
        // handled above. The downstream callback therefore sees ValueMap already updated. A null
        // target just skips forwarding.
        Handler.Callback callback = (Handler.Callback) this.target;
        if (callback != null) {
            callback.handleMessage(message);
        }
        return true;
    }

    /**
     * Kind 22 takes a GroupExitHelper target and a group id string as payload. Codes 3, 4 and 5
     * each unregister the helper from the IDS callback registry. Only code 4 also removes the
     * payload group from the static PersonCtrl.mGroupData list. Other codes leave the helper
     * registered, so later results can still reach it.
     */
    private final boolean handleGroupJoinResult(Message msg) {
        int msgType = msg.what;
        GroupExitHelper helper = (GroupExitHelper) this.target;
        if (msgType != 3) {
            if (msgType != 4) {
                if (msgType == 5) {
                    IdsCallbackRegistryHolder.holder.removeCallback(helper);
                }
            } else {
                IdsCallbackRegistryHolder.holder.removeCallback(helper);
                List<UserGroupData> groups = PersonCtrl.mGroupData;
                String groupId = (String) this.payload;
                // The group id comes from the payload, so this kind needs the payload to be that
                // id string and not a helper.
                HamUtils2.removeGroupFromSrc(groupId, groups);
            }
        } else {
            IdsCallbackRegistryHolder.holder.removeCallback(helper);
        }
        return true;
    }

    /**
     * Every branch returns true, which tells the Handler the message is consumed, so the Handler's
     * own handleMessage is not called. The branches that build new Handlers here all attach them
     * to the main looper. Their follow-up results therefore arrive on the main thread, where the
     * view updates in these branches can run.
     */
    @Override
    public final boolean handleMessage(Message message) {
        switch (this.kind) {
            // Kinds 0 and 1 keep the auth badge on the two account-and-security screens in step
            // with auth results for the payload user id. Codes 5 and 6 carry key_auth_state and
            // set the badge from it. Code 4 always shows the badge and code 3 always hides it.
            // Messages for other user ids, or without a data bundle, are ignored. Example: payload
            // u1 with code 6, key_user_id u1 and key_auth_state false hides the badge; the same
            // message with key_user_id u2 does nothing.
            case 0: {
                int flag = message.what;
                String userIds = (String) this.payload;
                AccountAndSecurityActivity activity = (AccountAndSecurityActivity) this.target;
                Bundle data;
                if (flag != 5 && flag != 6) {
                    if (flag == 4) {
                        Bundle data2 = message.getData();
                        if (data2 != null && userIds.equals(data2.getString("key_user_id"))) {
                            // 0 is View.VISIBLE and 8 is View.GONE, and every visibility call in
                            // this class uses them that way.
                            activity.authBadgeView.setVisibility(0);
                        }
                    } else if (flag == 3 && (data = message.getData()) != null && userIds.equals(data.getString("key_user_id"))) {
                        activity.authBadgeView.setVisibility(8);
                    }
                } else {
                    Bundle data3 = message.getData();
                    if (data3 != null) {
                        String userId = data3.getString("key_user_id");
                        boolean enable = data3.getBoolean("key_auth_state");
                        if (userIds.equals(userId)) {
                            if (enable) {
                                activity.authBadgeView.setVisibility(0);
                            } else {
                                activity.authBadgeView.setVisibility(8);
                            }
                        }
                    }
                }
                return true;
            }
            // Same badge logic as kind 0, applied to the V2 screen's authBadgeView.
            case 1: {
                int what = message.what;
                String userIds = (String) this.payload;
                AccountAndSecurityV2Activity activity = (AccountAndSecurityV2Activity) this.target;
                Bundle data;
                if (what != 5 && what != 6) {
                    if (what == 4) {
                        Bundle data2 = message.getData();
                        if (data2 != null && userIds.equals(data2.getString("key_user_id"))) {
                            activity.authBadgeView.setVisibility(0);
                        }
                    } else if (what == 3 && (data = message.getData()) != null && userIds.equals(data.getString("key_user_id"))) {
                        activity.authBadgeView.setVisibility(8);
                    }
                } else {
                    Bundle data3 = message.getData();
                    if (data3 != null) {
                        String userId = data3.getString("key_user_id");
                        boolean enable = data3.getBoolean("key_auth_state");
                        if (userIds.equals(userId)) {
                            if (enable) {
                                activity.authBadgeView.setVisibility(0);
                            } else {
                                activity.authBadgeView.setVisibility(8);
                            }
                        }
                    }
                }
                return true;
            }
            // Kind 2 schedules follow-up checks on ActivateAccountV2Activity. Codes 2, 3, 4 and 6
            // all reach the shared postDelayedTask call with a delay of 2500. Code 5 may start an
            // account sync and then schedules with 5000 instead. Any other code schedules nothing.
            case 2: {
                int what = message.what;
                ActivateAccountV2Activity activity = (ActivateAccountV2Activity) this.target;
                if (what != 2 && what != 3 && what != 4) {
                    if (what == 5) {
                        int flag = ActivateAccountV2Activity.DEFAULT_FLAG;
                        activity.getClass();
                        AccountSyncer syncer = SyncAccountHolder.instance;
                        // The shared syncer's flag is checked and set here, before syncAccount
                        // starts. A second code-5 message that arrives while the flag is still set
                        // only logs a warning and does not start another sync.
                        if (!syncer.syncing) {
                            syncer.syncing = true;
                            String account = (String) this.payload;
                            // The same account string from the payload is passed as both
                            // arguments.
                            syncer.syncAccount(account, account);
                        } else {
                            CommonUtils.logWarning("ham_SyncAccountUtil", "\u540c\u6b65\u8d26\u53f7\u7684\u4efb\u52a1\u5df2\u7ecf\u5728\u6267\u884c\u4e86\uff0c\u4e0d\u7528\u91cd\u590d\u6267\u884c");
                        }
                        // Scheduled whether or not a new sync was started, so code 5 keeps the
                        // follow-ups going while a sync is running.
                        ActivateAccountV2Activity.postDelayedTask(activity, 5000);
                        return true;
                    }
                    if (what != 6) {
                        return true;
                    }
                }
                ActivateAccountV2Activity.postDelayedTask(activity, 2500);
                return true;
            }
            // Kinds 3, 5, 7, 9, 10, 11 and 12 handle GroupExitHelper results the same way on
            // different screens. Code 1 shows the loading dialog. Codes 3, 4 and 5 unregister the
            // helper, close loading and clear the screen's busy flag so another exit can be
            // started. Any other code is ignored and leaves the helper registered. On this screen
            // the flag is touchActive, which kind 4 code 13 sets before launching the exit.
            case 3: {
                int what = message.what;
                ChainEditActivity activity = (ChainEditActivity) this.target;
                if (what != 1) {
                    GroupExitHelper helper = (GroupExitHelper) this.payload;
                    if (what != 3) {
                        if (what != 4) {
                            if (what == 5) {
                                IdsCallbackRegistryHolder.holder.removeCallback(helper);
                                int zero = ChainEditActivity.ZERO;
                                activity.dismissLoading();
                                activity.touchActive = false;
                            }
                        } else {
                            IdsCallbackRegistryHolder.holder.removeCallback(helper);
                            int zero = ChainEditActivity.ZERO;
                            activity.dismissLoading();
                            activity.touchActive = false;
                        }
                    } else {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = ChainEditActivity.ZERO;
                        activity.dismissLoading();
                        activity.touchActive = false;
                    }
                } else {
                    // Loading is shown only when the dialog helper exists; a null progressDialog
                    // means code 1 has no visible effect.
                    int zero = ChainEditActivity.ZERO;
                    LoadingDialogHelper2 helper = activity.progressDialog;
                    if (helper != null) {
                        helper.showLoading();
                    }
                }
                return true;
            }
            // Kind 4 handles GroupJoinHelper results on ChainEditActivity. Code 15 stores the
            // edited chain link, 14 reports failure, 13 finishes the edit and leaves the previous
            // group, and 12 reports a timeout. Other codes do nothing. Only 12, 13 and 14
            // unregister the join helper and close loading; 15 leaves both as they are.
            case 4: {
                int what = message.what;
                GroupJoinHelper helper = (GroupJoinHelper) this.payload;
                ChainEditActivity activity = (ChainEditActivity) this.target;
                switch (what) {
                    case 15: {
                        String account = activity.account;
                        String number = activity.inputNumber;
                        // The mode pick for the slot being edited, at waitedPosition, is switched
                        // to mode 2 before the link is saved. Kind 8 sets the same kind of record
                        // to mode 1 after saving a channel.
                        ModePickInfoV6Bean modePickInfo = com.bumptech.glide.PickStore.queryModePick(activity, account, activity.waitedPosition);
                        if (modePickInfo != null) {
                            modePickInfo.setCurrentMode(2);
                            com.bumptech.glide.PickStore.updateModePick(activity, modePickInfo);
                        }
                        // The new bean starts from activity.chainLink when one exists. With no
                        // existing link, the id is -1 and the group name, link name and frequency
                        // are empty strings. The group number always comes from the user's input.
                        ChainLinkV6Bean linkBean = new ChainLinkV6Bean();
                        ChainLinkV6Bean chainLinkV6Bean = activity.chainLink;
                        int id = chainLinkV6Bean != null ? chainLinkV6Bean.getId() : -1;
                        linkBean.setId(id);
                        linkBean.setAccount(account);
                        ChainLinkV6Bean chainLinkV6Bean3 = activity.chainLink;
                        // An empty or missing IP on the existing link falls back to the currently
                        // picked IP.
                        String tempIp = chainLinkV6Bean3 != null ? chainLinkV6Bean3.getIp() : "";
                        if (TextUtils.isEmpty(tempIp)) {
                            tempIp = com.bumptech.glide.PickStore.getPickedIp();
                        }
                        linkBean.setIp(tempIp);
                        linkBean.setGroupNumber(number);
                        ChainLinkV6Bean chainLinkV6Bean4 = activity.chainLink;
                        linkBean.setGroupName(chainLinkV6Bean4 != null ? chainLinkV6Bean4.getGroupName() : "");
                        ChainLinkV6Bean chainLinkV6Bean5 = activity.chainLink;
                        linkBean.setChainLinkName(chainLinkV6Bean5 != null ? chainLinkV6Bean5.getChainLinkName() : "");
                        ChainLinkV6Bean chainLinkV6Bean6 = activity.chainLink;
                        linkBean.setChainLinkFrequencyValue(chainLinkV6Bean6 != null ? chainLinkV6Bean6.getChainLinkFrequencyValue() : "");
                        // Looked up by id to choose between update and insert. An id of -1 leads
                        // to insert unless a row with that id exists.
                        ChainLinkV6Bean dbChainLinkBean = com.bumptech.glide.SessionFlags.queryChainLink(activity, account, id);
                        if (dbChainLinkBean != null) {
                            com.bumptech.glide.SessionFlags.updateChainLink(activity, linkBean);
                        } else {
                            // After an insert, the new row's generated id is not known here, so
                            // the row is read back below by account and group number to learn it.
                            com.bumptech.glide.SessionFlags.insertChainLink(activity, linkBean);
                            com.bumptech.glide.PickStore.getPickedIp();
                            BitmapFileEncoder encoder = BitmapFileEncoder.getInstance(activity);
                            SQLiteDatabase database = encoder.open();
                            // If several rows match the account and group number, only the first
                            // one the cursor returns is used.
                            String selection21 = "account = ? and group_number = ?";
                            String[] selectionArgs21 = new String[]{account, number};
                            Cursor cursor = null;
                            try {
                                cursor = database.query("chain_link_v6", null, selection21, selectionArgs21, null, null, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    ChainLinkV6Bean dbChainLinkBean2 = com.bumptech.glide.SessionFlags.readChainLink(cursor);
                                    dbChainLinkBean = dbChainLinkBean2;
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            encoder.close();
                            // The pick info for the edited slot is pointed at the stored row's id.
                            // If either the read-back row or the pick info is missing, the pick is
                            // left unchanged.
                            ChainLinkPickInfoV6Bean linkPickInfo = LinkV7Manager.queryPickInfo(activity, account, activity.waitedPosition);
                            if (dbChainLinkBean != null && linkPickInfo != null) {
                                linkPickInfo.setChainLinkIdPicked(dbChainLinkBean.getId());
                                // A second open on the encoder is used for the update, because the
                                // read connection above was already closed.
                                BitmapFileEncoder encoder21 = BitmapFileEncoder.getInstance(activity);
                                SQLiteDatabase database2 = encoder21.open();
                                String selection3 = "account = ? and position = ?";
                                String selection22 = "chain_link_pick_info_v6";
                                // All five columns are written back, old_chain_link_id_picked
                                // included, so the row takes every value the bean now holds.
                                ContentValues value2 = new ContentValues();
                                value2.put("account", linkPickInfo.getAccount());
                                value2.put("ip", linkPickInfo.getIp());
                                String selection = "position";
                                value2.put(selection, Integer.valueOf(linkPickInfo.getPosition()));
                                value2.put("old_chain_link_id_picked", Integer.valueOf(linkPickInfo.getOldChainLinkIdPicked()));
                                String selection23 = "chain_link_id_picked";
                                value2.put(selection23, Integer.valueOf(linkPickInfo.getChainLinkIdPicked()));
                                // The position is turned into a string for the where arguments;
                                // position 3 becomes "3". The returned count of affected rows is
                                // only logged, and 0 means no row matched.
                                int update2 = database2.update(selection22, value2, selection3, new String[]{linkPickInfo.getAccount(), "" + linkPickInfo.getPosition()});
                                CommonUtils.logInfo("ham_linkPickV6", "\u66f4\u65b0 \u94fe\u8def\u9009\u4e2d \u8bb0\u5f55,\u884c\u53f7\u53d7\u5f71\u54cd\u884c\u6570=" + update2);
                                encoder21.close();
                            }
                        }
                        // Listeners receive linkBean as built above, so after an insert its id is
                        // still the one copied from chainLink, or -1. The waiting slot and the
                        // list position are notified separately, and both can fire for one save.
                        if (activity.isModifyWait) {
                            ChainLinkChangeListenersHolder.pool.onChainLinkChangeSuccess(activity.waitedPosition, linkBean);
                        }
                        if (activity.chainLinkPosition != -1) {
                            ChainLinkChangeListenersHolder.pool.onChainLinkChangeSuccess(activity.chainLinkPosition, linkBean);
                            break;
                        }
                        break;
                    }
                    // On failure the join helper is unregistered first, then loading closes and
                    // the failure toast shows. The screen stays open so the user can try again.
                    case 14: {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = ChainEditActivity.ZERO;
                        activity.dismissLoading();
                        HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_enter_new_link_number_failed), 0);
                        break;
                    }
                    // On success of the join, the account is removed from the old group number
                    // held in groupNumber, not from the new inputNumber. This goes through a fresh
                    // GroupExitHelper whose results come back under kind 3. The touchActive guard
                    // stops a second exit from starting while one is pending; kind 3 clears it.
                    case 13: {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = ChainEditActivity.ZERO;
                        activity.dismissLoading();
                        String account = activity.account;
                        String number = activity.groupNumber;
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(number) && !activity.touchActive) {
                            activity.touchActive = true;
                            GroupExitHelper exitHelper = new GroupExitHelper();
                            exitHelper.bindActivity(activity);
                            exitHelper.removedUserId = account;
                            exitHelper.groupId = number;
                            // The helper's handler is attached to the main looper and registered
                            // before removeUser runs, so both are in place before the request
                            // starts.
                            Handler.Callback callback = new ActivityMessageDispatcher(3, activity, exitHelper);
                            exitHelper.handler = new Handler(Looper.getMainLooper(), callback);
                            IdsCallbackRegistryHolder.holder.addCallback(exitHelper);
                            // 23 is passed as the first argument here; kind 8 passes 21 in the
                            // same call.
                            exitHelper.removeUser(23, number, account);
                        }
                        // The success toast and finish happen whether or not the exit was started.
                        // The exit's results are still delivered to the kind 3 dispatcher, which
                        // keeps its reference to this activity.
                        HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_modify_link_success), 0);
                        activity.finish();
                        break;
                    }
                    // On timeout the helper is unregistered and loading closes, then the
                    // str_join_group_time_out toast shows. The screen stays open.
                    case 12: {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = ChainEditActivity.ZERO;
                        activity.dismissLoading();
                        HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_join_group_time_out), 0);
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
            // Exit-helper results for ChainListActivity, handled like kind 3, with pendingDelete
            // as the flag cleared on codes 3, 4 and 5.
            case 5: {
                int what = message.what;
                ChainListActivity activity = (ChainListActivity) this.target;
                if (what != 1) {
                    GroupExitHelper helper = (GroupExitHelper) this.payload;
                    if (what != 3) {
                        if (what != 4) {
                            if (what == 5) {
                                IdsCallbackRegistryHolder.holder.removeCallback(helper);
                                int zero = ChainListActivity.ZERO;
                                activity.dismissLoading();
                                activity.pendingDelete = false;
                            }
                        } else {
                            IdsCallbackRegistryHolder.holder.removeCallback(helper);
                            int zero = ChainListActivity.ZERO;
                            activity.dismissLoading();
                            activity.pendingDelete = false;
                        }
                    } else {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = ChainListActivity.ZERO;
                        activity.dismissLoading();
                        activity.pendingDelete = false;
                    }
                } else {
                    LoadingDialogHelper2 helper6 = activity.progressDialog;
                    if (helper6 != null) {
                        helper6.showLoading();
                    }
                }
                return true;
            }
            // Kind 6 reports an ICCID check on IccidActivity. Codes 0, 1, 3 and 5 close loading,
            // and 2 shows it. Codes 6 and 7 close loading, store true or false under the payload
            // user id in KeyMap and refresh the view with the current iccid. Other codes do
            // nothing.
            case 6: {
                int what = message.what;
                IccidActivity activity = (IccidActivity) this.target;
                if (what != 0 && what != 1) {
                    if (what == 2) {
                        LoadingDialogHelper2 helper = activity.loadingDialog;
                        if (helper != null) {
                            helper.showLoading();
                        }
                        return true;
                    }
                    if (what == 3) {
                        LoadingDialogHelper2 helper7 = activity.loadingDialog;
                        if (helper7 != null) {
                            helper7.dismiss();
                        }
                        return true;
                    }
                    if (what == 5) {
                        LoadingDialogHelper2 helper8 = activity.loadingDialog;
                        if (helper8 != null) {
                            helper8.dismiss();
                        }
                        return true;
                    }
                    // The payload is read only after codes 0 to 5 have returned, so only codes 6
                    // and 7 need it to be the user id string.
                    String userIds = (String) this.payload;
                    if (what != 6) {
                        if (what != 7) {
                            return true;
                        }
                        LoadingDialogHelper2 helper8 = activity.loadingDialog;
                        if (helper8 != null) {
                            helper8.dismiss();
                        }
                        // KeyMap is shared across the process and keyed by user id, so a later
                        // result for the same user overwrites this flag.
                        KeyMap.keys.put(userIds, false);
                        activity.updateView(activity.iccid);
                        return true;
                    }
                    LoadingDialogHelper2 helper8 = activity.loadingDialog;
                    if (helper8 != null) {
                        helper8.dismiss();
                    }
                    KeyMap.keys.put(userIds, true);
                    activity.updateView(activity.iccid);
                    return true;
                } else {
                    LoadingDialogHelper2 helper7 = activity.loadingDialog;
                    if (helper7 != null) {
                        helper7.dismiss();
                    }
                    return true;
                }
            }
            // Exit results for MyGroupEditActivity, handled like kind 3. releaseHelper is called
            // where kind 3 calls dismissLoading, and exitPending is the flag that kind 8 sets
            // before starting an exit.
            case 7: {
                int what = message.what;
                MyGroupEditActivity activity = (MyGroupEditActivity) this.target;
                if (what != 1) {
                    GroupExitHelper helper = (GroupExitHelper) this.payload;
                    if (what != 3) {
                        if (what != 4) {
                            if (what == 5) {
                                IdsCallbackRegistryHolder.holder.removeCallback(helper);
                                int zero = MyGroupEditActivity.DEFAULT_VALUE;
                                activity.releaseHelper();
                                activity.exitPending = false;
                            }
                        } else {
                            IdsCallbackRegistryHolder.holder.removeCallback(helper);
                            int zero = MyGroupEditActivity.DEFAULT_VALUE;
                            activity.releaseHelper();
                            activity.exitPending = false;
                        }
                    } else {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = MyGroupEditActivity.DEFAULT_VALUE;
                        activity.releaseHelper();
                        activity.exitPending = false;
                    }
                } else {
                    LoadingDialogHelper2 helper10 = activity.loadingDialog;
                    if (helper10 != null) {
                        helper10.showLoading();
                    }
                }
                return true;
            }
            // Kind 8 handles GroupJoinHelper results for MyGroupEditActivity the same way kind 4
            // does, but with channels instead of chain links. Code 15 stores the channel, 14 and
            // 12 report failure and timeout, and 13 leaves the previous group and finishes.
            case 8: {
                int what = message.what;
                GroupJoinHelper helper = (GroupJoinHelper) this.payload;
                MyGroupEditActivity activity = (MyGroupEditActivity) this.target;
                switch (what) {
                    case 15: {
                        String account = activity.account;
                        String numberAfter = activity.groupNumberAfter;
                        String groupNameAfter = activity.groupNameAfter;
                        int position = activity.waitChannelPosition;
                        // The id is copied from modifiedChannel, or is -1 when there is none. The
                        // IP is always the currently picked one, whereas kind 4 first tries the
                        // existing link's own IP.
                        ChannelV6Bean channelBean = new ChannelV6Bean();
                        ChannelV6Bean channelV6Bean = activity.modifiedChannel;
                        int id = channelV6Bean != null ? channelV6Bean.getId() : -1;
                        channelBean.setId(id);
                        channelBean.setGroupNumber(numberAfter);
                        channelBean.setGroupName(groupNameAfter);
                        channelBean.setIp(com.bumptech.glide.PickStore.getPickedIp());
                        channelBean.setAccount(account);
                        channelBean.setLocalGroupName(activity.localGroupNameAfter);
                        ChannelV6Bean dbChannelBean = com.bumptech.glide.StageSession.queryChannel(activity, account, id);
                        if (dbChannelBean != null) {
                            com.bumptech.glide.StageSession.updateChannel(activity, channelBean);
                        } else {
                            com.bumptech.glide.StageSession.insertChannel(activity, channelBean);
                            com.bumptech.glide.PickStore.getPickedIp();
                            // After an insert, the new row is found by account, group number,
                            // group name and local group name to learn its generated id. The
                            // channel pick at waitChannelPosition is then pointed at that id,
                            // provided both the row and the pick exist.
                            ChannelV6Bean dbChannelBean2 = com.bumptech.glide.StageSession.findChannel(activity, account, numberAfter, groupNameAfter, activity.localGroupNameAfter);
                            ChannelPickInfoV6Bean pickInfoBean = com.bumptech.glide.PickStore.queryChannelPick(activity, account, position);
                            if (dbChannelBean2 != null && pickInfoBean != null) {
                                pickInfoBean.setChannelIdPicked(dbChannelBean2.getId());
                                com.bumptech.glide.PickStore.updateChannelPick(activity, pickInfoBean);
                            }
                        }
                        // Unlike kind 4, the mode pick is updated after the channel is saved, and
                        // it is set to mode 1.
                        ModePickInfoV6Bean modePickInfo = com.bumptech.glide.PickStore.queryModePick(activity, account, position);
                        if (modePickInfo != null) {
                            modePickInfo.setCurrentMode(1);
                            com.bumptech.glide.PickStore.updateModePick(activity, modePickInfo);
                        }
                        // The third argument is true for the waiting slot and false for the list
                        // position, so listeners can tell the two notifications apart.
                        if (activity.isModifyWaitChannel) {
                            ChannelChangeListenersHolder.pool.onChannelChangeSuccess(activity.waitChannelPosition, channelBean, true);
                        }
                        if (activity.channelListPosition != -1) {
                            ChannelChangeListenersHolder.pool.onChannelChangeSuccess(activity.channelListPosition, channelBean, false);
                            break;
                        }
                        break;
                    }
                    case 14: {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = MyGroupEditActivity.DEFAULT_VALUE;
                        activity.releaseHelper();
                        activity.showToast(activity.getString(StringResourceIds.str_join_group_failed));
                        break;
                    }
                    // The account is removed from groupNumberBefore by a new exit helper, passing
                    // 21, and its results are answered under kind 7. exitPending blocks a
                    // duplicate exit until kind 7 clears it. The screen then finishes without a
                    // success toast, unlike kind 4.
                    case 13: {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = MyGroupEditActivity.DEFAULT_VALUE;
                        activity.releaseHelper();
                        String account = activity.account;
                        String groupNumberBefore = activity.groupNumberBefore;
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(groupNumberBefore) && !activity.exitPending) {
                            activity.exitPending = true;
                            GroupExitHelper exitHelper = new GroupExitHelper();
                            exitHelper.bindActivity(activity);
                            exitHelper.removedUserId = account;
                            exitHelper.groupId = groupNumberBefore;
                            Handler.Callback callback = new ActivityMessageDispatcher(7, activity, exitHelper);
                            exitHelper.handler = new Handler(Looper.getMainLooper(), callback);
                            IdsCallbackRegistryHolder.holder.addCallback(exitHelper);
                            exitHelper.removeUser(21, groupNumberBefore, account);
                        }
                        activity.finish();
                        break;
                    }
                    case 12: {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = MyGroupEditActivity.DEFAULT_VALUE;
                        activity.releaseHelper();
                        activity.showToast(activity.getString(StringResourceIds.str_join_group_time_out));
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
            // Exit results for MyGroupEditMiniActivity, handled like kind 7, with releasePresenter
            // and exitPending.
            case 9: {
                int what = message.what;
                MyGroupEditMiniActivity activity = (MyGroupEditMiniActivity) this.target;
                if (what != 1) {
                    GroupExitHelper helper = (GroupExitHelper) this.payload;
                    if (what != 3) {
                        if (what != 4) {
                            if (what == 5) {
                                IdsCallbackRegistryHolder.holder.removeCallback(helper);
                                int zero = MyGroupEditMiniActivity.DEFAULT_CHANNEL_TYPE;
                                activity.releasePresenter();
                                activity.exitPending = false;
                            }
                        } else {
                            IdsCallbackRegistryHolder.holder.removeCallback(helper);
                            int zero = MyGroupEditMiniActivity.DEFAULT_CHANNEL_TYPE;
                            activity.releasePresenter();
                            activity.exitPending = false;
                        }
                    } else {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = MyGroupEditMiniActivity.DEFAULT_CHANNEL_TYPE;
                        activity.releasePresenter();
                        activity.exitPending = false;
                    }
                } else {
                    LoadingDialogHelper2 helper10 = activity.loadingDialog;
                    if (helper10 != null) {
                        helper10.showLoading();
                    }
                }
                return true;
            }
            // Exit results for MyGroupEditMiniV2Activity, handled like kind 3; codes 3, 4 and 5
            // call cancelLoading and clear hasPendingChange.
            case 10: {
                int what = message.what;
                MyGroupEditMiniV2Activity activity = (MyGroupEditMiniV2Activity) this.target;
                if (what != 1) {
                    GroupExitHelper helper = (GroupExitHelper) this.payload;
                    if (what != 3) {
                        if (what != 4) {
                            if (what == 5) {
                                IdsCallbackRegistryHolder.holder.removeCallback(helper);
                                int zero = MyGroupEditMiniV2Activity.defaultFlag;
                                activity.cancelLoading();
                                activity.hasPendingChange = false;
                            }
                        } else {
                            IdsCallbackRegistryHolder.holder.removeCallback(helper);
                            int zero = MyGroupEditMiniV2Activity.defaultFlag;
                            activity.cancelLoading();
                            activity.hasPendingChange = false;
                        }
                    } else {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = MyGroupEditMiniV2Activity.defaultFlag;
                        activity.cancelLoading();
                        activity.hasPendingChange = false;
                    }
                } else {
                    LoadingDialogHelper2 helper10 = activity.loadingHelper;
                    if (helper10 != null) {
                        helper10.showLoading();
                    }
                }
                return true;
            }
            // Exit results for MyGroupListActivity, handled like kind 3; codes 3, 4 and 5 call
            // releasePresenter and clear sortChanged.
            case 11: {
                int what = message.what;
                MyGroupListActivity activity = (MyGroupListActivity) this.target;
                if (what != 1) {
                    GroupExitHelper helper = (GroupExitHelper) this.payload;
                    if (what != 3) {
                        if (what != 4) {
                            if (what == 5) {
                                IdsCallbackRegistryHolder.holder.removeCallback(helper);
                                int zero = MyGroupListActivity.DEFAULT_STAGE;
                                activity.releasePresenter();
                                activity.sortChanged = false;
                            }
                        } else {
                            IdsCallbackRegistryHolder.holder.removeCallback(helper);
                            int zero = MyGroupListActivity.DEFAULT_STAGE;
                            activity.releasePresenter();
                            activity.sortChanged = false;
                        }
                    } else {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = MyGroupListActivity.DEFAULT_STAGE;
                        activity.releasePresenter();
                        activity.sortChanged = false;
                    }
                } else {
                    LoadingDialogHelper2 helper10 = activity.loadingDialog;
                    if (helper10 != null) {
                        helper10.showLoading();
                    }
                }
                return true;
            }
            // Exit results for MyGroupListMiniActivity, handled the same way as kind 11.
            case 12: {
                int what = message.what;
                MyGroupListMiniActivity activity = (MyGroupListMiniActivity) this.target;
                if (what != 1) {
                    GroupExitHelper helper = (GroupExitHelper) this.payload;
                    if (what != 3) {
                        if (what != 4) {
                            if (what == 5) {
                                IdsCallbackRegistryHolder.holder.removeCallback(helper);
                                int zero = MyGroupListMiniActivity.DEFAULT_STAGE;
                                activity.releasePresenter();
                                activity.sortChanged = false;
                            }
                        } else {
                            IdsCallbackRegistryHolder.holder.removeCallback(helper);
                            int zero = MyGroupListMiniActivity.DEFAULT_STAGE;
                            activity.releasePresenter();
                            activity.sortChanged = false;
                        }
                    } else {
                        IdsCallbackRegistryHolder.holder.removeCallback(helper);
                        int zero = MyGroupListMiniActivity.DEFAULT_STAGE;
                        activity.releasePresenter();
                        activity.sortChanged = false;
                    }
                } else {
                    LoadingDialogHelper2 helper2 = activity.loadingDialog;
                    if (helper2 != null) {
                        helper2.showLoading();
                    }
                }
                return true;
            }
            // Kinds 13 to 16 apply the badge logic of kind 0 to the settings screens' auth image.
            // In this kind the target is a DispatchRunnable, and the SettingActivity is read from
            // its target field on each update rather than being stored here.
            case 13: {
                int what = message.what;
                String userIds = (String) this.payload;
                DispatchRunnable dispatchRunnable = (DispatchRunnable) this.target;
                Bundle data;
                if (what != 5 && what != 6) {
                    if (what == 4) {
                        Bundle data2 = message.getData();
                        if (data2 != null && userIds.equals(data2.getString("key_user_id"))) {
                            SettingActivity settingActivity = (SettingActivity) dispatchRunnable.target;
                            settingActivity.authImageView.setVisibility(0);
                        }
                    } else if (what == 3 && (data = message.getData()) != null && userIds.equals(data.getString("key_user_id"))) {
                        SettingActivity settingActivity2 = (SettingActivity) dispatchRunnable.target;
                        settingActivity2.authImageView.setVisibility(8);
                    }
                } else {
                    Bundle data3 = message.getData();
                    if (data3 != null) {
                        String userId = data3.getString("key_user_id");
                        boolean enable = data3.getBoolean("key_auth_state");
                        if (userIds.equals(userId)) {
                            if (enable) {
                                SettingActivity settingActivity = (SettingActivity) dispatchRunnable.target;
                                settingActivity.authImageView.setVisibility(0);
                            } else {
                                SettingActivity settingActivity2 = (SettingActivity) dispatchRunnable.target;
                                settingActivity2.authImageView.setVisibility(8);
                            }
                        }
                    }
                }
                return true;
            }
            // Same as kind 13, but with the SettingActivity itself as the target.
            case 14: {
                int what = message.what;
                String userIds = (String) this.payload;
                SettingActivity settingActivity = (SettingActivity) this.target;
                Bundle data;
                if (what != 5 && what != 6) {
                    if (what == 4) {
                        Bundle data2 = message.getData();
                        if (data2 != null && userIds.equals(data2.getString("key_user_id"))) {
                            settingActivity.authImageView.setVisibility(0);
                        }
                    } else if (what == 3 && (data = message.getData()) != null && userIds.equals(data.getString("key_user_id"))) {
                        settingActivity.authImageView.setVisibility(8);
                    }
                } else {
                    Bundle data3 = message.getData();
                    if (data3 != null) {
                        String userId = data3.getString("key_user_id");
                        boolean enable = data3.getBoolean("key_auth_state");
                        if (userIds.equals(userId)) {
                            if (enable) {
                                settingActivity.authImageView.setVisibility(0);
                            } else {
                                settingActivity.authImageView.setVisibility(8);
                            }
                        }
                    }
                }
                return true;
            }
            // As kind 13, for the authImage of a SettingV2Activity reached through the
            // DispatchRunnable's target.
            case 15: {
                int what = message.what;
                String userIds = (String) this.payload;
                DispatchRunnable dispatchRunnable = (DispatchRunnable) this.target;
                Bundle data;
                if (what != 5 && what != 6) {
                    if (what == 4) {
                        Bundle data2 = message.getData();
                        if (data2 != null && userIds.equals(data2.getString("key_user_id"))) {
                            SettingV2Activity settingV2Activity = (SettingV2Activity) dispatchRunnable.target;
                            settingV2Activity.authImage.setVisibility(0);
                        }
                    } else if (what == 3 && (data = message.getData()) != null && userIds.equals(data.getString("key_user_id"))) {
                        SettingV2Activity settingV2Activity2 = (SettingV2Activity) dispatchRunnable.target;
                        settingV2Activity2.authImage.setVisibility(8);
                    }
                } else {
                    Bundle data3 = message.getData();
                    if (data3 != null) {
                        String userId = data3.getString("key_user_id");
                        boolean enable = data3.getBoolean("key_auth_state");
                        if (userIds.equals(userId)) {
                            if (enable) {
                                SettingV2Activity settingV2Activity = (SettingV2Activity) dispatchRunnable.target;
                                settingV2Activity.authImage.setVisibility(0);
                            } else {
                                SettingV2Activity settingV2Activity2 = (SettingV2Activity) dispatchRunnable.target;
                                settingV2Activity2.authImage.setVisibility(8);
                            }
                        }
                    }
                }
                return true;
            }
            // As kind 14, with the SettingV2Activity itself as the target.
            case 16: {
                int what = message.what;
                String userIds = (String) this.payload;
                SettingV2Activity settingV2Activity = (SettingV2Activity) this.target;
                Bundle data;
                if (what != 5 && what != 6) {
                    if (what == 4) {
                        Bundle data2 = message.getData();
                        if (data2 != null && userIds.equals(data2.getString("key_user_id"))) {
                            settingV2Activity.authImage.setVisibility(0);
                        }
                    } else if (what == 3 && (data = message.getData()) != null && userIds.equals(data.getString("key_user_id"))) {
                        settingV2Activity.authImage.setVisibility(8);
                    }
                } else {
                    Bundle data3 = message.getData();
                    if (data3 != null) {
                        String userId = data3.getString("key_user_id");
                        boolean enable = data3.getBoolean("key_auth_state");
                        if (userIds.equals(userId)) {
                            if (enable) {
                                settingV2Activity.authImage.setVisibility(0);
                            } else {
                                settingV2Activity.authImage.setVisibility(8);
                            }
                        }
                    }
                }
                return true;
            }
            // Kind 17 reports a card lookup on WlCard2Activity. Codes 0, 1, 3 and 5 only call
            // releasePresenter, and 2 shows loading. Code 7 stores false for the payload user in
            // KeyMap and shows notOfficialSimText in place of the list. Code 6 stores true and
            // handles the card in message.obj. Other codes do nothing.
            case 17: {
                int what = message.what;
                WlCard2Activity activity = (WlCard2Activity) this.target;
                if (what != 0 && what != 1) {
                    if (what == 2) {
                        LoadingDialogHelper2 helper = activity.loadingDialog;
                        if (helper != null) {
                            helper.showLoading();
                        }
                        return true;
                    }
                    if (what == 3) {
                        activity.releasePresenter();
                        return true;
                    }
                    if (what == 5) {
                        activity.releasePresenter();
                        return true;
                    }
                    String userIds = (String) this.payload;
                    if (what != 6) {
                        if (what != 7) {
                            return true;
                        }
                        activity.releasePresenter();
                        View view = activity.notOfficialSimText;
                        if (view != null) {
                            view.setVisibility(0);
                        }
                        View recyclerView = activity.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.setVisibility(8);
                        }
                        KeyMap.keys.put(userIds, false);
                        return true;
                    }
                    activity.releasePresenter();
                    KeyMap.keys.put(userIds, true);
                    // A null card stops here after the KeyMap update, and nothing is shown.
                    WlCard card = (WlCard) message.obj;
                    if (card != null) {
                        activity.wlCard = card;
                        // A card with gcode 0 and zt 2 is kept on the activity and goes to a plan
                        // query before anything is shown. It is passed as the kind 18 payload, so
                        // that branch can show it with or without plans. Any other card is shown
                        // on its own right away; for example, gcode 0 with zt 3 skips the query
                        // and calls showCard.
                        if (card.getGcode() == 0 && card.getZt() == 2) {
                            activity.ready = true;
                            CardPlanQuery task = new CardPlanQuery(1);
                            task.iccid = card.getIccid();
                            Handler.Callback callback = new ActivityMessageDispatcher(18, activity, card);
                            task.handler = new Handler(Looper.getMainLooper(), callback);
                            ThreadPoolExecutor executor = LinkV7Manager.getExecutorService();
                            // If the shared executor is already shut down, the query is not
                            // submitted. The return below then skips showCard as well.
                            if (!executor.isShutdown()) {
                                executor.submit(task);
                            }
                            return true;
                        }
                        WlCard2Activity.showCard(activity, card);
                    }
                    return true;
                } else {
                    activity.releasePresenter();
                    return true;
                }
            }
            // These are plan-query results for a card that kind 17 has already accepted. Codes 0,
            // 1, 3, 4, 5 and 7 show the card on its own and close the loading dialog. Code 2 shows
            // loading. Code 6 builds the card-plus-plan list, but only when the response gcode is
            // 0. With any other gcode it closes loading and shows the card on its own.
            case 18: {
                int what = message.what;
                WlCard card18 = (WlCard) this.payload;
                WlCard2Activity activity = (WlCard2Activity) this.target;
                switch (what) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                        WlCard2Activity.showCard(activity, card18);
                        activity.releasePresenter();
                        break;
                    case 2: {
                        LoadingDialogHelper2 helper = activity.loadingDialog;
                        if (helper != null) {
                            helper.showLoading();
                        }
                        break;
                    }
                    case 6: {
                        activity.releasePresenter();
                        // message.obj is cast and read without a null check, so code 6 here needs
                        // a response object.
                        OptionalPlanResponse response = (OptionalPlanResponse) message.obj;
                        if (response.getGcode() != 0) {
                            WlCard2Activity.showCard(activity, card18);
                            break;
                        } else {
                            activity.searching = true;
                            View view = activity.notOfficialSimText;
                            if (view != null) {
                                view.setVisibility(8);
                            }
                            View recyclerView = activity.recyclerView;
                            if (recyclerView != null) {
                                recyclerView.setVisibility(0);
                            }
                            // The card list is cleared and refilled with just this card, so
                            // repeated results do not stack earlier cards.
                            ArrayList cards = activity.cards;
                            cards.clear();
                            cards.add(card18);
                            activity.cardAdapter = new WlCardAdapter(activity, activity.getLayoutInflater(), cards);
                            activity.cardAdapter.listener = activity.resultCallback;
                            ArrayList cachedCards = activity.cachedCards;
                            cachedCards.clear();
                            // The response's plan list replaces any earlier plans, and the adapter
                            // below wraps this same list object.
                            cachedCards.addAll(response.getTaoCanList());
                            TaoCanAdapter adapter2 = new TaoCanAdapter(activity.getLayoutInflater(), cachedCards);
                            activity.headerAdapter = adapter2;
                            activity.headerAdapter.listener = activity.secondCallback;
                            // Isolated view types keep each child adapter's view-type ids
                            // separate, so the card adapter and the plan adapter can use the same
                            // ids without mixing their views. The card adapter is added first, so
                            // the card row sits above the plans.
                            ConcatAdapter.Config config = new ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build();
                            activity.concatAdapter = new ConcatAdapter(config);
                            activity.concatAdapter.addAdapter(activity.cardAdapter);
                            activity.concatAdapter.addAdapter(activity.headerAdapter);
                            activity.recyclerView.setAdapter(activity.concatAdapter);
                            break;
                        }
                    }
                    default:
                        break;
                }
                return true;
            }
            // Kind 19 handles card lookups for WlCardActivity like kind 17 does for
            // WlCard2Activity, but it shows the card through view-model fields inside a scroll
            // view. For code 6, the plan query is only started in the background, with results
            // going to an ActivityMessageHandler of kind 21. The card's fields are filled in
            // straight away, whatever its status.
            case 19: {
                int what = message.what;
                WlCardActivity activity = (WlCardActivity) this.target;
                if (what != 0 && what != 1) {
                    if (what == 2) {
                        LoadingDialogHelper2 helper = activity.loadingDialog;
                        if (helper != null) {
                            helper.showLoading();
                        }
                        return true;
                    }
                    if (what == 3) {
                        activity.releasePresenter();
                        return true;
                    }
                    if (what == 5) {
                        activity.releasePresenter();
                        return true;
                    }
                    String userIds = (String) this.payload;
                    if (what != 6) {
                        if (what != 7) {
                            return true;
                        }
                        // Code 7 stores false for the payload user, shows notOfficialSimText and
                        // hides the scroll view.
                        activity.releasePresenter();
                        View view = activity.notOfficialSimText;
                        if (view != null) {
                            view.setVisibility(0);
                        }
                        View scrollView = activity.scrollView;
                        if (scrollView != null) {
                            scrollView.setVisibility(8);
                        }
                        KeyMap.keys.put(userIds, false);
                        return true;
                    }
                    activity.releasePresenter();
                    KeyMap.keys.put(userIds, true);
                    WlCard card = (WlCard) message.obj;
                    // The query uses the same test as kind 17, gcode 0 and zt 2. Unlike kind 17, a
                    // card that fails the test is still displayed below.
                    if (card != null && card.getGcode() == 0 && card.getZt() == 2) {
                        CardPlanQuery task = new CardPlanQuery(1);
                        task.iccid = card.getIccid();
                        Handler.Callback callback = new ActivityMessageHandler(21, activity);
                        task.handler = new Handler(Looper.getMainLooper(), callback);
                        ThreadPoolExecutor executor = LinkV7Manager.getExecutorService();
                        if (!executor.isShutdown()) {
                            executor.submit(task);
                        }
                    }
                    if (card == null) {
                        return true;
                    }
                    View e3 = activity.notOfficialSimText;
                    if (e3 != null) {
                        e3.setVisibility(8);
                    }
                    View scrollView = activity.scrollView;
                    if (scrollView != null) {
                        scrollView.setVisibility(0);
                    }
                    // Resources.getColor with a Theme exists from API 23; older devices use the
                    // single-argument form.
                    int color = Build.VERSION.SDK_INT >= 23 ? activity.getResources().getColor(ColorIds.color_blue, activity.getTheme()) : activity.getResources().getColor(ColorIds.color_blue);
                    // Each zt value from 1 to 7 maps to its own fixed label. Any other value
                    // leaves the label as the empty string.
                    int zt = card.getZt();
                    String wltype = "";
                    switch (zt) {
                        case 1:
                            wltype = "\u9759\u9ed8\u671f";
                            break;
                        case 2:
                            wltype = "\u5df2\u6fc0\u6d3b";
                            break;
                        case 3:
                            wltype = "\u5df2\u7981\u7528";
                            break;
                        case 4:
                            wltype = "\u5df2\u8fc7\u671f";
                            break;
                        case 5:
                            wltype = "\u5df2\u4f5c\u5e9f";
                            break;
                        case 6:
                            wltype = "\u6d4b\u8bd5\u671f";
                            break;
                        case 7:
                            wltype = "\u5176\u4ed6";
                            break;
                    }
                    activity.viewModel.statusText.setValue(wltype);
                    // The status colour is blue only for zt 2. Every other state uses -65536,
                    // which is Color.RED.
                    if (2 == card.getZt()) {
                        activity.viewModel.statusColor.setValue(color);
                    } else {
                        activity.viewModel.statusColor.setValue(-65536);
                    }
                    // wlzt 0 gets the blue colour and one fixed label. Any other value gets red
                    // and the other label.
                    if (card.getWlzt() == 0) {
                        activity.viewModel.networkStateColor.setValue(color);
                        activity.viewModel.networkStateText.setValue("\u6b63\u5e38");
                    } else {
                        activity.viewModel.networkStateColor.setValue(-65536);
                        activity.viewModel.networkStateText.setValue("\u65ad\u7f51");
                    }
                    activity.viewModel.planName.setValue(card.getTaocan());
                    // The flow values get an M suffix; if getZongll returns 1024, the total reads
                    // 1024M.
                    activity.viewModel.totalFlow.setValue(card.getZongll() + "M");
                    activity.viewModel.usedFlow.setValue(card.getUsell() + "M");
                    activity.viewModel.remainingFlow.setValue(card.getYull() + "M");
                    activity.viewModel.expireTime.setValue(card.getEtime());
                    return true;
                } else {
                    activity.releasePresenter();
                    return true;
                }
            }
            // Kinds 20 to 22 are handled by the three methods above, each of which returns true
            // like the inline branches.
            case 20:
                return handleUserInfoResult(message);
            case 21:
                return handleCallSignAuthResult(message);
            case 22:
                return handleGroupJoinResult(message);
            // Any kind outside 0 to 22 lands here, handling account-operation results for an
            // AccountLoginHelper target with the registry callback as payload. Code 1 unregisters
            // the callback and stores the account and a fixed password value under the account and
            // password keys. It then logs, releases the helper, and closes loading and the reset
            // dialog. Codes 0 and 2 unregister, call saveAccount and do the same cleanup. Other
            // codes change nothing, not even the registration.
            default: {
                int flag = message.what;
                UserQueryCallback callback = (UserQueryCallback) this.payload;
                AccountLoginHelper helper = (AccountLoginHelper) this.target;
                if (flag != 0) {
                    if (flag == 1) {
                        IdsCallbackRegistryHolder.holder.removeCallback(callback);
                        CommonUtils.saveString("account", helper.account);
                        CommonUtils.saveString("password", "111111");
                        String TAG_LOGIN_BY_ACC_PWD = "ham_LoginByAccPwdHelp";
                        CommonUtils.logInfo(TAG_LOGIN_BY_ACC_PWD, "onResetPwdSuccess,\u6709\u70b9\u51fb\u91cd\u7f6e\u5bc6\u7801\u4e3a\u521d\u59cb\u503c\u7684\u6309\u94ae\uff0c\u4fdd\u5b58 \u8d26\u53f7:" + helper.account);
                        CommonUtils.logInfo(TAG_LOGIN_BY_ACC_PWD, "onResetPwdSuccess,\u6709\u70b9\u51fb\u91cd\u7f6e\u5bc6\u7801\u4e3a\u521d\u59cb\u503c\u7684\u6309\u94ae\uff0c\u4fdd\u5b58 \u5bc6\u7801:111111");
                        helper.release();
                        helper.dismissLoading();
                        helper.dismissResetDialog();
                        return true;
                    }
                    if (flag != 2) {
                        return true;
                    }
                }
                // Reached only by codes 0 and 2. Code 0 skips the inner checks, and code 2 passes
                // through them without returning.
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                helper.saveAccount();
                helper.release();
                helper.dismissLoading();
                helper.dismissResetDialog();
                return true;
            }
        }
    }

    /**
     * Fixes the kind at 21. Unlike the three-argument constructor, it takes the activity as
     * payload and the callback as target, which are the roles handleCallSignAuthResult casts them
     * to. The callback may be null, in which case results are recorded but not forwarded.
     */
    public ActivityMessageDispatcher(FragmentActivity activity, Handler.Callback callback) {
        this.kind = 21;
        this.payload = activity;
        this.target = callback;
    }
}
