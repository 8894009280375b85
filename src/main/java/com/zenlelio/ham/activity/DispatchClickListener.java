/*
 * Routes view clicks for many screens through one View.OnClickListener. action picks a branch,
 * target is cast to the object that owns the behavior, and argument supplies the per-click value.
 * Branches start group requests, report a tapped row from a RecyclerView holder, keep the
 * frequency-step and TOT single-choice lists in step with a saved preference, open the auth submit
 * screen, or start a user query for password reset. If action does not match the runtime types of
 * target and argument, the cast throws ClassCastException.
 */
package com.zenlelio.ham.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.ScreenCallback;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.zenlelio.ham.bean.FrequencyStepBean;
import com.zenlelio.ham.bean.TotBean;

import app.adapter.FrequencyStepAdapter;
import app.adapter.FrequencyStepViewHolder;
import app.adapter.PttToneAdapter;
import app.adapter.ToneViewHolder;
import app.adapter.TotTimeAdapter;
import app.adapter.TotTimeViewHolder;
import app.adapter.VibratorAdapter;
import app.adapter.VoxSensitivityAdapter;
import app.data.BitmapResourceWriter;
import app.data2.IdsCallbackRegistryHolder;
import app.login.AccountLoginHelper;
import app.res.StringResourceIds;
import app.util.CommonUtils;
import app.util.LoadingDialogHelper2;
import app.util.UserQueryCallback;
import app.viewholder.VibratorHolder;
import app.viewholder.VoxSensitiveHolder;

import java.util.ArrayList;

// Click handler shared by several screens; the action code selects what a click does.
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Values 0 to 8 have their own branches, and any other value falls to
     * the password-reset branch.
     */
    public final int action;
    /**
     * Per-click value whose type depends on action: a String id or account, a view holder, or a
     * FragmentActivity.
     */
    public final Object argument;
    /**
     * Owner of the behavior: an activity, an adapter, a BitmapResourceWriter or an
     * AccountLoginHelper, depending on action.
     */
    public final Object target;

    public DispatchClickListener(int actionCode, Object targetObj, Object argObj) {
        this.action = actionCode;
        this.target = targetObj;
        this.argument = argObj;
    }

    @Override
    public final void onClick(View view) {
        Object params = this.argument;
        Object context = this.target;
        switch (this.action) {
            case 0:
                MyGroupEditMiniActivity editActivity = (MyGroupEditMiniActivity) context;
                String account = editActivity.account;
                String tid = (String) params;
                // The tapped string is passed as both request arguments.
                editActivity.startRequest(editActivity, tid, tid);
                return;
            case 1:
                MyGroupListActivity listActivity = (MyGroupListActivity) context;
                // The first argument comes from state already held by the activity, not from this
                // listener.
                listActivity.sendGroupRequest(listActivity.pendingGroupId, (String) params);
                return;
            case 2:
                MyGroupListMiniActivity listMiniActivity = (MyGroupListMiniActivity) context;
                String groupId = (String) params;
                int i = MyGroupListMiniActivity.DEFAULT_STAGE;
                listMiniActivity.sendGroupRequest(groupId, groupId);
                return;
            case 3:
                ToneViewHolder toneHolder = (ToneViewHolder) params;
                // The layout position is read at click time, so it reflects where the holder
                // currently sits even after list changes.
                int layoutPosition = toneHolder.getLayoutPosition();
                toneHolder.getItemId();
                ((PttToneAdapter) context).clickListener.onItemPicked(layoutPosition);
                return;
            case 4:
                FrequencyStepViewHolder stepHolder = (FrequencyStepViewHolder) params;
                int layoutPosition2 = stepHolder.getLayoutPosition();
                stepHolder.getItemId();
                ScreenCallback clickCallback = ((FrequencyStepAdapter) context).itemClickListener;
                View view2 = stepHolder.itemView;
                FrequencyStepActivity frequencyStepActivity = (FrequencyStepActivity) clickCallback.target;
                if (frequencyStepActivity.adapter != null) {
                    ArrayList<FrequencyStepBean> arrayList = frequencyStepActivity.items;
                    int size = arrayList.size();
                    if (size != 0) {
                        int i2 = 0;
                        // Single choice: the clicked index gets picked=true and is saved, and
                        // every other row is cleared. With 4 items and position 2, rows 0, 1 and 3
                        // are cleared, row 2 is set, and 2 is stored under
                        // frequency_step_position_picked. For NO_POSITION (-1), all rows are
                        // cleared and nothing is saved.
                        while (i2 < size) {
                            FrequencyStepBean freqStepBean = arrayList.get(i2);
                            if (i2 == layoutPosition2) {
                                if (freqStepBean != null) {
                                    freqStepBean.setHasPicked(true);
                                }
                                CommonUtils.saveInt(i2, "frequency_step_position_picked");
                            } else if (freqStepBean != null) {
                                freqStepBean.setHasPicked(false);
                            }
                            i2++;
                        }
                        frequencyStepActivity.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                TotTimeViewHolder totHolder = (TotTimeViewHolder) params;
                int layoutPosition3 = totHolder.getLayoutPosition();
                totHolder.getItemId();
                ScreenCallback clickCallback2 = ((TotTimeAdapter) context).itemClickListener;
                View view3 = totHolder.itemView;
                SettingTotActivity settingTotActivity = (SettingTotActivity) clickCallback2.target;
                if (settingTotActivity.adapter != null) {
                    ArrayList<TotBean> arrayList2 = settingTotActivity.items;
                    int size2 = arrayList2.size();
                    if (size2 != 0) {
                        int i3 = 0;
                        // Same single-choice update for TOT entries, saved under
                        // tot_position_picked. A null bean skips the flag, but its index is still
                        // saved when it is the clicked one.
                        while (i3 < size2) {
                            TotBean totBean = arrayList2.get(i3);
                            if (i3 == layoutPosition3) {
                                if (totBean != null) {
                                    totBean.setHasPicked(true);
                                }
                                CommonUtils.saveInt(i3, "tot_position_picked");
                            } else if (totBean != null) {
                                totBean.setHasPicked(false);
                            }
                            i3++;
                        }
                        settingTotActivity.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                VibratorHolder vibratorHolder = (VibratorHolder) params;
                int layoutPosition4 = vibratorHolder.getLayoutPosition();
                ((VibratorAdapter) context).listener.onItemLong(vibratorHolder.itemView, layoutPosition4);
                return;
            case 7:
                VoxSensitiveHolder voxHolder = (VoxSensitiveHolder) params;
                int layoutPosition5 = voxHolder.getLayoutPosition();
                ((VoxSensitivityAdapter) context).listener.onItemLong(voxHolder.itemView, layoutPosition5);
                return;
            case 8:
                ((BitmapResourceWriter) context).getClass();
                FragmentActivity fragmentActivity = (FragmentActivity) params;
                // The activity passed as argument is both the context and the starter of
                // AuthSubmitActivity.
                fragmentActivity.startActivity(new Intent(fragmentActivity, AuthSubmitActivity.class));
                return;
            default:
                AccountLoginHelper accountLoginHelper = (AccountLoginHelper) context;
                LoadingDialogHelper2 loadingDialogHelper2 = accountLoginHelper.loadingDialog;
                Dialog dialog2;
                // A query starts only when no loading dialog is showing, so taps during a pending
                // query send nothing more. With no helper or no dialog, the query goes ahead.
                if (!((loadingDialogHelper2 == null || (dialog2 = loadingDialogHelper2.dialog) == null) ? false : dialog2.isShowing())) {
                    String stringRes = accountLoginHelper.getStringRes(StringResourceIds.str_reset_pwd_to_original);
                    LoadingDialogHelper2 loadingDialogHelper22 = accountLoginHelper.loadingDialog;
                    if (loadingDialogHelper22 != null) {
                        loadingDialogHelper22.showLoadingText(stringRes);
                    }
                    // The callback is registered and given its main-looper handler before the
                    // query goes out. That way the reply has a receiver, and callSignListener runs
                    // on the UI thread.
                    UserQueryCallback userQueryCallback = new UserQueryCallback(0);
                    userQueryCallback.account = (String) params;
                    IdsCallbackRegistryHolder.holder.addCallback(userQueryCallback);
                    ActivityMessageDispatcher callSignListener = new ActivityMessageDispatcher(23, accountLoginHelper, userQueryCallback);
                    Looper mainLooper = Looper.getMainLooper();
                    userQueryCallback.callbackHandler = new Handler(mainLooper, callSignListener);
                    IDSApiProxyMgr.getCurProxy().IDT_UQuery(304L, userQueryCallback.account);
                    CommonUtils.logInfo("ham_ResetPwdToOri", "queryUserData,查询 " + userQueryCallback.account + " 的信息 ");
                }
                // Runs whether or not a query was sent, so the reset dialog closes on every tap.
                accountLoginHelper.dismissResetDialog();
                return;
        }
    }
}
