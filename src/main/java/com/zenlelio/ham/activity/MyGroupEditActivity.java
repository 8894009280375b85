/*
 * Edits a saved channel's local group name and group number with an on-screen digit keypad, then
 * either saves the channel locally or submits the new number to the server. loadIntentData reads
 * the channel being edited, fills the name field and inputBuffer, and sets the password checkbox.
 * appendDigit and deleteLastDigit change inputBuffer, and refreshCharImages mirrors it onto eight
 * digit images. confirmInput validates the input, pads it to eight digits and compares it with the
 * "before" values. Depending on what changed and whether the channel is the waited one, it
 * finishes, calls saveChannel, or goes through conflict toasts and an auth notice to
 * sendGroupNumberRequest.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.HamUtils2;
import app.util.InstanceHolder;
import app.util.LoadingDialogHelper2;
import app.login.AppNavHelper;
import app.login.GroupBuilder;
import app.login.GroupJoinHelper;
import app.login.MyMemberInfoHelper;
import app.ham.dao.RegionStrategy;
import app.ham.dao.RegionStrategyProvider;
import app.ham.task.DataLoadRunnable;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelChangeListenersHolder;
import app.display.GroupToastHelper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for its own back, complete, confirm, digit and delete views, and
 * onClick dispatches on the view id.
 */
public class MyGroupEditActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public AppCompatImageView deleteImage;
    public AppCompatTextView deleteView;
    public AppCompatTextView digitKey0;
    public AppCompatTextView digitKey1;
    public AppCompatTextView digitKey2;
    public AppCompatTextView digitKey3;
    public AppCompatTextView digitKey4;
    public AppCompatTextView digitKey5;
    public AppCompatTextView digitKey6;
    public AppCompatTextView digitKey7;
    public AppCompatTextView digitKey8;
    public AppCompatTextView digitKey9;


    public String account;
    public ChannelV6Bean modifiedChannel;
    public String token;
    public int waitChannelPosition;//被修改的信道在舞台中的位置(0 表示第一个舞台,1 表示第二个舞台,-1 表示不是从舞台进入)
    /**
     * Defaults to -1 when the intent lacks the extra, and saveChannel then skips the list-position
     * listener calls.
     */
    public int channelListPosition;//被修改的信道在本地信道列表中的位置
    /**
     * Read from the intent and false by default; when false, a changed number is saved locally
     * with no conflict check, auth notice or server request.
     */
    public boolean isModifyWaitChannel;// 是否是修改的被守候的信道
    public LoadingDialogHelper2 loadingDialog;
    /**
     * Created only in confirmInput on the waited-channel path, so onDestroy must null-check it
     * before dismissing its notice.
     */
    public com.bumptech.glide.load.engine.StateHolder loadJob;
    /**
     * Registered with the callback registry in onCreate and removed in onDestroy; sendNameChange
     * needs its myMemberBean to be loaded.
     */
    public MyMemberInfoHelper memberSession;
    public AppCompatTextView tipView;

    public AppCompatEditText groupNameInput;
    public AppCompatCheckBox usePasswordCheckBox;
    public AppCompatImageView charImage1;
    public AppCompatImageView charImage2;
    public AppCompatImageView charImage3;
    public AppCompatImageView charImage4;
    public AppCompatImageView charImage5;
    public AppCompatImageView charImage6;
    public AppCompatImageView charImage7;
    public AppCompatImageView charImage8;
    /**
     * 本地群组名称、群组号码、群组名称（改变前）
     */
    public String localGroupNameBefore = "", groupNumberBefore = "", groupNameBefore = "";
    /**
     * 群组号码、群组名称、本地群组名称（改变后）
     */
    public String groupNumberAfter = "", groupNameAfter = "", localGroupNameAfter = "";
    /**
     * Digits typed or restored from the old number; refreshCharImages shows its first eight
     * characters, and confirmInput pads it to at least eight.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    public boolean isSubmitting = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * confirmInput and onDestroy both remove pending runs of this task from mainHandler, so it
     * cannot run after confirming or after the activity is destroyed.
     */
    public final MyGroupEditRunnable timeoutTask = new MyGroupEditRunnable(this, 0);
    public boolean exitPending = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_my_group_edit_v2);

        AppCompatImageView ivBack = findViewById(ViewIds.channel_v2_edit_iv_back);
        AppCompatImageView ivComplete = findViewById(ViewIds.channel_v2_edit_iv_complete);
        groupNameInput = findViewById(ViewIds.channel_v2_edit_edit_text_local_group_name);

        charImage1 = findViewById(ViewIds.channel_v2_edit_image_view_char_1);
        charImage2 = findViewById(ViewIds.channel_v2_edit_image_view_char_2);
        charImage3 = findViewById(ViewIds.channel_v2_edit_image_view_char_3);
        charImage4 = findViewById(ViewIds.channel_v2_edit_image_view_char_4);
        charImage5 = findViewById(ViewIds.channel_v2_edit_image_view_char_5);
        charImage6 = findViewById(ViewIds.channel_v2_edit_image_view_char_6);

        usePasswordCheckBox = findViewById(ViewIds.channel_v2_edit_check_box_use_password);
        charImage7 = findViewById(ViewIds.channel_v2_edit_image_view_char_7);
        charImage8 = findViewById(ViewIds.channel_v2_edit_image_view_char_8);

        // The box starts checked so slots 7 and 8 are visible, and loadIntentData may uncheck it
        // later from the saved number. The listener is attached after this first setChecked, so
        // that call does not reach it.
        if (usePasswordCheckBox != null) {
            usePasswordCheckBox.setChecked(true);
            setPasswordVisible(usePasswordCheckBox.isChecked());
            usePasswordCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 3)
            );
        }

        tipView = findViewById(ViewIds.channel_v2_edit_tv_tip);
        tipView.setText("");

        deleteView = findViewById(ViewIds.channel_v2_edit_tv_del);
        digitKey0 = findViewById(ViewIds.channel_v2_edit_tv_num_0);
        digitKey1 = findViewById(ViewIds.channel_v2_edit_tv_num_1);
        digitKey2 = findViewById(ViewIds.channel_v2_edit_tv_num_2);
        digitKey3 = findViewById(ViewIds.channel_v2_edit_tv_num_3);
        digitKey4 = findViewById(ViewIds.channel_v2_edit_tv_num_4);
        digitKey5 = findViewById(ViewIds.channel_v2_edit_tv_num_5);
        digitKey6 = findViewById(ViewIds.channel_v2_edit_tv_num_6);
        digitKey7 = findViewById(ViewIds.channel_v2_edit_tv_num_7);
        digitKey8 = findViewById(ViewIds.channel_v2_edit_tv_num_8);
        digitKey9 = findViewById(ViewIds.channel_v2_edit_tv_num_9);

        deleteImage = findViewById(ViewIds.channel_v2_edit_iv_del);
        deleteImage.setOnClickListener(this);
        // Both delete views share the click path to deleteLastDigit and the same touch listener.
        deleteImage.setOnTouchListener(deleteTouchListener);

        AppCompatTextView confirmView = findViewById(ViewIds.channel_v2_edit_tv_confirm);
        confirmView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        deleteView.setOnTouchListener(deleteTouchListener);

        digitKey0.setOnClickListener(this);
        digitKey1.setOnClickListener(this);
        digitKey2.setOnClickListener(this);
        digitKey3.setOnClickListener(this);
        digitKey4.setOnClickListener(this);
        digitKey5.setOnClickListener(this);
        digitKey6.setOnClickListener(this);
        digitKey7.setOnClickListener(this);
        digitKey8.setOnClickListener(this);
        digitKey9.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        ivComplete.setOnClickListener(this);

        loadingDialog = new LoadingDialogHelper2(this);
        account = ContactUtils.getAccount();
        token = ContactUtils.getMyName();

        // Loads data for the account away from the main thread, and results come back through a
        // main-looper Handler into ActivityMessageHandler. If the shared pool is shut down,
        // submitting to it would be rejected, so a plain thread runs the loader instead.
        DataLoadRunnable loader = new DataLoadRunnable(1);
        loader.setContext(this);
        loader.url = account;
        loader.handler = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(12, this));
        TimeUnit unit = ThreadConfig.timeUnit;
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        if (executor.isShutdown()) {
            Thread thread = new Thread(loader);
            thread.start();
        } else {
            executor.submit(loader);
        }
        // Draws all eight slots as dashes while the buffer is empty; loadIntentData then refills
        // the buffer and redraws.
        refreshCharImages();
        loadIntentData(getIntent());

        // myAccount must be set before loadMemberInfo, and the session must be registered first so
        // it receives the resulting callbacks.
        memberSession = AppNavHelper.memberInfoHelper;
        IdsCallbackRegistryHolder.holder.addCallback(memberSession);

        memberSession.myAccount = account;
        memberSession.loadMemberInfo();

    }

    /**
     * Complete and confirm share confirmInput, and both delete views share deleteLastDigit; any
     * other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.channel_v2_edit_iv_back) {
            finish();
        } else if (id == ViewIds.channel_v2_edit_iv_complete || id == ViewIds.channel_v2_edit_tv_confirm) {
            confirmInput();
        } else if (id == ViewIds.channel_v2_edit_tv_num_0) {
            appendDigit("0");
        } else if (id == ViewIds.channel_v2_edit_tv_num_1) {
            appendDigit("1");
        } else if (id == ViewIds.channel_v2_edit_tv_num_2) {
            appendDigit("2");
        } else if (id == ViewIds.channel_v2_edit_tv_num_3) {
            appendDigit("3");
        } else if (id == ViewIds.channel_v2_edit_tv_num_4) {
            appendDigit("4");
        } else if (id == ViewIds.channel_v2_edit_tv_num_5) {
            appendDigit("5");
        } else if (id == ViewIds.channel_v2_edit_tv_num_6) {
            appendDigit("6");
        } else if (id == ViewIds.channel_v2_edit_tv_num_7) {
            appendDigit("7");
        } else if (id == ViewIds.channel_v2_edit_tv_num_8) {
            appendDigit("8");
        } else if (id == ViewIds.channel_v2_edit_tv_num_9) {
            appendDigit("9");
        } else if (id == ViewIds.channel_v2_edit_iv_del || id == ViewIds.channel_v2_edit_tv_del) {
            deleteLastDigit();
        }
    }

    /**
     * Does nothing when the session or its member bean is missing. Otherwise it registers a fresh
     * GroupJoinHelper for callbacks, routes its replies through ActivityMessageDispatcher on a
     * Handler, and asks it to join with the given name.
     */
    public static void sendNameChange(MyGroupEditActivity activity, String name) {
        MyMemberInfoHelper session = activity.memberSession;
        Member.MemberBean myMemberBean = session == null ? null : session.myMemberBean;
        if (myMemberBean != null) {
            GroupJoinHelper manager = new GroupJoinHelper();
            manager.bindActivity(activity);
            IdsCallbackRegistryHolder.holder.addCallback(manager);
            Handler handler = new Handler(new ActivityMessageDispatcher(8, activity, manager));
            manager.handler = handler;
            manager.joinGroup(105, myMemberBean, name);
        }
    }

    /**
     * Dismisses the loading dialog and any auth notice, cancels the pending timeout, and
     * unregisters the member session that onCreate registered.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseHelper();
        if (loadJob != null)
            loadJob.dismissAuthNotice();
        this.mainHandler.removeCallbacks(this.timeoutTask);

        IdsCallbackRegistryHolder.holder.removeCallback(memberSession);
    }

    /**
     * A new intent overwrites the "before" values and inputBuffer, which discards any digits typed
     * so far.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentData(intent);
    }

    /**
     * Plays the pressed digit and appends it. When the buffer is already at the limit, it is
     * cleared first, so the new digit starts a fresh number. Example: with the box unchecked and
     * the buffer at "123456", pressing 7 leaves "7".
     */
    public final void appendDigit(String ch) {

        boolean chLocale = HamUtils2.isChineseLocale(this);
        String trimmed = ch.trim();

        InstanceHolder.INSTANCE.playDigit(trimmed, chLocale);
        // 勾选使用密码时号码为 8 位，否则为 6 位
        int maxLength = usePasswordCheckBox != null && usePasswordCheckBox.isChecked() ? 8 : 6;
        if (inputBuffer.length() >= maxLength) {
            inputBuffer.setLength(0);
        }
        inputBuffer.append(ch);
        refreshCharImages();
    }

    /**
     * Registers a new GroupBuilder for callbacks and routes its replies to MessageHandler, which
     * is given the group number. The stage position, target number and name are stored on it
     * before createGroup is called.
     */
    public final void sendGroupNumberRequest(final String groupNumber, final String groupName) {

        GroupBuilder handler = new GroupBuilder();
        handler.bindActivity(this);
        IdsCallbackRegistryHolder.holder.addCallback(handler);

        handler.handler = new Handler(new MessageHandler(this, handler, 0, groupNumber));
        handler.previousPosition = waitChannelPosition;
        handler.targetNumber = groupNumber;
        handler.targetName = groupName;
        handler.createGroup(5, groupNumber, groupName);

    }

    /**
     * Mode, frequency, channel and link for the two bands. confirmInput hands them to
     * GroupToastHelper for its conflict check; they start null.
     */
    public ModePickInfoV6Bean primaryModePick = null;
    public ModePickInfoV6Bean secondaryModePick = null;
    public FrequencyV6Bean primaryFrequency = null;
    public FrequencyV6Bean secondaryFrequency = null;
    public ChannelV6Bean primaryChannel = null;
    public ChannelV6Bean secondaryChannel = null;
    public LinkV7Bean primaryLink = null;
    public LinkV7Bean secondaryLink = null;

    public final void confirmInput() {
        // Cancels the pending timeout task before any validation, even if validation then stops
        // early.
        this.mainHandler.removeCallbacks(this.timeoutTask);

        if (groupNameInput != null && groupNameInput.getText() != null) {
            localGroupNameAfter = groupNameInput.getText().toString();
        }
        // The local group name is required; an empty field shows a toast and nothing else happens.
        if (TextUtils.isEmpty(localGroupNameAfter)) {
            showToast(getString(StringResourceIds.str_input_group_name_please));
            return;
        }

        // With nothing typed, the old number is restored into the buffer, so confirming without
        // typing keeps the same number unless the exclusion below applies.
        if (TextUtils.isEmpty(this.inputBuffer.toString())) {
            String input = this.groupNumberBefore;
            // 6 位且以 8 开头的原号码不回填
            if (!TextUtils.isEmpty(input) && input.length() == 6 && input.startsWith("8")) {
                input = "";
            }

            // Strips every non-digit, for example "12-34 56" becomes "123456".
            if (input == null || input.isEmpty()) input = "";
            else input = input.replaceAll("[^0-9]", "");

            if (input == null) input = "";

            String itemValue = input.trim();
            inputBuffer.setLength(0);
            inputBuffer.append(itemValue);
            this.refreshCharImages();

            if (tipView != null) {
                // Runs the same tip update that deleteLastDigit runs when the buffer empties.
                this.runOnUiThread(new MyGroupEditRunnable(this, 1));
            }
        }

        String enteredNumber = inputBuffer.toString();

        if (TextUtils.isEmpty(enteredNumber)) {
            showToast(getString(StringResourceIds.str_input_group_number_please));
            return;
        }

        // A leading '0' or space becomes '1', for example "0234" becomes "1234".
        if (inputBuffer.length() > 0) {
            char first = inputBuffer.charAt(0); // 第一位输入字符
            if (first == '0') {
                inputBuffer.setCharAt(0, '1');
            } else if (' ' == first) {
                inputBuffer.setCharAt(0, '1');
            }
        }

        // 不足 8 位时末尾补 0
        while (inputBuffer.length() < 8) {
            // Example: "123456" becomes "12345600", so a six-digit entry gains two zero digits
            // even when the password box is unchecked.
            inputBuffer.append('0');
        }
        this.refreshCharImages();
        String toCheckNumber = inputBuffer.toString();

        if (toCheckNumber.startsWith("0")) {
            showToast(getString(StringResourceIds.str_can_not_start_with_0));
            return;
        }

        // The region strategy supplies both the number checker and the display formatter used
        // below.
        RegionStrategy regionStrategy = RegionStrategyProvider.get();
        CommonUtils.logInfo("ham_MyGroupEdit", "onConfirmClicked regionStrategy is " + regionStrategy);

        // Result 1 or 2 shows the enter-number prompt, 3 the blacklist message and 4 the
        // out-of-range message; any other non-zero value returns with no toast.
        int validationResult = regionStrategy.numberChecker.validate(toCheckNumber);
        if (validationResult == 1) {
            showToast(getString(StringResourceIds.str_input_group_number_please));
        } else if (validationResult == 2) {
            showToast(getString(StringResourceIds.str_input_group_number_please));
        } else if (validationResult == 3) {
            showToast(getString(StringResourceIds.str_number_in_black_list));
        } else if (validationResult == 4) {
            showToast(getString(StringResourceIds.str_num_out_of_range));
        }

        // 非 0 表示号码校验未通过
        if (validationResult != 0) {
            return;
        }

        // The formatted form is what gets compared with groupNumberBefore and stored, so the
        // comparison depends on the formatter producing the same form the channel was saved with.
        groupNumberAfter = regionStrategy.numberFormatter.formatForDisplay(toCheckNumber);
        groupNameAfter = groupNameBefore;
        CommonUtils.logInfo("ham_MyGroupEdit", "修改后 本地群组名称:" + localGroupNameAfter);
        CommonUtils.logInfo("ham_MyGroupEdit", "修改后 群组号码:" + groupNumberAfter);


        // same is true when the name is unchanged, and flag2 is true when the number is unchanged.
        boolean same = localGroupNameAfter.equals(localGroupNameBefore);
        LogHelper.logFlag("本地群组名称 是否发生了改变:", "ham_MyGroupEdit", !same);

        boolean flag2 = groupNumberAfter.equals(groupNumberBefore);
        LogHelper.logFlag("群组号码 是否发生了改变:", "ham_MyGroupEdit", !flag2);


        if (same && flag2) {
            // 没有任何修改
            finish();
            return;
        }

        // Only the name changed, so the channel is saved locally with no server request; the group
        // name is set to the number string.
        if (flag2) {
            // 仅修改了本地群组名称
            groupNameAfter = "" + groupNumberAfter;
            saveChannel();
            return;
        }

        boolean flag = isModifyWaitChannel;
        // A channel that is not being waited on is saved locally even when its number changed.
        if (!flag) {
            groupNameAfter = "" + groupNumberAfter;
            saveChannel();
            return;
        }

        // Waited channel with a new number: band A is checked first, then band B. A true result
        // from either helper call stops the flow there.
        String aBand = getString(StringResourceIds.str_a_band);
        String bBand = getString(StringResourceIds.str_b_band);
        String groupMode = getString(StringResourceIds.str_group_mode);
        String myGroupMode = getString(StringResourceIds.str_my_group_mode);
        String chainLinkMode = getString(StringResourceIds.str_chain_link_mode);
        String waitedMsg = getString(StringResourceIds.str_this_group_number_has_been_waited);

        GroupToastHelper helper = new GroupToastHelper();
        helper.context = this;
        helper.pickInfo = primaryModePick;
        helper.otherPickInfo = secondaryModePick;
        helper.frequency = primaryFrequency;
        helper.otherFrequency = secondaryFrequency;
        helper.channel = primaryChannel;
        helper.otherChannel = secondaryChannel;
        helper.link = primaryLink;
        helper.otherLink = secondaryLink;

        if (helper.showGroupToast(groupNumberAfter, aBand, groupMode, myGroupMode, chainLinkMode, waitedMsg)) return;
        if (helper.showOtherGroupToast(groupNumberAfter, bBand, groupMode, myGroupMode, chainLinkMode, waitedMsg)) return;

        groupNameAfter = "" + groupNumberAfter;
        // If showAuthNotice returns true, the flow ends here and the listener is handed over for
        // later handling; otherwise the request is sent at once.
        loadJob = new com.bumptech.glide.load.engine.StateHolder(13, false);
        ActionClickListener handlerListener = new ActionClickListener(4, this);
        if (loadJob.showAuthNotice(this, account, token, groupNumberAfter, handlerListener))
            return;

        sendGroupNumberRequest(groupNumberAfter, groupNameAfter);

    }

    /**
     * 关闭加载框
     */
    public final void releaseHelper() {
        // Also called from onDestroy, so it tolerates a dialog that was never created.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Does nothing on an empty buffer; when the last digit is removed, the tip update runs on the
     * UI thread.
     */
    public final void deleteLastDigit() {
        if (inputBuffer.length() > 0) {
            inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            refreshCharImages();
            if (inputBuffer.length() == 0 && tipView != null) {
                this.runOnUiThread(new MyGroupEditRunnable(this, 1));
            }
        }
    }

    /**
     * 从 intent 取数据
     */
    public final void loadIntentData(Intent intent) {
        // A null intent leaves all current state unchanged.
        if (intent == null) {
            return;
        }
        // Missing extras give a null channel, positions of -1 and a waited flag of false.
        this.modifiedChannel = (ChannelV6Bean) intent.getParcelableExtra("extra_key_channel_modified");
        this.waitChannelPosition = intent.getIntExtra("extra_key_channel_position_modified_of_wait", -1);
        CommonUtils.logInfo("ham_MyGroupEdit", "被修改的信道位置:" + this.waitChannelPosition + "（其中0代表第一个舞台,1代表第二个舞台,-1表示不是点击舞台进来的）");
        this.channelListPosition = intent.getIntExtra("extra_key_channel_position_modified_in_channel_list", -1);
        CommonUtils.logInfo("ham_MyGroupEdit", "被修改的信道在本地信道列表中的位置:" + this.channelListPosition);
        this.isModifyWaitChannel = intent.getBooleanExtra("extra_key_is_modify_wait_channel", false);
        CommonUtils.logInfo("ham_MyGroupEdit", "是否修改的是被守候的信道isModifyWaitChannel:" + this.isModifyWaitChannel);


        // Without a channel, the "before" values keep their previous contents, which start as
        // empty strings.
        if (this.modifiedChannel != null) {
            this.groupNumberBefore = this.modifiedChannel.getGroupNumber();
            this.groupNameBefore = this.modifiedChannel.getGroupName();
            this.localGroupNameBefore = this.modifiedChannel.getLocalGroupName();
        }
        CommonUtils.logInfo("ham_MyGroupEdit", "修改前的本地群组名称:" + this.localGroupNameBefore);
        CommonUtils.logInfo("ham_MyGroupEdit", "修改前的群组号码:" + this.groupNumberBefore);
        CommonUtils.logInfo("ham_MyGroupEdit", "修改前的群组名称:" + this.groupNameBefore);

        if (groupNameInput != null) {
            groupNameInput.setText(this.localGroupNameBefore);
            // Puts the cursor after the restored name, or at 0 when the name is null.
            groupNameInput.setSelection(this.localGroupNameBefore == null ? 0 : this.localGroupNameBefore.length());
        }

        String input = this.groupNumberBefore;
        String digits = "";

        // A null old number leaves the buffer as it was and digits empty, which unchecks the
        // password box below.
        if (input != null) {
            String itemValue;
            if (input.isEmpty()) {
                itemValue = "";
            } else {
                itemValue = input.replaceAll("[^0-9]", "");
            }

            if (itemValue == null) itemValue = "";
            String trim = itemValue.trim();
            inputBuffer.setLength(0);
            inputBuffer.append(trim);
            this.refreshCharImages();
            digits = itemValue;
        }

        // Digits 7 and 8 (indexes 6 and 7) decide the box: it is unchecked when either is missing
        // or both are '0', and checked otherwise. Examples: "12345600" unchecks, "12345678"
        // checks, "1234567" unchecks.
        if (usePasswordCheckBox != null) {
            int length = digits.length();
            char sixth = length >= 7 ? digits.charAt(6) : ' ';
            char seventh = length >= 8 ? digits.charAt(7) : ' ';
            if (' ' == sixth || ' ' == seventh) {
                usePasswordCheckBox.setChecked(false);
            } else if ('0' == sixth && '0' == seventh) {
                usePasswordCheckBox.setChecked(false);
            } else {
                usePasswordCheckBox.setChecked(true);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps slots 7 and 8 taking their space, so the other six slots do
     * not shift.
     */
    public final void setPasswordVisible(boolean visible) {
        if (visible) {
            if (charImage7 != null) charImage7.setVisibility(View.VISIBLE);
            if (charImage8 != null) charImage8.setVisibility(View.VISIBLE);
        } else {
            if (charImage7 != null) charImage7.setVisibility(View.INVISIBLE);
            if (charImage8 != null) charImage8.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slot i shows character i of the buffer, or a space when the buffer is shorter. Spaces draw
     * as a dash, and characters past the eighth are not shown.
     */
    public final void refreshCharImages() {
        int length = this.inputBuffer.length();
        char position0Ch = length >= 1 ? this.inputBuffer.charAt(0) : ' ';
        setCharImage(position0Ch, charImage1);
        char position1Ch = length >= 2 ? this.inputBuffer.charAt(1) : ' ';
        setCharImage(position1Ch, charImage2);
        char position2Ch = length >= 3 ? this.inputBuffer.charAt(2) : ' ';
        setCharImage(position2Ch, charImage3);
        char position3Ch = length >= 4 ? this.inputBuffer.charAt(3) : ' ';
        setCharImage(position3Ch, charImage4);
        char position4Ch = length >= 5 ? this.inputBuffer.charAt(4) : ' ';
        setCharImage(position4Ch, charImage5);
        char position5Ch = length >= 6 ? this.inputBuffer.charAt(5) : ' ';
        setCharImage(position5Ch, charImage6);
        char position6Ch = length >= 7 ? this.inputBuffer.charAt(6) : ' ';
        setCharImage(position6Ch, charImage7);
        char position7Ch = length >= 8 ? this.inputBuffer.charAt(7) : ' ';
        setCharImage(position7Ch, charImage8);
    }

    /**
     * Each slot's tag records the character it shows. Any non-digit, including the space used for
     * empty slots, gets the horizontal-line image.
     */
    public final void setCharImage(char ch, AppCompatImageView imageView) {
        if (imageView == null) return;
        imageView.setTag(Character.valueOf(ch));
        imageView.setTag(ch);
        int imageId;
        if (ch == '0') imageId = Drawable2.img_0;
        else if (ch == '1') imageId = Drawable2.img_1;
        else if (ch == '2') imageId = Drawable2.img_2;
        else if (ch == '3') imageId = Drawable2.img_3;
        else if (ch == '4') imageId = Drawable2.img_4;
        else if (ch == '5') imageId = Drawable2.img_5;
        else if (ch == '6') imageId = Drawable2.img_6;
        else if (ch == '7') imageId = Drawable2.img_7;
        else if (ch == '8') imageId = Drawable2.img_8;
        else if (ch == '9') imageId = Drawable2.img_9;
        else imageId = Drawable2.img_h_line;
        imageView.setImageDrawable(ContextCompat.getDrawable(this, imageId));
    }

    /**
     * A null message is ignored instead of shown.
     */
    public final void showToast(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Initialised during construction, so it already exists when onCreate attaches it to both
     * delete views.
     */
    public final MultiTouchListener deleteTouchListener = new MultiTouchListener(5, this);

    /**
     * 将修改后的信道信息保存到本地信道列表中
     */
    public final void saveChannel() {
        // Builds a fresh bean rather than editing modifiedChannel; the id is the edited channel's
        // id, or -1 when there was none.
        ChannelV6Bean channel = new ChannelV6Bean();
        int id = -1;
        if (this.modifiedChannel != null)
            id = this.modifiedChannel.getId();
        channel.setId(id);
        channel.setIp(com.bumptech.glide.PickStore.getPickedIp());
        channel.setAccount(account);
        channel.setGroupName(groupNameAfter);
        channel.setGroupNumber(groupNumberAfter);
        channel.setLocalGroupName(localGroupNameAfter);
        // For the waited channel, the stage session's current group name is set to the new local
        // name before the update is attempted.
        if (isModifyWaitChannel) {
            com.bumptech.glide.StageSession.currentGroupName = localGroupNameAfter;
        }

        // A positive result from updateChannel counts as success. Listeners are notified for the
        // stage position (flag true) and the list position (flag false) when each applies, and
        // then the screen closes.
        if (com.bumptech.glide.StageSession.updateChannel(this, channel) > 0) {
            if (isModifyWaitChannel) {
                // 修改被守候的信道
                ChannelChangeListenersHolder.pool.onChannelChangeSuccess(waitChannelPosition, channel, true);
            }
            if (channelListPosition != -1) {
                ChannelChangeListenersHolder.pool.onChannelChangeSuccess(channelListPosition, channel, false);
            }
            finish();
        } else {
            // 修改失败
            showToast(getString(StringResourceIds.str_modify_group_failed));
            if (isModifyWaitChannel) {
                ChannelChangeListenersHolder.pool.onChannelWaitChanged(waitChannelPosition, true);
            }
            if (channelListPosition != -1) {
                ChannelChangeListenersHolder.pool.onChannelWaitChanged(channelListPosition, false);
            }
        }
    }


}
