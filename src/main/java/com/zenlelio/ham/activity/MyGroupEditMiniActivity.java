/*
 * Lets the user edit a saved channel's local group name and its group number, which is split into
 * a prefix of up to six digits and a virtual code of up to two digits. onCreate binds the views,
 * starts a background data load for the account and registers the shared member-info record;
 * loadIntentData fills the fields and edit boxes from the channel passed in the intent.
 * confirmModify checks and zero-pads the input, runs it through the region strategy, then either
 * saves the channel through saveChannel or, for a watched channel whose number changed, checks the
 * other band and joins the new group through startRequest. Callbacks added in onCreate are removed
 * in onDestroy.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

import app.data2.ChannelChangeListenersHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.display.GroupToastHelper;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.login.AppNavHelper;
import app.login.GroupBuilder;
import app.login.GroupJoinHelper;
import app.login.MyMemberInfoHelper;
import app.ham.dao.RegionStrategy;
import app.ham.dao.RegionStrategyProvider;
import res.R;
import app.ham.task.DataLoadRunnable;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.LoadingDialogHelper2;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyGroupEditMiniActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_CHANNEL_TYPE = 0;
    /**
     * Created in onCreate, dismissed through releasePresenter and set to null in onDestroy.
     */
    public LoadingDialogHelper2 loadingDialog = null;

    /**
     * Channel read from the intent; saveChannel reuses its id, or -1 when it is null.
     */
    public ChannelV6Bean modifiedChannel;
    /**
     * Both default to -1 when the extra is missing; saveChannel skips a listener notification for
     * the list position when it is -1.
     */
    public int modifiedWaitPosition, modifiedListPosition;
    /**
     * Decides whether a changed number is saved directly or goes through the band check and group
     * join.
     */
    public boolean isModifyWaitChannel;
    /** Set while the exit request after a join is outstanding; kind-9 results clear it. */
    public boolean exitPending = false;
    /**
     * Values from before editing; confirmModify compares the edited input against them to decide
     * whether anything changed.
     */
    public String localGroupName = "";
    public String groupNumber = "";
    public String groupName = "";
    /**
     * Derived from groupNumber in loadIntentData and written back into an edit box when the user
     * leaves it empty.
     */
    public String groupNumberPrefix = "";
    public String groupNumberSuffix = "";

    /* 编辑群名称相关 */
    public AppCompatEditText groupNameEdit, groupNumberEdit, virtualCodeEdit;

    public final com.bumptech.glide.GroupDisplayHelper imageCache = new com.bumptech.glide.GroupDisplayHelper(28);
    /**
     * These pairs start null and confirmModify hands them unchanged to GroupToastHelper as this
     * band's and the other band's state.
     */
    public ModePickInfoV6Bean modePickInfo1 = null;
    public ModePickInfoV6Bean modePickInfo2 = null;
    public FrequencyV6Bean frequency1 = null;
    public FrequencyV6Bean frequency2 = null;
    public ChannelV6Bean channel1 = null;
    public ChannelV6Bean channel2 = null;
    public LinkV7Bean link1 = null;
    public LinkV7Bean link2 = null;

    public boolean unused = false;

    /**
     * Read once in onCreate and used as the load URL, the member record's account and the account
     * of saved channels.
     */
    public String account;
    /**
     * Created only on the watched-channel join path; onDestroy dismisses its notice when it
     * exists.
     */
    public com.bumptech.glide.load.engine.StateHolder loadingTask;

    /**
     * Shared helper from AppNavHelper, registered for callbacks in onCreate and removed in
     * onDestroy.
     */
    public MyMemberInfoHelper channelRecord;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group_edit_mini);
        AppCompatImageView btnBack = findViewById(R.id.my_group_edit_mini_iv_back);
        AppCompatImageView btnComplete = findViewById(R.id.my_group_edit_mini_iv_complete);
        groupNameEdit = findViewById(R.id.my_group_edit_mini_edit_text_group_name);
        groupNumberEdit = findViewById(R.id.my_group_edit_mini_edit_text_group_number);
        virtualCodeEdit = findViewById(R.id.my_group_edit_mini_edit_text_virtual_code);
        AppCompatTextView btnConfirm = findViewById(R.id.my_group_edit_mini_tv_confirm);

        // Index 0 marks the watcher on the number box and index 1 the one on the virtual code box.
        MyGroupNameWatcher textWatcher1 = new MyGroupNameWatcher(this, 0);
        groupNumberEdit.addTextChangedListener(textWatcher1);

        MyGroupNameWatcher textWatcher2 = new MyGroupNameWatcher(this, 1);
        virtualCodeEdit.addTextChangedListener(textWatcher2);

        loadingDialog = new LoadingDialogHelper2(this);

        // The account goes into the runnable's url field, and the result is posted to a
        // main-looper handler so ActivityMessageHandler runs on the UI thread.
        account = ContactUtils.getAccount();
        DataLoadRunnable runnable = new DataLoadRunnable(1);
        runnable.setContext(this);
        runnable.url = account;
        runnable.handler = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(13, this));

        // 读取线程池配置以触发其初始化
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        // Falls back to a fresh thread when the shared pool is shut down, so the load still runs.
        if (executor.isShutdown()) {
            new Thread(runnable).start();
        } else {
            executor.submit(runnable);
        }

        if (null != btnConfirm) {
            btnConfirm.setOnClickListener(this);
        }
        if (null != btnBack) {
            btnBack.setOnClickListener(this);
        }
        if (null != btnComplete) {
            btnComplete.setOnClickListener(this);
        }

        hideSoftKeyboard();

        // Runs after the edit boxes are found, so they can be filled with the channel's current
        // values.
        loadIntentData(getIntent());

        channelRecord = AppNavHelper.memberInfoHelper;
        // The account is set before the record is registered and loaded, so the load uses this
        // user's account.
        channelRecord.myAccount = account;
        IdsCallbackRegistryHolder.holder.addCallback(channelRecord);
        channelRecord.loadMemberInfo();
    }

    @Override
    public final void onDestroy() {
        // Undoes onCreate's work: dismisses the dialog and any auth notice, then unregisters the
        // member-info record that was added in onCreate.
        super.onDestroy();
        releasePresenter();
        if (loadingTask != null) {
            loadingTask.dismissAuthNotice();
        }
        loadingDialog = null;
        IdsCallbackRegistryHolder.holder.removeCallback(channelRecord);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads the new channel so the boxes show its values instead of the
        // previous one's.
        loadIntentData(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes without saving; the complete icon and the confirm text both run the same
        // validation and save.
        if (id == R.id.my_group_edit_mini_iv_back) {
            finish();
        } else if (id == R.id.my_group_edit_mini_iv_complete || id == R.id.my_group_edit_mini_tv_confirm) {
            confirmModify();
        }
    }

    public final void releasePresenter() {
        // Read once into a local; the field is null after onDestroy, so the check skips the
        // dismiss then.
        LoadingDialogHelper2 loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void loadIntentData(Intent intent) {
        // With no intent nothing changes; with no channel extra the previous group values are kept
        // and only the positions and flag are reread.
        if (intent == null) {
            return;
        }
        modifiedChannel = intent.getParcelableExtra("extra_key_channel_modified");
        modifiedWaitPosition = intent.getIntExtra("extra_key_channel_position_modified_of_wait", -1);
        CommonUtils.logInfo("ham_myGroupEditMini", "被修改的信道位置" + modifiedWaitPosition + "（其中0代表第一个舞台,1代表第二个舞台,-1表示不是点击舞台进来的）");
        modifiedListPosition = intent.getIntExtra("extra_key_channel_position_modified_in_channel_list", -1);
        CommonUtils.logInfo("ham_myGroupEditMini", "被修改的信道在本地信道列表中的位置=" + modifiedListPosition);
        isModifyWaitChannel = intent.getBooleanExtra("extra_key_is_modify_wait_channel", false);
        CommonUtils.logInfo("ham_myGroupEditMini", "是否修改的是被守候的信道isModifyWaitChannel=" + isModifyWaitChannel);

        if (null != modifiedChannel) {
            groupNumber = modifiedChannel.getGroupNumber();
            groupName = modifiedChannel.getGroupName();
            localGroupName = modifiedChannel.getLocalGroupName();
        }

        // Both parts are reset first, so a null group code leaves them empty rather than stale.
        groupNumberPrefix = "";
        String s = com.bumptech.glide.GroupDisplayHelper.groupCode(groupNumber);
        if (null != s) {
            groupNumberPrefix = com.bumptech.glide.GroupDisplayHelper.frequencyDigits(s);
        }

        groupNumberSuffix = "";
        if (null != s) {
            groupNumberSuffix = com.bumptech.glide.GroupDisplayHelper.virtualCode(s);
        }
        CommonUtils.logInfo("ham_myGroupEditMini", "修改前的本地群组名称:" + localGroupName);
        CommonUtils.logInfo("ham_myGroupEditMini", "修改前的群组号码:" + groupNumber);
        CommonUtils.logInfo("ham_myGroupEditMini", "修改前的群组名称:" + groupName);
        CommonUtils.logInfo("ham_myGroupEditMini", "修改前的群组号码前6位:" + groupNumberPrefix);
        CommonUtils.logInfo("ham_myGroupEditMini", "修改前的群组号码最后2位:" + groupNumberSuffix);

        if (null != groupNameEdit) {
            groupNameEdit.setText(localGroupName);
            // Puts the cursor after the last character, or at 0 when the name is null.
            groupNameEdit.setSelection(localGroupName == null ? 0 : localGroupName.length());
        }
        if (null != groupNumberEdit) {
            groupNumberEdit.setText(groupNumberPrefix);
            int length = groupNumberPrefix.length();
            // The cursor moves to the end only when the prefix fits the six-digit box.
            if (length <= 6) {
                groupNumberEdit.setSelection(length);
            }
        }
        if (null != virtualCodeEdit) {
            virtualCodeEdit.setText(groupNumberSuffix);
            int length = groupNumberSuffix.length();
            if (length <= 2) {
                virtualCodeEdit.setSelection(length);
            }
        }
    }

    // 确认修改群名称
    public final void confirmModify() {
        // 校验并获取 群组名称
        String groupName = "";
        // The trimmed name must not be empty; a blank entry shows a toast and stops here.
        if (groupNameEdit != null) {
            Editable editable = groupNameEdit.getText();
            if (editable != null) {
                groupName = editable.toString().trim();
            }
        }
        String tipString = "";
        if (TextUtils.isEmpty(groupName)) {
            // 会话名称不能为空
            tipString = getString(R.string.str_input_group_name_please);
            showToast(tipString);
            return;
        }

        // 校验并获取 群组号码
        if (TextUtils.isEmpty(getGroupNumberInput())) {
            // An emptied number box is refilled with the original prefix, so leaving it blank
            // keeps the old number.
            if (groupNumberEdit != null) {
                groupNumberEdit.setText(groupNumberPrefix);
                int length = groupNumberPrefix.length();
                if (length <= 6) {
                    groupNumberEdit.setSelection(length);// 光标显示在最后一个字符
                }
            }
        }
        // Reread after the refill, then rejected if empty, starting with 0, longer than six
        // characters or containing a non-digit.
        String prefixNumber = getGroupNumberInput();
        if (TextUtils.isEmpty(prefixNumber)) {
            // 群号码不能为空
            tipString = getString(R.string.str_input_group_number_please);
            showToast(tipString);
            return;
        } else if (prefixNumber.startsWith("0")) { // 群号码不能以0开头
            tipString = getString(R.string.str_can_not_start_with_0);
            showToast(tipString);
            return;
        }
        // The length before padding is kept for the padding switch below.
        int length = prefixNumber.length();
        if (length > 6) {
            tipString = getString(R.string.str_the_length_of_the_group_number_cannot_exceed_6_digits);
            showToast(tipString);
            return;
        }
        if (!isAllDigits(prefixNumber)) {
            tipString = getString(R.string.str_group_number_only_supports_inputting_numbers);
            showToast(tipString);
            return;
        }
        // The virtual code box gets the same refill with the original code when empty.
        if (TextUtils.isEmpty(getVirtualCodeInput())) {
            if (virtualCodeEdit != null) {
                virtualCodeEdit.setText(groupNumberSuffix);
                int length2 = groupNumberSuffix.length();
                if (length2 <= 2) {
                    virtualCodeEdit.setSelection(length2);
                }
            }
        }
        // This local hides the field of the same name, so the field keeps the original code while
        // this holds the edited one.
        String groupNumberSuffix = getVirtualCodeInput();
        int length2 = groupNumberSuffix.length();
        if (length2 > 2) {
            tipString = getString(R.string.str_the_length_of_the_virtual_code_cannot_exceed_2_digits);
            showToast(tipString);
            return;
        }
        if (!isAllDigits(groupNumberSuffix)) {
            tipString = getString(R.string.str_virtual_code_only_supports_inputting_numbers);
            showToast(tipString);
            return;
        }

        // 补零 用于显示
        switch (length) {
            // Pads the prefix to six digits with trailing zeros, e.g. "12" has length 2 and
            // becomes "120000"; a length of 0 gives "100000".
            case 0:
                prefixNumber = "100000";
                break;
            case 1:
                prefixNumber += "00000";
                break;
            case 2:
                prefixNumber += "0000";
                break;
            case 3:
                prefixNumber += "000";
                break;
            case 4:
                prefixNumber += "00";
                break;
            case 5:
                prefixNumber += "0";
                break;
            case 6:
            default:
                break;
        }
        if (groupNumberEdit != null) {
            // Written back so the box shows the padded value and getGroupNumberInput reads it
            // below.
            groupNumberEdit.setText(prefixNumber);
        }
        // 补零 用于显示
        switch (length2) {
            // Pads the code to two digits, e.g. "7" becomes "70" and an empty code becomes "00".
            case 0:
                groupNumberSuffix = "00";
                break;
            case 1:
                groupNumberSuffix += "0";
                break;
            case 2:
            default:
                break;

        }
        if (virtualCodeEdit != null) {
            virtualCodeEdit.setText(groupNumberSuffix);
        }

        // 补零后的号码 用于 加入群组的请求
        String _groupNumber = getGroupNumberInput() + getVirtualCodeInput();

        // The padded parts are joined, e.g. "120000" plus "70" gives "12000070", and checked again
        // for emptiness and a leading zero.
        if (TextUtils.isEmpty(_groupNumber)) {
            // 群号码不能为空
            tipString = getString(R.string.str_input_group_number_please);
            showToast(tipString);
            return;
        } else if (_groupNumber.startsWith("0")) { // 群号码不能以0开头
            tipString = getString(R.string.str_can_not_start_with_0);
            showToast(tipString);
            return;
        }

        // 根据当前区域获取对应的策略
        RegionStrategy regionStrategy = RegionStrategyProvider.get();
        CommonUtils.logInfo("ham_myGroupEditMini", "onConfirmClicked regionStrategy is " + regionStrategy);
        // 验证号码
        int validate = regionStrategy.validator.validate(_groupNumber);
        // Codes 1 and 2 show the empty-number toast, 3 the blacklist toast and 4 the out-of-range
        // toast; any other nonzero code stops without a toast.
        switch (validate) {
            case 1:
            case 2:
                // 群号码不能为空
                tipString = getString(R.string.str_input_group_number_please);
                showToast(tipString);
                break;
            case 3:
                // 号码在黑名单中
                tipString = getString(R.string.str_number_in_black_list);
                showToast(tipString);
                break;
            case 4:
                // 号码不在范围内
                tipString = getString(R.string.str_num_out_of_range);
                showToast(tipString);
                break;
        }
        if (validate != 0) { // 号码验证不通过
            return;
        }

        // 号码解析
        String orderedNumber = regionStrategy.resolver.resolve(_groupNumber);

        // From here on the number is the resolver's output, and that is what is compared and
        // saved.
        CommonUtils.logInfo("ham_myGroupEditMini", "修改后 本地群组名称:" + groupName);
        CommonUtils.logInfo("ham_myGroupEditMini", "修改后 群组号码:" + orderedNumber);
        // 本地群组名称 是否发生了改变
        boolean isLocalNameChanged = !groupName.equals(localGroupName);
        LogHelper.logFlag("本地群组名称 是否发生了改变:", "ham_myGroupEditMini", isLocalNameChanged);
        // 群组号码 是否发生了改变
        boolean isNumberChanged = !orderedNumber.equals(this.groupNumber);
        LogHelper.logFlag("群组号码 是否发生了改变:", "ham_myGroupEditMini", isNumberChanged);
        // With neither the local name nor the number changed, the page closes without writing
        // anything.
        if (!isLocalNameChanged && !isNumberChanged) {
            finish();
            return;
        }
        if (isNumberChanged) {
            if (!isModifyWaitChannel) { // 非修改被守候信道
                // The resolved number is passed as both the group-name and group-number arguments,
                // and the edited name as the local name.
                saveChannel(account, com.bumptech.glide.PickStore.getPickedIp(), orderedNumber, orderedNumber, groupName);
                return;
            }
            // ===== 修改被守候信道 开始 =====
            // 检查修改的群组号码是否和另一个被守候信道的群号码相同
            final String pre4_band = getString(R.string.str_a_band);
            final String post4_band = getString(R.string.str_b_band);
            final String groupMode = getString(R.string.str_group_mode);
            final String myGroupMode = getString(R.string.str_my_group_mode);
            final String chainLinkMode = getString(R.string.str_chain_link_mode);
            final String groupIsWaitedTip = getString(R.string.str_this_group_number_has_been_waited);

            // The helper compares the new number with this band's and the other band's pick,
            // frequency, channel and link state; a true result means it showed the already-waited
            // toast, and the join is dropped.
            GroupToastHelper groupToastHelper = new GroupToastHelper();
            groupToastHelper.context = this;
            groupToastHelper.pickInfo = modePickInfo1;
            groupToastHelper.otherPickInfo = modePickInfo2;
            groupToastHelper.frequency = frequency1;
            groupToastHelper.otherFrequency = frequency2;
            groupToastHelper.channel = channel1;
            groupToastHelper.otherChannel = channel2;
            groupToastHelper.link = link1;
            groupToastHelper.otherLink = link2;

            if (groupToastHelper.showGroupToast(orderedNumber, pre4_band, groupMode, myGroupMode,
                    chainLinkMode, groupIsWaitedTip)) return;

            if (groupToastHelper.showOtherGroupToast(orderedNumber, post4_band, groupMode, myGroupMode,
                    chainLinkMode, groupIsWaitedTip)) return;

            // ===== 修改被守候信道 结束 =====
            // 加入对应的群组
            loadingTask = new com.bumptech.glide.load.engine.StateHolder(13, false);
            // When showAuthNotice returns true the join waits on DispatchClickListener with the
            // resolved number; otherwise the join starts at once.
            if (loadingTask.showAuthNotice(this, account, ContactUtils.getMyName(), orderedNumber, new DispatchClickListener(0, this, orderedNumber))) {
                return;
            }
            startRequest(this, orderedNumber, orderedNumber);

        } else {
            // Reached only when the local name changed, so the resolved number equals the stored
            // one and only the local name differs.
            saveChannel(account, com.bumptech.glide.PickStore.getPickedIp(), orderedNumber, orderedNumber, groupName);
        }
    }

    public final void showToast(String tipString) {
        // A null message shows nothing.
        if (tipString == null) {
            return;
        }
        Toast.makeText(this, tipString, Toast.LENGTH_SHORT).show();
    }

    // 编辑并保存 信道数据
    public final void saveChannel(String account, String ip, String groupName, String groupNumber, String localGroupName) {
        ChannelV6Bean orderedGroup = new ChannelV6Bean();
        // Keeps the edited record's id so the update targets the same row; -1 when no channel was
        // passed in.
        orderedGroup.setId(modifiedChannel != null ? modifiedChannel.getId() : -1);
        orderedGroup.setIp(ip);

        orderedGroup.setAccount(account);
        orderedGroup.setGroupName(groupName);
        orderedGroup.setGroupNumber(groupNumber);
        orderedGroup.setLocalGroupName(localGroupName);
        if (isModifyWaitChannel) {
            // For a watched channel the stage session's current name is set before the database
            // update.
            com.bumptech.glide.StageSession.currentGroupName = localGroupName;
        }

        // 编辑信道，成功后通知更新
        int newRecordId = com.bumptech.glide.StageSession.updateChannel(this, orderedGroup);
        // A positive result means success: the watched slot is notified with true and the list row
        // with false, each only when it applies, then the page closes.
        if (newRecordId > 0) { // 数据更新成功
            if (isModifyWaitChannel) {
                ChannelChangeListenersHolder.pool.onChannelChangeSuccess(modifiedWaitPosition, orderedGroup, true);
            }
            if (modifiedListPosition != -1) {
                ChannelChangeListenersHolder.pool.onChannelChangeSuccess(modifiedListPosition, orderedGroup, false);
            }
            finish();
        } else {
            // On failure a toast is shown, the same positions get onChannelWaitChanged, and the
            // page stays open so the user can retry.
            String tipString = getString(R.string.str_modify_group_failed);
            showToast(tipString);
            if (isModifyWaitChannel) {
                ChannelChangeListenersHolder.pool.onChannelWaitChanged(modifiedWaitPosition, true);
            }
            if (modifiedListPosition != -1) {
                ChannelChangeListenersHolder.pool.onChannelWaitChanged(modifiedListPosition, false);
            }
        }
    }

    public final void startRequest(Activity activity, String groupNumber, String localGroupName) {
        // The builder carries the old position, number and name with the new target, so
        // MyGroupEditMessageCallback can act on both.
        GroupBuilder creator = new GroupBuilder();
        creator.bindActivity(activity);
        creator.previousPosition = modifiedWaitPosition;
        creator.previousNumber = this.groupNumber;
        creator.previousName = this.groupName;
        // Handler(Callback) without a Looper binds to the calling thread's looper; confirmModify
        // calls this from the UI thread.
        creator.handler = new Handler(new MyGroupEditMessageCallback(this, creator, groupNumber));
        creator.targetName = localGroupName;
        creator.targetNumber = groupNumber;

        // Registered before createGroup so the builder receives the results of its own request.
        IdsCallbackRegistryHolder.holder.addCallback(creator);
        creator.createGroup(5, groupNumber, localGroupName);
    }

    /**
     * Called from the digit boxes' watchers: if the trimmed text holds any non-digit, a toast is
     * shown and the box is rewritten with only its digits, e.g. "12a3 " becomes "123".
     */
    public static void filterDigitsInput(MyGroupEditMiniActivity activity, AppCompatEditText editText, Editable editable) {
        if (editText == null) {
            return;
        }
        String trimmedText = ""; // 去掉首尾空格
        if (editable != null) {
            trimmedText = editable.toString().trim();
        }
        String filteredText = "";
        if (!trimmedText.matches("\\d*")) {
            // 只允许输入数字
            String toastString = "只允许输入数字!";
            activity.showToast(toastString);
            filteredText = trimmedText.replaceAll("[^\\d]", "");
            // The rewritten text is digits only, so the watcher call that setText triggers passes
            // the regex and does not rewrite again.
            editText.setText(filteredText);
            // 设置光标位置到文本的末尾
            CharSequence text = editText.getText();
            if (text != null) {
                editText.setSelection(text.length());
            }
        }
    }

    /**
     * Returns the trimmed code, or an empty string when the view or its text is null.
     */
    public final String getVirtualCodeInput() {
        String input = "";
        if (virtualCodeEdit != null) {
            Editable editable = virtualCodeEdit.getText();
            if (editable != null) {
                input = editable.toString().trim();
            }
        }
        return input;
    }

    /**
     * Returns the trimmed prefix, or an empty string when the view or its text is null.
     */
    public final String getGroupNumberInput() {
        String input = "";
        if (groupNumberEdit != null) {
            Editable editable = groupNumberEdit.getText();
            if (editable != null) {
                input = editable.toString().trim();
            }
        }
        return input;
    }

    public static void sendGroupRequest(MyGroupEditMiniActivity activity, FragmentActivity fragmentActivity, String accountNumber, String _groupNumber, Member.MemberBean modifiedGroup1) {
        // Returns silently with an empty number or no host activity, and joins only when an
        // account and member are both present.
        if (TextUtils.isEmpty(_groupNumber) || fragmentActivity == null) {
            return;
        }
        if (!TextUtils.isEmpty(accountNumber) && modifiedGroup1 != null) {
            // 加入对应的群组
            GroupJoinHelper helper = new GroupJoinHelper();

            helper.bindActivity(fragmentActivity);
            helper.groupId = _groupNumber;

            // GroupJoinHandler gets the activity, number and helper so it can handle the join
            // results.
            GroupJoinHandler callback = new GroupJoinHandler(activity, _groupNumber, helper);
            helper.handler = new Handler(callback);

            // The helper is registered before joinGroup so it receives its own callbacks.
            IdsCallbackRegistryHolder.holder.addCallback(helper);

            helper.joinGroup(105, modifiedGroup1, _groupNumber);
        }
    }

    public static boolean isAllDigits(String str) {
        // Null or empty input counts as not all digits.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Character.isDigit also accepts Unicode digits beyond 0 to 9; "12a" fails at the
            // third character.
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

}
