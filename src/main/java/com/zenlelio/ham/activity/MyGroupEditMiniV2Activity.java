/*
 * Lets the user edit a saved channel's local group name and its group number on a key-driven
 * screen. The number is held as six leading digit slots plus two trailing slots, and each slot is
 * drawn in its own image view. loadFromIntent snapshots the channel and splits its current number
 * into the slots. When key input is enabled, onKeyDown moves focus, types and deletes digits, and
 * on a confirm key validates, pads and converts the number. An unchanged name and number just
 * close the screen. A changed number on a waited channel goes through conflict checks and
 * requestGroupChange. Other changes are written by saveChannel, which notifies channel-change
 * listeners.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.ContactUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import app.ham.task.DataLoadRunnable;
import app.ham.dao.RegionStrategy;
import app.ham.dao.RegionStrategyProvider;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelChangeListenersHolder;
import app.display.GroupToastHelper;
import app.login.AppNavHelper;
import app.login.GroupBuilder;
import app.login.GroupJoinHelper;
import app.login.MyMemberInfoHelper;
import executor.ExecutorHolder;
import executor.ThreadConfig;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The navigation branches of onKeyDown leave exactly one of the three isEditing flags true, which
 * selects the input that receives digits and back-deletes. Editing state lives in public fields,
 * and the helpers built here (focus listeners, message handlers, the delayed digit task) receive
 * this instance.
 */
public class MyGroupEditMiniV2Activity extends BaseActivity implements View.OnClickListener {
    public final com.bumptech.glide.GroupDisplayHelper digitParser = new com.bumptech.glide.GroupDisplayHelper(28);

    /**
     * The constructor starts with the six leading digits active, which matches the initial focus
     * request in onCreate.
     */
    public boolean isEditingName;
    public boolean isEditingFirstSix;
    public boolean isEditingLastTwo;

    /**
     * Snapshot taken in loadFromIntent. The confirm path compares the edited name and the
     * converted number with these to decide whether anything changed, and requestGroupChange hands
     * the old number and name to the builder.
     */
    public String originalLocalGroupName = "";
    public String originalGroupNumber = "";
    public String originalGroupName = "";
    /**
     * The original number split for display. The confirm path falls back to firstSixDigits when
     * all six leading slots are blank.
     */
    public String firstSixDigits = "";
    public String lastTwoDigits = "";
    public String account;
    public ChannelV6Bean channel;
    public AppCompatEditText localGroupNameEdit;
    /**
     * Notice created on the confirm path for a changed waited-channel number. It is kept here so
     * onDestroy can dismiss it.
     */
    public com.bumptech.glide.load.engine.StateHolder pendingRequest;
    /**
     * Shared helper taken from AppNavHelper in onCreate and registered with the callback registry
     * there. onDestroy removes it, so the registration lasts as long as this screen.
     */
    public MyMemberInfoHelper loadRequest;
    public LoadingDialogHelper2 loadingHelper = null;
    /**
     * Main-looper handler that carries the delayed '0' entry. onDestroy clears everything queued
     * on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Task posted one second after a space press on the dial board; its digit is set to '0' just
     * before posting.
     */
    public final CharInputRunnable longPressTask = new CharInputRunnable(1, this);
    public int channelPositionOfWait;//当前被修改的信道在等待列表中的位置，取值只可能是0或1，或者-1
    public int channelPositionInList;//当前被修改的信道在自己的信道列表中的位置

    /**
     * Read from the intent. When true and the number changed, the confirm path runs the conflict
     * checks and requestGroupChange instead of saveChannel. saveChannel also uses it to update
     * StageSession and to notify the wait position.
     */
    public boolean isModifyWaitChannel;

    /**
     * Handed to GroupToastHelper as the first and second side of the waited-channel conflict
     * check; they start null.
     */
    public ModePickInfoV6Bean primaryModePick = null;
    public ModePickInfoV6Bean secondaryModePick = null;
    public FrequencyV6Bean primaryFrequency = null;
    public FrequencyV6Bean secondaryFrequency = null;
    public ChannelV6Bean primaryChannel = null;
    public ChannelV6Bean secondaryChannel = null;
    public LinkV7Bean primaryLink = null;
    public LinkV7Bean secondaryLink = null;
    /**
     * Board flags read once in onCreate. keyInputEnabled gates all custom key handling. useAltMode
     * makes center a confirm key, swallows pound and enables back-delete in the name field.
     * dialKeyEnabled makes Enter and center confirm keys and maps letter keys and space to digits.
     */
    public boolean keyInputEnabled = false;
    public boolean useAltMode = false;
    public boolean dialKeyEnabled = false;

    /**
     * Digit slots where ' ' means empty. inputDigit fills the leftmost blank and back clears the
     * rightmost filled slot, so on that path blanks sit only at the end. getFirstSixDigits and
     * getLastTwoDigits join the slots in display order.
     */
    public char firstDigit1 = ' ',
            firstDigit2 = ' ',
            firstDigit3 = ' ',
            firstDigit4 = ' ',
            firstDigit5 = ' ';
    public char firstDigit6 = ' ';
    public char lastDigit1 = ' ',lastDigit2 = ' ';

    public boolean hasPendingChange = false;

    /**
     * charView1 to charView6 draw the six leading slots; charView7 and charView8 draw the two
     * trailing slots.
     */
    public AppCompatImageView charView1,charView2,charView3,charView4,charView5,charView6,charView7,charView8;

    public com.bumptech.glide.GroupDisplayHelper charDisplay;

    /**
     * Focus targets for the two digit groups; onCreate attaches focus listeners with index 0 and 1
     * to them.
     */
    public AppCompatImageView indicatorFirstSixDigits;
    public AppCompatImageView indicatorVc;
    public static final int defaultFlag = 0;

    /**
     * Starts a join of groupName through a new GroupJoinHelper and returns silently if groupName
     * or username is empty, activity1 is null or memberBean is null. Results come back through
     * GroupJoinHandler2, which is wrapped in a Handler built with the Callback constructor and
     * therefore bound to the calling thread's looper. The helper is added to the callback registry
     * before joinGroup is called, so it is already registered when the request goes out.
     */
    public static void sendMemberUpdate(MyGroupEditMiniV2Activity activity, FragmentActivity activity1, String username, String groupName, String localGroupName, Member.MemberBean memberBean) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        if (activity1 == null) {
            return;
        }
        if (TextUtils.isEmpty(username)) {
            return;
        }
        if (memberBean == null) {
            return;
        }
        GroupJoinHelper joinHelper = new GroupJoinHelper();
        joinHelper.bindActivity(activity1);
        joinHelper.groupId = groupName;
        GroupJoinHandler2 handler = new GroupJoinHandler2(activity, groupName, localGroupName, joinHelper);
        Handler handler1 = new Handler(handler);
        joinHelper.handler = handler1;
        IdsCallbackRegistryHolder.holder.addCallback(joinHelper);
        joinHelper.joinGroup(105, memberBean, groupName);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // charDisplay is assigned before loadFromIntent runs, because loadFromIntent draws the
        // slots through it.
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_my_group_edit_mini_v2);
        localGroupNameEdit = findViewById(ViewIds.my_group_edit_mini_v2_edit_text_local_group_name);

        indicatorFirstSixDigits  = findViewById(ViewIds.my_group_edit_mini_v2_image_view_indicator_first_six_digits);
        charView1 = findViewById(ViewIds.my_group_edit_mini_v2_image_view_char_1);
        charView2 = findViewById(ViewIds.my_group_edit_mini_v2_image_view_char_2);
        charView3 = findViewById(ViewIds.my_group_edit_mini_v2_image_view_char_3);
        charView4 = findViewById(ViewIds.my_group_edit_mini_v2_image_view_char_4);
        charView5 = findViewById(ViewIds.my_group_edit_mini_v2_image_view_char_5);
        charView6 = findViewById(ViewIds.my_group_edit_mini_v2_image_view_char_6);

        charView7 = findViewById(ViewIds.my_group_edit_mini_v2_image_view_char_7);
        charView8 = findViewById(ViewIds.my_group_edit_mini_v2_image_view_char_8);

        indicatorVc = findViewById(ViewIds.my_group_edit_mini_v2_image_view_indicator_vc);
        charDisplay = new com.bumptech.glide.GroupDisplayHelper(21);

        // requestFocus only moves view focus; the constructor has already set isEditingFirstSix,
        // so the active group and the focused view start out in step.
        indicatorFirstSixDigits.requestFocus();//默认焦点在群组号码前6位上

        loadingHelper = new LoadingDialogHelper2(this);

        // These flags are read once per creation and decide which branches of onKeyDown are live
        // for the rest of the screen's life.
        keyInputEnabled = HamUtils2.isN57A();
        useAltMode = HamUtils2.isSpecialBuild();
        dialKeyEnabled = HamUtils2.isK39Board512();

        account = ContactUtils.getAccount();
        // Loads data for the current account off the main thread. Results are posted through a
        // separate main-looper handler with ActivityMessageHandler as its callback, not through
        // this.handler, so the clearing of this.handler in onDestroy does not touch them.
        DataLoadRunnable runnable = new DataLoadRunnable(1);
        runnable.setContext(this);
        runnable.url = account;
        ActivityMessageHandler messageHandler = new ActivityMessageHandler(14, this);
        Handler handler = new Handler(Looper.getMainLooper(), messageHandler);
        runnable.handler = handler;
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        boolean shutdown = executor.isShutdown();
        // A ThreadPoolExecutor that is shut down rejects new tasks, so in that case the load runs
        // on a fresh thread instead.
        if (shutdown) {
            Thread thread = new Thread(runnable);
            thread.start();
        } else {
            executor.submit(runnable);
        }
        // loadFromIntent must follow the view lookups and the creation of charDisplay, since it
        // writes the name field and draws the digit slots.
        Intent intent = getIntent();
        loadFromIntent(intent);
        // The helper is shared through AppNavHelper, so its account is set here before it is
        // registered and asked to load.
        MyMemberInfoHelper memberInfoHelper = AppNavHelper.memberInfoHelper;
        this.loadRequest = memberInfoHelper;
        memberInfoHelper.myAccount = account;
        IdsCallbackRegistryHolder.holder.addCallback(loadRequest);
        loadRequest.loadMemberInfo();
        // The index tells each listener which indicator it watches: 0 for the leading six digits
        // and 1 for the trailing two.
        indicatorFirstSixDigits.setOnFocusChangeListener(new MyGroupEditFocusListener(this, 0));
        indicatorVc.setOnFocusChangeListener(new MyGroupEditFocusListener(this, 1));
    }

    /**
     * Dismisses the loading dialog if there is one. onDestroy nulls the field right after calling
     * this, so a later call does nothing.
     */
    public final void cancelLoading() {
        LoadingDialogHelper2 loading = this.loadingHelper;
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Starts on the six leading digits. The name field and the trailing digits become active only
     * through key navigation.
     */
    public MyGroupEditMiniV2Activity() {
        this.isEditingName = false;
        this.isEditingFirstSix = true;
        this.isEditingLastTwo = false;
    }

    @Override
    public final void onDestroy() {
        // Teardown order: dismiss dialogs, unregister the member-info helper, drop the loading
        // helper, then cancel the delayed digit task and every other message queued on
        // this.handler.
        super.onDestroy();
        cancelLoading();
        // The notice exists only if the confirm path reached the waited-channel notice step.
        com.bumptech.glide.load.engine.StateHolder request = this.pendingRequest;
        if (request != null) {
            request.dismissAuthNotice();
        }
        MyMemberInfoHelper helper = this.loadRequest;
        IdsCallbackRegistryHolder.holder.removeCallback(helper);
        this.loadingHelper = null;
        Handler handler = this.handler;
        CharInputRunnable task = this.longPressTask;
        // removeCallbacksAndMessages(null) also clears the task; removing it by name first leaves
        // nothing queued either way.
        handler.removeCallbacks(task);
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true when the key is consumed. Back deletes, up and down cycle the active input,
     * digit keys (and letter keys on the dial board) type into the active digit group, and a
     * confirm key validates and saves. Unmatched keys go to the default handling. When back is
     * pressed with a non-empty name, the key is consumed. It deletes the last character only in
     * alt mode; otherwise the name is left as it was.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without key input the event gets the default key handling, and none of the handling
        // below runs.
        if (!this.keyInputEnabled) {
            return super.onKeyDown(keyCode, event);
        } else {
            String msg = "onKeyDown,keycode==" + keyCode + ",KeyEvent==" + event.getAction();
            CommonUtils.logInfo("ham_MyGroupEditMiniV2", msg);
            // Back while the name is active goes to the default handling only when there is no
            // name view or the trimmed name is empty.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isEditingName) {
                    if (localGroupNameEdit == null) {
                        return super.onKeyDown(keyCode, event);
                    } else {
                        String text = getGroupNameText();
                        if (TextUtils.isEmpty(text)) {
                            return super.onKeyDown(keyCode, event);
                        } else {
                            // Deletes from the trimmed text, so trailing spaces go too. For
                            // example, "abc " becomes "ab".
                            if (useAltMode) {
                                text = text.substring(0, text.length() - 1);
                                localGroupNameEdit.setText(text);
                            }
                        }
                    }
                } else {
                    // Clears the rightmost filled leading slot and consumes the key. For example,
                    // "123   " becomes "12    ". With all six blank, control falls through to the
                    // trailing check, which is skipped because only one group is active, and then
                    // to the default handling.
                    if (isEditingFirstSix) {
                        if (firstDigit6 != ' ') {
                            firstDigit6 = ' ';
                            charDisplay.showDigit(this, firstDigit6, charView6);
                            return true;
                        }
                        if (firstDigit5 != ' ') {
                            firstDigit5 = ' ';
                            charDisplay.showDigit(this, firstDigit5, charView5);
                            return true;
                        }
                        if (firstDigit4 != ' ') {
                            firstDigit4 = ' ';
                            charDisplay.showDigit(this, firstDigit4, charView4);
                            return true;
                        }
                        if (firstDigit3 != ' ') {
                            firstDigit3 = ' ';
                            charDisplay.showDigit(this, firstDigit3, charView3);
                            return true;
                        }
                        if (firstDigit2 != ' ') {
                            firstDigit2 = ' ';
                            charDisplay.showDigit(this, firstDigit2, charView2);
                            return true;
                        }
                        if (firstDigit1 != ' ') {
                            firstDigit1 = ' ';
                            charDisplay.showDigit(this, firstDigit1, charView1);
                            return true;
                        }
                    }
                    // Same right-to-left clearing for the trailing pair: slot 8 first, then slot
                    // 7.
                    if (isEditingLastTwo) {
                        if (lastDigit2 != ' ') {
                            lastDigit2 = ' ';
                            charDisplay.showDigit(this, lastDigit2, charView8);
                            return true;
                        }
                        if (lastDigit1 != ' ') {
                            lastDigit1 = ' ';
                            charDisplay.showDigit(this, lastDigit1, charView7);
                            return true;
                        }
                    }
                    // Back with every slot of the active group already blank gets the default
                    // handling.
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                // Confirm keys: center in alt mode, and Enter or center on the dial board. Any of
                // them runs the validation-and-save branch; all other keys are handled here.
                boolean altCenter = this.useAltMode
                        && keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
                boolean dialEnter = this.dialKeyEnabled
                        && keyCode == KeyEvent.KEYCODE_ENTER;
                boolean dialCenter = this.dialKeyEnabled
                        && keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
                if (!altCenter && !dialEnter && !dialCenter) {
                    // In alt mode pound is consumed without effect.
                    if (this.useAltMode && keyCode == KeyEvent.KEYCODE_POUND) {
                        return true;
                    }
                    // Up cycles name → name, leading digits → name, trailing digits → leading
                    // digits. Both the flags and view focus move so they stay in step.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (isEditingName) {
                            isEditingFirstSix = false;
                            isEditingLastTwo = false;
                            localGroupNameEdit.requestFocus();
                        } else if (isEditingFirstSix) {
                            isEditingFirstSix = false;
                            isEditingLastTwo = false;
                            isEditingName = true;
                            localGroupNameEdit.requestFocus();
                        } else if (isEditingLastTwo) {
                            isEditingLastTwo = false;
                            isEditingFirstSix = true;
                            indicatorFirstSixDigits.requestFocus();
                        }
                        return true;
                    }
                    // Down cycles name → leading digits → trailing digits → name.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (isEditingName) {
                            isEditingName = false;
                            isEditingFirstSix = true;
                            isEditingLastTwo = false;
                            indicatorFirstSixDigits.requestFocus();
                        } else if (isEditingFirstSix) {
                            isEditingFirstSix = false;
                            isEditingLastTwo = true;
                            indicatorVc.requestFocus();
                        } else if (isEditingLastTwo) {
                            isEditingLastTwo = false;
                            isEditingName = true;
                            localGroupNameEdit.requestFocus();
                        }
                        return true;
                    }
                    // Space on the dial board enters '0' one second later instead of at once.
                    // Pending work on this.handler is cleared first, so each press restarts the
                    // delay and only one entry is queued.
                    if (this.dialKeyEnabled && keyCode == KeyEvent.KEYCODE_SPACE) {
                        Handler handler = this.handler;
                        CharInputRunnable task = this.longPressTask;
                        handler.removeCallbacks(task);
                        this.handler.removeCallbacksAndMessages(null);
                        task.digit = '0';
                        this.handler.postDelayed(task, 1000L);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_0) {
                        inputDigit('0');
                        return true;
                    } else {
                        // digit is a match flag, not a digit value. Each block pairs a number key
                        // with a dial-board letter key: period→1, A→2, D→3, G→4, J→5, M→6, P→7,
                        // T→8, W→9. Number keys work on every board; letters work only when
                        // dialKeyEnabled.
                        int digit;
                        if (this.dialKeyEnabled && keyCode == KeyEvent.KEYCODE_PERIOD) {
                            digit = 1;
                        } else {
                            digit = 0;
                        }
                        boolean isKey1 = keyCode == KeyEvent.KEYCODE_1;
                        if (digit == 1 || isKey1) {
                            inputDigit('1');
                            return true;
                        }
                        if (this.dialKeyEnabled && keyCode == KeyEvent.KEYCODE_A) {
                            digit = 1;
                        } else {
                            digit = 0;
                        }
                        boolean isKey2 = keyCode == KeyEvent.KEYCODE_2;
                        if (digit == 1 || isKey2) {
                            inputDigit('2');
                            return true;
                        }
                        if (this.dialKeyEnabled && keyCode == KeyEvent.KEYCODE_D) {
                            digit = 1;
                        } else {
                            digit = 0;
                        }
                        boolean isKey3 = keyCode == KeyEvent.KEYCODE_3;
                        if (digit == 1 || isKey3) {
                            inputDigit('3');
                            return true;
                        }
                        if (this.dialKeyEnabled && keyCode == KeyEvent.KEYCODE_G) {
                            digit = 1;
                        } else {
                            digit = 0;
                        }
                        boolean isKey4 = keyCode == KeyEvent.KEYCODE_4;
                        if (digit == 1 || isKey4) {
                            inputDigit('4');
                            return true;
                        }
                        if (this.dialKeyEnabled && keyCode == KeyEvent.KEYCODE_J) {
                            digit = 1;
                        } else {
                            digit = 0;
                        }
                        boolean isKey5 = keyCode == KeyEvent.KEYCODE_5;
                        if (digit == 1 || isKey5) {
                            inputDigit('5');
                            return true;
                        }
                        if (this.dialKeyEnabled && keyCode == KeyEvent.KEYCODE_M) {
                            digit = 1;
                        } else {
                            digit = 0;
                        }
                        boolean isKey6 = keyCode == KeyEvent.KEYCODE_6;
                        if (digit == 1 || isKey6) {
                            inputDigit('6');
                            return true;
                        }
                        if (this.dialKeyEnabled && keyCode == KeyEvent.KEYCODE_P) {
                            digit = 1;
                        } else {
                            digit = 0;
                        }
                        boolean isKey7 = keyCode == KeyEvent.KEYCODE_7;
                        if (digit == 1 || isKey7) {
                            inputDigit('7');
                            return true;
                        }
                        if (this.dialKeyEnabled && keyCode == KeyEvent.KEYCODE_T) {
                            digit = 1;
                        } else {
                            digit = 0;
                        }
                        boolean isKey8 = keyCode == KeyEvent.KEYCODE_8;
                        if (digit == 1 || isKey8) {
                            inputDigit('8');
                            return true;
                        }
                        if (this.dialKeyEnabled && keyCode == KeyEvent.KEYCODE_W) {
                            digit = 1;
                        } else {
                            digit = 0;
                        }
                        boolean isKey9 = keyCode == KeyEvent.KEYCODE_9;
                        if (digit == 1 || isKey9) {
                            inputDigit('9');
                            return true;
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                } else {
                    // Confirm path. A blank trimmed name stops here with a toast before any number
                    // check.
                    boolean empty = TextUtils.isEmpty(getGroupNameText());
                    if (empty) {
                        String inputGroupNamePlease = getString(StringResourceIds.str_input_group_name_please);
                        HamUtils.showCustomToast(this, inputGroupNamePlease, Toast.LENGTH_SHORT);
                        return true;
                    }
                    // Trimming drops the blanks at the end of the slots. For example, slots "12
                    // " give "12".
                    String firstSix = getFirstSixDigits().toString();
                    String firstSixDigitsStr = firstSix.trim();
                    empty = TextUtils.isEmpty(firstSixDigitsStr);
                    // If the user left all six leading slots blank, the original leading digits
                    // from the intent are used and drawn back into the slots.
                    if (empty) {
                        firstSixDigitsStr = this.firstSixDigits;
                        fillFirstSixDigits(firstSixDigitsStr);
                    }
                    // Still empty means the channel had no usable original number either.
                    empty = TextUtils.isEmpty(firstSixDigitsStr);
                    if (empty) {
                        String inputGroupNumberPlease = getString(StringResourceIds.str_input_group_number_please);
                        HamUtils.showCustomToast(this, inputGroupNumberPlease, Toast.LENGTH_SHORT);
                        return true;
                    } else if (firstSixDigitsStr.startsWith("0")) {
                        String canNotStartWith0 = getString(StringResourceIds.str_can_not_start_with_0);
                        HamUtils.showCustomToast(this, canNotStartWith0, Toast.LENGTH_SHORT);
                        return true;
                    } else if (firstSixDigitsStr.length() > 6) {
                        String string = getString(StringResourceIds.str_the_length_of_the_group_number_cannot_exceed_6_digits);
                        HamUtils.showCustomToast(this, string, Toast.LENGTH_SHORT);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(firstSixDigitsStr)) {
                            int i = 0;
                            // Scans every character. A non-digit, such as a blank left inside the
                            // slots ("1 3" from slots "1 3   "), breaks out to the numbers-only
                            // toast below.
                            while (true) {
                                int len = firstSixDigitsStr.length();
                                if (i >= len) {
                                    // 不足6位时用0补齐前6位
                                    int len1 = firstSixDigitsStr.length();
                                    // Right-pads the leading group with zeros to six digits. For
                                    // example, "12" is case 2, slots 3 to 6 become '0' and the
                                    // group reads "120000". Length 6 needs no padding and matches
                                    // no case.
                                    switch (len1) {
                                        case 1:
                                            firstDigit2 = '0';
                                            firstDigit3 = '0';
                                            firstDigit4 = '0';
                                            firstDigit5 = '0';
                                            firstDigit6 = '0';
                                            charDisplay.showDigit(this, firstDigit2, charView2);
                                            charDisplay.showDigit(this, firstDigit3, charView3);
                                            charDisplay.showDigit(this, firstDigit4, charView4);
                                            charDisplay.showDigit(this, firstDigit5, charView5);
                                            charDisplay.showDigit(this, firstDigit6, charView6);
                                            break;
                                        case 2:
                                            firstDigit3 = '0';
                                            firstDigit4 = '0';
                                            firstDigit5 = '0';
                                            firstDigit6 = '0';
                                            charDisplay.showDigit(this, firstDigit3, charView3);
                                            charDisplay.showDigit(this, firstDigit4, charView4);
                                            charDisplay.showDigit(this, firstDigit5, charView5);
                                            charDisplay.showDigit(this, firstDigit6, charView6);
                                            break;
                                        case 3:
                                            firstDigit4 = '0';
                                            firstDigit5 = '0';
                                            firstDigit6 = '0';
                                            charDisplay.showDigit(this, firstDigit4, charView4);
                                            charDisplay.showDigit(this, firstDigit5, charView5);
                                            charDisplay.showDigit(this, firstDigit6, charView6);
                                            break;
                                        case 4:
                                            firstDigit5 = '0';
                                            firstDigit6 = '0';
                                            charDisplay.showDigit(this, firstDigit5, charView5);
                                            charDisplay.showDigit(this, firstDigit6, charView6);
                                            break;
                                        case 5:
                                            firstDigit6 = '0';
                                            charDisplay.showDigit(this, firstDigit6, charView6);
                                            break;
                                    }
                                    // Pads the trailing pair the same way: empty gives "00", and
                                    // one digit such as "7" gives "70".
                                    String lastTwo = getLastTwoDigits().toString();
                                    String trim = lastTwo.trim();
                                    boolean isEmpty = TextUtils.isEmpty(trim);
                                    if (isEmpty) {
                                        fillLastDigits(0);
                                    } else {
                                        int len2 = trim.length();
                                        fillLastDigits(len2);
                                    }
                                    // The name is read again after the padding and must still be
                                    // non-empty.
                                    String groupNameText = getGroupNameText();
                                    boolean nameEmpty = TextUtils.isEmpty(groupNameText);
                                    if (nameEmpty) {
                                        String inputGroupNamePlease = getString(StringResourceIds.str_input_group_name_please);
                                        HamUtils.showCustomToast(this, inputGroupNamePlease, Toast.LENGTH_SHORT);
                                        return true;
                                    } else {
                                        // Joins the padded groups into the eight-character number.
                                        // For example, "12" and empty become "12000000".
                                        String groupNameSbString = getFirstSixDigits().toString();
                                        String firstSixStr = groupNameSbString.trim();
                                        groupNameSbString = getLastTwoDigits().toString();
                                        trim = groupNameSbString.trim();
                                        String groupNameSbString2 = firstSixStr + trim;
                                        // Checks the whole number for a leading zero after
                                        // padding.
                                        boolean startsWithZero = groupNameSbString2.startsWith("0");
                                        if (startsWithZero) {
                                            String canNotStartWith0 = getString(StringResourceIds.str_can_not_start_with_0);
                                            HamUtils.showCustomToast(this, canNotStartWith0, Toast.LENGTH_SHORT);
                                            return true;
                                        } else {
                                            String groupNameSbString3 = getLastTwoDigits().toString();
                                            String vcc = groupNameSbString3.trim();
                                            RegionStrategy regionStrategy = RegionStrategyProvider.get();
                                            String msg1 = "regionStrategy is " + regionStrategy;
                                            CommonUtils.logInfo("ham_MyGroupEditMiniV2", msg1);
                                            // The region validator returns 0 to accept. Codes 1
                                            // and 2 show the enter-number toast, 3 the blacklist
                                            // toast and 4 the out-of-range toast. Any other
                                            // non-zero code stops without a toast.
                                            int validate = regionStrategy.validator.validate(groupNameSbString2);
                                            switch (validate) {
                                                case 1:
                                                case 2:
                                                    String inputGroupNumberPlease = getString(StringResourceIds.str_input_group_number_please);
                                                    HamUtils.showCustomToast(this, inputGroupNumberPlease, Toast.LENGTH_SHORT);
                                                    break;
                                                case 3:
                                                    String numberInBlackList = getString(StringResourceIds.str_number_in_black_list);
                                                    HamUtils.showCustomToast(this, numberInBlackList, Toast.LENGTH_SHORT);
                                                    break;
                                                case 4:
                                                    String numOutOfRange = getString(StringResourceIds.str_num_out_of_range);
                                                    HamUtils.showCustomToast(this, numOutOfRange, Toast.LENGTH_SHORT);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            if (validate != 0) {
                                                return true;
                                            }
                                            // The region converter maps the eight typed digits to
                                            // the stored group number. Comparisons and saving
                                            // below use this converted form, not the typed digits.
                                            String groupNumberStr = regionStrategy.converter.convert(groupNameSbString2);
                                            msg = "编辑后，本地群组名称==" + groupNameText;
                                            CommonUtils.logInfo("ham_MyGroupEditMiniV2", msg);
                                            msg = "编辑后，虚拟码==" + vcc;
                                            CommonUtils.logInfo("ham_MyGroupEditMiniV2", msg);
                                            msg = "编辑后，真正的群组号码，groupNumberStr==" + groupNumberStr;
                                            CommonUtils.logInfo("ham_MyGroupEditMiniV2", msg);
                                            String groupName1 = this.originalLocalGroupName;
                                            // snnull is true when the name is unchanged and
                                            // sn2null when the number is unchanged; both names are
                                            // used as they stand.
                                            boolean snnull = groupNameText.equals(groupName1);
                                            String mg6 = "编辑后，本地群组名称 是否发生了改变:";
                                            LogHelper.logFlag(mg6, "ham_MyGroupEditMiniV2", !snnull);
                                            boolean sn2null = groupNumberStr.equals(this.originalGroupNumber);
                                            mg6 = "编辑后，群组号码 是否发生了改变:";
                                            LogHelper.logFlag(mg6, "ham_MyGroupEditMiniV2", !sn2null);
                                            // Nothing changed: the screen closes without writing.
                                            if (snnull && sn2null) {
                                                this.finish();
                                                return true;
                                            }
                                            // A changed number on a waited channel never reaches
                                            // saveChannel: every branch inside returns.
                                            if (!sn2null) {
                                                boolean snnull1 = this.isModifyWaitChannel;
                                                if (snnull1) {
                                                    String sorryName1 = getString(StringResourceIds.str_a_band);
                                                    String sorryName2 = getString(StringResourceIds.str_b_band);
                                                    String groupMode = getString(StringResourceIds.str_group_mode);
                                                    String ownerGroupMode = getString(StringResourceIds.str_my_group_mode);
                                                    String chainLinkMode = getString(StringResourceIds.str_chain_link_mode);
                                                    String hadWaitGroupNumber = getString(StringResourceIds.str_this_group_number_has_been_waited);
                                                    GroupToastHelper groupToastHelper = new GroupToastHelper();
                                                    groupToastHelper.context = this;
                                                    groupToastHelper.pickInfo = primaryModePick;
                                                    groupToastHelper.otherPickInfo = secondaryModePick;
                                                    groupToastHelper.frequency = primaryFrequency;
                                                    groupToastHelper.otherFrequency = secondaryFrequency;
                                                    groupToastHelper.channel = primaryChannel;
                                                    groupToastHelper.otherChannel = secondaryChannel;
                                                    groupToastHelper.link = primaryLink;
                                                    groupToastHelper.otherLink = secondaryLink;
                                                    // Checks the new number against the first side's
                                                    // mode, frequency, channel and link, then the second
                                                    // side. A toast shown on either side ends the
                                                    // confirm.
                                                    boolean showSorryTipA = groupToastHelper.showGroupToast(groupNumberStr, sorryName1, groupMode, ownerGroupMode, chainLinkMode, hadWaitGroupNumber);
                                                    if (showSorryTipA) {
                                                        return true;
                                                    } else {
                                                        boolean showSorryTipB = groupToastHelper.showOtherGroupToast(groupNumberStr, sorryName2, groupMode, ownerGroupMode, chainLinkMode, hadWaitGroupNumber);
                                                        if (showSorryTipB) {
                                                            return true;
                                                        } else {
                                                            // When showAuthNotice returns true, the key is
                                                            // consumed and the next step is left to
                                                            // ActionClickListener2 with the new number and name.
                                                            // When it returns false, requestGroupChange runs at
                                                            // once.
                                                            com.bumptech.glide.load.engine.StateHolder holder = new com.bumptech.glide.load.engine.StateHolder(13, false);
                                                            this.pendingRequest = holder;
                                                            ActionClickListener2 listener = new ActionClickListener2(this, groupNumberStr, groupNameText);
                                                            String myName = ContactUtils.getMyName();
                                                            boolean result = holder.showAuthNotice(this, account, myName, groupNumberStr, listener);
                                                            if (result) {
                                                                return true;
                                                            } else {
                                                                // The converted number is passed as both target
                                                                // number and target name.
                                                                requestGroupChange(this, groupNumberStr, groupNumberStr, groupNameText);
                                                                return true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Reached when only the name changed, or when the
                                            // number changed on a channel that is not waited. The
                                            // converted number is passed as both group name and
                                            // group number, with the picked IP from PickStore.
                                            saveChannel(account, com.bumptech.glide.PickStore.getPickedIp(), groupNumberStr, groupNumberStr, groupNameText);
                                            return true;
                                        }
                                    }
                                } else {
                                    char ch = firstSixDigitsStr.charAt(i);
                                    boolean isDigit = Character.isDigit(ch);
                                    if (isDigit) {
                                        i++;
                                        continue;
                                    }
                                    break;
                                }
                            }
                        }
                        // Reached only by breaking out of the digit scan on a non-digit character.
                        String numberOnly = getString(StringResourceIds.str_group_number_only_supports_inputting_numbers);
                        HamUtils.showCustomToast(this, numberOnly, Toast.LENGTH_SHORT);
                        return true;
                    }
                }
            }
        }
        // Reached when back is pressed while editing a non-empty name; the key is consumed whether
        // or not alt mode deleted a character.
        return true;
    }

    /**
     * The board check here calls HamUtils2.isN57A() directly rather than using keyInputEnabled. On
     * that board a long back press closes the screen.
     */
    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (!HamUtils2.isN57A()) {
            return super.onKeyLongPress(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * A new intent reloads the snapshot and redraws the name and digit slots in the existing
     * screen.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadFromIntent(intent);
    }

    /**
     * Copies up to six leading characters into slots 1 to n and draws them, where n is the string
     * length capped at six. Slots past n keep their current value. For example, "1234" sets slots
     * 1 to 4 and leaves slots 5 and 6 as they were. A longer string uses only its first six
     * characters. An empty or null string does nothing.
     */
    public final void fillFirstSixDigits(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return;
        }
        char[] charArray = numberStr.toCharArray();
        int length = charArray.length;
        if (length >= 6) {
            firstDigit1 = charArray[0];
            firstDigit2 = charArray[1];
            firstDigit3 = charArray[2];
            firstDigit4 = charArray[3];
            firstDigit5 = charArray[4];
            firstDigit6 = charArray[5];
            charDisplay.showDigit(this, firstDigit1, charView1);
            charDisplay.showDigit(this, firstDigit2, charView2);
            charDisplay.showDigit(this, firstDigit3, charView3);
            charDisplay.showDigit(this, firstDigit4, charView4);
            charDisplay.showDigit(this, firstDigit5, charView5);
            charDisplay.showDigit(this, firstDigit6, charView6);
        } else if (length == 5) {
            firstDigit1 = charArray[0];
            firstDigit2 = charArray[1];
            firstDigit3 = charArray[2];
            firstDigit4 = charArray[3];
            firstDigit5 = charArray[4];
            charDisplay.showDigit(this, firstDigit1, charView1);
            charDisplay.showDigit(this, firstDigit2, charView2);
            charDisplay.showDigit(this, firstDigit3, charView3);
            charDisplay.showDigit(this, firstDigit4, charView4);
            charDisplay.showDigit(this, firstDigit5, charView5);
        } else if (length == 4) {
            firstDigit1 = charArray[0];
            firstDigit2 = charArray[1];
            firstDigit3 = charArray[2];
            firstDigit4 = charArray[3];
            charDisplay.showDigit(this, firstDigit1, charView1);
            charDisplay.showDigit(this, firstDigit2, charView2);
            charDisplay.showDigit(this, firstDigit3, charView3);
            charDisplay.showDigit(this, firstDigit4, charView4);
        } else if (length == 3) {
            firstDigit1 = charArray[0];
            firstDigit2 = charArray[1];
            firstDigit3 = charArray[2];
            charDisplay.showDigit(this, firstDigit1, charView1);
            charDisplay.showDigit(this, firstDigit2, charView2);
            charDisplay.showDigit(this, firstDigit3, charView3);
        } else if (length == 2) {
            firstDigit1 = charArray[0];
            firstDigit2 = charArray[1];
            charDisplay.showDigit(this, firstDigit1, charView1);
            charDisplay.showDigit(this, firstDigit2, charView2);
        } else if (length == 1) {
            firstDigit1 = charArray[0];
            charDisplay.showDigit(this, firstDigit1, charView1);
        }
    }

    /**
     * Takes the trimmed length of the trailing pair and fills the missing tail with '0'. Length 0
     * gives "00" and length 1 sets only slot 8. Length 2 or more leaves both slots as they are.
     */
    public final void fillLastDigits(int length) {
        if (length == 0) {
            lastDigit1 = '0';
            lastDigit2 = '0';
            charDisplay.showDigit(this, lastDigit1, charView7);
            charDisplay.showDigit(this, lastDigit2, charView8);
        } else if (length == 1) {
            lastDigit2 = '0';
            charDisplay.showDigit(this, lastDigit2, charView8);
        }
    }

    /**
     * Returns the trimmed name, or "" when the view or its text is null, so callers can test with
     * TextUtils.isEmpty without null checks.
     */
    public final String getGroupNameText() {
        boolean textNull = this.localGroupNameEdit == null;
        if (textNull) {
            return "";
        } else {
            Editable text = this.localGroupNameEdit.getText();
            boolean textNull1 = text == null;
            if (textNull1) {
                return "";
            } else {
                String groupName = text.toString().trim();
                return groupName;
            }
        }
    }

    /**
     * Always six characters, with ' ' for blank slots. Callers trim the result; for example, slots
     * '9','8',' ',' ',' ',' ' give "98    ", which trims to "98".
     */
    public final StringBuilder getFirstSixDigits() {
        StringBuilder firstSix = new StringBuilder(8);
        firstSix.append(firstDigit1)
                .append(firstDigit2)
                .append(firstDigit3)
                .append(firstDigit4)
                .append(firstDigit5)
                .append(firstDigit6);
        return firstSix;
    }

    /**
     * Always two characters, blank slots included.
     */
    public final StringBuilder getLastTwoDigits() {
        StringBuilder lastTwo = new StringBuilder(2);
        lastTwo.append(lastDigit1)
                .append(lastDigit2);
        return lastTwo;
    }

    /**
     * Types into the leftmost blank slot of the active digit group and draws it. Digits are
     * ignored while the name is active. When the trailing pair is active, anything other than the
     * name or the leading group counts as trailing.
     */
    public final void inputDigit(char character) {
        if (isEditingName) {
            return;
        }
        if (isEditingFirstSix) {
            if (firstDigit1 == ' ') {
                firstDigit1 = character;
                charDisplay.showDigit(this, firstDigit1, charView1);
            } else if (firstDigit2 == ' ') {
                firstDigit2 = character;
                charDisplay.showDigit(this, firstDigit2, charView2);
            } else if (firstDigit3 == ' ') {
                firstDigit3 = character;
                charDisplay.showDigit(this, firstDigit3, charView3);
            } else if (firstDigit4 == ' ') {
                firstDigit4 = character;
                charDisplay.showDigit(this, firstDigit4, charView4);
            } else if (firstDigit5 == ' ') {
                firstDigit5 = character;
                charDisplay.showDigit(this, firstDigit5, charView5);
            } else if (firstDigit6 == ' ') {
                firstDigit6 = character;
                charDisplay.showDigit(this, firstDigit6, charView6);
            } else {
                // 6位已满时清空后重新从第1位开始输入
                firstDigit2 = ' ';
                firstDigit3 = ' ';
                firstDigit4 = ' ';
                firstDigit5 = ' ';
                firstDigit6 = ' ';
                charDisplay.showDigit(this, firstDigit2, charView2);
                charDisplay.showDigit(this, firstDigit3, charView3);
                charDisplay.showDigit(this, firstDigit4, charView4);
                charDisplay.showDigit(this, firstDigit5, charView5);
                charDisplay.showDigit(this, firstDigit6, charView6);
                firstDigit1 = character;
                charDisplay.showDigit(this, firstDigit1, charView1);
            }
        } else {
            if (lastDigit1 == ' ') {
                lastDigit1 = character;
                charDisplay.showDigit(this, lastDigit1, charView7);
            } else if (lastDigit2 == ' ') {
                lastDigit2 = character;
                charDisplay.showDigit(this, lastDigit2, charView8);
            } else {
                // With both trailing slots full, the next digit restarts at slot 7 and slot 8 is
                // cleared. For example, "45" then '6' gives "6 ".
                lastDigit2 = ' ';
                charDisplay.showDigit(this, lastDigit2, charView8);
                lastDigit1 = character;
                charDisplay.showDigit(this, lastDigit1, charView7);
            }
        }
    }

    /**
     * Reads the channel and its positions from the intent, snapshots the original name and number,
     * splits the number into leading and trailing groups, and writes them into the name field and
     * slots. A null intent changes nothing.
     */
    public final void loadFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        this.channel = intent.getParcelableExtra("extra_key_channel_modified");
        // -1 is the default when the extra is absent, both for the wait position and for the list
        // position.
        this.channelPositionOfWait = intent.getIntExtra("extra_key_channel_position_modified_of_wait", -1);
        String msg = "被修改的信道位置" + channelPositionOfWait + "（其中0代表第一个舞台,1代表第二个舞台,-1表示不是点击舞台进来的）";
        CommonUtils.logInfo("ham_MyGroupEditMiniV2",msg);
        this.channelPositionInList = intent.getIntExtra("extra_key_channel_position_modified_in_channel_list", -1);
        msg = "被修改的信道在本地信道列表中的位置=" + channelPositionInList;
        CommonUtils.logInfo("ham_MyGroupEditMiniV2",msg);
        this.isModifyWaitChannel = intent.getBooleanExtra("extra_key_is_modify_wait_channel", false);
        msg = "是否修改的是被守候的信道isModifyWaitChannel=" + isModifyWaitChannel;
        CommonUtils.logInfo("ham_MyGroupEditMiniV2",msg);
        ChannelV6Bean channel = this.channel;
        // Without a channel the previous snapshot values stay in place, and the split below works
        // on them.
        if (channel != null) {
            String groupNumberStr = channel.getGroupNumber();
            this.originalGroupNumber = groupNumberStr;
            String groupName = this.channel.getGroupName();
            this.originalGroupName = groupName;
            String localGroupName = this.channel.getLocalGroupName();
            this.originalLocalGroupName = localGroupName;
        }
        // Both splits are reset to "" and are filled only when groupCode returns non-null for the
        // original number.
        this.firstSixDigits = "";
        String originalNumber = this.originalGroupNumber;
        String full = com.bumptech.glide.GroupDisplayHelper.groupCode(originalNumber);
        boolean hasFull = full != null;
        if (hasFull) {
            this.firstSixDigits = com.bumptech.glide.GroupDisplayHelper.frequencyDigits(full);
        }
        this.lastTwoDigits = "";
        hasFull = full != null;
        if (hasFull) {
            this.lastTwoDigits = com.bumptech.glide.GroupDisplayHelper.virtualCode(full);
        }
        msg = "修改前的本地群组名称:" + this.originalLocalGroupName;
        CommonUtils.logInfo("ham_MyGroupEditMiniV2",msg);
        msg = "修改前的群组号码:"+ originalGroupNumber;
        CommonUtils.logInfo("ham_MyGroupEditMiniV2",msg);
        msg = "修改前的群组名称:"+ this.originalGroupName;
        CommonUtils.logInfo("ham_MyGroupEditMiniV2",msg);
        msg = "修改前的群组号码前6位:"+ this.firstSixDigits;
        CommonUtils.logInfo("ham_MyGroupEditMiniV2",msg);
        msg = "修改前的群组号码最后2位:"+ this.lastTwoDigits;
        CommonUtils.logInfo("ham_MyGroupEditMiniV2",msg);
        boolean localNameNull = this.localGroupNameEdit == null;
        if (!localNameNull) {
            this.localGroupNameEdit.setText(this.originalLocalGroupName);
            // The cursor moves to the end of the restored name only if the field already has
            // focus.
            boolean groupFocus = this.localGroupNameEdit.hasFocus();
            if (groupFocus) {
                int selected = this.originalLocalGroupName.length();
                this.localGroupNameEdit.setSelection(selected);
            }
        }
        // Trailing slots are filled here from the split: two characters set both slots, and one
        // character sets only slot 7.
        this.fillFirstSixDigits(this.firstSixDigits);
        String lastTwo = this.lastTwoDigits;
        boolean isEmpty = TextUtils.isEmpty(lastTwo);
        if (!isEmpty) {
            char[] lastTwoChars = lastTwo.toCharArray();
            int len = lastTwoChars.length;
            if (len >= 2) {
                lastDigit1 = lastTwoChars[0];
                lastDigit2 = lastTwoChars[1];
                charDisplay.showDigit(this, lastDigit1, charView7);
                charDisplay.showDigit(this, lastDigit2, charView8);
            } else if (len == 1) {
                lastDigit1 = lastTwoChars[0];
                charDisplay.showDigit(this, lastDigit1, charView7);
            }
        }
    }

    /**
     * Asks a new GroupBuilder to create the target group, passing the wait position, old number
     * and old name so the change can be related to the previous group. GroupCreateHandler2
     * receives the results through a Handler bound to the calling thread's looper. The builder is
     * registered with the callback registry before createGroup is called.
     */
    public final void requestGroupChange(Activity activity, String labelWaited, String groupNamePlan2, String localGroupNameEdit) {
        GroupBuilder builder = new GroupBuilder();
        builder.bindActivity(activity);
        builder.previousPosition = this.channelPositionOfWait;
        builder.previousNumber = this.originalGroupNumber;
        builder.previousName = this.originalGroupName;
        GroupCreateHandler2 handler = new GroupCreateHandler2(this, builder, labelWaited, localGroupNameEdit);
        Handler handler1 = new Handler(handler);
        builder.handler = handler1;
        builder.targetName = groupNamePlan2;
        builder.targetNumber = labelWaited;
        IdsCallbackRegistryHolder.holder.addCallback(builder);
        builder.createGroup(5, labelWaited, groupNamePlan2);
    }

    /**
     * Writes a new ChannelV6Bean that keeps the edited channel's id (-1 when there is none) and
     * the given IP, account, group name, group number and local name. On success it notifies
     * listeners and finishes; on failure it toasts and notifies listeners through the other
     * callback, and the screen stays open.
     */
    public final void saveChannel(String account, String ip, String newGroupNumber, String gorupNumber, String localGroupNameEdit) {
        ChannelV6Bean channelV6Bean = new ChannelV6Bean();
        ChannelV6Bean channel = this.channel;
        boolean hasChannel = channel != null;
        int id = hasChannel ? channel.getId() : -1;
        channelV6Bean.setId(id);
        channelV6Bean.setIp(ip);
        channelV6Bean.setAccount(account);
        channelV6Bean.setGroupName(newGroupNumber);
        channelV6Bean.setGroupNumber(gorupNumber);
        channelV6Bean.setLocalGroupName(localGroupNameEdit);
        // The current stage name is set before the update, so it holds the new local name even if
        // the update fails.
        if (isModifyWaitChannel) {
            com.bumptech.glide.StageSession.currentGroupName = localGroupNameEdit;
        }
        int rowsAffected = com.bumptech.glide.StageSession.updateChannel(this, channelV6Bean);
        // On success the wait position is notified with flag true when the channel is waited, and
        // the list position with flag false when it is not -1.
        if (rowsAffected > 0) {
            if (isModifyWaitChannel) {
                int channelPositionOfWait = this.channelPositionOfWait;
                ChannelChangeListenersHolder.pool.onChannelChangeSuccess(channelPositionOfWait, channelV6Bean, true);
            }
            int channelPositionInList = this.channelPositionInList;
            if (channelPositionInList != -1) {
                ChannelChangeListenersHolder.pool.onChannelChangeSuccess(channelPositionInList, channelV6Bean, false);
            }
            finish();
            return;
        }
        // On failure the same positions get onChannelWaitChanged with the same true and false
        // flags.
        String string = this.getString(StringResourceIds.str_modify_group_failed);
        HamUtils.showCustomToast(this, string, Toast.LENGTH_SHORT);
        if (isModifyWaitChannel) {
            int channelPositionOfWait = this.channelPositionOfWait;
            ChannelChangeListenersHolder.pool.onChannelWaitChanged(channelPositionOfWait, true);
        }
        int channelPositionInList = this.channelPositionInList;
        if (channelPositionInList != -1) {
            ChannelChangeListenersHolder.pool.onChannelWaitChanged(channelPositionInList, false);
        }
    }
}
