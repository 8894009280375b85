/*
 * Lets the user enter a group number one key at a time on a keypad device and saves it as a new
 * channel. The number is held in eight char slots: six main digits (slots 1–6) and two VC digits
 * (slots 7–8). A space in a slot means empty, and each slot is drawn by an image view through
 * mGlyphRenderer. onKeyDown sends digit keys to appendDigit, removes digits on BACK, and switches
 * between the two sections on DPAD up/down. On the confirm key it pads the empty slots with zeros,
 * checks and converts the eight digits through the region strategy, and stores the result with
 * saveChannel. The custom key handling runs only when mIsMiniMode is set.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import app.data2.ChannelInsertedListenersHolder;
import app.ham.dao.RegionStrategy;
import app.ham.dao.RegionStrategyProvider;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.ContactUtils;
import util.HamUtils;
import com.bumptech.glide.GroupDisplayHelper;
import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;

/**
 * Screen state lives in plain fields that the key handlers change directly. The two edit-mode
 * flags pick which slots appendDigit and BACK work on.
 */
public class MyGroupAddMiniV2Activity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    public boolean mIsMiniMode = false;
    public boolean mIsSpecial = false;
    public boolean mIsNettaDebug = false;
    public String mLocalGroupNameStr;

    /**
     * Id read from the launching intent, default 0. saveChannel gives the new channel this value
     * plus one, and it is also used to look up mLocalGroupNameStr.
     */
    public int mLastGroupIdInLocalDB = 0;

    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One runnable instance is reused. The SPACE key removes any pending post of it before posting
     * it again, and onDestroy removes it so it cannot run after the screen is gone.
     */
    public final CharInputRunnable mCharInputRunnable = new CharInputRunnable(0, this);

    public AppCompatImageView mImageViewIndicatorFirstSixDigits;

    public AppCompatImageView mImageViewChar1;
    public AppCompatImageView mImageViewChar2;
    public AppCompatImageView mImageViewChar3;
    public AppCompatImageView mImageViewChar4;
    public AppCompatImageView mImageViewChar5;
    public AppCompatImageView mImageViewChar6;

    public AppCompatImageView mImageViewChar7;
    public AppCompatImageView mImageViewChar8;

    /**
     * Each slot starts as a space, the empty marker that appendDigit, BACK and the trim in the
     * confirm path all test for.
     */
    public char mCharArray1 = " ".toCharArray()[0];
    public char mCharArray2 = " ".toCharArray()[0];
    public char mCharArray3 = " ".toCharArray()[0];
    public char mCharArray4 = " ".toCharArray()[0];
    public char mCharArray5 = " ".toCharArray()[0];
    public char mCharArray6 = " ".toCharArray()[0];

    /**
     * Slots 7 and 8 hold the VC digits. When the number is confirmed, they are appended after the
     * six main digits.
     */
    public char mCharArray7 = " ".toCharArray()[0];
    public char mCharArray8 = " ".toCharArray()[0];

    public AppCompatImageView mImageViewIndicatorVC;

    public GroupDisplayHelper mGlyphRenderer;//通过更改对应的数字图片，实现数字逐位展示效果

    public String mAccountAB;
    /**
     * The shown code always sets these two flags as a pair, so exactly one is true. Entry starts
     * in the first-six section.
     */
    public boolean mOnlyEditFirstSixDigits = true;
    public boolean mOnlyEditVcDigits = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group_add_mini_v2);

        mImageViewIndicatorFirstSixDigits = findViewById(R.id.my_group_add_mini_v2_image_view_indicator_first_six_digits);

        mImageViewChar1 = findViewById(R.id.my_group_add_mini_v2_image_view_char_1);
        mImageViewChar2 = findViewById(R.id.my_group_add_mini_v2_image_view_char_2);
        mImageViewChar3 = findViewById(R.id.my_group_add_mini_v2_image_view_char_3);
        mImageViewChar4 = findViewById(R.id.my_group_add_mini_v2_image_view_char_4);
        mImageViewChar5 = findViewById(R.id.my_group_add_mini_v2_image_view_char_5);
        mImageViewChar6 = findViewById(R.id.my_group_add_mini_v2_image_view_char_6);

        mImageViewChar7 = findViewById(R.id.my_group_add_mini_v2_image_view_char_7);
        mImageViewChar8 = findViewById(R.id.my_group_add_mini_v2_image_view_char_8);

        mImageViewIndicatorVC = findViewById(R.id.my_group_add_mini_v2_image_view_indicator_vc);

        mGlyphRenderer = new GroupDisplayHelper(21);

        // Focus goes to the first-six indicator to match the starting edit mode. DPAD up/down move
        // focus between the two indicators.
        mImageViewIndicatorFirstSixDigits.requestFocus();

        // The device flags are read once here. onKeyLongPress calls isN57A again instead of
        // reading mIsMiniMode.
        mIsMiniMode = HamUtils2.isN57A();
        mIsSpecial = HamUtils2.isSpecialBuild();
        mIsNettaDebug = HamUtils2.isK39Board512();

        mOnlyEditFirstSixDigits = true;
        mOnlyEditVcDigits = false;
        // The account is captured once at creation and later passed to saveChannel as the channel
        // owner.
        mAccountAB = ContactUtils.getAccount();

        final Intent intent = getIntent();
        if (intent != null) {
            mLastGroupIdInLocalDB = intent.getIntExtra(
                    "extra_key_group_last_id_in_local_db",
                    0
            );
            mLocalGroupNameStr = HamUtils2.getGroupName(this, mLastGroupIdInLocalDB);

        }

        // This lookup runs whether or not an intent was supplied. With no intent the id stays 0,
        // and the name is looked up for id 0.
        mLocalGroupNameStr = HamUtils2.getGroupName(this, mLastGroupIdInLocalDB);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) clears every pending post on this handler, not only the
        // char-input runnable.
        mHandler.removeCallbacks(mCharInputRunnable);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // On other devices every key goes straight to the base Activity, so none of the slot
        // editing below happens.
        if (!mIsMiniMode) {
            return super.onKeyDown(keyCode, event);
        }

        CommonUtils.logInfo("ham_myGroupAddMiniV2", "onKeyDown,keycode==" + keyCode + ",KeyEvent==" + event.getAction());

        // `&&` binds tighter than `||`, so confirm means DPAD_CENTER on a special build, or ENTER
        // or DPAD_CENTER on a NettaDebug board.
        if (mIsSpecial && keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || mIsNettaDebug && keyCode == KeyEvent.KEYCODE_ENTER
                || mIsNettaDebug && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

            // trim removes the empty-slot spaces at both ends. For digits entered left to right,
            // the result is just the typed digits.
            final String enteredGroupNumber = getInputDigits().toString().trim();

            // Nothing typed in the first six slots gives an empty string. A leading zero is also
            // rejected, before any padding happens.
            if (TextUtils.isEmpty(enteredGroupNumber)) {
                Toast.makeText(this,
                        getString(R.string.str_input_group_number_please),
                        Toast.LENGTH_SHORT).show();
            } else if (enteredGroupNumber.startsWith("0")) {
                Toast.makeText(this,
                        getString(R.string.str_can_not_start_with_0),
                        Toast.LENGTH_SHORT).show();
            } else {

                // get @enteredGroupNumber  length
                final int length = enteredGroupNumber.length();

                // The trimmed length marks where typing stopped. Every later main slot is set to
                // '0', both in the field and on screen. Example: typing 1, 2 leaves "12    ",
                // length 2, so slots 3–6 become '0' and the main part reads "120000". A length of
                // 6 pads nothing.
                if (length == 1) {

                    mCharArray2 = '0';
                    mCharArray3 = '0';
                    mCharArray4 = '0';
                    mCharArray5 = '0';
                    mCharArray6 = '0';

                    mGlyphRenderer.showDigit(this, '0', mImageViewChar2);
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar3);
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar4);
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar5);
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar6);

                } else if (length == 2) {

                    mCharArray3 = '0';
                    mCharArray4 = '0';
                    mCharArray5 = '0';
                    mCharArray6 = '0';

                    mGlyphRenderer.showDigit(this, '0', mImageViewChar3);
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar4);
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar5);
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar6);

                } else if (length == 3) {

                    mCharArray4 = '0';
                    mCharArray5 = '0';
                    mCharArray6 = '0';

                    mGlyphRenderer.showDigit(this, '0', mImageViewChar4);
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar5);
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar6);

                } else if (length == 4) {

                    mCharArray5 = '0';
                    mCharArray6 = '0';

                    mGlyphRenderer.showDigit(this, '0', mImageViewChar5);
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar6);

                } else if (length == 5) {

                    mCharArray6 = '0';
                    mGlyphRenderer.showDigit(this, '0', mImageViewChar6);
                }

                // The VC slots are padded the same way through fillVcDigits. No VC digits gives
                // "00", and a single 5 in slot 7 gives "50".
                final String vCodeStr = new StringBuilder(2)
                        .append(mCharArray7)
                        .append(mCharArray8)
                        .toString()
                        .trim();
                if (TextUtils.isEmpty(vCodeStr)) {
                    fillVcDigits(0);
                } else {
                    final int len = vCodeStr.length();
                    fillVcDigits(len);
                }

                // the first six digits are read again after zero padding
                final String groupNumStrCorrect =
                        getInputDigits().toString().trim() + new StringBuilder(2)
                                .append(mCharArray7)
                                .append(mCharArray8)
                                .toString()
                                .trim();

                // groupNumStrCorrect now always has eight characters, such as "12000050" from the
                // examples above. That string is what the region strategy checks and converts.
                final RegionStrategy regionStrategy = RegionStrategyProvider.getStrategy();
                CommonUtils.logInfo("ham_myGroupAddMiniV2",
                        "onMenuKeyDown regionStrategy is " + regionStrategy);
                // Only code 0 lets the save go ahead. Codes 1 and 2 share the "input group number"
                // toast, and codes 3 and 4 each show their own message. Any other code shows
                // nothing and saves nothing. The zero padding written above stays on screen even
                // when the check fails.
                final int code = regionStrategy.checker.check(groupNumStrCorrect);
                switch (code) {
                    case 0: {
                        break;
                    }
                    case 1:
                    case 2: {
                        HamUtils.showCustomToast(this,
                                getString(R.string.str_input_group_number_please), 0);
                        break;
                    }
                    case 3: {
                        HamUtils.showCustomToast(this,
                                getString(R.string.str_number_in_black_list), 0);
                        break;
                    }
                    case 4: {
                        HamUtils.showCustomToast(this,
                                getString(R.string.str_num_out_of_range), 0);
                        break;
                    }
                    default:
                        break;
                }

                if (code == 0) {

                    // convert to correct format of the group number
                    final String correctGpNum = regionStrategy
                            .converter
                            .convert(groupNumStrCorrect);

                    CommonUtils.logInfo("ham_myGroupAddMiniV2", "群组名称，localGroupNameStr==" + mLocalGroupNameStr);
                    CommonUtils.logInfo("ham_myGroupAddMiniV2", "前6位，first6Str==" + enteredGroupNumber);
                    CommonUtils.logInfo("ham_myGroupAddMiniV2", "虚拟码，vcStr==" + vCodeStr);
                    LogHelper.logMessage("真正的群组号码，groupNumberStr==", correctGpNum, "ham_myGroupAddMiniV2");

                    // The account, the currently picked server IP and the looked-up local group
                    // name are stored together with the converted number.
                    final String account = mAccountAB;
                    final String ip = PickStore.getPickedIp();
                    final String localGroupNameStr = mLocalGroupNameStr;

                    final long l = saveChannel(account, ip, correctGpNum, localGroupNameStr);

                    // A positive insert result closes the screen. Otherwise a failure toast is
                    // shown and the padded digits stay in place for another try.
                    if (l > 0) {
                        HamUtils.showCustomToast(this,
                                getString(R.string.str_newly_insert_group_success), 0);
                        finish();
                    } else {
                        HamUtils.showCustomToast(this,
                                getString(R.string.str_newly_insert_group_failed), 0);
                    }
                }
            }
            // The confirm key is always consumed, even when validation stopped with a toast.
            return true;
        }

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: {

                // BACK clears the rightmost filled slot of the active section, from slot 6 down to
                // slot 1, one slot per press.
                if (mOnlyEditFirstSixDigits) {
                    if (mCharArray6 != ' ') {
                        mCharArray6 = ' ';
                        mGlyphRenderer.showDigit(this, ' ', mImageViewChar6);
                        return true;
                    } else if (mCharArray5 != ' ') {
                        mCharArray5 = ' ';
                        mGlyphRenderer.showDigit(this, ' ', mImageViewChar5);
                        return true;
                    } else if (mCharArray4 != ' ') {
                        mCharArray4 = ' ';
                        mGlyphRenderer.showDigit(this, ' ', mImageViewChar4);
                        return true;
                    } else if (mCharArray3 != ' ') {
                        mCharArray3 = ' ';
                        mGlyphRenderer.showDigit(this, ' ', mImageViewChar3);
                        return true;
                    } else if (mCharArray2 != ' ') {
                        mCharArray2 = ' ';
                        mGlyphRenderer.showDigit(this, ' ', mImageViewChar2);
                        return true;
                    } else if (mCharArray1 != ' ') {
                        mCharArray1 = ' ';
                        mGlyphRenderer.showDigit(this, ' ', mImageViewChar1);
                        return true;
                    }
                }

                // In the VC section slot 8 is cleared before slot 7, the reverse of the order
                // appendDigit fills them. When the active section is already empty, BACK goes to
                // the base Activity.
                if (mOnlyEditVcDigits) {
                    if (mCharArray8 != ' ') {
                        mCharArray8 = ' ';
                        mGlyphRenderer.showDigit(this, ' ', mImageViewChar8);
                        return true;
                    } else if (mCharArray7 != ' ') {
                        mCharArray7 = ' ';
                        mGlyphRenderer.showDigit(this, ' ', mImageViewChar7);
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);
            }

            // On special builds the pound key is swallowed. Elsewhere it falls through to the base
            // handler.
            case KeyEvent.KEYCODE_POUND: {
                if (mIsSpecial) {
                    return true;
                }
                break;
            }

            // Up and down are always consumed. Focus and mode change only when the move actually
            // leaves the current section.
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (mOnlyEditVcDigits) {
                    mOnlyEditFirstSixDigits = true;
                    mOnlyEditVcDigits = false;
                    mImageViewIndicatorFirstSixDigits.requestFocus();
                }
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (mOnlyEditFirstSixDigits) {
                    mOnlyEditFirstSixDigits = false;
                    mOnlyEditVcDigits = true;
                    mImageViewIndicatorVC.requestFocus();
                }
                return true;
            }

            // hand '0' to the runnable after one second
            case KeyEvent.KEYCODE_SPACE: {
                // Only NettaDebug boards handle SPACE. The digit is handed over after a 1000 ms
                // delay, and each new press cancels a pending one, so repeated presses restart the
                // wait.
                if (mIsNettaDebug) {
                    mHandler.removeCallbacks(mCharInputRunnable);
                    mHandler.removeCallbacksAndMessages(null);
                    mCharInputRunnable.digit = '0';
                    mHandler.postDelayed(mCharInputRunnable, 1000);
                    return true;
                }
                break;
            }

            // KEYCODE_0 is the only digit key accepted without a device check.
            case KeyEvent.KEYCODE_0: {
                appendDigit('0');
                return true;
            }
            // letter keys count as digits only when dial keys are enabled
            case KeyEvent.KEYCODE_1:
            // On NettaDebug boards PERIOD gives '1', and A, D, G, J, M, P, T and W give 2 through
            // 9. On other devices those keys reach the base handler.
            case KeyEvent.KEYCODE_PERIOD: {
                if (mIsNettaDebug || keyCode == KeyEvent.KEYCODE_1) {
                    appendDigit('1');
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_A: {
                if (mIsNettaDebug || keyCode == KeyEvent.KEYCODE_2) {
                    appendDigit('2');
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_D: {
                if (mIsNettaDebug || keyCode == KeyEvent.KEYCODE_3) {
                    appendDigit('3');
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_G: {
                if (mIsNettaDebug || keyCode == KeyEvent.KEYCODE_4) {
                    appendDigit('4');
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_J: {
                if (mIsNettaDebug || keyCode == KeyEvent.KEYCODE_5) {
                    appendDigit('5');
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_M: {
                if (mIsNettaDebug || keyCode == KeyEvent.KEYCODE_6) {
                    appendDigit('6');
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_P: {
                if (mIsNettaDebug || keyCode == KeyEvent.KEYCODE_7) {
                    appendDigit('7');
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_T: {
                if (mIsNettaDebug || keyCode == KeyEvent.KEYCODE_8) {
                    appendDigit('8');
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_W: {
                if (mIsNettaDebug || keyCode == KeyEvent.KEYCODE_9) {
                    appendDigit('9');
                    return true;
                }
                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {

        // Long-pressing BACK closes the screen at once, whatever has been typed.
        if (!HamUtils2.isN57A()) {
            return super.onKeyLongPress(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                return true;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mLastGroupIdInLocalDB = intent.getIntExtra(
                    "extra_key_group_last_id_in_local_db",
                    0
            );
            mLocalGroupNameStr = HamUtils2.getGroupName(this, mLastGroupIdInLocalDB);
        }
    }

    /**
     * The return value is the result of StageSession.insertChannel, and onKeyDown treats a value
     * above zero as success.
     */
    private long saveChannel(String account,
                             String ip,
                             String groupNumberStr,
                             String groupNameStr) {

        ChannelV6Bean channelV6Bean = new ChannelV6Bean();
        // The new id is one above the id passed in by the caller.
        channelV6Bean.setId(mLastGroupIdInLocalDB + 1);
        channelV6Bean.setAccount(account);
        channelV6Bean.setIp(ip);
        channelV6Bean.setGroupNumber(groupNumberStr);
        // The group name field gets the converted group number, while the looked-up name goes into
        // the local group name.
        channelV6Bean.setGroupName(groupNumberStr);
        channelV6Bean.setLocalGroupName(groupNameStr);

        // sync to database
        final long dbInsert = StageSession.insertChannel(this, channelV6Bean);
        // A positive result notifies the listener pool of a newly inserted group. Any other result
        // is reported through onGroupInserted.
        if (dbInsert > 0) {
            ChannelInsertedListenersHolder.pool.onGroupNewlyInserted(channelV6Bean);
        } else {
            ChannelInsertedListenersHolder.pool.onGroupInserted(channelV6Bean);
        }

        return dbInsert;
    }

    /**
     * The result always has six characters, with spaces for empty slots, so callers trim it before
     * checking its length.
     */
    public final StringBuilder getInputDigits() {
        return new StringBuilder(8).append(mCharArray1).append(mCharArray2)
                .append(mCharArray3).append(mCharArray4).append(mCharArray5).append(mCharArray6);
    }

    /**
     * The digit goes into the leftmost empty slot of the active section, and its image is updated
     * with it.
     */
    public final void appendDigit(char digit) {
        if (mOnlyEditFirstSixDigits) {
            if (mCharArray1 == ' ') {
                mCharArray1 = digit;
                mGlyphRenderer.showDigit(this, digit, mImageViewChar1);
            } else if (mCharArray2 == ' ') {
                mCharArray2 = digit;
                mGlyphRenderer.showDigit(this, digit, mImageViewChar2);
            } else if (mCharArray3 == ' ') {
                mCharArray3 = digit;
                mGlyphRenderer.showDigit(this, digit, mImageViewChar3);
            } else if (mCharArray4 == ' ') {
                mCharArray4 = digit;
                mGlyphRenderer.showDigit(this, digit, mImageViewChar4);
            } else if (mCharArray5 == ' ') {
                mCharArray5 = digit;
                mGlyphRenderer.showDigit(this, digit, mImageViewChar5);
            } else if (mCharArray6 == ' ') {
                mCharArray6 = digit;
                mGlyphRenderer.showDigit(this, digit, mImageViewChar6);
            } else {
                // When all six main slots are full, slots 2–6 are cleared and the new digit goes
                // into slot 1, so typing starts a fresh number instead of being ignored.
                mCharArray2 = ' ';
                mCharArray3 = ' ';
                mCharArray4 = ' ';
                mCharArray5 = ' ';
                mCharArray6 = ' ';
                mGlyphRenderer.showDigit(this, ' ', mImageViewChar2);
                mGlyphRenderer.showDigit(this, ' ', mImageViewChar3);
                mGlyphRenderer.showDigit(this, ' ', mImageViewChar4);
                mGlyphRenderer.showDigit(this, ' ', mImageViewChar5);
                mGlyphRenderer.showDigit(this, ' ', mImageViewChar6);
                mCharArray1 = digit;
                mGlyphRenderer.showDigit(this, digit, mImageViewChar1);
            }
        } else {
            if (mCharArray7 == ' ') {
                mCharArray7 = digit;
                mGlyphRenderer.showDigit(this, digit, mImageViewChar7);
            } else if (mCharArray8 == ' ') {
                mCharArray8 = digit;
                mGlyphRenderer.showDigit(this, digit, mImageViewChar8);
            } else {
                // With both VC slots full, slot 8 is cleared and the new digit replaces slot 7.
                // Example: "34" followed by 5 becomes "5 ".
                mCharArray8 = ' ';
                mGlyphRenderer.showDigit(this, ' ', mImageViewChar8);
                mCharArray7 = digit;
                mGlyphRenderer.showDigit(this, digit, mImageViewChar7);
            }
        }
    }

    /**
     * len is the trimmed VC length, and a length of 2 changes nothing. The len 1 case pads only
     * slot 8, because appendDigit fills slot 7 first and BACK clears slot 8 first, so one VC digit
     * is always in slot 7.
     */
    public final void fillVcDigits(int len) {
        if (len == 0) {
            mCharArray7 = '0';
            mCharArray8 = '0';
            mGlyphRenderer.showDigit(this, '0', mImageViewChar7);
            mGlyphRenderer.showDigit(this, '0', mImageViewChar8);
        } else if (len == 1) {
            mCharArray8 = '0';
            mGlyphRenderer.showDigit(this, '0', mImageViewChar8);
        }
    }
}
