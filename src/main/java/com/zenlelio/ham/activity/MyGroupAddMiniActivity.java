/*
 * Adds a local group from three typed fields: a name, a group number of up to six digits and a
 * virtual code of up to two digits. Text watchers strip non-digits from the two numeric fields as
 * the user types. confirm pads the number to six digits and the code to two, writes both back into
 * their fields, and joins them into one eight-digit string. That string goes through the region
 * strategy's checker and converter and is stored as a new channel record with id lastLocalId + 1;
 * handleIntent proposes a default name and clears both numeric fields whenever the screen opens or
 * is reused.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;

import app.data2.ChannelInsertedListenersHolder;
import app.ham.dao.RegionStrategy;
import app.ham.dao.RegionStrategyProvider;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.ContactUtils;

/**
 * 新增群组（轻便版2）
 * 输入群组名称、群组号码、虚拟代码：
 * 输入群组号码、虚拟代码时，只允许输入数字
 */
public class MyGroupAddMiniActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 群组名称输入框
     */
    public AppCompatEditText groupNameEdit;

    /**
     * 群组号码输入框
     */
    public AppCompatEditText groupNumberEdit;

    /**
     * 虚拟代码输入框
     */
    public AppCompatEditText virtualCodeEdit;

    /**
     * 当前账户
     */
    public String account;

    /**
     * 记录最后一个本地id
     */
    public int lastLocalId;

    /**
     * Trimmed name from the name field, set in confirm and kept from a previous confirm if the
     * field or its text is null.
     */
    public String localGroupName;

    /**
     * The number produced by the region strategy's converter, stored as both group number and
     * group name.
     */
    public String groupNumber;

    /**
     * Toast texts loaded in onCreate for the outcome of the insert.
     */
    public String successMsg = "";
    public String failMsg = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_my_group_add_mini);

        final AppCompatImageView groupAddMiniIvBack = findViewById(ViewIds.my_group_add_mini_iv_back);
        final AppCompatImageView groupAddMiniIvComplete = findViewById(ViewIds.my_group_add_mini_iv_complete);
        groupNameEdit = findViewById(ViewIds.my_group_add_mini_edit_text_group_name);
        groupNumberEdit = findViewById(ViewIds.my_group_add_mini_edit_text_group_number);
        virtualCodeEdit = findViewById(ViewIds.my_group_add_mini_edit_text_virtual_code);
        final AppCompatTextView groupAddMiniTvConfirm = findViewById(ViewIds.my_group_add_mini_tv_confirm);
        // The three navigation views are optional in the layout, while the number and code fields
        // below are used without null checks.
        if (groupAddMiniTvConfirm != null) {
            groupAddMiniTvConfirm.setOnClickListener(this);
        }
        if (groupAddMiniIvBack != null) {
            groupAddMiniIvBack.setOnClickListener(this);
        }
        if (groupAddMiniIvComplete != null) {
            groupAddMiniIvComplete.setOnClickListener(this);
        }
        //通过addTextChangedListener监听文本内容变化，
        //内容变化后去掉非数字字符。
        groupNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterNumericInput(MyGroupAddMiniActivity.this, groupNumberEdit, s);
            }
        });
        // Same filtering for the virtual code field.
        virtualCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterNumericInput(MyGroupAddMiniActivity.this, virtualCodeEdit, s);
            }
        });
        // The account is read once at creation and reused by every insert from this instance.
        account = ContactUtils.getAccount();
        successMsg = getString(StringResourceIds.str_newly_insert_group_success);
        failMsg = getString(StringResourceIds.str_newly_insert_group_failed);


        // Runs after the watchers are attached, so clearing the fields passes through the filter,
        // where an empty string matches and nothing is rewritten.
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // A reused instance is reset: new default name, empty number and empty virtual code.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 根据 intent 初始化群组名称并清空号码与虚拟代码
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives 0, so the proposed name is numbered 1 and the new record id
            // becomes 1.
            lastLocalId = intent.getIntExtra("extra_key_group_last_id_in_local_db", 0);
            if (groupNameEdit != null) {
                int id = lastLocalId + 1;
                String sb = getString(StringResourceIds.str_group);
                String groupName;
                // Pads the next id to three digits after the localized prefix: id 5 gives prefix +
                // "005", 42 gives prefix + "042", and 100 or more is appended unpadded.
                if (id <= 9) {
                    groupName = sb + "00" + id;
                } else if (id <= 99) {
                    groupName = sb + "0" + id;
                } else {
                    groupName = sb + id;
                }
                groupNameEdit.setText(groupName);
                groupNameEdit.setSelection(groupName.length());
            }

            if (groupNumberEdit != null) {
                groupNumberEdit.setText("");
            }

            if (virtualCodeEdit != null) {
                virtualCodeEdit.setText("");
            }

        }
    }

    /**
     * 实现点击效果
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // The back view closes the screen; both confirm views run the same confirm.
        if (id == ViewIds.my_group_add_mini_iv_back) {
            this.finish();
        } else if (id == ViewIds.my_group_add_mini_iv_complete) {
            confirm();
        } else if (id == ViewIds.my_group_add_mini_tv_confirm) {
            confirm();
        }
    }

    /**
     * 文本变化后的处理：只允许数字，去掉其他字符
     */
    public static void filterNumericInput(final MyGroupAddMiniActivity page, final AppCompatEditText edit, final Editable s) {
        if (edit == null) {
            return;
        }
        // The check runs on the trimmed text, so leading or trailing spaces alone do not trigger a
        // rewrite; a null Editable counts as empty and passes.
        final String content = s != null ? s.toString().trim() : "";
        if (!content.matches("\\d*")) {
            //提示框：用户输入内容非法，只允许输入数字
            page.toast("只允许输入数字!");

            //删除非数字字符
            edit.setText(content.replaceAll("[^\\d]", ""));
            //保持光标位于数字串末尾
            final CharSequence charSequence = edit.getText();
            if (charSequence != null) {
                edit.setSelection(charSequence.length());
            }
        }
    }

    /**
     * Returns false for null or empty input and for any character Character.isDigit rejects;
     * confirm calls it on trimmed text.
     */
    public static boolean isAllDigits(final String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public final String getVirtualCode() {
        // Returns the trimmed code text, or an empty string when the field or its text is null.
        return virtualCodeEdit != null && virtualCodeEdit.getText() != null ? virtualCodeEdit.getText().toString().trim() : "";
    }

    public final void toast(String s) {
        if (s == null) {
            return;
        }
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * 按虚拟代码长度补零后写回输入框：长度为 0 时为 00，长度为 1 时末尾补 0
     */
    public final void applyVirtualCodePadding(int idx, String virtualCodeEditText) {
        // Only lengths 0 and 1 change the text: "" becomes "00" and "5" becomes "50"; longer codes
        // are written back unchanged.
        switch (idx) {
            case 0:
                virtualCodeEditText = "00";
                break;
            case 1:
                virtualCodeEditText = virtualCodeEditText + "0";
                break;
            default:
                break;
        }
        if (virtualCodeEdit != null) {
            virtualCodeEdit.setText(virtualCodeEditText);
        }
    }

    /**
     * 点击确定时调用
     */
    public final void confirm() {
        // If the name field or its text is null, localGroupName keeps its previous value.
        if (this.groupNameEdit != null) {
            final Editable groupNameText = this.groupNameEdit.getText();
            if (groupNameText != null) {
                localGroupName = groupNameText.toString().trim();
            }
        }
        if (TextUtils.isEmpty(localGroupName)) {
            toast(getString(StringResourceIds.str_input_group_name_please));
            return;
        }

        //验证群组号码是否有效
        final Editable groupNumberText = this.groupNumberEdit != null ? this.groupNumberEdit.getText() : null;
        String groupNumberEditText = groupNumberText != null ? groupNumberText.toString().trim() : "";
        if (TextUtils.isEmpty(groupNumberEditText)) {
            toast(getString(StringResourceIds.str_input_group_number_please));
            return;
        }
        // Checked before the length and digit rules, so "0123" is rejected for its leading zero.
        if (groupNumberEditText.startsWith("0")) {
            toast(getString(StringResourceIds.str_can_not_start_with_0));
            return;
        }
        //补零处理，此处最多输入6位数字
        final int idx0 = groupNumberEditText.length();
        // More than six characters is rejected; the watcher normally keeps the field to digits,
        // and isAllDigits below checks again.
        if (idx0 > 6) {
            toast(getString(StringResourceIds.str_the_length_of_the_group_number_cannot_exceed_6_digits));
            return;
        }
        //验证群组号码是否全数字
        if (!isAllDigits(groupNumberEditText)) {
            toast(getString(StringResourceIds.str_group_number_only_supports_inputting_numbers));
            return;
        }
        // Right-pads to six digits: "12" becomes "120000", and six digits stay as they are; an
        // empty number returned earlier, so it never reaches this switch.
        switch (idx0) {
            case 0:
                groupNumberEditText = "100000";
                break;
            case 1:
                groupNumberEditText = groupNumberEditText + "00000";
                break;
            case 2:
                groupNumberEditText = groupNumberEditText + "0000";
                break;
            case 3:
                groupNumberEditText = groupNumberEditText + "000";
                break;
            case 4:
                groupNumberEditText = groupNumberEditText + "00";
                break;
            case 5:
                groupNumberEditText = groupNumberEditText + "0";
                break;
            default:
                break;
        }
        if (this.groupNumberEdit != null) {
            // The padded number is written back to the field, and the joined string below reads it
            // from there.
            this.groupNumberEdit.setText(groupNumberEditText);
        }

        //验证虚拟代码是否有效
        String virtualCodeEditText = getVirtualCode();
        final int idx1 = virtualCodeEditText.length();
        //虚拟代码默认值：如果 未输入，补零：00
        //虚拟代码补零：如果 输入一位数字，补零  2位不补零
        if (TextUtils.isEmpty(virtualCodeEditText)) {
            // An empty code is first turned into "00" in the field and reread, so the digit check
            // below sees "00"; idx1 still holds the original length 0.
            applyVirtualCodePadding(idx1, virtualCodeEditText);
            virtualCodeEditText = getVirtualCode();
        }
        //虚拟代码长度验证
        if (idx1 > 2) {
            // Length is checked on the original trimmed code, so three or more characters are
            // rejected.
            toast(getString(StringResourceIds.str_the_length_of_the_virtual_code_cannot_exceed_2_digits));
            return;
        }
        //虚拟代码全数字验证
        if (!isAllDigits(virtualCodeEditText)) {
            toast(getString(StringResourceIds.str_virtual_code_only_supports_inputting_numbers));
            return;
        }
        // Pads a one-digit code in the field, "5" to "50"; for an empty original the field already
        // holds "00" and is set to it again.
        applyVirtualCodePadding(idx1, virtualCodeEditText);

        // Joins the six-digit number and the two-digit code read back from their fields: "12" and
        // "5" give "12000050".
        StringBuilder sb = new StringBuilder()
                .append(this.groupNumberEdit != null && this.groupNumberEdit.getText() != null ?
                        this.groupNumberEdit.getText().toString().trim() : "")
                .append(getVirtualCode());
        final String groupNumberNew = sb.toString();
        if (TextUtils.isEmpty(groupNumberNew)) {
            toast(getString(StringResourceIds.str_input_group_number_please));
            return;
        }

        if (groupNumberNew.startsWith("0")) {
            toast(getString(StringResourceIds.str_can_not_start_with_0));
            return;
        }
        RegionStrategy regionStrategy = RegionStrategyProvider.get();
        CommonUtils.logInfo("ham_myGroupAddMini", "onConfirmClicked regionStrategy is " + regionStrategy);
        // 0 means valid; codes 3, 1 or 2, and 4 pick a toast, and any other non-zero code returns
        // silently.
        final int retCode = regionStrategy.checker.check(groupNumberNew);
        switch (retCode) {
            case 3:
                toast(getString(StringResourceIds.str_number_in_black_list));
                break;
            case 1:
            case 2:
                toast(getString(StringResourceIds.str_input_group_number_please));
                break;
            case 4:
                toast(getString(StringResourceIds.str_num_out_of_range));
                break;
        }
        if (retCode != 0) {
            return;
        }
        // The converted number, not the typed digits, becomes both group number and group name.
        groupNumber = regionStrategy.converter.convert(groupNumberNew);

        CommonUtils.logInfo("ham_myGroupAddMini", "localGroupNameNew:" + this.localGroupName);
        CommonUtils.logInfo("ham_myGroupAddMini", "groupNumberNew:" + this.groupNumber);

        final String account = this.account;
        final String ip = com.bumptech.glide.PickStore.getPickedIp();
        final String groupNumberNewFinal = this.groupNumber;
        final String groupNumberForAccount = groupNumberNewFinal;
        final String groupNameForAccount = groupNumberForAccount;
        final String localGroupNameForAccount = localGroupName;

        final ChannelV6Bean channelV6Bean = new ChannelV6Bean();
        // The new id is lastLocalId + 1, the same number used for the default name.
        channelV6Bean.setId(lastLocalId + 1);
        channelV6Bean.setAccount(account);
        channelV6Bean.setIp(ip);
        channelV6Bean.setGroupNumber(groupNumberForAccount);
        channelV6Bean.setGroupName(groupNameForAccount);
        channelV6Bean.setLocalGroupName(localGroupNameForAccount);

        // The insert runs synchronously on the UI thread with no loading dialog; a positive row id
        // counts as success.
        long rowId = com.bumptech.glide.StageSession.insertChannel(MyGroupAddMiniActivity.this, channelV6Bean);
        if (rowId > 0) {
            toast(successMsg);
            ChannelInsertedListenersHolder.pool.onGroupNewlyInserted(channelV6Bean);
            this.finish();
        } else {
            toast(failMsg);
            // On failure listeners are told through onGroupInserted and the screen stays open with
            // the padded fields visible.
            ChannelInsertedListenersHolder.pool.onGroupInserted(channelV6Bean);
        }
    }

    /**
     * 按键事件
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key code, the device name and the event's number for each key-down reaching the
        // activity, then leaves handling to the superclass.
        CommonUtils.logInfo("ham_myGroupAddMini", "keyCode:" + keyCode
                + ",event.getKeyCode():" + event.getKeyCode()
                + ",DeviceName:" + event.getDevice().getName()
                + ",Number:" + event.getNumber());
        return super.onKeyDown(keyCode, event);
    }

}
