/*
 * Provides a screen where the user enters a six-digit group number on a ten-key keypad and saves
 * it as a new chain-link record. Digits go into inputBuffer through appendDigit, the increase and
 * decrease buttons or setInputText, and every change is redrawn as digit images by refreshDisplay
 * and setCharImage. On save, the text must be six digits, start with 8 and fall within 800001 to
 * 899999. The intent extra for the wait position selects the path: any value other than 0 or 1
 * inserts a record through SessionFlags and reports the outcome to the listeners in
 * ChainLinkAddListenersHolder, while 0 and 1 only run the checks against the stage numbers.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.SessionFlags;
import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;
import com.bumptech.glide.JobRunnable;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChainLinkV6Bean;

import java.util.ArrayList;

import app.data2.ChainLinkAddListenersHolder;
import app.res.LayoutIds;
import app.res.Drawable2;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.ContactUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.InstanceHolder;

/**
 * 添加频道
 */
public class ChainAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 删除按钮的触摸监听
     */
    public final MultiTouchListener touchListener = new MultiTouchListener(1, this);

    /**
     * 字符显示 区域
     */
    public AppCompatImageView charView1, charView2, charView3, charView4, charView5, charView6, charView7, charView8;

    /**
     * 删除按钮
     */
    public AppCompatTextView deleteTextView;

    /**
     * 输入的频道号
     */
    public final StringBuilder inputBuffer = new StringBuilder();

    /**
     * 最后一个频道的 id
     */
    public int lastChainLinkId;

    /**
     * 从等待位置添加时的位置，0 和 1 以外为正常入口
     */
    public int waitPosition;

    /**
     * 账号
     */
    public String account;

    /**
     * 频道号范围文字
     */
    public String rangeText;

    /**
     * 频道超出范围提示信息
     */
    public String rangeErrorMessage;
    /**
     * Toast texts for the insert result, both loaded once in onCreate.
     */
    public String joinSuccessMessage;
    public String joinFailedMessage;

    /**
     * 手动输入的频道号
     */
    public String linkNumber;

    public boolean pending = false;
    /**
     * Keypad keys for digits 0 to 9, each routed through onClick to appendDigit with its own
     * digit.
     */
    public AppCompatTextView numberView0;
    public AppCompatTextView numberView1;
    public AppCompatTextView numberView2;
    public AppCompatTextView numberView3;
    public AppCompatTextView numberView4;
    public AppCompatTextView numberView5;
    public AppCompatTextView numberView6;
    public AppCompatTextView numberView7;
    public AppCompatTextView numberView8;
    public AppCompatTextView numberView9;
    /**
     * Second delete control; it shares onClick handling and touchListener with deleteTextView.
     */
    public AppCompatImageView deleteImageView;
    /**
     * Main-thread handler; the save and confirm buttons remove timeoutTask from it before
     * validating.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final JobRunnable timeoutTask = new JobRunnable(4, ChainAddActivity.this);

    /**
     * Plays the digit's sound with a flag for a Chinese system locale, then appends it. Once the
     * buffer already holds six or more characters it is cleared first, so the next key starts a
     * new number: "812345" followed by "6" becomes "6".
     */
    public final void appendDigit(String digit) {
        boolean isChineseSys = HamUtils2.isChineseLocale(ChainAddActivity.this);
        String trimmed = digit.trim();
        InstanceHolder.INSTANCE.playDigit(trimmed, isChineseSys);

        if (inputBuffer.length() >= 6) {
            inputBuffer.setLength(0);
        }
        inputBuffer.append(digit);
        refreshDisplay();
    }

    /**
     * Binds the back, save, confirm, increase, decrease, delete and ten digit views to this
     * listener, then reads the account, the intent extras and the message strings.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_chain_add);
        findViewById(ViewIds.chain_add_iv_back).setOnClickListener(this);
        findViewById(ViewIds.chain_add_iv_save).setOnClickListener(this);

        charView1 = findViewById(ViewIds.chain_add_image_view_char_1);
        charView2 = findViewById(ViewIds.chain_add_image_view_char_2);
        charView3 = findViewById(ViewIds.chain_add_image_view_char_3);
        charView4 = findViewById(ViewIds.chain_add_image_view_char_4);
        charView5 = findViewById(ViewIds.chain_add_image_view_char_5);
        charView6 = findViewById(ViewIds.chain_add_image_view_char_6);
        charView7 = findViewById(ViewIds.chain_add_image_view_char_7);
        charView8 = findViewById(ViewIds.chain_add_image_view_char_8);

        findViewById(ViewIds.chain_add_text_view_increase).setOnClickListener(this);
        findViewById(ViewIds.chain_add_text_view_decrease).setOnClickListener(this);

        deleteTextView = findViewById(ViewIds.chain_add_tv_del);
        numberView0 = findViewById(ViewIds.chain_add_tv_num_0);
        numberView1 = findViewById(ViewIds.chain_add_tv_num_1);
        numberView2 = findViewById(ViewIds.chain_add_tv_num_2);
        numberView3 = findViewById(ViewIds.chain_add_tv_num_3);
        numberView4 = findViewById(ViewIds.chain_add_tv_num_4);
        numberView5 = findViewById(ViewIds.chain_add_tv_num_5);
        numberView6 = findViewById(ViewIds.chain_add_tv_num_6);
        numberView7 = findViewById(ViewIds.chain_add_tv_num_7);
        numberView8 = findViewById(ViewIds.chain_add_tv_num_8);
        numberView9 = findViewById(ViewIds.chain_add_tv_num_9);
        deleteTextView.setOnClickListener(this);
        deleteTextView.setOnTouchListener(touchListener);
        numberView0.setOnClickListener(this);
        numberView1.setOnClickListener(this);
        numberView2.setOnClickListener(this);
        numberView3.setOnClickListener(this);
        numberView4.setOnClickListener(this);
        numberView5.setOnClickListener(this);
        numberView6.setOnClickListener(this);
        numberView7.setOnClickListener(this);
        numberView8.setOnClickListener(this);
        numberView9.setOnClickListener(this);
        deleteImageView = findViewById(ViewIds.chain_add_iv_del);
        deleteImageView.setOnClickListener(this);
        deleteImageView.setOnTouchListener(touchListener);
        findViewById(ViewIds.chain_add_tv_confirm).setOnClickListener(this);

        account = ContactUtils.getAccount();
        Intent intent = getIntent();
        if (intent != null) {
            // With no extras, the last id defaults to 0, so the new record gets id 1, and the wait
            // position defaults to -1, which selects the normal menu path in onClick.
            lastChainLinkId = intent.getIntExtra("extra_key_chain_link_last_id", 0);
            waitPosition = intent.getIntExtra("extra_key_add_chain_link_from_wait_position", -1);
        }
        rangeText = getString(StringResourceIds.str_range);
        // Builds the out-of-range text from the localized message, a comma, the range label and
        // the bounds 800001 and 899999. Every validation failure on save shows this text.
        rangeErrorMessage = getString(StringResourceIds.str_link_number_out_of_range) + "," + rangeText + "800001,899999";
        joinSuccessMessage = getString(StringResourceIds.str_join_link_success);
        joinFailedMessage = getString(StringResourceIds.str_join_link_failed);
    }

    /**
     * Reads the same two extras as onCreate when the activity is reused. The typed number in
     * inputBuffer is left as it was.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            lastChainLinkId = intent.getIntExtra("extra_key_chain_link_last_id", 0);
            waitPosition = intent.getIntExtra("extra_key_add_chain_link_from_wait_position", -1);
        }
    }

    /**
     * Dispatches on the clicked view id: back, step up, step down, save or confirm, delete, or a
     * digit key.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.chain_add_iv_back) {
            finish();
            return;
        } else if (id == ViewIds.chain_add_text_view_increase) {
            String content = inputBuffer.toString();
            if (TextUtils.isEmpty(content)) {
                setInputText("800001");
                return;
            }
            if (!content.startsWith("8")) {
                setInputText("800001");
                HamUtils.showCustomToast(ChainAddActivity.this, rangeErrorMessage, Toast.LENGTH_SHORT);
                return;
            }
            long value;
            try {
                value = Long.parseLong(content);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A parse failure falls back to 800001, which the step below then turns into
                // 800002.
                value = 800001;
            }
            if (value == 899999) {
                HamUtils.showCustomToast(ChainAddActivity.this, getString(StringResourceIds.str_reach_max_value), Toast.LENGTH_SHORT);
            } else {
                // The step is clamped into 800001 to 899999, so a partial entry is lifted to the
                // lower bound. For example, "812" becomes 813 and is clamped to 800001, while
                // "800001" becomes 800002.
                value++;
                value = Math.min(value, 899999);
                value = Math.max(value, 800001);
                setInputText(value + "");
            }
            return;
        } else if (id == ViewIds.chain_add_text_view_decrease) {
            String content = inputBuffer.toString();
            if (TextUtils.isEmpty(content)) {
                setInputText("899999");
                return;
            }
            if (!content.startsWith("8")) {
                setInputText("899999");
                HamUtils.showCustomToast(ChainAddActivity.this, rangeErrorMessage, Toast.LENGTH_SHORT);
                return;
            }
            long value;
            try {
                value = Long.parseLong(content);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                value = 899999;
            }
            if (value == 800001) {
                HamUtils.showCustomToast(ChainAddActivity.this, getString(StringResourceIds.str_reach_min_value), Toast.LENGTH_SHORT);
            } else {
                // A partial entry such as "85" steps to 84, and the max clamp lifts it to 800001.
                value--;
                value = Math.min(value, 899999);
                value = Math.max(value, 800001);
                setInputText(value + "");
            }
            return;
        } else if (id == ViewIds.chain_add_iv_save || id == ViewIds.chain_add_tv_confirm) {
            // The whole buffer is taken as the number; it is also kept in linkNumber for the
            // checks that follow.
            handler.removeCallbacks(timeoutTask);
            String content = inputBuffer.toString();
            linkNumber = content;
            if (waitPosition != 0 && waitPosition != 1) {//正常菜单入口

                if (TextUtils.isEmpty(content)) {
                    HamUtils.showCustomToast(ChainAddActivity.this, getString(StringResourceIds.str_input_link_number_please), Toast.LENGTH_SHORT);
                    return;
                }
                // On this path, empty input is answered with a prompt above, so no record is built
                // with an empty group number.
                if (TextUtils.isEmpty(content)) {
                    ChainLinkV6Bean bean = new ChainLinkV6Bean();
                    bean.setId(lastChainLinkId + 1);
                    bean.setAccount(account);
                    bean.setIp(PickStore.getPickedIp());
                    bean.setGroupNumber("");
                    bean.setGroupName("");
                    bean.setChainLinkFrequencyValue("");
                    bean.setChainLinkName("");
                    long row = SessionFlags.insertChainLink(ChainAddActivity.this, bean);
                    if (row > 0) {
                        HamUtils.showCustomToast(ChainAddActivity.this, joinSuccessMessage, Toast.LENGTH_SHORT);
                        ArrayList<ChainLinkV6Bean> savedChainLinks = SessionFlags.queryChainLinks(ChainAddActivity.this, account);
                        ChainLinkAddListenersHolder.pool.onChainLinkAddSuccess(-1, bean, savedChainLinks);
                        finish();
                    } else {
                        HamUtils.showCustomToast(ChainAddActivity.this, joinFailedMessage, Toast.LENGTH_SHORT);
                        ChainLinkAddListenersHolder.pool.onChainLinkAdded(bean);
                    }
                    return;
                }
                // The checks run in this order: length, leading 8, then numeric range. For
                // example, "800000" passes the first two but fails value < 800001.
                if (linkNumber.length() != 6) {
                    HamUtils.showCustomToast(ChainAddActivity.this, rangeErrorMessage, Toast.LENGTH_SHORT);
                    return;
                }
                if (!linkNumber.startsWith("8")) {
                    HamUtils.showCustomToast(ChainAddActivity.this, rangeErrorMessage, Toast.LENGTH_SHORT);
                    return;
                }
                // The -1 default makes any text that fails to parse fall below 800001 and get the
                // range message.
                long value = -1;
                try {
                    value = Long.parseLong(linkNumber);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (value < 800001) {
                    HamUtils.showCustomToast(ChainAddActivity.this, rangeErrorMessage, Toast.LENGTH_SHORT);
                    return;
                }
                if (value > 899999) {
                    HamUtils.showCustomToast(ChainAddActivity.this, rangeErrorMessage, Toast.LENGTH_SHORT);
                    return;
                }
                // The new record's id is one above the last id from the intent. It is stamped with
                // the current account and the picked IP, and the other names are left empty.
                ChainLinkV6Bean bean = new ChainLinkV6Bean();
                bean.setId(lastChainLinkId + 1);
                bean.setAccount(account);
                bean.setIp(PickStore.getPickedIp());
                bean.setGroupNumber(linkNumber);
                bean.setGroupName("");
                bean.setChainLinkFrequencyValue("");
                bean.setChainLinkName("");
                // A positive row value counts as success. The screen then reloads this account's
                // saved chain links, passes them with the bean to the listeners, and closes.
                long row = SessionFlags.insertChainLink(ChainAddActivity.this, bean);
                if (row > 0) {
                    HamUtils.showCustomToast(ChainAddActivity.this, joinSuccessMessage, Toast.LENGTH_SHORT);
                    ArrayList<ChainLinkV6Bean> savedChainLinks = SessionFlags.queryChainLinks(ChainAddActivity.this, account);
                    ChainLinkAddListenersHolder.pool.onChainLinkAddSuccess(-1, bean, savedChainLinks);
                    finish();
                } else {
                    // On a failed insert the screen stays open so the user can retry, and the
                    // listeners receive the bean through onChainLinkAdded instead.
                    HamUtils.showCustomToast(ChainAddActivity.this, joinFailedMessage, Toast.LENGTH_SHORT);
                    ChainLinkAddListenersHolder.pool.onChainLinkAdded(bean);
                }
                return;
            }

            //从等待位置进入
            if (TextUtils.isEmpty(content)) {
                HamUtils.showCustomToast(ChainAddActivity.this, getString(StringResourceIds.str_input_link_number_please), Toast.LENGTH_SHORT);
            } else {
                if (linkNumber.length() != 6) {
                    HamUtils.showCustomToast(ChainAddActivity.this, rangeErrorMessage, Toast.LENGTH_SHORT);
                    return;
                }
                if (!linkNumber.startsWith("8")) {
                    HamUtils.showCustomToast(ChainAddActivity.this, rangeErrorMessage, Toast.LENGTH_SHORT);
                    return;
                }
                long value = -1;
                try {
                    value = Long.parseLong(linkNumber);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (value < 800001) {
                    HamUtils.showCustomToast(ChainAddActivity.this, rangeErrorMessage, Toast.LENGTH_SHORT);
                    return;
                }
                if (value > 899999) {
                    HamUtils.showCustomToast(ChainAddActivity.this, rangeErrorMessage, Toast.LENGTH_SHORT);
                    return;
                }
                // Position 0 rejects the number held in StageSession.groupNumberB, and position 1
                // rejects the one in groupNumberA, each with its own toast.
                if (waitPosition == 0) {//号码是否已在阶段B等待
                    if (linkNumber.equals(StageSession.groupNumberB)) {
                        HamUtils.showCustomToast(ChainAddActivity.this, getString(StringResourceIds.str_number_has_been_waited_in_stage_b), Toast.LENGTH_SHORT);
                        return;
                    }
                } else if (waitPosition == 1) {//号码是否已在阶段A等待
                    if (linkNumber.equals(StageSession.groupNumberA)) {
                        HamUtils.showCustomToast(ChainAddActivity.this, getString(StringResourceIds.str_number_has_been_waited_in_stage_a), Toast.LENGTH_SHORT);
                        return;
                    }
                }
            }
            return;
        } else if (id == ViewIds.chain_add_iv_del || id == ViewIds.chain_add_tv_del) {
            // Removes only the last character; on an empty buffer the click does nothing and the
            // display is not redrawn.
            if (inputBuffer.length() > 0) {
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                refreshDisplay();
            }
        } else if (id == ViewIds.chain_add_tv_num_0) {
            appendDigit("0");
        } else if (id == ViewIds.chain_add_tv_num_1) {
            appendDigit("1");
        } else if (id == ViewIds.chain_add_tv_num_2) {
            appendDigit("2");
        } else if (id == ViewIds.chain_add_tv_num_3) {
            appendDigit("3");
        } else if (id == ViewIds.chain_add_tv_num_4) {
            appendDigit("4");
        } else if (id == ViewIds.chain_add_tv_num_5) {
            appendDigit("5");
        } else if (id == ViewIds.chain_add_tv_num_6) {
            appendDigit("6");
        } else if (id == ViewIds.chain_add_tv_num_7) {
            appendDigit("7");
        } else if (id == ViewIds.chain_add_tv_num_8) {
            appendDigit("8");
        } else if (id == ViewIds.chain_add_tv_num_9) {
            appendDigit("9");
        }
    }

    /**
     * Maps the first eight buffer characters onto the eight image slots. Slots past the current
     * length get a space, which setCharImage draws as the horizontal-line placeholder, so "81"
     * shows two digits and six lines.
     */
    public final void refreshDisplay() {
        int len = inputBuffer.length();
        setCharImage(len >= 1 ? inputBuffer.charAt(0) : ' ', charView1);
        setCharImage(len >= 2 ? inputBuffer.charAt(1) : ' ', charView2);
        setCharImage(len >= 3 ? inputBuffer.charAt(2) : ' ', charView3);
        setCharImage(len >= 4 ? inputBuffer.charAt(3) : ' ', charView4);
        setCharImage(len >= 5 ? inputBuffer.charAt(4) : ' ', charView5);
        setCharImage(len >= 6 ? inputBuffer.charAt(5) : ' ', charView6);
        setCharImage(len >= 7 ? inputBuffer.charAt(6) : ' ', charView7);
        setCharImage(len >= 8 ? inputBuffer.charAt(7) : ' ', charView8);
    }

    /**
     * A null slot is skipped. Otherwise the character is stored as the view's tag and an image is
     * picked: digits 0 to 9 get their own drawable, and any other character, such as the space for
     * an empty slot, gets the line image.
     */
    public final void setCharImage(char c, AppCompatImageView charView) {
        if (charView == null) {
            return;
        }
        charView.setTag(c);
        charView.setTag(c);
        int res;
        switch (c) {
            case '0':
                res = Drawable2.img_0;
                break;
            case '1':
                res = Drawable2.img_1;
                break;
            case '2':
                res = Drawable2.img_2;
                break;
            case '3':
                res = Drawable2.img_3;
                break;
            case '4':
                res = Drawable2.img_4;
                break;
            case '5':
                res = Drawable2.img_5;
                break;
            case '6':
                res = Drawable2.img_6;
                break;
            case '7':
                res = Drawable2.img_7;
                break;
            case '8':
                res = Drawable2.img_8;
                break;
            case '9':
                res = Drawable2.img_9;
                break;
            default:
                res = Drawable2.img_h_line;
                break;
        }
        charView.setImageDrawable(ContextCompat.getDrawable(ChainAddActivity.this, res));
    }

    /**
     * Replaces the whole buffer with the trimmed input; null counts as empty, which leaves every
     * slot showing the placeholder after the redraw.
     */
    public final void setInputText(String input) {
        if (input == null) {
            input = "";
        }
        input = input.trim();
        inputBuffer.setLength(0);
        inputBuffer.append(input);
        refreshDisplay();
    }
}
