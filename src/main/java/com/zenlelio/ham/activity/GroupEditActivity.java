/*
 * Runs a digit-pad screen for entering a group number, drawing up to eight digits as images and
 * then checking and submitting the number. inputBuffer is the single shared state: the digit keys,
 * delete, resetInput and loadIntentExtras change it, and each change ends in refreshDisplay, which
 * renders it into the eight image slots. On confirm the buffer is normalised to eight digits. The
 * number is then checked by the current RegionStrategy and compared against both bands through
 * GroupToastHelper. If it passes, either the auth notice takes over or requestGroupRename sends it
 * through GroupBuilder. onCreate registers linkSession with IdsCallbackRegistryHolder and starts a
 * background data load; onDestroy unregisters linkSession and releases the dialogs.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import executor.ThreadConfig;
import executor.ExecutorHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.display.GroupToastHelper;
import app.login.AppNavHelper;
import app.login.GroupBuilder;
import app.login.GroupJoinHelper;
import app.login.MyMemberInfoHelper;
import app.ham.dao.RegionStrategy;
import app.ham.dao.RegionStrategyProvider;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.ham.task.DataLoadRunnable;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.HamUtils2;
import app.util.InstanceHolder;
import app.util.LoadingDialogHelper2;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GroupEditActivity extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG_LOG = "ham_groupEdit";
    
    public static final int DEFAULT_MODE = 0;
    
    /**
     * Both start empty, but loadIntentExtras overwrites them with getStringExtra, which returns
     * null when the extra is absent, so readers must accept null as well as "".
     */
    public String originalGroupNumber = "";
    public String originalGroupName = "";
    
    // 组名
    public String newGroupName;
    // 组号码
    public String newGroupNumber;
    // 组位置
    public int groupPosition;
    // 账号
    public String accountId;
    public String accountToken;
    
    // 显示组号6个数字的图片字符集合
    public AppCompatImageView charImage1;
    public AppCompatImageView charImage2;
    public AppCompatImageView charImage3;
    public AppCompatImageView charImage4;
    public AppCompatImageView charImage5;
    public AppCompatImageView charImage6;
    
    // 密码框
    public AppCompatCheckBox passwordCheckBox;
    
    // 密码字符图片
    public AppCompatImageView charImage7;
    public AppCompatImageView charImage8;
    
    // 提示语
    public AppCompatTextView tipText;
    
    // 数字键盘上的数字
    public AppCompatTextView deleteText;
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
    
    // “删除”图标
    public AppCompatImageView deleteImage;
    
    /**
     * Dismissed by releaseResources and set to null in onDestroy.
     */
    public LoadingDialogHelper2 resourceHolder;
    
    /**
     * Created anew on every confirm that passes validation and the band checks; onDestroy calls
     * dismissAuthNotice on it only if it was ever created.
     */
    public com.bumptech.glide.load.engine.StateHolder pendingRequest;
    
    // Handler，用于在主线程中处理UI更新和延迟任务
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    // 用户输入的文本缓存（最多8位）
    public final StringBuilder inputBuffer = new StringBuilder();
    
    /** 模式 */
    public ModePickInfoV6Bean originalModePickInfo = null;
    /**
     * Each original/modified pair is handed to GroupToastHelper on confirm, the first as its
     * primary field and the second as its "other" field. A null pair member is passed through as
     * null.
     */
    public ModePickInfoV6Bean modifiedModePickInfo = null;
    
    /** 頻率 */
    public FrequencyV6Bean originalFrequency = null;
    public FrequencyV6Bean modifiedFrequency = null;
    
    /** 頻道 */
    public ChannelV6Bean originalChannel = null;
    public ChannelV6Bean modifiedChannel = null;
    
    /** LINK */
    public LinkV7Bean originalLink = null;
    public LinkV7Bean modifiedLink = null;
    
    public boolean passwordEnabled = false;
    
    /**
     * The shared instance from AppNavHelper, registered in onCreate and removed in onDestroy, so
     * the two calls must stay paired.
     */
    public MyMemberInfoHelper linkSession;
    
    /**
     * removeCallbacks on mainHandler drops any pending post of this runnable, both when confirm
     * starts and when the activity is destroyed.
     */
    public final GroupEditRunnable clearInputRunnable = new GroupEditRunnable(this, 0);
    
    /**
     * One listener instance is shared by both delete views, deleteImage and deleteText.
     */
    public final MultiTouchListener deleteTouchListener = new MultiTouchListener(3, this);

    /**
     * 加入群组
     *
     * @param activity     界面
     * @param groupNumber  群组号码
     * @param myMemberBean 本人的信息
     */
    public static void joinGroup(GroupEditActivity activity, String groupNumber, Member.MemberBean myMemberBean) {
        // Returns without sending when myMemberBean is null. Otherwise the helper is registered
        // with IdsCallbackRegistryHolder and the reply comes back through GroupJoinCallback on the handler set
        // before the request goes out.
        CommonUtils.logInfo(TAG_LOG, "joinGroup,群组号码==" + groupNumber + ",myMemberBean==" + myMemberBean);
        if (myMemberBean == null) {
            CommonUtils.logError(TAG_LOG, "joinGroup,本人的信息为空,无法进组!");
            return;
        }
        GroupJoinHelper joinHelper = new GroupJoinHelper();
        joinHelper.bindActivity(activity);
        IdsCallbackRegistryHolder.holder.addCallback(joinHelper);
        joinHelper.handler = new Handler(new GroupEditResultHandler(activity, joinHelper));
        joinHelper.joinGroup(104, myMemberBean, groupNumber);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_group_edit_v2);

        AppCompatImageView btnBack = findViewById(ViewIds.frequency_edit_3_iv_back);
        AppCompatImageView btnStep = findViewById(ViewIds.frequency_edit_3_iv_more);

        charImage1 = findViewById(ViewIds.frequency_edit_3_image_view_char_1);
        charImage2 = findViewById(ViewIds.frequency_edit_3_image_view_char_2);
        charImage3 = findViewById(ViewIds.frequency_edit_3_image_view_char_3);
        charImage4 = findViewById(ViewIds.frequency_edit_3_image_view_char_4);
        charImage5 = findViewById(ViewIds.frequency_edit_3_image_view_char_5);
        charImage6 = findViewById(ViewIds.frequency_edit_3_image_view_char_6);

        passwordCheckBox = findViewById(ViewIds.frequency_edit_3_check_box_use_password);
        charImage7 = findViewById(ViewIds.frequency_edit_3_image_view_char_7);
        charImage8 = findViewById(ViewIds.frequency_edit_3_image_view_char_8);

        // The box is checked before the listener is attached, so that setChecked triggers no
        // callback; setPasswordVisible is therefore called by hand to show slots 7 and 8. Later
        // setChecked calls, such as those in loadIntentExtras, do reach the listener.
        if (passwordCheckBox != null) {
            passwordCheckBox.setChecked(true);
            setPasswordVisible(passwordCheckBox.isChecked());
            passwordCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        }

        tipText = findViewById(ViewIds.frequency_edit_3_tv_tip);
        tipText.setText("");

        deleteText = findViewById(ViewIds.frequency_edit_3_tv_del);
        
        digitKey0 = findViewById(ViewIds.frequency_edit_3_tv_num_0);
        digitKey1 = findViewById(ViewIds.frequency_edit_3_tv_num_1);
        digitKey2 = findViewById(ViewIds.frequency_edit_3_tv_num_2);
        digitKey3 = findViewById(ViewIds.frequency_edit_3_tv_num_3);
        digitKey4 = findViewById(ViewIds.frequency_edit_3_tv_num_4);
        digitKey5 = findViewById(ViewIds.frequency_edit_3_tv_num_5);
        digitKey6 = findViewById(ViewIds.frequency_edit_3_tv_num_6);
        digitKey7 = findViewById(ViewIds.frequency_edit_3_tv_num_7);
        digitKey8 = findViewById(ViewIds.frequency_edit_3_tv_num_8);
        digitKey9 = findViewById(ViewIds.frequency_edit_3_tv_num_9);
        deleteImage = findViewById(ViewIds.frequency_edit_3_iv_del);

        // The delete image and the delete text share the same click branch and the same touch
        // listener, so they behave alike.
        deleteImage.setOnClickListener(this);
        deleteImage.setOnTouchListener(deleteTouchListener);

        AppCompatTextView confirmText = findViewById(ViewIds.frequency_edit_3_tv_confirm);

        confirmText.setOnClickListener(this);

        deleteText.setOnClickListener(this);
        deleteText.setOnTouchListener(deleteTouchListener);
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

        // 点击事件
        btnBack.setOnClickListener(this);
        btnStep.setOnClickListener(this);

        // Must exist before releaseResources can dismiss it.
        resourceHolder = new LoadingDialogHelper2(this);

        // 账号ID
        accountId = ContactUtils.getAccount();

        accountToken = ContactUtils.getMyName();

        // The account id travels in the task's url field. Results are delivered to
        // ActivityMessageHandler on the main looper, so the callback may touch views.
        DataLoadRunnable dataLoadTask = new DataLoadRunnable(1);
        dataLoadTask.setContext(this);
        dataLoadTask.url = accountId;

        // 消息回调
        Handler.Callback callback = new ActivityMessageHandler(10, this);
        dataLoadTask.handler = new Handler(Looper.getMainLooper(), callback);

        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        // A shut-down pool would reject submit, so in that case the task runs on a plain new
        // thread and the load still happens.
        if (executor.isShutdown()) {
            Thread dataLoadThread = new Thread(dataLoadTask);
            dataLoadThread.start();
        } else {
            executor.submit(dataLoadTask);
        }

        // With the buffer still empty, all eight slots show the dash image until loadIntentExtras
        // fills in the original number.
        refreshDisplay();

        // 加载意图额外信息
        loadIntentExtras(getIntent());

        // The account is set on the shared helper before it is registered and asked to load, so
        // the load uses this user's account.
        linkSession = AppNavHelper.memberInfoHelper;
        linkSession.myAccount = accountId;
        IdsCallbackRegistryHolder.holder.addCallback(linkSession);

        linkSession.loadMemberInfo();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels a pending clear before the views and dialogs are released.
        mainHandler.removeCallbacks(clearInputRunnable);
        // 释放资源
        releaseResources();
        resourceHolder = null;
        if (pendingRequest != null) {
            pendingRequest.dismissAuthNotice();
        }

        // 解除注册
        IdsCallbackRegistryHolder.holder.removeCallback(linkSession);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 加载意图额外信息
        loadIntentExtras(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.frequency_edit_3_iv_back) {
            finish();
        } else if (id == ViewIds.frequency_edit_3_iv_more) {
            startActivity(new Intent(this, FrequencyStepActivity.class));
        } else if (id == ViewIds.frequency_edit_3_tv_confirm) {
            // 首先移除之前的延迟任务
            mainHandler.removeCallbacks(clearInputRunnable);
            
            // 获取输入框的数字，如果为空就重置
            if (TextUtils.isEmpty(inputBuffer.toString())) {
                resetInput();
            }
            
            // 获取输入框的数字
            String groupNumBeforeModify = inputBuffer.toString();
            if (TextUtils.isEmpty(groupNumBeforeModify)) {
                showToast(getString(StringResourceIds.str_input_group_number_please));
                return;
            }
            
            // Only the first character is replaced; later zeros and shorter input are left to the
            // padding step.
            CommonUtils.logWarning(TAG_LOG, "updateFrequencyValueByGroupNumAfterModify 补全位数之前的文本是" + groupNumBeforeModify + ",长度是" + groupNumBeforeModify.length());
            
            // 判断第1位数字是否为0或者空格，若为0或者空格，则自动改为1
            if (inputBuffer.length() > 0) {
                char firstChar = inputBuffer.charAt(0);
                if (firstChar == '0' || firstChar == ' ') {
                    inputBuffer.setCharAt(0, '1');
                }
            }
            
            // 判断 不足8位数字，则在后面补零
            while (inputBuffer.length() < 8) {
                inputBuffer.append('0');
            }
            
            // 更新界面上的数字显示
            refreshDisplay();
            
            // 获取输入框的数字
            String groupNumAfterModify = inputBuffer.toString();

            if (groupNumAfterModify.startsWith("0")) {
                CommonUtils.logError(TAG_LOG, "updateFrequencyValueByGroupNumAfterModify 群组号码不能以0开头");
                resetInput();
                return;
            }
            
            // 获取区域策略
            RegionStrategy regionStrategy = RegionStrategyProvider.getStrategy();
            CommonUtils.logError(TAG_LOG, "updateFrequencyValueByGroupNumAfterModify regionStrategy is " + regionStrategy);
            
            // 验证新的群组号码的合法范围
            int validateNumber = regionStrategy.validator.validate(groupNumAfterModify);
            if (validateNumber == 1 || validateNumber == 2) {
                showToast(getString(StringResourceIds.str_input_group_number_please));
            } else if (validateNumber == 3) {
                showToast(getString(StringResourceIds.str_number_in_black_list));
                
            } else if (validateNumber == 4) {
                showToast(getString(StringResourceIds.str_num_out_of_range));
            }
            if (validateNumber != 0) {
                return;
            }
            
            // 这是群组号码
            newGroupNumber = regionStrategy.formatter.format(groupNumAfterModify);
            if (TextUtils.equals(originalGroupNumber, newGroupNumber)) {
                finish();
                return;
            }
            
            String ALABEL = getString(StringResourceIds.str_a_band);
            String BLABEL = getString(StringResourceIds.str_b_band);
            
            // 群组模式
            String groupMode = getString(StringResourceIds.str_group_mode);
            // 我的模式
            String myGroupMode = getString(StringResourceIds.str_my_group_mode);
            // 联链模式
            String chainLinkMode = getString(StringResourceIds.str_chain_link_mode);
            final String unable_addToDoublePane = getString(StringResourceIds.str_this_group_number_has_been_waited);
            
            // 群组信息
            GroupToastHelper toastHelper = new GroupToastHelper();
            toastHelper.context = this;
            toastHelper.pickInfo = originalModePickInfo;
            toastHelper.otherPickInfo = modifiedModePickInfo;
            toastHelper.frequency = originalFrequency;
            toastHelper.otherFrequency = modifiedFrequency;
            toastHelper.channel = originalChannel;
            toastHelper.otherChannel = modifiedChannel;
            toastHelper.link = originalLink;
            toastHelper.otherLink = modifiedLink;
            
            // 先检查A波段，再检查B波段
            boolean enableDoublePane = toastHelper.showGroupToast(newGroupNumber, ALABEL, groupMode, myGroupMode, chainLinkMode, unable_addToDoublePane);
            
            if (!enableDoublePane) {
                enableDoublePane = toastHelper.showOtherGroupToast(newGroupNumber, BLABEL, groupMode, myGroupMode, chainLinkMode, unable_addToDoublePane);
            }
            
            // A true result from either band check ends the confirm, and no request is sent.
            if (enableDoublePane) {
                return;
            }
            
            // 群组名称与群组号码相同
            newGroupName = newGroupNumber;
            CommonUtils.logInfo(TAG_LOG, androidx.appcompat.app.LogText.appendLogAndStart(new StringBuilder("groupNameAfterModify="), newGroupName,
                    TAG_LOG, "groupNumAfterModify=").append(newGroupNumber).toString());
    
            // If showAuthNotice returns false the rename is sent at once. Otherwise further
            // handling is left to groupOnClickListener, which is given the region strategy checked
            // above.
            pendingRequest = new com.bumptech.glide.load.engine.StateHolder(13, false);
            ActionClickListener groupOnClickListener = new ActionClickListener(this, regionStrategy);
            if (!pendingRequest.showAuthNotice(this, accountId, accountToken, newGroupNumber, groupOnClickListener)) {
                requestGroupRename(newGroupNumber, newGroupName);
            }
        } else if (id == ViewIds.frequency_edit_3_tv_num_0) {
            appendDigit("0");
        } else if (id == ViewIds.frequency_edit_3_tv_num_1) {
            appendDigit("1");
        } else if (id == ViewIds.frequency_edit_3_tv_num_2) {
            appendDigit("2");
        } else if (id == ViewIds.frequency_edit_3_tv_num_3) {
            appendDigit("3");
        } else if (id == ViewIds.frequency_edit_3_tv_num_4) {
            appendDigit("4");
        } else if (id == ViewIds.frequency_edit_3_tv_num_5) {
            appendDigit("5");
        } else if (id == ViewIds.frequency_edit_3_tv_num_6) {
            appendDigit("6");
        } else if (id == ViewIds.frequency_edit_3_tv_num_7) {
            appendDigit("7");
        } else if (id == ViewIds.frequency_edit_3_tv_num_8) {
            appendDigit("8");
        } else if (id == ViewIds.frequency_edit_3_tv_num_9) {
            appendDigit("9");
        } else if (id == ViewIds.frequency_edit_3_iv_del
                || id == ViewIds.frequency_edit_3_tv_del) {
            deleteLastDigit();
        }
    }

    /**
     * 追加一个数字
     *
     * @param digit 数字
     */
    public final void appendDigit(String digit) {
        // The digit is played before the buffer changes, so a press that clears the buffer still
        // sounds.
        boolean isChineseLocale = HamUtils2.isChineseLocale(this);
        InstanceHolder.INSTANCE.playDigit(digit.trim(), isChineseLocale);

        // 启用密码时最多输入8位，否则只能输入6位
        int MAX_INPUT_LIMIT = passwordCheckBox != null && passwordCheckBox.isChecked() ? 8 : 6;

        // 如果输入的数字超过限制，则清空
        if (inputBuffer.length() >= MAX_INPUT_LIMIT) {
            inputBuffer.setLength(0);
        }

        inputBuffer.append(digit);
        refreshDisplay();
    }

    /**
     * 重新命名
     *
     * @param id    群组号码
     * @param token 群组名称
     */
    public final void requestGroupRename(String id, String token) {
        // The builder carries groupPosition, and the number also serves as the name. It is
        // registered with IdsCallbackRegistryHolder before createGroup starts, and its result arrives through
        // GroupEditCreateHandler.
        GroupBuilder builder = new GroupBuilder();
        builder.bindActivity(this);
        builder.handler = new Handler(new GroupEditCreateHandler(this, builder, id));
        builder.targetNumber = id;
        builder.targetName = token;
        builder.previousPosition = groupPosition;
        IdsCallbackRegistryHolder.holder.addCallback(builder);
        builder.createGroup(4, id, token);
    }

    /**
     * 释放资源
     */
    public final void releaseResources() {
        // resourceHolder is null after onDestroy, so a later call does nothing.
        if (resourceHolder != null) {
            resourceHolder.dismiss();
        }
    }

    /**
     * 加载意图额外信息
     *
     * @param intent 意图
     */
    public final void loadIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }

        // 被修改之前的群组号码
        originalGroupNumber = intent.getStringExtra("extra_key_group_id_modified");
        CommonUtils.logInfo(TAG_LOG, "被修改之前的群组号码" + originalGroupNumber);

        // 被修改之前的群组名称
        originalGroupName = intent.getStringExtra("extra_key_group_name_modified");
        androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("被修改之前的群组名称"), originalGroupName, TAG_LOG);

        // 被修改的群组位置，其中0代表第一个舞台,1代表第二个舞台,-1表示不是点击舞台进来的
        groupPosition = intent.getIntExtra("extra_key_group_position_modified", -1);
        CommonUtils.logInfo(TAG_LOG, "被修改的群组位置" + groupPosition + "（其中0代表第一个舞台,1代表第二个舞台,-1表示不是点击舞台进来的）");

        String groupId = "";
        // With a null number the buffer and display are left as they were, and groupId stays "",
        // which unchecks the password box below.
        if (originalGroupNumber != null) {
            if (originalGroupNumber.isEmpty()) {
                groupId = "";
            } else {
                // Non-digits are stripped, so "G-1234" becomes "1234".
                groupId = originalGroupNumber.replaceAll("[^0-9]", "");
            }

            if (groupId == null) {
                groupId = "";
            }

            inputBuffer.setLength(0);
            inputBuffer.append(groupId.trim());
            refreshDisplay();
        }

        // 根据群组号码判断是否使用密码
        if (passwordCheckBox != null) {
            // The 7th and 8th digits decide the box. With fewer than eight digits it is unchecked;
            // "12345600" unchecks it; "12345612" or "12345601" checks it.
            char verifyFlagChar = ' ';
            if (groupId.length() >= 7) {
                verifyFlagChar = groupId.charAt(6);
            }
            char serverIndexChar = ' ';
            if (groupId.length() >= 8) {
                serverIndexChar = groupId.charAt(7);
            }

            if (' ' == verifyFlagChar || ' ' == serverIndexChar) {
                passwordCheckBox.setChecked(false);
            } else {
                if ('0' == verifyFlagChar && '0' == serverIndexChar) {
                    passwordCheckBox.setChecked(false);
                } else {
                    passwordCheckBox.setChecked(true);
                }
            }
        }
    }

    /**
     * 设置密码可见性
     *
     * @param isVisible 是否可见
     */
    public final void setPasswordVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the layout space of slots 7 and 8 while hiding them.
        if (isVisible) {
            if (charImage7 != null) {
                charImage7.setVisibility(View.VISIBLE);
            }

            if (charImage8 != null) {
                charImage8.setVisibility(View.VISIBLE);
            }
        } else {
            if (charImage7 != null) {
                charImage7.setVisibility(View.INVISIBLE);
            }

            if (charImage8 != null) {
                charImage8.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 刷新显示
     */
    public final void refreshDisplay() {
        // Each slot takes the character at its index, or a space when the buffer is shorter. "123"
        // shows 1, 2, 3 and then five dashes; digits past the eighth are not drawn.
        String text = inputBuffer.toString();
        int len = text.length();
        setCharImage(len >= 1 ? text.charAt(0) : ' ', charImage1);
        setCharImage(len >= 2 ? text.charAt(1) : ' ', charImage2);
        setCharImage(len >= 3 ? text.charAt(2) : ' ', charImage3);
        setCharImage(len >= 4 ? text.charAt(3) : ' ', charImage4);
        setCharImage(len >= 5 ? text.charAt(4) : ' ', charImage5);
        setCharImage(len >= 6 ? text.charAt(5) : ' ', charImage6);
        setCharImage(len >= 7 ? text.charAt(6) : ' ', charImage7);
        setCharImage(len >= 8 ? text.charAt(7) : ' ', charImage8);
    }

    /**
     * 设置字符图片
     *
     * @param c     字符
     * @param image 图片
     */
    public final void setCharImage(char c, AppCompatImageView image) {
        // A missing view is skipped, so layouts without slots 7 and 8 still work.
        if (image != null) {
            image.setTag(c);
            image.setTag(c);

            int resId;
            switch (c) {
                case '0':
                    resId = Drawable2.img_0;
                    break;
                case '1':
                    resId = Drawable2.img_1;
                    break;
                case '2':
                    resId = Drawable2.img_2;
                    break;
                case '3':
                    resId = Drawable2.img_3;
                    break;
                case '4':
                    resId = Drawable2.img_4;
                    break;
                case '5':
                    resId = Drawable2.img_5;
                    break;
                case '6':
                    resId = Drawable2.img_6;
                    break;
                case '7':
                    resId = Drawable2.img_7;
                    break;
                case '8':
                    resId = Drawable2.img_8;
                    break;
                case '9':
                    resId = Drawable2.img_9;
                    break;
                // Any non-digit, including the space used for empty slots, maps to the dash image.
                default:
                    resId = Drawable2.img_h_line;
                    break;
            }

            image.setImageDrawable(ContextCompat.getDrawable(this, resId));
        }
    }

    /**
     * 重置输入
     */
    public final void resetInput() {
        // 6位且以8开头的原群组号码不作为初始输入
        boolean isTemporaryChannelGroupId = !TextUtils.isEmpty(originalGroupNumber) && originalGroupNumber.length() == 6 && originalGroupNumber.startsWith("8");
        // For example, an original "812345" yields "", so the buffer is cleared rather than
        // refilled; "12345600" is restored in full.
        final String finalGroupNumber = isTemporaryChannelGroupId ? "" : originalGroupNumber;
        
        String groupId;
        if (finalGroupNumber == null) {
            groupId = "";
        } else if (finalGroupNumber.isEmpty()) {
            groupId = "";
        } else {
            groupId = finalGroupNumber.replaceAll("[^0-9]", "");
        }

        if (groupId == null) {
            groupId = "";
        }
        
        groupId = groupId.trim();
        inputBuffer.setLength(0);
        inputBuffer.append(groupId);
        refreshDisplay();

        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise. It is only scheduled when the tip view exists.
        if (tipText != null) {
            runOnUiThread(new GroupEditRunnable(this, 1));
        }
    }

    /**
     * 删除最后一个数字
     */
    public final void deleteLastDigit() {
        // Deleting from an empty buffer does nothing; the tip task is only scheduled when this
        // delete empties it.
        if (inputBuffer.length() > 0) {
            inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            refreshDisplay();

            // 删除之后什么都没有了
            if (inputBuffer.length() == 0 && tipText != null) {
                runOnUiThread(new GroupEditRunnable(this, 1));
            }
        }
    }

    /**
     * 显示Toast
     *
     * @param text 文本
     */
    public final void showToast(String text) {
        // A null text is ignored instead of being passed to Toast.
        if (text == null) {
            return;
        }

        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
