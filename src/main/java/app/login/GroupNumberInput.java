/*
 * Collects up to six characters typed for a group number on the focused side and, once all six are
 * in, hands the number to a join. addDigit fills the next blank slot and calls checkDigits, which
 * redraws the side through the MainMiniPage controller and reposts clearTask on timerHandler. A
 * full entry is padded with "00", compared with both sides' numbers, given a local group name and
 * passed to a SignalCheckTask posted on timerHandler. join and startCreate register a request with
 * IdsCallbackRegistryHolder whose answers arrive through GroupJoinCallback or GroupEditCallback;
 * GroupJoinCallback clears joining here and uses this object's dialog and cached picks.
 */
package app.login;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.callback2.BackgroundTask;
import app.data.BitmapFileEncoder;
import app.data.BitmapResourceWriter;
import app.data.RequestManagerHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.util.CommonUtils;
import app.util.DialogHolder3;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper;
import app.util.LoadingDialogHelper2;
import app.util.SignalCheckTask;

import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;
import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.activity.CharInputRunnable;
import com.zenlelio.ham.activity.MainMiniPage;
import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;

// 群组号码的六位输入：逐位输入后刷新显示，满六位后切换到新群组
public final class GroupNumberInput {

    /**
     * isDialogShowing inspects its c and b members for a visible dialog.
     */
    public com.bumptech.glide.load.engine.StateHolder request;
    public LoadingDialogHelper2 dialog;
    public MyMemberInfoHelper listener;
    public MainMiniPage controller;
    public MainV2Activity activity;
    public String account;

    /**
     * Set just before SignalCheckTask is posted for a full number, and cleared by
     * GroupJoinCallback on any message. While it is true, isDialogShowing returns true at once.
     */
    public boolean joining = false;

    /**
     * A space marks an empty slot. getDigits returns all six slots with their spaces, for example
     * "12    " after two digits.
     */
    public char digit1 = ' ';
    public char digit2 = ' ';
    public char digit3 = ' ';
    public char digit4 = ' ';
    public char digit5 = ' ';
    public char digit6 = ' ';

    /**
     * Number of filled slots, from 0 to 6. At 6, addDigit ignores input until resetDigits sets it
     * back to 0.
     */
    public int digitCount = 0;
    public boolean busy;
    // Keypad letters map to digits (K39 boards); MainV2Activity sets it and reads it in onKeyDown.
    public boolean letterKeysEnabled;
    /**
     * Set on every character addDigit accepts, and cleared when a full number is handed on.
     */
    public boolean pending;

    /**
     * Cached pick records for side 0 and side 1. checkDigits refreshes the focused side's record
     * for a full entry, and GroupJoinCallback fills a null one on success.
     */
    public ChannelPickInfoV6Bean pickA = null;
    public ChannelPickInfoV6Bean pickB = null;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CharInputRunnable joinTimeoutTask = new CharInputRunnable(2, this);

    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on timerHandler after each partial or rejected entry. Each new character cancels it
     * and posts it again, so its delay counts from the last key.
     */
    public final BackgroundTask clearTask = new BackgroundTask(10, this);

    // 加入指定群组，结果由 GroupJoinCallback 处理
    public static void join(GroupNumberInput input, MainV2Activity activity, String account, int channelType,
                            String number, String name, Member.MemberBean memberBean) {
        // Nothing is sent unless number, activity, account and memberBean are all present. The
        // request is registered with IdsCallbackRegistryHolder before joinGroup is called.
        if (!TextUtils.isEmpty(number) && activity != null && !TextUtils.isEmpty(account)
                && memberBean != null) {
            final GroupJoinHelper request = new GroupJoinHelper();
            request.bindActivity(activity);
            request.groupId = number;
            GroupJoinCallback callback = new GroupJoinCallback(input, activity, account,
                    channelType, number, name, request);
            request.handler = new Handler(callback);
            IdsCallbackRegistryHolder.holder.addCallback(request);
            request.joinGroup(105, memberBean, number);
        }
    }

    // 创建群组，结果由 GroupEditCallback 处理
    public final void startCreate(MainV2Activity activity, String account, int channelType,
                                  String nameToDisplay, String nameDuplicate, String number,
                                  String name, String ip) {
        // The side and the displayed and duplicate names go both onto the request and into
        // GroupEditCallback, and the request is registered before createGroup is called.
        final GroupBuilder request = new GroupBuilder();
        request.bindActivity(activity);
        request.previousPosition = channelType;
        request.previousNumber = nameToDisplay;
        request.previousName = nameDuplicate;
        GroupEditCallback callback = new GroupEditCallback(this, activity,
                request, number, account, channelType, nameToDisplay, ip);

        request.handler = new Handler(callback);
        request.targetName = name;
        request.targetNumber = number;
        IdsCallbackRegistryHolder.holder.addCallback(request);

        request.createGroup(5, number, name);
    }

    // 拼接当前已输入的六位字符
    public final StringBuilder getDigits() {
        // A capacity of 8 leaves room for the two '0' characters that checkDigits appends to form
        // an eight-character group number.
        StringBuilder builder = new StringBuilder(8);
        builder.append(digit1);
        builder.append(digit2);
        builder.append(digit3);
        builder.append(digit4);
        builder.append(digit5);
        builder.append(digit6);
        return builder;
    }

    // 正在加入群组，或有对话框正在显示时返回 true
    public final boolean isDialogShowing() {
        // Only one source is consulted: request.c when it is set, otherwise request.b. A null
        // request, helper or dialog counts as not showing.
        if (joining){
            return true;
        }
        if (request != null) {
            boolean showing = false;
            if (request.c != null) {
                BitmapResourceWriter holder = (BitmapResourceWriter) request.c;
                LoadingDialogHelper helper = (LoadingDialogHelper) holder.helper;
                if (helper != null && helper.dialog != null){
                    showing = helper.dialog.isShowing();
                }
            } else if (request.b != null) {
                RequestManagerHolder holder = (RequestManagerHolder) request.b;
                DialogHolder3 cache = (DialogHolder3) holder.cache;
                if (cache != null && cache.dialog != null){
                    showing = cache.dialog.isShowing();
                }
            }
            if (showing){
                return true;
            }
        }
        return false;
    }

    // 将字符依次填入下一个空位
    public final void addDigit(char d) {
        // With six slots filled the character is dropped. Otherwise it goes into the first blank
        // slot; for example, with "12" entered, '3' lands in digit3 and checkDigits(3) runs.
        if (this.digitCount >= 6) {
            return;
        }
        this.pending = true;
        if (this.digit1 == ' ')  {
            this.digit1 = d;
            this.digitCount = 1;
            checkDigits(1);
        }
        else if (this.digit2 == ' ') {
            this.digit2 = d;
            this.digitCount = 2;
            checkDigits(2);
        }
        else if (this.digit3 == ' ') {
            this.digit3 = d;
            this.digitCount = 3;
            checkDigits(3);
        }
        else if (this.digit4 == ' ') {
            this.digit4 = d;
            this.digitCount = 4;
            checkDigits(4);
        }
        else if (this.digit5 == ' ') {
            this.digit5 = d;
            this.digitCount = 5;
            checkDigits(5);
        }
        else if (this.digit6 == ' ') {
            this.digit6 = d;
            this.digitCount = 6;
            checkDigits(6);
        }
    }

    // 还原字符到空白
    public final void resetDigits() {
        // Clears the slots and the count only; pending and timerHandler are left as they are, and
        // checkDigits clears those itself.
        this.digit1 = ' ';
        this.digit2 = ' ';
        this.digit3 = ' ';
        this.digit4 = ' ';
        this.digit5 = ' ';
        this.digit6 = ' ';
        this.digitCount= 0;
    }

    // 刷新 A/B 侧的群组显示
    public final void notifyResult(String number, int channelType, String unitName, String unitIp) {
        // Side 0 draws the first row and any other value draws the second. The last argument
        // receives the partial entry or a full number, depending on which branch of checkDigits
        // calls it.
        if (channelType == 0){
            controller.channelModeHelper.showFirstRow(activity, true, 1, number, unitName, unitIp);
        }else {
            controller.channelModeHelper.showSecondRow(activity, true, 1, number, unitName, unitIp);
        }
    }

    // 每输入一位后刷新显示；满六位后切换到新输入的群组
    public final void checkDigits(int digitCount) {
        androidx.appcompat.app.LogText.logInt(digitCount, "length==", "ham_MyGroupEditMiniHelp");
        // channelType selects the side: 0 reads StageSession.groupNumberA and StageSession.groupNameA, and anything else reads StageSession.groupNumberB and
        // StageSession.groupNameB. If controller is null, the input is kept but nothing is shown or joined.
        final int channelType = StageSession.focusedStage;
        if (controller != null) {
            final String unitNumber = channelType == 0 ? StageSession.groupNumberA : StageSession.groupNumberB;
            final String unitName = channelType == 0 ? StageSession.groupNameA : StageSession.groupNameB;
            final String unitIp = getDigits().toString();
            // Partial entry: show it and repost clearTask for 3200 ms.
            // removeCallbacksAndMessages(null) also drops anything else still queued on
            // timerHandler.
            if (digitCount < 6) {
                notifyResult(unitNumber, channelType, unitName, unitIp);
                this.timerHandler.removeCallbacks(this.clearTask);
                this.timerHandler.removeCallbacksAndMessages(null);
                this.timerHandler.postDelayed(this.clearTask, 3200);
                return;
            }
            // A full entry starting with '0' is not joined; it is shown and clearTask runs after
            // only 400 ms.
            if (unitIp.startsWith("0")) {
                notifyResult(unitNumber, channelType, unitName, unitIp);
                this.timerHandler.removeCallbacks(this.clearTask);
                this.timerHandler.removeCallbacksAndMessages(null);
                this.timerHandler.postDelayed(this.clearTask, 400);
                return;
            }
            // 六位输入后补两个 0 作为新的群组号码
            final String newGroupNumber = getDigits().append('0').append('0').toString();
            CommonUtils.logInfo("ham_MyGroupEditMiniHelp", "修改的是舞台" + (channelType == 0 ? "A" : "B") + ",输入够6位,原来的群组号码:" + unitNumber + ",新输入的群组号码:" + newGroupNumber);
            // Typing the side's current number, e.g. 123456 when groupNumberA is "12345600", just
            // redraws that number and returns without resetting the digits or reposting the timer.
            if (newGroupNumber.equals(unitNumber)) {
                notifyResult(unitNumber, channelType, unitName, unitNumber);
                return;
            }
            // 检查是否与另一侧的群组号码相同
            final String sameNumberGroup = channelType == 1 ? StageSession.groupNumberA : StageSession.groupNumberB;
            // A number already in use on the other side is shown and clearTask runs after 500 ms,
            // instead of a join.
            if (sameNumberGroup.equals(newGroupNumber)) {
                notifyResult(unitNumber, channelType, unitName, newGroupNumber);
                this.timerHandler.removeCallbacks(this.clearTask);
                this.timerHandler.removeCallbacksAndMessages(null);
                this.timerHandler.postDelayed(this.clearTask, 500);
                return;
            }

            // The fresh pick record replaces this side's cache, and its picked channel supplies
            // the local group name when it has one.
            ChannelPickInfoV6Bean channelPicInfo = PickStore.queryChannelPick(activity, account, channelType);
            if (channelType == 0) {
                this.pickA = channelPicInfo;
            }
            else {
                this.pickB = channelPicInfo;
            }

            String localGroupName = "";
            if (channelPicInfo != null) {
                ChannelV6Bean addGroupForLeft = StageSession.queryChannel(activity, account, channelPicInfo.getChannelIdPicked());
                if (addGroupForLeft != null) {
                    localGroupName = addGroupForLeft.getLocalGroupName();
                }
            }

            // Without a local name, HamUtils2.getGroupName derives one from the largest id in
            // channel_v6. The id is -1 when no row is found, and 0 when the result has no "id"
            // column.
            if (TextUtils.isEmpty(localGroupName)) {
                int localGroupId;
                BitmapFileEncoder encoder = BitmapFileEncoder.getInstance(activity);
                SQLiteDatabase database = encoder.open();
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery("select * from channel_v6 where id =(select max(id) from channel_v6)", null);
                    if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                        int col = cursor.getColumnIndex("id");
                        if (col >= 0) {
                            localGroupId = cursor.getInt(col);
                        } else {
                            localGroupId = 0;
                        }
                        CommonUtils.logInfo("ham_chv6", "查到最后插入的一条信道的 id=" + localGroupId);
                        cursor.close();
                        encoder.close();
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        encoder.close();
                        localGroupId = -1;
                    }
                }catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
                localGroupName = HamUtils2.getGroupName(activity, localGroupId);
            }

            // Before the hand-off, all queued timer work is dropped and the digits cleared.
            // joining is set, so isDialogShowing reports busy until something clears it, as
            // GroupJoinCallback does on every message.
            this.timerHandler.removeCallbacks(this.clearTask);
            this.timerHandler.removeCallbacksAndMessages(null);
            this.pending = false;
            resetDigits();
            this.joining = true;
            this.timerHandler.post(new SignalCheckTask(this, channelType, unitNumber, unitName, newGroupNumber, localGroupName, 2));
        }
    }
}
