/*
 * Fills one of two display rows of a shared GroupRowAnimator, the first (frequencyEnum 0) or the
 * second (1), for link, channel or frequency mode. The ...ForSide methods pick that row's views
 * from the animator and hand them to the matching show...Mode method. That method writes the
 * header text, toggles which info views are visible, then starts the row animation and passes the
 * row data to the animator. The modeUi field must be assigned before any call; while it is null
 * the methods return early and leave every view untouched.
 */
package app.login;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import app.res.StringResourceIds;
import app.util.CommonUtils;
import com.zenlelio.ham.bean.ChainLinkV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.view.MarQueenTextView;

/**
 * 实现 左右两边 一种模式的ui设置
 */
public final class ModeUi {

    /**
     * Shared animator that holds both rows' views and the host activity. Callers assign it
     * directly, and each method reads it once into a local so a single call works against one
     * reference throughout.
     */
    public GroupRowAnimator modeUi;

    /**
     * Shows a chained link on the given row. The label is fixed to LINK and the marquee shows the
     * chain link name. The info root, image and type views are hidden, and the status title is
     * shown with the TX offset taken from checkedFrequency. A side other than 0 or 1 still updates
     * the views but starts no animation and sends no row data.
     */
    public void showLinkMode(int frequencyEnum, ChainLinkV6Bean chainLinkV6Bean, String checkedFrequency,
            AppCompatTextView label, MarQueenTextView marqueeText, View infoRoot, AppCompatImageView imageView,
            MarQueenTextView typePrimary, AppCompatTextView statusTitle) {

        GroupRowAnimator modeUi = this.modeUi;
        if (modeUi == null) {
            CommonUtils.logError("ham_ModeUiLinkV1", "commonModeUi 为空 ,无法显示 链路 模式的UI");
            return;
        }
        // The host activity comes from the animator, so the animation and row calls below use the
        // activity the animator holds.
        final FragmentActivity activity = modeUi.hostActivity;

        if (label != null) {
            label.setText("LINK");
        }

        // Empty defaults keep the marquee text and the row ids as blank strings when no bean is
        // given.
        String headerText = "";
        if (chainLinkV6Bean != null) {
            headerText = chainLinkV6Bean.getChainLinkName();
        }

        if (marqueeText != null) {
            marqueeText.setText(headerText);
        }
        if (infoRoot != null) {
            infoRoot.setVisibility(View.GONE);
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (typePrimary != null) {
            typePrimary.setVisibility(View.GONE);
        }
        String statusTitleText = "";
        // Only the first underscore-separated segment that still contains TX after its dots are
        // removed is used, with 正 turned into + and 负 into -. For example, RX145.500_TX正0.600
        // splits into RX145.500 and TX正0.600. The first has no TX; the second becomes TX正0600 and
        // then TX+0600. With no TX segment, a null bean or an empty checkedFrequency, the title
        // stays empty.
        if (chainLinkV6Bean != null && !TextUtils.isEmpty(checkedFrequency)) {
            String[] split = checkedFrequency.split("_");

            for (String s : split) {

                if (!TextUtils.isEmpty(s)) {
                    String replaceSpan = s.replace(".", "");
                    //移除多余的分隔符.

                    if (!TextUtils.isEmpty(replaceSpan)) {
                        // The match is case-sensitive, so a segment carrying a lowercase tx is
                        // skipped.
                        if (replaceSpan.contains("TX")) {
                            //tx 正频率 频率 偏移量
                            if (replaceSpan.contains("正")) {
                                statusTitleText = replaceSpan.replace("正", "+");
                            } else if (replaceSpan.contains("负")) {
                                statusTitleText = replaceSpan.replace("负", "-");
                            } else {
                                statusTitleText = replaceSpan;
                            }
                            // Stopping at the first match means a later TX segment never overrides
                            // it.
                            break;
                        }
                    }

                }
            }
        }

        // The status title is made visible even when its text is empty, so link mode always
        // reveals that line.
        if (statusTitle != null) {
            statusTitle.setVisibility(View.VISIBLE);
            statusTitle.setText(statusTitleText);
        }

        String groupId = "";
        String channelId = "";
        if (chainLinkV6Bean != null) {
            groupId = chainLinkV6Bean.getGroupNumber();
            channelId = chainLinkV6Bean.getChainLinkFrequencyValue();
        }

        // The row decides which check is made: row 0 asks AppNavHelper.isIdle and row 1 asks
        // isBusy. When the check is true the OrWarn variant starts the animation, otherwise the
        // plain one runs, and the same flag is passed on with the row data. Both link methods pass
        // 2 as the fixed code, channel mode passes 1 and frequency mode passes 0.
        switch (frequencyEnum) {
            case 0:
                boolean idle = AppNavHelper.isIdle();
                if (idle) {
                    modeUi.startFirstRowAnimOrWarn(activity, 2);
                } else {
                    modeUi.startFirstRowAnim(activity, 2);
                }
                // Row data is sent after the animation starts: the group number, the unparsed
                // checkedFrequency and the link frequency value.
                modeUi.showFirstRow(activity, idle, 2, groupId, checkedFrequency, channelId);
                break;
            case 1:
                boolean busy = AppNavHelper.isBusy();
                if (busy) {
                    modeUi.startSecondRowAnimOrWarn(activity, 2);
                } else {
                    modeUi.startSecondRowAnim(activity, 2);
                }
                modeUi.showSecondRow(activity, busy, 2, groupId, checkedFrequency, channelId);
                break;
        }
    }

    /**
     * Uses the same view layout as showLinkMode but reads a LinkV7Bean. The marquee shows the
     * group name, the status title shows the link offset, and the ids are the group number and the
     * down link value.
     */
    public void showLinkV7Mode(int frequencyEnum, LinkV7Bean linkV7Bean, String checkedFrequency,
            AppCompatTextView label, MarQueenTextView marqueeText, View infoRoot, AppCompatImageView imageView,
            MarQueenTextView typePrimary, AppCompatTextView statusTitle) {

        GroupRowAnimator modeUi = this.modeUi;
        if (modeUi == null) {
            CommonUtils.logError("ham_ModeUiLink", "commonModeUi 为空 ,无法显示 链路 模式的UI");
            return;
        }
        if (linkV7Bean != null) {
            CommonUtils.logDebug("ham_ModeUiLink", linkV7Bean.toString());
        }

        if (label != null) {
            label.setText("LINK");
        }

        //这里 显示的是 链路名字
        String headerText = "";
        if (linkV7Bean != null) {
            headerText = linkV7Bean.getGroup_name();
        }

        if (marqueeText != null) {
            marqueeText.setText(headerText);
        }
        if (infoRoot != null) {
            infoRoot.setVisibility(View.GONE);
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (typePrimary != null) {
            typePrimary.setVisibility(View.GONE);
        }

        String statusTitleText = "";
        if (linkV7Bean != null) {
            // Unlike showLinkMode, nothing is parsed here. The bean's offset string is shown
            // unchanged, and checkedFrequency only travels on to the animator.
            statusTitleText = linkV7Bean.getLink_offset();
        }
        if (statusTitle != null) {
            statusTitle.setVisibility(View.VISIBLE);
            statusTitle.setText(statusTitleText);
        }

        String groupId = "";
        String channelId = "";
        if (linkV7Bean != null) {
            groupId = linkV7Bean.getGroup_number();
            channelId = linkV7Bean.getDown_link();
        }


        final FragmentActivity activity = modeUi.hostActivity;
        switch (frequencyEnum) {
            case 0:
                boolean idle = AppNavHelper.isIdle();
                if (idle) {
                    modeUi.startFirstRowAnimOrWarn(activity, 2);
                } else {
                    modeUi.startFirstRowAnim(activity, 2);
                }
                modeUi.showFirstRow(activity, idle, 2, groupId, checkedFrequency, channelId);
                break;
            case 1:
                boolean busy = AppNavHelper.isBusy();
                if (busy) {
                    modeUi.startSecondRowAnimOrWarn(activity, 2);
                } else {
                    modeUi.startSecondRowAnim(activity, 2);
                }
                modeUi.showSecondRow(activity, busy, 2, groupId, checkedFrequency, channelId);
                break;
        }
    }

    /**
     * 显示 信道 模式 左右两边 的UI
     *
     * @param frequencyEnum 指定 当前显示的 信道 模式 为 A 或者 B .
     */

    public void showChannelMode(FragmentActivity activity, int frequencyEnum, ChannelV6Bean channelV6Bean,
            MarQueenTextView marqueeText) {
        // Channel mode uses the activity passed in rather than the animator's and changes only the
        // marquee. It leaves the label, info views and status title as they were, so whatever the
        // previous mode set on this row stays in place.
        GroupRowAnimator modeUi = this.modeUi;
        if (modeUi == null) {
            CommonUtils.logError("ham_ModeUiChannel", "commonModeUi 为空 ,无法显示 链路 模式的UI");
            return;
        }

        String headerText = "";
        if (channelV6Bean != null) {
            headerText = channelV6Bean.getLocalGroupName();
        }

        if (marqueeText != null) {
            marqueeText.setText(headerText);
        }

        // The local group name serves as both header and nickname. The group number formatted by
        // GroupDisplayHelper is sent as the display id next to the raw one.
        String groupId = "";
        String nickname = "";
        if (channelV6Bean != null) {
            groupId = channelV6Bean.getGroupNumber();
            nickname = channelV6Bean.getLocalGroupName();
        }
        // Formatting runs even when channelV6Bean is null, in which case it receives the empty
        // group number.
        String displayGroupId = com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(groupId);


        switch (frequencyEnum) {
            case 0:
                boolean idle = AppNavHelper.isIdle();
                if (idle) {
                    modeUi.startFirstRowAnimOrWarn(activity, 1);
                } else {
                    modeUi.startFirstRowAnim(activity, 1);
                }
                modeUi.showFirstRow(activity, idle, 1, groupId, nickname, displayGroupId);
                break;
            case 1:
                boolean busy = AppNavHelper.isBusy();
                if (busy) {
                    modeUi.startSecondRowAnimOrWarn(activity, 1);
                } else {
                    modeUi.startSecondRowAnim(activity, 1);
                }
                modeUi.showSecondRow(activity, busy, 1, groupId, nickname, displayGroupId);
                break;
        }
    }

    /**
     * 显示 频率 模式 左右两边 的UI
     *
     * @param frequencyEnum 指定 当前显示的 频率 模式的频率 为 A 或者 B
     */
    public void showFrequencyMode(int frequencyEnum, String groupId, String nickname, MarQueenTextView marqueeText,
            View infoRoot, AppCompatImageView imageView, MarQueenTextView typePrimary, AppCompatTextView statusTitle) {

        GroupRowAnimator modeUi = this.modeUi;
        if (modeUi == null) {
            CommonUtils.logError("ham_ModeUiFrequency", "commonModeUi 为空 ,无法显示 频率 模式的UI");
            return;
        }

        final FragmentActivity activity = modeUi.hostActivity;

        // The header prefers the nickname passed through GroupDisplayHelper.formatGroupNumber. An
        // empty or null nickname falls back to the str_group_mode resource, or to the literal
        // Group Mode when the animator has no activity.
        String headerText = "";
        if (!TextUtils.isEmpty(nickname)) {
            headerText = com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(nickname);
        } else {
            if (activity != null) {
                headerText = activity.getString(StringResourceIds.str_group_mode);
            } else {
                headerText = "Group Mode";
            }
        }

        if (marqueeText != null) {
            marqueeText.setText(headerText);
        }
        // Frequency mode is the reverse of link mode: the info root, image and type views are
        // shown and the status title is hidden. Switching a row between the two modes therefore
        // restores each view.
        if (infoRoot != null) {
            infoRoot.setVisibility(View.VISIBLE);
        }
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        if (typePrimary != null) {
            typePrimary.setVisibility(View.VISIBLE);
        }
        if (statusTitle != null) {
            statusTitle.setVisibility(View.GONE);
        }

        switch (frequencyEnum) {
            case 0:
                boolean idle = AppNavHelper.isIdle();
                if (idle) {
                    modeUi.startFirstRowAnimOrWarn(activity, 0);
                } else {
                    modeUi.startFirstRowAnim(activity, 0);
                }

                // Here the display id is the formatted groupId, not the nickname used for the
                // header.
                modeUi.showFirstRow(activity, idle, 0, groupId, nickname, com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(groupId));
                break;
            case 1:
                boolean busy = AppNavHelper.isBusy();
                if (busy) {
                    modeUi.startSecondRowAnimOrWarn(activity, 0);
                } else {
                    //开始动画
                    modeUi.startSecondRowAnim(activity, 0);
                }
                modeUi.showSecondRow(activity, busy, 0, groupId, nickname, com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(groupId));
                break;
        }
    }

    /**
     * 显示当前 A或者B 为链路模式 需要的ui
     *
     * @param frequencyEnum A 或者 B
     * @param chainLinkV6Bean 链路模式
     * @param checkedFrequency  A B 显示区域需要显示的字符串
     */
    public void showLinkForSide(int frequencyEnum, LinkV7Bean chainLinkV6Bean, String checkedFrequency) {
        // Row 0 maps to the animator's first-row views and row 1 to the second-row ones. The
        // second row's name and caption views take the places of the first row's note and title.
        // Any other side is ignored without logging.
        if (frequencyEnum == 0) {
            GroupRowAnimator modeUi = this.modeUi;
            if (modeUi == null) {
                CommonUtils.logError("ham_ModeUiLink", "commonModeUi 为空 ,无法显示 A 舞台 链路模式 的UI");
            } else {
                showLinkV7Mode(0, chainLinkV6Bean, checkedFrequency, modeUi.firstRowLabel, modeUi.firstRowMarquee,
                        modeUi.firstRowRoot, modeUi.firstRowAvatar, modeUi.firstRowNote, modeUi.firstRowTitle);
            }
        } else if (frequencyEnum == 1) {
            GroupRowAnimator modeUi = this.modeUi;
            if (modeUi == null) {
                CommonUtils.logError("ham_ModeUiLink", "commonModeUi 为空 ,无法显示 B 舞台 链路模式 的UI");
            } else {
                showLinkV7Mode(1, chainLinkV6Bean, checkedFrequency, modeUi.secondRowLabel, modeUi.secondRowMarquee,
                        modeUi.secondRowRoot, modeUi.secondRowAvatar, modeUi.secondRowName, modeUi.secondRowCaption);
            }
        }
    }

    /**
     * 显示当前左右两边 为信道模式 需要的 ui
     *
     * @param frequencyEnum A 或者 B
     * @param channelV6Bean 信道模式
     */
    public void showChannelForSide(int frequencyEnum,  ChannelV6Bean channelV6Bean) {
        // Only the row's marquee and the animator's activity are handed over, because
        // showChannelMode touches no other view.
        if (frequencyEnum == 0) {
            GroupRowAnimator modeUi = this.modeUi;
            if (modeUi == null) {
                CommonUtils.logError("ham_ModeUiChannel", "commonModeUi 为空 ,无法显示 A舞台 信道 模式的UI");
            } else {
                showChannelMode(modeUi.hostActivity, 0, channelV6Bean, modeUi.firstRowMarquee);
            }
        } else if (frequencyEnum == 1) {
            GroupRowAnimator modeUi = this.modeUi;
            if (modeUi == null) {
                CommonUtils.logError("ham_ModeUiChannel", "commonModeUi 为空 ,无法显示 B舞台 信道 模式的UI");
            } else {
                showChannelMode(modeUi.hostActivity, 1, channelV6Bean, modeUi.secondRowMarquee);
            }
        }
    }

    /**
     * 显示当前左右两边 为频率模式 需要的 ui
     *
     * @param frequencyEnum A 或者 B
     * @param groupId       频率模式 需要显示的 频率值
     * @param nickname      频率模式的 昵称 ，
     */
    public void showFrequencyForSide(int frequencyEnum, String groupId, String nickname) {
        // Uses the same row mapping as showLinkForSide; groupId and nickname pass through
        // unchanged to showFrequencyMode.
        if (frequencyEnum == 0) {
            GroupRowAnimator modeUi = this.modeUi;
            if (modeUi == null) {
                CommonUtils.logError("ham_ModeUiFrequency", "commonModeUi 为空 ,无法显示 A舞台 频率 模式的UI");
            } else {
                showFrequencyMode(0, groupId, nickname, modeUi.firstRowMarquee, modeUi.firstRowRoot,
                        modeUi.firstRowAvatar, modeUi.firstRowNote, modeUi.firstRowTitle);
            }
        } else if (frequencyEnum == 1) {
            GroupRowAnimator modeUi = this.modeUi;
            if (modeUi == null) {
                CommonUtils.logError("ham_ModeUiFrequency", "commonModeUi 为空 ,无法显示 B舞台 频率 模式的UI");
            } else {
                showFrequencyMode(1, groupId, nickname, modeUi.secondRowMarquee, modeUi.secondRowRoot,
                        modeUi.secondRowAvatar, modeUi.secondRowName, modeUi.secondRowCaption);
            }
        }
    }

}
