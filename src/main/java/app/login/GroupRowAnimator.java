/*
 * Drives two parallel display rows. Each row has six digit images, a status text and label,
 * marquee, icon and avatar widgets, all held in public fields. The show methods pass a row's
 * images and status text to the shared textCache with stage 0 or 1. The start methods build a
 * ModeLabelUpdater over the same row's widgets and the shared animationPool and run it on the
 * activity's UI thread. In each row, the plain start method pairs secondRowIndex with final flag
 * 1, while the OrWarn method pairs firstRowIndex with flag 0 and shows a toast instead of silently
 * skipping when the activity is null.
 */
package app.login;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import app.digest.AppHelper;
import app.display.ModeLabelUpdater;

import com.zenlelio.ham.app.App;
import com.zenlelio.ham.view.MarQueenTextView;

/**
 * 群组行控件控制器 —— 同时管理「第一行」和「第二行」两路显示。
 */
public final class GroupRowAnimator {

    // ---- 第一行控件 ----
    public AppCompatImageView firstRowDigit1;   // 数字位1
    public AppCompatImageView firstRowDigit2;   // 数字位2
    public AppCompatImageView firstRowDigit3;   // 数字位3
    public AppCompatImageView firstRowDigit4;   // 数字位4
    public AppCompatImageView firstRowDigit5;   // 数字位5
    public AppCompatImageView firstRowDigit6;   // 数字位6
    public AppCompatTextView  firstRowStatus;   // 状态文本

    public AppCompatTextView   firstRowLabel;
    public MarQueenTextView    firstRowMarquee;
    public View                firstRowRoot;
    public AppCompatImageView  firstRowModeIcon;
    public AppCompatImageView  firstRowAvatar;
    public MarQueenTextView    firstRowNote;
    public AppCompatTextView   firstRowTitle;

    // ---- 第二行控件 ----
    public AppCompatImageView secondRowDigit1;  // 数字位1
    public AppCompatImageView secondRowDigit2;  // 数字位2
    public AppCompatImageView secondRowDigit3;  // 数字位3
    public AppCompatImageView secondRowDigit4;  // 数字位4
    public AppCompatImageView secondRowDigit5;  // 数字位5
    public AppCompatImageView secondRowDigit6;  // 数字位6
    public AppCompatTextView secondRowTitle;    // 状态文本

    public AppCompatTextView   secondRowLabel;
    public MarQueenTextView    secondRowMarquee;
    public View                secondRowRoot;
    public AppCompatImageView  secondRowAvatar;
    public AppCompatImageView  secondRowBadge;
    public MarQueenTextView    secondRowName;
    public AppCompatTextView   secondRowCaption;
    /**
     * Text colours handed to ModeLabelUpdater: the first for the focused stage (white), the second
     * for the other (dark); they are read at call time, so set them before starting an update.
     */
    public int firstRowIndex;
    public int secondRowIndex;
    /** 上下文 Activity 引用 */
    public FragmentActivity hostActivity;

    /**
     * One pool shared by both rows and by every updater built in this class, so updates of either
     * row draw from the same instance.
     */
    public final com.bumptech.glide.GroupDisplayHelper animationPool = new com.bumptech.glide.GroupDisplayHelper(22);

    /**
     * Shared by both show methods: showFirstRow passes stage 0 and showSecondRow stage 1, each
     * with its own row's widgets.
     */
    public final AppHelper textCache = new AppHelper(4, '\0');

    /* ======================================================================
     *  第一行操作（类型 0）
     * ====================================================================== */

    /**
     * 显示第一行的 6 个图片位和状态文字。
     */
    public void showFirstRow(FragmentActivity activity, boolean isDigit, int number,
                              String prefix, String name, String suffix) {
        // number, isDigit and the three strings are passed through unchanged with stage 0, the
        // first row's six digit images and firstRowStatus.
        textCache.showStageChars(activity, 0, number, isDigit,
                prefix, name, suffix,
                firstRowDigit1, firstRowDigit2, firstRowDigit3,
                firstRowDigit4, firstRowDigit5, firstRowDigit6, firstRowStatus);
    }

    /** 在 UI 线程上更新第一行，Activity 为空时不处理 */
    public void startFirstRowAnim(FragmentActivity activity, int fromNum) {
        // A null activity skips the update with no notice, since runOnUiThread needs an activity.
        // A new updater is built on each call, so the widget fields and colour fields are read at
        // call time.
        if (activity != null) {
            // secondRowIndex goes with final argument 1 here, while startFirstRowAnimOrWarn uses
            // firstRowIndex with 0 over the same widgets. firstRowStatus is the status text for
            // both the show and start paths.
            ModeLabelUpdater updater = new ModeLabelUpdater(
                    animationPool, activity, secondRowIndex,
                    firstRowLabel, firstRowMarquee, firstRowModeIcon,
                    fromNum, firstRowAvatar, firstRowNote, firstRowStatus,
                    1);
            // runOnUiThread runs the updater at once when called on the UI thread and otherwise
            // posts it to that thread.
            activity.runOnUiThread(updater);
        }
    }

    /** 在 UI 线程上更新第一行，Activity 为空时弹出 Toast 提示 */
    public void startFirstRowAnimOrWarn(FragmentActivity activity, int fromNum) {
        if (activity == null) {
            // Uses the application instance because there is no activity to show the toast on; no
            // widget is updated.
            Toast.makeText(App.instance, "传入的上下文为空", Toast.LENGTH_SHORT).show();
        } else {
            ModeLabelUpdater updater = new ModeLabelUpdater(
                    animationPool, activity, firstRowIndex,
                    firstRowLabel, firstRowMarquee, firstRowModeIcon,
                    fromNum, firstRowAvatar, firstRowNote, firstRowStatus,
                    0);
            activity.runOnUiThread(updater);
        }
    }

    /* ======================================================================
     *  第二行操作（类型 1）
     * ====================================================================== */

    /**
     * 显示第二行的 6 个图片位和状态文字。
     */
    public void showSecondRow(FragmentActivity activity, boolean isDigit, int number,
                               String prefix, String name, String suffix) {
        // Mirrors showFirstRow with stage 1, the second row's six digit images and secondRowTitle
        // as the status text.
        textCache.showStageChars(activity, 1, number, isDigit,
                prefix, name, suffix,
                secondRowDigit1, secondRowDigit2, secondRowDigit3,
                secondRowDigit4, secondRowDigit5, secondRowDigit6, secondRowTitle);
    }

    /** 在 UI 线程上更新第二行，Activity 为空时不处理 */
    public void startSecondRowAnim(FragmentActivity activity, int fromNum) {
        if (activity != null) {
            // Same pairing as the first row, secondRowIndex with 1. secondRowBadge takes the icon
            // slot that firstRowModeIcon fills in the first row.
            ModeLabelUpdater updater = new ModeLabelUpdater(
                    animationPool, activity, secondRowIndex,
                    secondRowLabel, secondRowMarquee, secondRowBadge,
                    fromNum, secondRowAvatar, secondRowName, secondRowTitle,
                    1);
            activity.runOnUiThread(updater);
        }
    }

    /** 在 UI 线程上更新第二行，Activity 为空时弹出 Toast 提示 */
    public void startSecondRowAnimOrWarn(FragmentActivity activity, int fromNum) {
        if (activity == null) {
            Toast.makeText(App.instance, "传入的上下文为空", Toast.LENGTH_SHORT).show();
        } else {
            // firstRowIndex with 0, matching startFirstRowAnimOrWarn, but over the second row's
            // widgets.
            ModeLabelUpdater updater = new ModeLabelUpdater(
                    animationPool, activity, firstRowIndex,
                    secondRowLabel, secondRowMarquee, secondRowBadge,
                    fromNum, secondRowAvatar, secondRowName, secondRowTitle,
                    0);
            activity.runOnUiThread(updater);
        }
    }
}
