package com.bumptech.glide;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.data.RequestManagerHolder;
import app.digest.DigestHolder;
import app.display.DigitImageLoader;
import app.option.KeyUpdater;
import app.res.StringResourceIds;
import pool.ObjectFactory;

import com.zenlelio.ham.app.App;

/**
 * Kind 21 and 28 draw the seven-segment digits of the group number editors; the static helpers
 * read a frequency group number: region prefix, six frequency digits, two-digit virtual code. Kind 20 is
 * the key updater of options without one, kind 25 makes the SHA-256 digests of the disk cache keys.
 * Kind 0 gives the shown stage names (stageLabel, stageName, stageGroupName, focusedStageName);
 * kind 29 is the lock of the account activation check.
 */
public final class GroupDisplayHelper implements KeyUpdater, ObjectFactory {
    /**
     * True once the activation check for an unknown account was started, so it runs only once.
     * It is set under the lock HamUtils2.glideHelper, a kind-29 instance.
     */
    public static boolean activationCheckStarted;

    public final int kind;

    public GroupDisplayHelper() {
        this.kind = 0;
    }

    public GroupDisplayHelper(int kind) {
        this.kind = kind;
    }

    /**
     * The stage label, "A" band for stage 0 and "B" band for any other stage.
     */
    public static String stageLabel(int stage, Context context) {
        return context.getString(stage == 0 ? StringResourceIds.str_a_band : StringResourceIds.str_b_band);
    }

    /**
     * A stage name as the notification, the widget and the talk info show it: the stage label,
     * a space, then the stage's group name.
     */
    public static String stageName(String stageLabel, String groupName) {
        return stageLabel + " " + groupName;
    }

    /**
     * The shown name of one stage's group (StageSession.groupNameA for stage 0, StageSession.groupNameB for stage 1).
     */
    public final String stageGroupName(Context context, String groupName, int stage) {
        return stageName(stageLabel(stage, context), groupName);
    }

    /**
     * The shown name of the focused stage (StageSession.focusedStage), "" when neither stage is focused.
     */
    public final String focusedStageName(Context context) {
        int stage = StageSession.focusedStage;
        return stage == 0 ? stageGroupName(context, StageSession.groupNameA, 0) : stage == 1 ? stageGroupName(context, StageSession.groupNameB, 1) : "";
    }

    // The last two digits of an eight-digit group code: the virtual code.
    public static String virtualCode(String code) {
        return code.substring(6);
    }

    /**
     * A frequency group number as the stage shows it: its six frequency digits with a dot after
     * the third, 438500 giving "438.500". Any other name or number comes back as it is.
     */
    public static String formatGroupNumber(String groupNumber) {
        String code = groupCode(groupNumber);
        if (code == null) {
            return groupNumber;
        }
        String digits = frequencyDigits(code);
        return digits.substring(0, 3) + "." + digits.substring(3);
    }

    // The first six digits of an eight-digit group code.
    public static String frequencyDigits(String code) {
        return code.substring(0, 6);
    }

    /**
     * The eight-digit code (six frequency digits and the two-digit virtual code) at the end of a
     * group number, after any region prefix; null when the number has fewer than eight digits or
     * anything but digits.
     */
    public static String groupCode(String groupNumber) {
        if (groupNumber == null || groupNumber.length() < 8) {
            return null;
        }
        for (int i = 0; i < groupNumber.length(); i++) {
            if (!Character.isDigit(groupNumber.charAt(i))) {
                return null;
            }
        }
        return groupNumber.substring(groupNumber.length() - 8);
    }

    /**
     * True when the group number carries the frequency code (see groupCode), as frequency and
     * chain link groups do.
     */
    public static boolean hasGroupCode(String groupNumber) {
        return groupCode(groupNumber) != null;
    }

    /**
     * The frequency a frequency group's name shows; such a group is named by its number, so this
     * is formatGroupNumber of the name.
     */
    public static String formatGroupName(String groupName) {
        return formatGroupNumber(groupName);
    }

    /**
     * True when a stored chain link of this group name is receive-only (only_receive 1 in
     * chain_link_v7, as the link list from the server gives it).
     */
    public static boolean isReceiveOnlyLink(String groupName) {
        if (TextUtils.isEmpty(groupName) || App.instance == null) {
            return false;
        }
        RequestManagerHolder manager = RequestManagerHolder.getInstance(App.instance);
        SQLiteDatabase db = manager.open();
        try (Cursor cursor = db.query("chain_link_v7", new String[]{"only_receive"},
                "group_name = ? and only_receive = 1", new String[]{groupName}, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        } finally {
            manager.close();
        }
    }

    /**
     * Shows one character as a digit image (a line for anything but 0 to 9), on the caller's
     * thread.
     */
    public final void showDigit(FragmentActivity activity, char digit, AppCompatImageView imageView) {
        new DigitImageLoader(this, activity, digit, imageView, 0).run();
    }

    /**
     * Kind 20: an option without its own updater adds nothing to the cache key.
     */
    @Override
    public void updateDiskCacheKey(byte[] keyBytes, Object obj, MessageDigest messageDigest) {
    }

    /**
     * Kind 25: a pooled SHA-256 digest.
     */
    @Override
    public Object create() {
        try {
            return new DigestHolder(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
