/*
 * Lets the user enter a chain link number with a ten-key pad, a delete key and increase/decrease
 * buttons, and shows it as eight digit images. Every edit changes inputBuffer and then calls
 * refreshDisplay, which maps each buffered character to a drawable. onCreate starts a channel pick
 * sync task, reads the intent through handleIntent, seeds the buffer with the current group number
 * and registers the shared member-info helper, which onDestroy unregisters. Confirm checks the
 * number against 800001–899999, then either saves it into the chain link through SessionFlags and
 * tells the change listeners, or, in wait mode, shows the loading dialog and asks GroupJoinHelper
 * to join that group.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.SessionFlags;
import com.bumptech.glide.JobRunnable;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChainLinkV6Bean;

import app.data2.ChainLinkChangeListenersHolder;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.login.AppNavHelper;
import app.login.GroupJoinHelper;
import app.login.MyMemberInfoHelper;
import app.ham.task.ChannelPickSyncTask;
import app.util.ContactUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.InstanceHolder;
import app.util.LoadingDialogHelper2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import app.data2.IdsCallbackRegistryHolder;

public class ChainEditActivity extends BaseActivity implements View.OnClickListener {

    public static final int ZERO = 0;

    /**
     * Read from the intent; on confirm, false updates the chain link record and true joins the
     * group through GroupJoinHelper.
     */
    public boolean isModifyWait;

    /**
     * Bean from the intent; confirm overwrites its group number before saving, and a null bean
     * makes a non-wait confirm return without any message.
     */
    public ChainLinkV6Bean chainLink;
    /**
     * Number the screen started with; confirm closes without saving when the typed text equals it.
     */
    public String groupNumber;
    /**
     * Taken from the bean, or looked up with ContactUtils when the bean has none but a group
     * number is known.
     */
    public String groupName;
    /**
     * -1 when the intent lacks the extra.
     */
    public int waitedPosition;


    /**
     * Buffer snapshot taken at confirm; it becomes the bean's new group number or the number
     * passed to joinGroup.
     */
    public String inputNumber;

    public String rangeText;
    /**
     * Built in onCreate as the out-of-range text, a comma, the range label and "800001,899999";
     * every range check shows this same message.
     */
    public String rangeErrorMessage;


    /**
     * Index passed to onChainLinkChangeSuccess after a successful save; -1 when the extra is
     * absent.
     */
    public int chainLinkPosition;

    public String account;

    /**
     * Shared helper from AppNavHelper; its myMemberBean is the member passed to joinGroup in wait
     * mode.
     */
    public MyMemberInfoHelper request;

    // --- UI ---
    public LoadingDialogHelper2 progressDialog;

    /**
     * Holds the number as typed; both the digit images and the confirm checks read from it alone.
     */
    public final StringBuilder inputBuffer = new StringBuilder();

    /**
     * Display slots in order: refreshDisplay puts buffer index 0 into charImage1, index 1 into
     * charImage2, and so on.
     */
    public AppCompatImageView charImage1;
    public AppCompatImageView charImage2;
    public AppCompatImageView charImage3;
    public AppCompatImageView charImage4;
    public AppCompatImageView charImage5;
    public AppCompatImageView charImage6;
    public AppCompatImageView charImage7;
    public AppCompatImageView charImage8;

    /**
     * Each key sends its own digit to appendDigit through onClick.
     */
    public AppCompatTextView numTextView0;
    public AppCompatTextView numTextView1;
    public AppCompatTextView numTextView2;
    public AppCompatTextView numTextView3;
    public AppCompatTextView numTextView4;
    public AppCompatTextView numTextView5;
    public AppCompatTextView numTextView6;
    public AppCompatTextView numTextView7;
    public AppCompatTextView numTextView8;
    public AppCompatTextView numTextView9;

    public AppCompatTextView delTextView;
    public AppCompatImageView delImageView;
    public boolean isPasteMode = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Confirm removes any pending run of this callback from handler before it reads the buffer.
     */
    public final JobRunnable clearCallback = new JobRunnable(5, this);
    /**
     * Attached to both delete views together with the click listener, so a tap and a hold are
     * handled apart.
     */
    public final MultiTouchListener touchListener = new MultiTouchListener(2, this);
    public boolean touchActive = false;
    /** Set by MultiTouchListener while the delete key is held: one character goes every 200 ms. */
    public boolean pending = false;


    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chain_edit);

        // 返回键与保存键
        ((AppCompatImageView) findViewById(R.id.chain_edit_iv_back)).setOnClickListener(this);
        ((AppCompatImageView) findViewById(R.id.chain_edit_iv_save)).setOnClickListener(this);

        // 8 个数字图片
        charImage1 = findViewById(R.id.chain_edit_image_view_char_1);
        charImage2 = findViewById(R.id.chain_edit_image_view_char_2);
        charImage3 = findViewById(R.id.chain_edit_image_view_char_3);
        charImage4 = findViewById(R.id.chain_edit_image_view_char_4);
        charImage5 = findViewById(R.id.chain_edit_image_view_char_5);
        charImage6 = findViewById(R.id.chain_edit_image_view_char_6);
        charImage7 = findViewById(R.id.chain_edit_image_view_char_7);
        charImage8 = findViewById(R.id.chain_edit_image_view_char_8);

        findViewById(R.id.chain_edit_text_view_increase).setOnClickListener(this);
        findViewById(R.id.chain_edit_text_view_decrease).setOnClickListener(this);

        // 删除键与 10 个数字按钮
        delTextView = findViewById(R.id.chain_edit_tv_del);
        numTextView0 = findViewById(R.id.chain_edit_tv_num_0);
        numTextView1 = findViewById(R.id.chain_edit_tv_num_1);
        numTextView2 = findViewById(R.id.chain_edit_tv_num_2);
        numTextView3 = findViewById(R.id.chain_edit_tv_num_3);
        numTextView4 = findViewById(R.id.chain_edit_tv_num_4);
        numTextView5 = findViewById(R.id.chain_edit_tv_num_5);
        numTextView6 = findViewById(R.id.chain_edit_tv_num_6);
        numTextView7 = findViewById(R.id.chain_edit_tv_num_7);
        numTextView8 = findViewById(R.id.chain_edit_tv_num_8);
        numTextView9 = findViewById(R.id.chain_edit_tv_num_9);
        // 绑定点击事件
        delTextView.setOnClickListener(this);
        delTextView.setOnTouchListener(touchListener);
        numTextView0.setOnClickListener(this);
        numTextView1.setOnClickListener(this);
        numTextView2.setOnClickListener(this);
        numTextView3.setOnClickListener(this);
        numTextView4.setOnClickListener(this);
        numTextView5.setOnClickListener(this);
        numTextView6.setOnClickListener(this);
        numTextView7.setOnClickListener(this);
        numTextView8.setOnClickListener(this);
        numTextView9.setOnClickListener(this);
        delImageView = findViewById(R.id.chain_edit_iv_del);
        delImageView.setOnClickListener(this);
        delImageView.setOnTouchListener(touchListener);
        findViewById(R.id.chain_edit_tv_confirm).setOnClickListener(this);
        progressDialog = new LoadingDialogHelper2(this);

        // The account is both the sync task's data key and the member helper's account.
        account = ContactUtils.getAccount();

        ChannelPickSyncTask task = new ChannelPickSyncTask();
        // The task holds the activity only weakly, so a task still running after finish does not
        // keep the screen alive; its results reach ActivityMessageHandler on the main looper.
        task.contextRef = new WeakReference<>(this);
        task.dataKey = account;
        task.channelPick0 = null;
        task.channelPick1 = null;
        task.chainLinkPick0 = null;
        task.chainLinkPick1 = null;
        ActivityMessageHandler messageHandler = new ActivityMessageHandler(3, this);
        task.handler = new Handler(Looper.getMainLooper(), messageHandler);
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        // A ThreadPoolExecutor that has been shut down rejects new work, so the task then runs on
        // a thread of its own.
        if (executor.isShutdown()) {
            new Thread(task).start();
        } else {
            executor.submit(task);
        }

        rangeText = getString(R.string.str_range);
        rangeErrorMessage = getString(R.string.str_link_number_out_of_range) + ","
                + rangeText
                + "800001,899999";

        // Must run before the next check, because groupNumber comes from the intent.
        handleIntent(getIntent());

        if (groupNumber != null) {
            // Pre-fills the display with the number being edited, so that confirming without a
            // change just closes.
            setInputText(groupNumber);
        }
        request = AppNavHelper.memberInfoHelper;
        // Registered here and removed in onDestroy; ChainListActivity registers the same shared
        // instance.
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.myAccount = account;
        request.loadMemberInfo();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are refreshed; the buffer and the displayed digits keep what was shown
        // before.
        handleIntent(intent);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The dialog is closed before the field is cleared, so no open dialog is left
        // unreferenced.
        dismissLoading();

        progressDialog = null;

        IdsCallbackRegistryHolder.holder.removeCallback(request);

    }

    /**
     * 关闭加载对话框
     */
    public final void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    public final void handleIntent(Intent intent) {
        // A null intent leaves every field as it was.
        if (intent == null) {
            return;
        }

        // When the extra is missing, chainLink becomes null, but groupNumber and groupName keep
        // their earlier values.
        chainLink = intent.getParcelableExtra("extra_key_chain_link_modified");
        if (chainLink != null) {
            groupNumber = chainLink.getGroupNumber();
            groupName = chainLink.getGroupName();
        }
        if (TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(groupNumber)) {
            groupName = ContactUtils.getGroupName(groupNumber);
        }

        waitedPosition = intent.getIntExtra("extra_key_chain_link_position_modified_waited", -1);

        isModifyWait = intent.getBooleanExtra("extra_key_is_modify_wait_chain_link", false);

        chainLinkPosition = intent.getIntExtra("extra_key_chain_link_position_modified_in_chain_link_list", -1);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; the save icon and the confirm text share one branch, and so
        // do the two delete views.
        int id = v.getId();
        if (id == R.id.chain_edit_iv_back) {
            finish();
        } else if (id == R.id.chain_edit_text_view_increase) {
            // Examples: empty gives 800001 with no toast; "7" gives 800001 with the range toast;
            // "800005" gives 800006; "899999" shows the max-value toast and stays.
            String currentText = inputBuffer.toString();
            // 情况1：如果为空，默认强制设为 800001
            if (TextUtils.isEmpty(currentText)) {
                setInputText("800001");
                return;
            }
            // 情况2：如果不是以 8 开头，强制重置为 800001
            if (!currentText.startsWith("8")) {
                setInputText("800001");
                HamUtils.showCustomToast(this, rangeErrorMessage, 0);
                return;
            }
            // 情况3：正常数值，执行 +1 操作
            long min = 800001L;
            long max = 899999L;

            long currentVal;
            try {
                currentVal = Long.parseLong(currentText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                currentVal = min;
            }

            // 边界检查：如果已经是最大值 899999，不再增加
            if (currentVal == max) {
                HamUtils.showCustomToast(this, getString(R.string.str_reach_max_value), 0);
                return;
            }
            // 执行递增
            long nextVal = currentVal + 1;
            // 限制在范围内
            if (nextVal > max) {
                nextVal = max;
            }
            if (nextVal < min) {
                nextVal = min;
            }
            setInputText(String.valueOf(nextVal));
        } else if (id == R.id.chain_edit_text_view_decrease) {
            // Mirror of increase: empty gives 899999; a value not starting with 8 gives 899999
            // with the range toast; "800001" shows the min-value toast and stays.
            String currentStr = inputBuffer.toString();
            // 情况1：如果为空，默认强制设为 899999
            if (TextUtils.isEmpty(currentStr)) {
                setInputText("899999");
                return;
            }
            // 情况2：如果不是以 8 开头（脏数据）
            if (!currentStr.startsWith("8")) {
                setInputText("899999");
                HamUtils.showCustomToast(this, rangeErrorMessage, 0);
                return;
            }
            // 情况3：正常数值，执行 -1 操作
            long min = 800001L;
            long max = 899999L;

            long currentVal;
            try {
                currentVal = Long.parseLong(currentStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                currentVal = max;
            }

            // 边界检查：如果已经是最小值 800001，不再减少
            if (currentVal == min) {
                HamUtils.showCustomToast(this, getString(R.string.str_reach_min_value), 0);
                return;
            }
            // 执行递减
            long nextVal = currentVal - 1;
            // 限制在范围内
            if (nextVal > max) {
                nextVal = max;
            }
            if (nextVal < min) {
                nextVal = min;
            }
            setInputText(String.valueOf(nextVal));
            // ========================================================
            // 确认按钮
            // ========================================================
        } else if (id == R.id.chain_edit_iv_save || id == R.id.chain_edit_tv_confirm) {

            // 1. 取消等待中的回调
            handler.removeCallbacks(clearCallback);

            // 2. 获取当前输入的号码
            inputNumber = inputBuffer.toString();

            // 3. 校验逻辑
            if (TextUtils.isEmpty(inputNumber)) {
                HamUtils.showCustomToast(this, getString(R.string.str_input_chain_link_number_please), 0);
                return;
            }
            // 长度检查
            if (inputNumber.length() < 6) {
                HamUtils.showCustomToast(this, rangeErrorMessage, 0);
                return;
            }
            // 开头必须是 8
            if (!inputNumber.startsWith("8")) {
                HamUtils.showCustomToast(this, rangeErrorMessage, 0);
                return;
            }

            // 范围校验
            long inputValue = 0;
            try {
                inputValue = Long.parseLong(inputNumber);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            long MAX_VALUE = 899999L;
            long MIN_VALUE = 800001L;

            if (inputValue > MAX_VALUE) {
                HamUtils.showCustomToast(this, rangeErrorMessage, 0);
                return;
            }
            if (inputValue < MIN_VALUE) {
                HamUtils.showCustomToast(this, rangeErrorMessage, 0);
                return;
            }

            // 号码未改变，直接关闭
            if (inputNumber.equals(groupNumber)) {
                finish();
                return;
            }

            if (!isModifyWait) {
                // 修改的是链路
                if (chainLink == null) {
                    // 静默返回，不干扰用户
                    return;
                }
                // 修改群号码
                chainLink.setGroupNumber(inputNumber);
                ChainLinkV6Bean chainLinkV6 = chainLink;

                long result = SessionFlags.updateChainLink(this, chainLinkV6);
                // A positive result counts as success; listeners get the position from the intent
                // together with the changed bean, and the screen closes.
                if (result > 0) {
                    ChainLinkChangeListenersHolder.pool.onChainLinkChangeSuccess(chainLinkPosition, chainLink);
                    HamUtils.showCustomToast(this, getString(R.string.str_modify_link_success), 0);
                    finish();
                } else {
                    ArrayList listeners = ChainLinkChangeListenersHolder.pool.listeners;
                    if (!listeners.isEmpty()) {
                        for (ChainListHolder listener : (ArrayList<ChainListHolder>) listeners) {
                        }
                    }
                    // On failure the screen stays open so the user can change the number and
                    // confirm again.
                    HamUtils.showCustomToast(this, getString(R.string.str_modify_link_failed), 0);
                }
            } else {
                String aBand = getString(R.string.str_a_band);
                String bBand = getString(R.string.str_b_band);
                String groupMode = getString(R.string.str_group_mode);
                String myGroupMode = getString(R.string.str_my_group_mode);
                String chainLinkMode = getString(R.string.str_chain_link_mode);
                String groupNumberHasBeenWaited = getString(R.string.str_this_group_number_has_been_waited);

                // 加载对话框
                if (progressDialog != null) {
                    // The loading dialog is skipped after onDestroy has cleared the field.
                    progressDialog.showLoading();
                }

                // The join helper is registered in IdsCallbackRegistryHolder.holder and replies through a Handler
                // on the calling thread's looper, which is the main thread for clicks. The loading
                // dialog shown above is open when the join starts.
                GroupJoinHelper groupJoinRequest = new GroupJoinHelper();
                groupJoinRequest.bindActivity(this);
                IdsCallbackRegistryHolder.holder.addCallback(groupJoinRequest);
                // Replies go to ActivityMessageDispatcher, which holds both this activity and the
                // helper.
                groupJoinRequest.handler = new Handler(new ActivityMessageDispatcher(4, this, groupJoinRequest));
                // The member bean comes from the shared helper loaded in onCreate, and the number
                // is the one just checked.
                groupJoinRequest.joinGroup(102, request.myMemberBean, inputNumber);
            }

            // ========================================================
            // 删除键
            // ========================================================
        } else if (id == R.id.chain_edit_iv_del || id == R.id.chain_edit_tv_del) {
            // 检查缓冲区是否有内容
            if (inputBuffer.length() > 0) {
                int newLen = inputBuffer.length() - 1;
                inputBuffer.deleteCharAt(newLen);
                refreshDisplay();
            }
            // ========================================================
            // 数字键 0-9
            // ========================================================
        } else if (id == R.id.chain_edit_tv_num_0) {
            appendDigit("0");
        } else if (id == R.id.chain_edit_tv_num_1) {
            appendDigit("1");
        } else if (id == R.id.chain_edit_tv_num_2) {
            appendDigit("2");
        } else if (id == R.id.chain_edit_tv_num_3) {
            appendDigit("3");
        } else if (id == R.id.chain_edit_tv_num_4) {
            appendDigit("4");
        } else if (id == R.id.chain_edit_tv_num_5) {
            appendDigit("5");
        } else if (id == R.id.chain_edit_tv_num_6) {
            appendDigit("6");
        } else if (id == R.id.chain_edit_tv_num_7) {
            appendDigit("7");
        } else if (id == R.id.chain_edit_tv_num_8) {
            appendDigit("8");
        } else if (id == R.id.chain_edit_tv_num_9) {
            appendDigit("9");
        }
    }

    /**
     * 追加一位数字；已满 6 位时先清空再追加。
     */
    public final void appendDigit(String digit) {
        // The trimmed digit and whether the locale is Chinese go to playDigit before the buffer
        // changes.
        boolean isChinese = HamUtils2.isChineseLocale(this);
        String cleanDigit = digit.trim();
        InstanceHolder.INSTANCE.playDigit(cleanDigit, isChinese);
        // A full buffer starts a new number, so typing "5" after "800001" leaves "5"; a longer
        // value from setInputText is cleared the same way.
        if (inputBuffer.length() >= 6) {
            inputBuffer.setLength(0);
        }
        inputBuffer.append(digit);
        refreshDisplay();
    }

    public final void refreshDisplay() {
        // Eight slots, although typing stops at six; a longer value set through setInputText fills
        // slots seven and eight, and characters past the eighth are not shown.
        int len = inputBuffer.length();
        setCharImage(len >= 1 ? inputBuffer.charAt(0) : ' ', charImage1);
        setCharImage(len >= 2 ? inputBuffer.charAt(1) : ' ', charImage2);
        setCharImage(len >= 3 ? inputBuffer.charAt(2) : ' ', charImage3);
        setCharImage(len >= 4 ? inputBuffer.charAt(3) : ' ', charImage4);
        setCharImage(len >= 5 ? inputBuffer.charAt(4) : ' ', charImage5);
        setCharImage(len >= 6 ? inputBuffer.charAt(5) : ' ', charImage6);
        setCharImage(len >= 7 ? inputBuffer.charAt(6) : ' ', charImage7);
        setCharImage(len >= 8 ? inputBuffer.charAt(7) : ' ', charImage8);
    }

    /**
     * The view's tag keeps the character it shows; any non-digit, including the blank used for
     * empty slots, shows img_h_line.
     */
    public final void setCharImage(char c, AppCompatImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(c);
        imageView.setTag(c);

        int resId = R.drawable.img_h_line;
        switch (c) {
            case '0':
                resId = R.drawable.img_0;
                break;
            case '1':
                resId = R.drawable.img_1;
                break;
            case '2':
                resId = R.drawable.img_2;
                break;
            case '3':
                resId = R.drawable.img_3;
                break;
            case '4':
                resId = R.drawable.img_4;
                break;
            case '5':
                resId = R.drawable.img_5;
                break;
            case '6':
                resId = R.drawable.img_6;
                break;
            case '7':
                resId = R.drawable.img_7;
                break;
            case '8':
                resId = R.drawable.img_8;
                break;
            case '9':
                resId = R.drawable.img_9;
                break;
            default:
                break;
        }
        imageView.setImageDrawable(ContextCompat.getDrawable(this, resId));
    }

    public final void setInputText(String value) {
        // Null becomes empty; the trimmed value replaces the whole buffer with no length cap,
        // unlike appendDigit.
        String safeValue = value == null ? "" : value;
        String cleanValue = safeValue.trim();
        inputBuffer.setLength(0);
        inputBuffer.append(cleanValue);
        refreshDisplay();
    }

}
