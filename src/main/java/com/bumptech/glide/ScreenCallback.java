/*
 * Routes callbacks from many unrelated screens through one class: the kind chosen at construction
 * picks which switch branch of each callback runs and what target is cast to. The reader methods
 * treat target as an InputStream and read big-endian values, byte runs and skips, handling end of
 * stream. onItemPicked, onActivityResult, onItemLong and onInt cast target to the screen or page
 * that registered them, then update its fields, preferences and adapters, or start other
 * activities. Every branch casts target without a check, so each kind must be paired with a
 * matching target; kinds not listed in a switch fall to that method's default branch.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderReader.EndOfFileException;
import com.bumptech.glide.manager.RequestManagerFragment;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.media.CSAudio;
import com.zenlelio.ham.activity.AboutSimActivity;
import com.zenlelio.ham.activity.AboutWeActivity;
import com.zenlelio.ham.activity.AnnouncementActivity;
import com.zenlelio.ham.activity.AnnouncementDetailActivity;
import com.zenlelio.ham.activity.BatteryOptimizationActivity;
import com.zenlelio.ham.activity.BtSppActivity;
import com.zenlelio.ham.activity.ChainListHandler;
import com.zenlelio.ham.activity.ChainListV2Activity;
import com.zenlelio.ham.activity.CheckVersionSetActivity;
import com.zenlelio.ham.activity.CwKeyToMorseActivity;
import com.zenlelio.ham.activity.DeviceInfoActivity;
import com.zenlelio.ham.activity.IccidActivity;
import com.zenlelio.ham.activity.Login1Activity;
import com.zenlelio.ham.activity.MainMiniPage;
import com.zenlelio.ham.activity.MenuMiniActivity;
import com.zenlelio.ham.activity.MyGroupListMiniActivity;
import com.zenlelio.ham.activity.PickTonePttDownActivity;
import com.zenlelio.ham.activity.PickTonePttUpActivity;
import com.zenlelio.ham.activity.SettingCustomActivity;
import com.zenlelio.ham.activity.SettingPttActivity;
import com.zenlelio.ham.activity.SettingV2Activity;
import com.zenlelio.ham.activity.SettingVibratorActivity;
import com.zenlelio.ham.activity.SortChannelActivity;
import com.zenlelio.ham.activity.SpeakInfoListActivity;
import com.zenlelio.ham.activity.VoxGroupCallActivity;
import com.zenlelio.ham.activity.WlCardActivity;
import com.zenlelio.ham.base.BaseLoginUseIpActivity;
import com.zenlelio.ham.base.BaseMapActivity;
import com.zenlelio.ham.bean.AnncmentInfo;
import com.zenlelio.ham.bean.AnncmntBean2;
import com.zenlelio.ham.bean.CheckVersionFrequency;
import com.zenlelio.ham.bean.FunctionBean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.PttToneBean;
import com.zenlelio.ham.bean.VibratorBean;

import app.adapter.VibratorAdapter;
import app.display.GroupToastHelper;
import app.map.listener.TalkStateCallback;
import app.map.listener.IntCallback;
import app.map.listener.ItemLongListener;
import app.login.GroupJoinHelper;
import app.res.ViewIds;
import app.res.StringResourceIds;
import app.data2.EventTypeHolder;
import app.data2.FloatViewSwitchListenersHolder;
import app.data2.MainMiniPagesHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.util.CallHelper;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import app.util.SharedHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One class implements several unrelated callback interfaces, and each method assumes the target
 * type its kind expects, so only the methods that match an instance's kind are meant to be called
 * on it.
 */
public final class ScreenCallback implements com.bumptech.glide.load.resource.bitmap.ImageHeaderReader, com.bumptech.glide.manager.RequestManagerNode,
        ItemLongListener, ActivityResultCallback, IntCallback {

    // selects which target and which branch each callback serves
    public final int kind;

    /**
     * Its runtime type must match kind: an InputStream for the reader methods, a
     * RequestManagerFragment for kind 2 in toString, an unmodifiable Map for kind 0, and otherwise
     * the activity or page that each switch case casts to.
     */
    public final Object target;

    /**
     * Nothing checks here that kind and target agree; a wrong pairing shows up only later, as a
     * ClassCastException inside the first callback that casts target.
     */
    public ScreenCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * kind 0 holds an unmodifiable copy of source.experiments, so later changes to it do not show up
     * here
     */
    public ScreenCallback(ExperimentsBuilder source) {
        this.kind = 0;
        // The HashMap copy is shallow, so keys and values are shared with source.experiments and
        // only the map structure is separate; the unmodifiable wrapper makes put or remove throw
        // UnsupportedOperationException.
        this.target = Collections.unmodifiableMap(new HashMap<>(source.experiments));
    }

    /**
     * Reads two bytes as an unsigned big-endian value. Java evaluates the left operand first, so
     * the first byte read becomes the high byte: for 0x12 then 0x34 the result is 0x12 << 8 | 0x34
     * = 0x1234 = 4660. If either read hits end of stream, f throws EndOfFileException.
     */
    @Override
    public int a() throws IOException {
        short top = f();
        return top << 8 | f();
    }

    /**
     * Keeps calling read until byteCount bytes are in bytes or the stream ends, because a single
     * read may return fewer bytes than asked.
     */
    @Override
    public int e(byte[] bytes, int byteCount) throws IOException {
        int i = 0;
        int i3 = 0;
        while (i < byteCount) {
            i3 = ((InputStream) target).read(bytes, i, byteCount - i);
            if (i3 == -1) {
                break;
            }
            i += i3;
        }
        // End of stream is an error only when nothing was read; a short read is returned as a
        // count. With byteCount 10 and 4 bytes left, the first read returns 4, the second returns
        // -1, and 4 is returned. With byteCount 0 the loop never runs and 0 is returned without
        // throwing.
        if (i == 0 && i3 == -1) {
            throw new EndOfFileException();
        }
        return i;
    }

    /**
     * Returns the next byte as 0 to 255 widened to short, so a can shift it without sign
     * extension; end of stream throws instead of returning -1.
     */
    @Override
    public short f() throws IOException {
        int i = ((InputStream) target).read();
        if (i == -1) {
            throw new EndOfFileException();
        }
        return (short) i;
    }

    /**
     * Returns how many bytes were actually skipped, which can be fewer than j when the stream ends
     * first; a negative j skips nothing and returns 0.
     */
    @Override
    public long skip(long j) throws IOException {
        if (j < 0) {
            return 0L;
        }
        long left = j;
        while (left > 0) {
            // InputStream.skip may return 0 without being at the end, so a single read is used to
            // tell a real end of stream from a stalled skip, and to move ahead by one byte.
            long skipped = ((InputStream) target).skip(left);
            if (skipped > 0) {
                left -= skipped;
            } else {
                int i = ((InputStream) target).read();
                if (i == -1) {
                    break;
                }
                left--;
            }
        }
        // Example: with j 100, skip returns 60, then 0, then read returns a byte, leaving 39; if
        // the stream ends after 70 bytes in total, left is 30 and 100 - 30 = 70 is returned.
        return j - left;
    }

    /**
     * Called when a list row is chosen. Kind 9 serves the version check frequency picker, kind 17
     * the tone picker saved under the start_tx_tone keys, and any other kind the tone picker saved
     * under the end_tx_tone keys.
     */
    public void onItemPicked(int position) {
        final Object self = target;
        switch (kind) {
            case 9: {
                CheckVersionSetActivity activity = (CheckVersionSetActivity) self;
                // The popup is dismissed first, so it closes even when the picked entry is null or
                // unchanged.
                PopupWindow popupWindow = activity.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                CheckVersionFrequency freq = (CheckVersionFrequency) activity.frequencies.get(position);
                if (freq != null) {
                    int newVal = freq.getFrequencyValue();
                    // Saving and relabeling happen only on a real change; if currentFrequency
                    // already equals the picked value, neither the preference nor the text is
                    // touched.
                    if (newVal != activity.currentFrequency) {
                        activity.currentFrequency = newVal;
                        CommonUtils.saveInt(newVal, "auto_check_version_frequency");
                        TextView frequencyText = activity.frequencyText;
                        if (frequencyText != null) {
                            frequencyText.setText(freq.getFrequencyName());
                        }
                    }
                }
                return;
            }
            case 17: {
                PickTonePttDownActivity activity = (PickTonePttDownActivity) self;
                if (activity.adapter == null) return;
                ArrayList toneList = activity.tones;
                int toneCount = toneList.size();
                if (toneCount == 0) return;
                // Only the bean at position ends up picked and all others are cleared, so a
                // position outside the list leaves none picked.
                for (int i = 0; i < toneCount; i++) {
                    PttToneBean bean = (PttToneBean) toneList.get(i);
                    if (i == position) {
                        if (bean != null) {
                            bean.setPicked(true);
                        }
                        // stageA wins when both flags are set; if neither is set, the choice is
                        // marked and played but not saved.
                        if (activity.stageA) {
                            CommonUtils.saveInt(i, "index_stage_a_start_tx_tone");
                        } else if (activity.stageB) {
                            CommonUtils.saveInt(i, "index_stage_b_start_tx_tone");
                        }
                    } else if (bean != null) {
                        bean.setPicked(false);
                    }
                }
                // The adapter is refreshed once, after every flag is set, and then the tone at
                // position is played through SharedHolder.
                activity.adapter.notifyDataSetChanged();
                SharedHolder.instance.playTone(position);
                return;
            }
            default: {
                PickTonePttUpActivity activity = (PickTonePttUpActivity) self;
                if (activity.adapter == null) return;
                ArrayList toneList = activity.tones;
                int toneCount = toneList.size();
                if (toneCount == 0) return;
                // Same flow as kind 17, but the index is stored under the end_tx_tone keys, again
                // preferring stageA over stageB.
                for (int i = 0; i < toneCount; i++) {
                    PttToneBean bean = (PttToneBean) toneList.get(i);
                    if (i == position) {
                        if (bean != null) {
                            bean.setPicked(true);
                        }
                        if (activity.stageA) {
                            CommonUtils.saveInt(i, "index_stage_a_end_tx_tone");
                        } else if (activity.stageB) {
                            CommonUtils.saveInt(i, "index_stage_b_end_tx_tone");
                        }
                    } else if (bean != null) {
                        bean.setPicked(false);
                    }
                }
                activity.adapter.notifyDataSetChanged();
                SharedHolder.instance.playTone(position);
                return;
            }
        }
    }

    /**
     * The type of result depends on kind: an ActivityResult for kinds 5 and 20, a Boolean for kind
     * 27, a map from permission name to grant for the permission kinds, and unused for kind 19.
     */
    @Override
    public void onActivityResult(Object result) {
        final Object self = target;
        switch (kind) {
            case 5: {
                ActivityResult activityResult = (ActivityResult) result;
                CommonUtils.logInfo("ham_battery", "result=" + activityResult);
                // updateIgnoreState runs for any non-null result, whatever its result code.
                if (activityResult != null) {
                    ((BatteryOptimizationActivity) self).updateIgnoreState();
                }
                return;
            }
            case 6: {
                Map<String, Boolean> map = (Map<String, Boolean>) result;
                BtSppActivity activity = (BtSppActivity) self;
                // Denied means the key is present and its value is not TRUE. A null value
                // therefore counts as denied, and a missing key falls through to
                // updateConnectionState.
                if (map.containsKey("android.permission.BLUETOOTH_CONNECT")
                        && !Boolean.TRUE.equals(map.get("android.permission.BLUETOOTH_CONNECT"))) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, "android.permission.BLUETOOTH_CONNECT")) {
                        activity.getString(StringResourceIds.str_prompt_need_bluetooth_permission);
                    }
                } else {
                    activity.updateConnectionState();
                }
                return;
            }
            case 10: {
                Map<String, Boolean> map = (Map<String, Boolean>) result;
                // The test is inverted here: onPermissionGranted runs when the key is missing or
                // TRUE, and an explicit denial does nothing.
                if (!map.containsKey("android.permission.RECORD_AUDIO")
                        || Boolean.TRUE.equals(map.get("android.permission.RECORD_AUDIO"))) {
                    ((CwKeyToMorseActivity) self).onPermissionGranted();
                }
                return;
            }
            case 11: {
                Map<String, Boolean> map = (Map<String, Boolean>) result;
                DeviceInfoActivity activity = (DeviceInfoActivity) self;
                if (map.containsKey("android.permission.READ_PHONE_STATE")
                        && !Boolean.TRUE.equals(map.get("android.permission.READ_PHONE_STATE"))) {
                    // After a denial, shouldShowRequestPermissionRationale returns false when the
                    // system will no longer show the prompt, so the toast appears only in that
                    // case and not after an ordinary denial.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, "android.permission.READ_PHONE_STATE")) {
                        HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_prompt_need_read_phone_state_permission), Toast.LENGTH_SHORT);
                    }
                } else {
                    activity.showDeviceInfo();
                }
                return;
            }
            case 13: {
                Map<String, Boolean> map = (Map<String, Boolean>) result;
                if (!map.containsKey("android.permission.READ_PHONE_STATE")
                        || Boolean.TRUE.equals(map.get("android.permission.READ_PHONE_STATE"))) {
                    ((IccidActivity) self).loadIccid();
                }
                return;
            }
            case 14: {
                Map<String, Boolean> map = (Map<String, Boolean>) result;
                // A login runs either way: without phone state access only the account and
                // password path is tried, and otherwise tryAllLoginOptions runs.
                if (map.containsKey("android.permission.READ_PHONE_STATE")
                        && !Boolean.TRUE.equals(map.get("android.permission.READ_PHONE_STATE"))) {
                    ((Login1Activity) self).loginHelper.loginWithAccountPassword();
                } else {
                    ((Login1Activity) self).loginHelper.tryAllLoginOptions();
                }
                return;
            }
            case 19: {
                SettingCustomActivity activity = (SettingCustomActivity) self;
                // The result is ignored; overlay permission is read again with canDrawOverlay, and
                // that decides whether the float talk switch is shown.
                if (!HamUtils.canDrawOverlay(activity)) {
                    if (activity.floatTalkSwitch != null) {
                        activity.floatTalkSwitch.setVisibility(View.GONE);
                        // setChecked(false) runs while the earlier listener is still attached, so
                        // that listener is told of this change before it is removed.
                        activity.floatTalkSwitch.setChecked(false);
                        activity.floatTalkSwitch.setOnCheckedChangeListener(null);
                    }
                } else {
                    if (activity.floatTalkSwitch != null) {
                        activity.floatTalkSwitch.setVisibility(View.VISIBLE);
                        // setChecked runs before the listener is attached, so switchListener is
                        // not called for this change made in code
                        activity.floatTalkSwitch.setChecked(true);
                        activity.floatTalkSwitch.setOnCheckedChangeListener(activity.switchListener);
                    }
                }
                return;
            }
            case 20: {
                ActivityResult activityResult = (ActivityResult) result;
                CommonUtils.logInfo("ham_settingPtt",
                        "onActivityResult,ResultCode==" + activityResult.getResultCode());
                SettingPttActivity activity = (SettingPttActivity) self;
                // As with kind 19, the decision comes from canDrawOverlay and not from the logged
                // result code; the float PTT button follows the switch's visibility in both
                // branches.
                if (!HamUtils.canDrawOverlay(activity)) {
                    if (activity.floatPttSwitch != null) {
                        activity.floatPttSwitch.setVisibility(View.GONE);
                        activity.floatPttSwitch.setChecked(false);
                        activity.floatPttSwitch.setOnCheckedChangeListener(null);
                    }
                    if (activity.floatPttButton != null) {
                        activity.floatPttButton.setVisibility(View.GONE);
                    }
                } else {
                    if (activity.floatPttSwitch != null) {
                        activity.floatPttSwitch.setVisibility(View.VISIBLE);
                        // same order as the float talk switch; the preference and the float button
                        // manager are updated here directly rather than through switchCheckListener
                        activity.floatPttSwitch.setChecked(true);
                        activity.floatPttSwitch.setOnCheckedChangeListener(activity.switchCheckListener);
                        CommonUtils.saveBoolean("is_show_float_ptt_button", true);
                        FloatViewSwitchListenersHolder.listeners.notifyCheckedChanged(activity.floatPttSwitch, true);
                    }
                    if (activity.floatPttButton != null) {
                        activity.floatPttButton.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 24: {
                Map<String, Boolean> map = (Map<String, Boolean>) result;
                if (!map.containsKey("android.permission.READ_PHONE_STATE")
                        || Boolean.TRUE.equals(map.get("android.permission.READ_PHONE_STATE"))) {
                    WlCardActivity activity = (WlCardActivity) self;
                    // Only the first ICCID returned is used: it is published to the view model and
                    // then queried.
                    String iccId = HamUtils2.getIccIds(activity)[0];
                    activity.viewModel.iccid.setValue(iccId);
                    activity.queryIccid(iccId);
                }
                return;
            }
            case 27: {
                // The result is unboxed directly. A denial only logs, with an extra log line when
                // the prompt will not be shown again, and startLogin runs only on a grant.
                boolean granted = (Boolean) result;
                BaseLoginUseIpActivity activity = (BaseLoginUseIpActivity) self;
                if (!granted) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, "android.permission.READ_PHONE_STATE")) {
                        CommonUtils.logError("ham_BaseLoginUseIpActivity",
                                "用户 拒绝了 权限 而且勾选了 不再询问，无法读取 IMEI");
                    }
                    CommonUtils.logError("ham_BaseLoginUseIpActivity",
                            "用户拒绝授权，无法读取 IMEI");
                } else {
                    activity.startLogin();
                }
                return;
            }
            // Every kind not listed above is treated as a location permission result for a
            // BaseMapActivity.
            default: {
                Map<String, Boolean> map = (Map<String, Boolean>) result;
                BaseMapActivity activity = (BaseMapActivity) self;
                // fine location is checked before coarse, and an explicit denial of either one
                // means onPermissionsGranted is not called
                if (map.containsKey("android.permission.ACCESS_FINE_LOCATION")
                        && !Boolean.TRUE.equals(map.get("android.permission.ACCESS_FINE_LOCATION"))) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, "android.permission.ACCESS_FINE_LOCATION")) {
                        HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_prompt_need_location_permission), Toast.LENGTH_SHORT);
                    }
                } else if (map.containsKey("android.permission.ACCESS_COARSE_LOCATION")
                        && !Boolean.TRUE.equals(map.get("android.permission.ACCESS_COARSE_LOCATION"))) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, "android.permission.ACCESS_COARSE_LOCATION")) {
                        HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_prompt_need_location_permission), Toast.LENGTH_SHORT);
                    }
                } else {
                    activity.onPermissionsGranted();
                }
                return;
            }
        }
    }

    /**
     * For kind 2 the target fragment is appended after the default Object string as
     * {fragment=...}; every other kind returns the plain Object form.
     */
    @Override
    public String toString() {
        if (kind != 2) {
            return super.toString();
        }
        final RequestManagerFragment child = (RequestManagerFragment) target;
        return super.toString() + "{fragment=" + child + "}";
    }

    /**
     * Handles a long press on a list row. Kind 3 opens an announcement, 7 joins the row's chain
     * link group, 16 runs a mini menu item, and 22 picks a vibration value; any other kind shows
     * the drag-to-sort hint on a SortChannelActivity.
     */
    @Override
    public void onItemLong(View view, int position) {
        switch (kind) {
            case 3: {
                AnnouncementActivity activity = (AnnouncementActivity) target;
                // The chosen AnncmentInfo is passed whole as an extra, so it must be Parcelable or
                // Serializable for putExtra to accept it.
                AnncmentInfo info = (AnncmentInfo) activity.announcements.get(position);
                Intent intent = new Intent(activity, AnnouncementDetailActivity.class);
                intent.putExtra("extra_key_bean_gong_gao", info);
                activity.startActivity(intent);
                return;
            }
            case 7: {
                ChainListV2Activity activity = (ChainListV2Activity) target;
                // linkC and groupNumber are stored on the activity before any check, so they hold
                // this row's values even when the group number is empty and nothing else happens.
                activity.linkC = (LinkV7Bean) activity.linkList.get(position);
                activity.groupNumber = activity.linkC.getGroup_number();
                if (!TextUtils.isEmpty(activity.groupNumber)) {
                    String aBand = activity.getString(StringResourceIds.str_a_band);
                    String bBand = activity.getString(StringResourceIds.str_b_band);
                    String groupMode = activity.getString(StringResourceIds.str_group_mode);
                    String myGroupMode = activity.getString(StringResourceIds.str_my_group_mode);
                    String chainLinkMode = activity.getString(StringResourceIds.str_chain_link_mode);
                    String waitedMsg = activity.getString(StringResourceIds.str_this_group_number_has_been_waited);
                    // The helper gets stage A's frequency, channel, link and mode pick as its own
                    // side and stage B's as the other side, so showGroupToast checks A and
                    // showOtherGroupToast checks B; the second check runs only if the first
                    // returns false.
                    GroupToastHelper checker = new GroupToastHelper();
                    checker.context = activity;
                    checker.frequency = activity.frequencyA;
                    checker.channel = activity.channelA;
                    checker.link = activity.linkA;
                    checker.pickInfo = activity.modePickInfoA;
                    checker.otherFrequency = activity.frequencyB;
                    checker.otherChannel = activity.channelB;
                    checker.otherLink = activity.linkB;
                    checker.otherPickInfo = activity.modePickInfoB;
                    // only request the link when neither stage already waits on this group number
                    if (!checker.showGroupToast(activity.groupNumber, aBand, groupMode, myGroupMode, chainLinkMode, waitedMsg)
                            && !checker.showOtherGroupToast(activity.groupNumber, bBand, groupMode, myGroupMode, chainLinkMode, waitedMsg)) {
                        Member.MemberBean member = activity.chainSubscriber.myMemberBean;
                        String groupNumber = activity.groupNumber;
                        // The loading dialog is shown before the request starts. The request is
                        // bound to the activity, registered with the shared callback registry and
                        // given a Handler wrapping ChainListHandler, and only then is joinGroup
                        // called with 103, the member and the group number.
                        LoadingDialogHelper2 loadingDialog = activity.progressDialog;
                        if (loadingDialog != null) {
                            loadingDialog.showLoading();
                        }
                        GroupJoinHelper request = new GroupJoinHelper();
                        request.bindActivity(activity);
                        IdsCallbackRegistryHolder.holder.addCallback(request);
                        ChainListHandler callback = new ChainListHandler(activity, request);
                        request.handler = new Handler(callback);
                        request.joinGroup(103, member, groupNumber);
                    }
                }
                return;
            }
            case 16: {
                MenuMiniActivity activity = (MenuMiniActivity) target;
                ArrayList functions = activity.functionList;
                // An empty list ends the handler; otherwise codeNum picks the action, and codes
                // outside 100 to 108 do nothing.
                if (!functions.isEmpty()) {
                    int codeNum = ((FunctionBean) functions.get(position)).getCodeNum();
                    // Codes 100 and 101 open the same group list and differ only in the stage
                    // position extra, 0 or 1.
                    if (100 == codeNum) {
                        Intent intent = new Intent(activity, MyGroupListMiniActivity.class);
                        intent.putExtra("extra_key_stage_position_of_operate", 0);
                        activity.startActivity(intent);
                    } else if (101 == codeNum) {
                        Intent intent = new Intent(activity, MyGroupListMiniActivity.class);
                        intent.putExtra("extra_key_stage_position_of_operate", 1);
                        activity.startActivity(intent);
                    } else if (102 == codeNum) {
                        ArrayList listeners = MainMiniPagesHolder.pool.listeners;
                        if (!listeners.isEmpty()) {
                            // Each registered listener is cast to MainMiniPage, so every entry in
                            // the pool must be one. The toggle runs only when the long-pressed
                            // view has the mini item id, and the menu finishes in every case.
                            for (TalkStateCallback listener : (ArrayList<TalkStateCallback>) listeners) {
                                MainMiniPage page = (MainMiniPage) listener;
                                if (view.getId() == ViewIds.item_function_mini_item_view) {
                                    page.toggleStage(page.activity, page.myAccount);
                                }
                            }
                        }
                        activity.finish();
                    } else if (108 == codeNum) {
                        AnncmntBean2 announcement = SessionFlags.latestAnnouncement;
                        // The read marker and red dot are cleared only when the dot is showing and
                        // an announcement exists; the announcement screen opens either way, with a
                        // null extra when there is none.
                        if (activity.showAnnouncementRedDot && announcement != null) {
                            CommonUtils.saveLong("has_read_announcement_version_code", announcement.getAnncmentVerCode());
                            EventTypeHolder.pool.postFlag(false);
                            int size = functions.size();
                            // Only the first item with code 108 loses its dot, and the adapter is
                            // refreshed once, inside the loop, before the break.
                            for (int i = 0; i < size; i++) {
                                FunctionBean bean = (FunctionBean) functions.get(i);
                                if (bean.getCodeNum() == 108) {
                                    bean.setShowRedDot(false);
                                    activity.adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        Intent intent = new Intent(activity, AnnouncementActivity.class);
                        intent.putExtra("extra_key_bean_ann", announcement);
                        activity.startActivity(intent);
                    } else if (103 == codeNum) {
                        activity.startActivity(new Intent(activity, SpeakInfoListActivity.class));
                    } else if (104 == codeNum) {
                        activity.startActivity(new Intent(activity, VoxGroupCallActivity.class));
                    } else if (105 == codeNum) {
                        activity.startActivity(new Intent(activity, SettingV2Activity.class));
                    } else if (106 == codeNum) {
                        activity.startActivity(new Intent(activity, AboutSimActivity.class));
                    } else if (107 == codeNum) {
                        activity.startActivity(new Intent(activity, AboutWeActivity.class));
                    }
                }
                return;
            }
            case 22: {
                SettingVibratorActivity activity = (SettingVibratorActivity) target;
                if (activity.adapter != null) {
                    ArrayList vibrators = activity.vibratorBeans;
                    // Nothing changes when the tapped value equals the saved one. With no saved
                    // value, 900000 is used in the comparison, so a tap on an item worth 900000 is
                    // then ignored.
                    if (!vibrators.isEmpty() && CommonUtils.getLongPref("vibrator_value_picked", 900000L)
                            != ((VibratorBean) vibrators.get(position)).getItemValue().longValue()) {
                        int size = vibrators.size();
                        for (int i = 0; i < size; i++) {
                            VibratorBean bean = (VibratorBean) vibrators.get(i);
                            // Only the tapped bean is marked and its value saved; the adapter's
                            // own list is then replaced with the updated beans so it shows the new
                            // mark.
                            if (i == position) {
                                bean.setHasPicked(true);
                                CommonUtils.saveLong("vibrator_value_picked", bean.getItemValue());
                            } else {
                                bean.setHasPicked(false);
                            }
                        }
                        VibratorAdapter adapter = activity.adapter;
                        if (!vibrators.isEmpty()) {
                            ArrayList items = adapter.vibrators;
                            items.clear();
                            items.addAll(vibrators);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                return;
            }
            default: {
                // Any kind not listed above lands here, so target must be a SortChannelActivity;
                // the long press only shows the drag-to-sort hint.
                Context self = (SortChannelActivity) target;
                HamUtils.showCustomToast(self, self.getString(StringResourceIds.str_drag_sort), Toast.LENGTH_SHORT);
                return;
            }
        }
    }

    /**
     * First releases the audio call, passing the current call id along with 9 and 22. It then logs
     * a warning naming the receiving stage and notifyCount, and resets the page's talk state. When
     * neither stage flag is set, no warning is logged, but the call is still released and the
     * state is still reset.
     */
    @Override
    public void onInt(int notifyCount) {
        CallHelper.releaseAudioCall(CSAudio.getAudioCallId(), 9L, 22);
        // SessionFlags.talkTimeOnStageA / SessionFlags.talkTimeOnStageB: stage A / stage B is the receiving side
        if (SessionFlags.talkTimeOnStageA) {
            CommonUtils.logWarning("ham_MainMiniPageHelp",
                    "A舞台接收,对方信号不佳," + "我方已经连续" + notifyCount + "次收到小于660字节了,主动挂断组呼");
        } else if (SessionFlags.talkTimeOnStageB) {
            CommonUtils.logWarning("ham_MainMiniPageHelp",
                    "B舞台接收,对方信号不佳," + "我方已经连续" + notifyCount + "次收到小于660字节了,主动挂断组呼");
        }
        ((MainMiniPage) target).resetTalkState();
    }
}
