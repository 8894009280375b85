/*
 * Collects a group number through an on-screen digit keypad and a group name through a text field,
 * then stores them as a new local channel record. Each key press goes through onClick into append
 * or delOnce, which edit the shared buffer mValue and then call showDigitImages to redraw the
 * eight digit image slots. The password checkbox sets the input limit (8 digits when checked, 6
 * when not) and the visibility of slots 7 and 8. handleIntent resets the name and the buffer
 * whenever the screen is opened or reused. onConfirmClicked validates, normalizes, checks and
 * converts the number before inserting it.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;

import app.data2.ChannelInsertedListenersHolder;
import app.ham.dao.RegionStrategy;
import app.ham.dao.RegionStrategyProvider;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.HamUtils2;
import app.util.InstanceHolder;
import app.util.LoadingDialogHelper2;

/**
 * 新增群组（轻便版）。
 *
 * <p>该页面用于快速新增群组，重点在于 “输入群组号码” 的交互逻辑：
 * <ul>
 *   <li>支持数字键盘输入</li>
 *   <li>支持删除与清空提示</li>
 *   <li>支持“用密码”开关：勾选后显示第7、8位数字；取消勾选则隐藏</li>
 *   <li>未输入的位置显示横线</li>
 * </ul>
 */
public class MyGroupAddActivity extends BaseActivity implements View.OnClickListener {

    /** 默认值。 */
    public static final int DEFAULT_VALUE = 0;

    /**
     * 已输入的群组号码数字。
     * 使用 StringBuilder 便于频繁 append/delete。
     */
    public final StringBuilder mValue = new StringBuilder();

    /** 输入框中的本地群组名称。 */
    public String mLocalGroupNameNew;

    /** 经地区策略转换后的群组号码。 */
    public String mGroupNumberNew;

    /** 当前账户（来自 ContactUtils）。 */
    public String mAccount;

    /** 本地数据库中最后一个群组 id，用于生成默认群组名称和新记录 id。 */
    public int mId;

    // ---------------- v2 layout 的控件引用 ----------------
    public AppCompatEditText v2EditTextGroupName;

    /**
     * Image slots for digits 1 to 6 of the group number; showDigitImages fills them left to right
     * from mValue.
     */
    public AppCompatImageView v2ImageView1;
    public AppCompatImageView v2ImageView2;
    public AppCompatImageView v2ImageView3;
    public AppCompatImageView v2ImageView4;
    public AppCompatImageView v2ImageView5;
    public AppCompatImageView v2ImageView6;

    /**
     * Its checked state decides both the maximum length in append (8 or 6) and, through
     * setUsePasswordViewsVisible, whether slots 7 and 8 are shown.
     */
    public AppCompatCheckBox v2CheckBoxUsePassword;

    /**
     * 第 7/8 位：
     * - 勾选“用密码” => 显示
     * - 未勾选 => 隐藏
     */
    public AppCompatImageView v2ImageView7;
    public AppCompatImageView v2ImageView8;

    /** 加载弹窗（用于本地写库时提示）。 */
    public LoadingDialogHelper2 mLoadHelper14;

    /**
     * Success and failure toast texts, loaded from string resources in onCreate and shown after
     * the insert in onConfirmClicked.
     */
    public String mNewlyInsertGroupSuccess = "";
    public String mNewlyInsertGroupFailed = "";

    /**
     * 自动清空提示：
     * - 删除清空输入后显示的提示，20000ms 后恢复为空字符串。
     */
    public boolean mClearTip = false;
    /**
     * Bound to the main looper, so the delayed tip-clearing task runs on the UI thread where
     * mTvTip may be touched.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by delOnce with a 20000 ms delay and removed in onConfirmClicked and onDestroy; the
     * null check guards against mTvTip not being bound.
     */
    public final Runnable mClearTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTvTip != null) {
                mTvTip.setText("");
            }
        }
    };

    /** 删除键的触摸监听：不消费事件，交由点击处理。 */
    public final View.OnTouchListener mDelTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // fires and reaches onClick.
            return false;
        }
    };

    /**
     * 常见数字点击。
     */
    @Override
    public void onClick(View v) {
        // The back view, both confirm views, the ten digit keys and both delete views share this
        // listener; an id matching none of them is ignored.
        int id = v.getId();
        if (id == ViewIds.group_add_iv_back) {
            this.finish();
        } else if (id == ViewIds.group_add_iv_complete) {
            onConfirmClicked();
        } else if (id == ViewIds.group_add_tv_confirm) {
            onConfirmClicked();
        } else if (id == ViewIds.group_add_tv_num_0) {
            // Each digit key passes its digit as a one-character string; the length limit and
            // restart rule live in append.
            append("0");
        } else if (id == ViewIds.group_add_tv_num_1) {
            append("1");
        } else if (id == ViewIds.group_add_tv_num_2) {
            append("2");
        } else if (id == ViewIds.group_add_tv_num_3) {
            append("3");
        } else if (id == ViewIds.group_add_tv_num_4) {
            append("4");
        } else if (id == ViewIds.group_add_tv_num_5) {
            append("5");
        } else if (id == ViewIds.group_add_tv_num_6) {
            append("6");
        } else if (id == ViewIds.group_add_tv_num_7) {
            append("7");
        } else if (id == ViewIds.group_add_tv_num_8) {
            append("8");
        } else if (id == ViewIds.group_add_tv_num_9) {
            append("9");
        } else if (id == ViewIds.group_add_iv_del || id == ViewIds.group_add_tv_del) {
            // The image and text delete controls both remove one digit.
            delOnce();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_my_group_add_v2);

        // 绑定 v2 布局控件。
        AppCompatImageView v2BtnBack = findViewById(ViewIds.group_add_iv_back);
        AppCompatImageView v2BtnComplete = findViewById(ViewIds.group_add_iv_complete);
        v2EditTextGroupName = findViewById(ViewIds.group_add_edit_text_group_name);
        v2ImageView1 = findViewById(ViewIds.group_add_image_view_char_1);
        v2ImageView2 = findViewById(ViewIds.group_add_image_view_char_2);
        v2ImageView3 = findViewById(ViewIds.group_add_image_view_char_3);
        v2ImageView4 = findViewById(ViewIds.group_add_image_view_char_4);
        v2ImageView5 = findViewById(ViewIds.group_add_image_view_char_5);
        v2ImageView6 = findViewById(ViewIds.group_add_image_view_char_6);
        v2CheckBoxUsePassword = findViewById(ViewIds.group_add_check_box_use_password);
        v2ImageView7 = findViewById(ViewIds.group_add_image_view_char_7);
        v2ImageView8 = findViewById(ViewIds.group_add_image_view_char_8);

        // “用密码”开关：影响 v2ImageView7/8 是否显示。
        if (v2CheckBoxUsePassword != null) {
            // 默认勾选。
            v2CheckBoxUsePassword.setChecked(true);

            // 按当前选中状态初始化 7/8 可见性。
            setUsePasswordViewsVisible(v2CheckBoxUsePassword.isChecked());

            // Registered after the initial setChecked(true) and the explicit visibility call, so
            // the default state is applied directly rather than through this listener.
            v2CheckBoxUsePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 1) 勾选 => 显示第7/8位（v2ImageView7/v2ImageView8）
                    // 2) 取消勾选 => 隐藏第7/8位
                    setUsePasswordViewsVisible(isChecked);
                }
            });
        }

        // The layout is expected to provide this view, since it is dereferenced right away.
        mTvTip = findViewById(ViewIds.group_add_tv_tip);
        // v2 默认不显示提示文案。
        mTvTip.setText("");

        // These keypad views are dereferenced below without null checks, unlike the digit image
        // slots, which showNum checks for null.
        mTvDel = findViewById(ViewIds.group_add_tv_del);
        mTvNum0 = findViewById(ViewIds.group_add_tv_num_0);
        mTvNum1 = findViewById(ViewIds.group_add_tv_num_1);
        mTvNum2 = findViewById(ViewIds.group_add_tv_num_2);
        mTvNum3 = findViewById(ViewIds.group_add_tv_num_3);
        mTvNum4 = findViewById(ViewIds.group_add_tv_num_4);
        mTvNum5 = findViewById(ViewIds.group_add_tv_num_5);
        mTvNum6 = findViewById(ViewIds.group_add_tv_num_6);
        mTvNum7 = findViewById(ViewIds.group_add_tv_num_7);
        mTvNum8 = findViewById(ViewIds.group_add_tv_num_8);
        mTvNum9 = findViewById(ViewIds.group_add_tv_num_9);

        mDelImg = findViewById(ViewIds.group_add_iv_del);
        mDelImg.setOnClickListener(this);
        // The delete views get both the click listener and the pass-through touch listener.
        mDelImg.setOnTouchListener(mDelTouchListener);

        // 确认按钮
        AppCompatTextView tvConfirm = findViewById(ViewIds.group_add_tv_confirm);
        tvConfirm.setOnClickListener(this);

        mTvDel.setOnClickListener(this);
        mTvDel.setOnTouchListener(mDelTouchListener);

        mTvNum0.setOnClickListener(this);
        mTvNum1.setOnClickListener(this);
        mTvNum2.setOnClickListener(this);
        mTvNum3.setOnClickListener(this);
        mTvNum4.setOnClickListener(this);
        mTvNum5.setOnClickListener(this);
        mTvNum6.setOnClickListener(this);
        mTvNum7.setOnClickListener(this);
        mTvNum8.setOnClickListener(this);
        mTvNum9.setOnClickListener(this);

        v2BtnBack.setOnClickListener(this);
        v2BtnComplete.setOnClickListener(this);

        // The account is read once at creation and reused by every later insert from this
        // instance.
        mAccount = ContactUtils.getAccount();
        mNewlyInsertGroupSuccess = getString(StringResourceIds.str_newly_insert_group_success);
        mNewlyInsertGroupFailed = getString(StringResourceIds.str_newly_insert_group_failed);

        // Created before handleIntent so the dialog helper exists before any confirm; onDestroy
        // dismisses it.
        mLoadHelper14 = new LoadingDialogHelper2(MyGroupAddActivity.this);

        // Draws all eight slots from the current buffer before handleIntent resets it and redraws
        // them.
        showDigitImages();
        handleIntent(getIntent());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // 退出时确保关闭加载窗口，避免 window leaked。
        if (mLoadHelper14 != null) {
            mLoadHelper14.dismiss();
        }

        // 取消未完成的提示清理任务。
        mHandler.removeCallbacks(mClearTipRunnable);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives the new intent here; handleIntent resets the name, the typed
        // digits and the checkbox, so earlier input is discarded.
        handleIntent(intent);
    }

    /**
     * 根据 intent 初始化群组名称与输入状态。
     */
    public final void handleIntent(Intent intent) {
        // A null intent leaves mId, the name field and the typed digits unchanged.
        if (intent == null) {
            return;
        }

        // A missing extra gives 0, so the proposed name is numbered 1 and the new record id
        // becomes 1.
        mId = intent.getIntExtra("extra_key_group_last_id_in_local_db", 0);

        // 根据现有最后一个 id 生成下一个可用的群组名称（含补零）。
        if (v2EditTextGroupName != null) {
            // Pads the next id to three digits after the localized prefix: id 7 gives prefix +
            // "007", 42 gives prefix + "042", and 100 or more is appended unpadded.
            int id = mId + 1;
            String sb = getString(StringResourceIds.str_group);
            String groupName;
            if (id <= 9) {
                groupName = sb + "00" + id;
            } else if (id <= 99) {
                groupName = sb + "0" + id;
            } else {
                groupName = sb + id;
            }
            v2EditTextGroupName.setText(groupName);
            // Places the cursor after the generated name so the user edits from its end.
            v2EditTextGroupName.setSelection(groupName.length());
        }

        // 输入初始化为空字符串。
        mValue.setLength(0);
        mValue.append("");

        // Redraws every slot as a dash now that the buffer is empty.
        showDigitImages();

        // 默认勾选“用密码” => v2ImageView7/v2ImageView8 显示（显示第 7/8 位）
        if (v2CheckBoxUsePassword != null) {
            // If the user had unchecked the box, this fires the change listener and shows slots 7
            // and 8 again; if it was already checked, no listener call happens.
            v2CheckBoxUsePassword.setChecked(true);
        }
    }

    /**
     * 数字键追加到输入。
     *
     * <p>约束：勾选“用密码”时允许 8 位；否则最多 6 位。达到上限后清空重新开始。
     */
    public final void append(String value) {
        // The locale flag and the trimmed digit are handed to playDigit before any length check,
        // so it runs for every key press, including one that restarts the input.
        boolean isCn = HamUtils2.isChineseLocale(this);
        final String number = value.trim();
        InstanceHolder.INSTANCE.playDigit(number, isCn);

        // 勾选“用密码”时，最多允许输入 8 位；否则最多 6 位。
        int maxLen;
        // A null checkbox counts as unchecked, giving a 6-digit limit.
        if (v2CheckBoxUsePassword != null && v2CheckBoxUsePassword.isChecked()) {
            maxLen = 8;
        } else {
            maxLen = 6;
        }

        // 达到上限时：清空后继续输入（等价于重新开始）。
        if (mValue.length() >= maxLen) {
            // Reaching the limit restarts instead of rejecting: with the box unchecked, typing 7
            // after 123456 leaves just "7". Unchecking after entering 8 digits keeps them in
            // mValue, so the next key restarts because 8 >= 6.
            mValue.setLength(0);
        }

        // The untrimmed value is appended; onClick always passes a single digit, so it equals the
        // trimmed one.
        mValue.append(value);
        showDigitImages();
    }

    /**
     * 删除键：删除最后一个字符。
     *
     * <p>当删除后输入为空时：
     * <ul>
     *   <li>显示 “请输入群组号码”</li>
     *   <li>并于 20 秒后自动清空提示</li>
     * </ul>
     */
    public final void delOnce() {
        // Nothing to delete: no redraw and no tip.
        if (mValue.length() <= 0) {
            return;
        }
        mValue.deleteCharAt(mValue.length() - 1);
        // 重新显示数字图
        showDigitImages();
        // The tip appears only when this delete empties the buffer, e.g. removing the last digit
        // of "1"; presses while already empty return above.
        if (mValue.length() == 0 && mTvTip != null) {
            // delOnce runs from a click on the UI thread, so this runnable executes there; a new
            // 20000 ms clear task is posted each time the buffer becomes empty.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvTip.setText(getString(StringResourceIds.str_input_group_number_please));
                    mHandler.postDelayed(mClearTipRunnable, 20000);
                }
            });
        }
    }

    /**
     * “确定”按钮逻辑。
     *
     * <p>校验群组名称与群组号码，经地区策略校验转换后写入本地数据库。
     */
    public final void onConfirmClicked() {
        // 防止确认后仍然触发“自动清空提示”的任务干扰 UI。
        mHandler.removeCallbacks(mClearTipRunnable);

        // If the name field or its text is null, mLocalGroupNameNew keeps whatever it held before,
        // which is null on the first confirm.
        if (v2EditTextGroupName != null) {
            final Editable groupNameEdit = v2EditTextGroupName.getText();
            if (groupNameEdit != null) {
                mLocalGroupNameNew = groupNameEdit.toString().trim();
            }
        }
        // An empty or whitespace-only name stops here before the digits are touched.
        if (TextUtils.isEmpty(mLocalGroupNameNew)) {
            toast(getString(StringResourceIds.str_input_group_name_please));
            return;
        }


        // Step 1: 校验补零要求：第一位不能为 0/空格，补齐 8 位（用于群号规则）。
        final String digits = mValue.toString();
        if (TextUtils.isEmpty(digits)) {
            toast(getString(StringResourceIds.str_input_group_number_please));
            return;
        }

        // 如果第一位是 0 或空格，替换成 1
        if (mValue.length() > 0) {
            // A first digit of 0 (or a space) is forced to 1, e.g. "05" becomes "15"; mValue
            // itself is changed, so the redraw below shows it.
            char first = mValue.charAt(0);
            if (first == '0' || first == ' ') {
                mValue.setCharAt(0, '1');
            }
        }

        // 补零到 8 位
        while (mValue.length() < 8) {
            // Right-pads to 8 digits even when the checkbox allows only 6: "15" becomes "15000000"
            // and "123456" becomes "12345600".
            mValue.append('0');
        }
        // The slots now show the normalized number, and it stays in the buffer if a later check
        // fails.
        showDigitImages();

        // Step 2: 组装最终群号字符串。
        String groupNumberNew = mValue.toString();
        if (TextUtils.isEmpty(groupNumberNew)) {
            toast(getString(StringResourceIds.str_input_group_number_please));
            return;
        }

        if (groupNumberNew.startsWith("0")) {
            toast(getString(StringResourceIds.str_can_not_start_with_0));
            return;
        }

        // Step 3: 使用地区策略校验并转换群号（0 表示有效）。
        RegionStrategy regionStrategy = RegionStrategyProvider.get();
        CommonUtils.logInfo("ham_myGroupAdd", "onConfirmClicked regionStrategy is " + regionStrategy);
        // The checker returns 0 for a valid number; codes 3, 1 or 2, and 4 select the toasts
        // below, and any other non-zero code returns without a message.
        int retCode = regionStrategy.checker.check(groupNumberNew);
        switch (retCode) {
            case 3:
                Toast.makeText(this, getString(StringResourceIds.str_number_in_black_list), Toast.LENGTH_SHORT).show();
                break;
            case 1:
            case 2:
                Toast.makeText(this, getString(StringResourceIds.str_input_group_number_please), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, getString(StringResourceIds.str_num_out_of_range), Toast.LENGTH_SHORT).show();
                break;
        }
        if (retCode != 0) {
            return;
        }
        // Only a number that passed the check is converted; the converted form, not the typed
        // digits, is stored as both group number and group name.
        mGroupNumberNew = regionStrategy.converter.convert(groupNumberNew);

        CommonUtils.logInfo("ham_myGroupAdd", "onConfirmClicked 处理后的本地群组名称:" + mLocalGroupNameNew);
        CommonUtils.logInfo("ham_myGroupAdd", "onConfirmClicked 处理后的群组号码:" + mGroupNumberNew);


        // 群组写入加载弹窗
        if (mLoadHelper14 != null) {
            // The insert below runs synchronously on the UI thread between showLoading and
            // dismiss.
            mLoadHelper14.showLoading();
        }

        final String account = mAccount;
        final String groupNumberNewFinal = mGroupNumberNew;
        // 群组名称与群号码一致
        final String groupNameNewFinal = mGroupNumberNew;
        final String localGroupName = mLocalGroupNameNew;

        final ChannelV6Bean channelV6Bean = new ChannelV6Bean();
        // The new record id is the last local id from the intent plus one, the same number used in
        // the proposed default name.
        channelV6Bean.setId(mId + 1);
        channelV6Bean.setAccount(account);
        channelV6Bean.setIp(com.bumptech.glide.PickStore.getPickedIp());
        channelV6Bean.setGroupNumber(groupNumberNewFinal);
        channelV6Bean.setGroupName(groupNameNewFinal);
        channelV6Bean.setLocalGroupName(localGroupName);
        // A positive row id is treated as success.
        long rowId = com.bumptech.glide.StageSession.insertChannel(MyGroupAddActivity.this, channelV6Bean);
        if (rowId > 0) {
            toast(mNewlyInsertGroupSuccess);
            // On success listeners get onGroupNewlyInserted and the screen closes; on failure they
            // get onGroupInserted and the screen stays open showing the normalized number.
            ChannelInsertedListenersHolder.pool.onGroupNewlyInserted(channelV6Bean);
            this.finish();
        } else {
            toast(mNewlyInsertGroupFailed);
            ChannelInsertedListenersHolder.pool.onGroupInserted(channelV6Bean);
        }
        // 群组写入加载弹窗
        if (mLoadHelper14 != null) {
            // The dialog is dismissed after either outcome; on success finish has been called but
            // the activity is not yet destroyed, and onDestroy calls dismiss again.
            mLoadHelper14.dismiss();
        }


    }

    /**
     * Tip text and keypad views bound in onCreate; every keypad view uses this activity as its
     * click listener.
     */
    public AppCompatTextView mTvTip;
    public AppCompatTextView mTvDel;
    public AppCompatImageView mDelImg;
    public AppCompatTextView mTvNum0;
    public AppCompatTextView mTvNum1;
    public AppCompatTextView mTvNum2;
    public AppCompatTextView mTvNum3;
    public AppCompatTextView mTvNum4;
    public AppCompatTextView mTvNum5;
    public AppCompatTextView mTvNum6;
    public AppCompatTextView mTvNum7;
    public AppCompatTextView mTvNum8;
    public AppCompatTextView mTvNum9;

    /**
     * “用密码”与第 7/8 位的可见性。
     *
     * <p>true => 显示；false => 隐藏（INVISIBLE）。
     */
    public final void setUsePasswordViewsVisible(boolean visible) {
        if (visible) {
            if (v2ImageView7 != null) {
                v2ImageView7.setVisibility(View.VISIBLE);
            }
            if (v2ImageView8 != null) {
                v2ImageView8.setVisibility(View.VISIBLE);
            }
        } else {
            if (v2ImageView7 != null) {
                // INVISIBLE keeps the slots' space in the layout, so slots 1 to 6 do not shift
                // when the box is toggled.
                v2ImageView7.setVisibility(View.INVISIBLE);
            }
            if (v2ImageView8 != null) {
                v2ImageView8.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 根据当前 {@link #mValue} 刷新 8 个数字图位（第 1~8 位）。
     *
     * <p>规则：
     * <ul>
     *   <li>输入不足 8 位：从左到右逐位填充</li>
     *   <li>未输入的位置：填充 {@link Drawable2#img_h_line}</li>
     * </ul>
     */
    public final void showDigitImages() {
        // A position beyond the current length is passed as a space, which showNum draws as a
        // dash; e.g. "123" shows 1, 2, 3 and five dashes.
        final int len = mValue.length();
        // 从左到右逐位填充（1~8）。
        showNum(len >= 1 ? mValue.charAt(0) : ' ', v2ImageView1);
        showNum(len >= 2 ? mValue.charAt(1) : ' ', v2ImageView2);
        showNum(len >= 3 ? mValue.charAt(2) : ' ', v2ImageView3);
        showNum(len >= 4 ? mValue.charAt(3) : ' ', v2ImageView4);
        showNum(len >= 5 ? mValue.charAt(4) : ' ', v2ImageView5);
        showNum(len >= 6 ? mValue.charAt(5) : ' ', v2ImageView6);
        // Slots 7 and 8 are updated even while hidden, so showing them again reveals their current
        // content.
        showNum(len >= 7 ? mValue.charAt(6) : ' ', v2ImageView7);
        showNum(len >= 8 ? mValue.charAt(7) : ' ', v2ImageView8);
    }

    /**
     * 将字符映射为对应的数字图并显示，非数字字符显示横线。
     */
    public final void showNum(char numC, AppCompatImageView img) {
        // A slot missing from the layout is skipped.
        if (img != null) {
            // The slot's tag holds the character it shows, a space for an empty position.
            img.setTag(numC);
            img.setTag(numC);
            int img_id;
            switch (numC) {
                case '0':
                    img_id = Drawable2.img_0;
                    break;
                case '1':
                    img_id = Drawable2.img_1;
                    break;
                case '2':
                    img_id = Drawable2.img_2;
                    break;
                case '3':
                    img_id = Drawable2.img_3;
                    break;
                case '4':
                    img_id = Drawable2.img_4;
                    break;
                case '5':
                    img_id = Drawable2.img_5;
                    break;
                case '6':
                    img_id = Drawable2.img_6;
                    break;
                case '7':
                    img_id = Drawable2.img_7;
                    break;
                case '8':
                    img_id = Drawable2.img_8;
                    break;
                case '9':
                    img_id = Drawable2.img_9;
                    break;
                // Any character other than an ASCII digit, including the space used for empty
                // positions, maps to the dash image.
                default:
                    img_id = Drawable2.img_h_line;
                    break;
            }
            img.setImageDrawable(ContextCompat.getDrawable(this, img_id));
        }
    }

    /**
     * 轻量 Toast 封装，忽略 null 文案。
     */
    public final void toast(String s) {
        // A null string is ignored; an empty one still shows a toast.
        if (s == null) {
            return;
        }
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
}
