/*
 * Checks whether a group number belongs to the group now shown by one of two mode selections, and
 * if it does shows a toast built from the caller's text. The first selection reads pickInfo with
 * frequency, channel and link, and the second reads otherPickInfo with the matching other beans.
 * Callers set these public fields before asking, and any that are still null make the check fail.
 * Both methods share one context field, which the first call of either fills in from App.instance.
 */
package app.display;

import android.content.Context;

import util.HamUtils;

import com.zenlelio.ham.app.App;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

/**
 * Shows a toast when a group number matches the group of the current mode
 * (0 = frequency, 1 = channel, 2 = link) of one of two mode selections.
 */
public final class GroupToastHelper {

    /**
     * Filled from App.instance on the first check, if unset.
     */
    public Context context;
    /**
     * Gives the current mode of the first selection; while it is null, showGroupToast always
     * returns false without touching the context.
     */
    public ModePickInfoV6Bean pickInfo = null;
    public ModePickInfoV6Bean otherPickInfo = null;
    /**
     * Holds the group compared in mode 0; frequency, channel and link are each read only when the
     * selection's current mode is 0, 1 or 2 respectively.
     */
    public FrequencyV6Bean frequency = null;
    public FrequencyV6Bean otherFrequency = null;
    public ChannelV6Bean channel = null;
    public ChannelV6Bean otherChannel = null;
    public LinkV7Bean link = null;
    public LinkV7Bean otherLink = null;

    /** Returns true if a toast was shown for the first mode selection. */
    public final boolean showGroupToast(String groupNumber, String name, String frequencyText, String channelText,
                                        String linkText, String action) {
        // Copied into a local once, so the null check and the later getCurrentMode call use the
        // same object even if the field is reassigned in between.
        ModePickInfoV6Bean pickInfo = this.pickInfo;
        if (pickInfo != null) {
            // Filled only when a selection is present, and kept afterwards for both methods to
            // use.
            if (context == null) {
                context = App.instance;
            }

            // Any mode other than 0, 1 or 2 matches none of the branches and falls through to
            // return false.
            int mode = pickInfo.getCurrentMode();
            if (mode == 0) {
                FrequencyV6Bean frequency = this.frequency;
                // groupNumber is the receiver of equals, so it must not be null whenever the bean
                // for the current mode is set; a null group on the bean simply does not match.
                if (frequency != null && groupNumber.equals(frequency.getGroupNumber())) {
                    // The text is the parts joined by single spaces; for example name "Net",
                    // frequencyText "438.500" and action "joined" give "Net 438.500 joined".
                    HamUtils.showCustomToast(context, name + " " + frequencyText + " " + action, 0);
                    return true;
                }
            } else if (mode == 1) {
                ChannelV6Bean channel = this.channel;
                if (channel != null && groupNumber.equals(channel.getGroupNumber())) {
                    HamUtils.showCustomToast(context, name + " " + channelText + " " + action, 0);
                    return true;
                }
            } else if (mode == 2) {
                LinkV7Bean link = this.link;
                if (link != null && groupNumber.equals(link.getGroup_number())) {
                    HamUtils.showCustomToast(context, name + " " + linkText + " " + action, 0);
                    return true;
                }
            }
        }
        // Also reached when the bean for the current mode is null or its group differs, so false
        // means no toast was shown.
        return false;
    }

    /** Returns true if a toast was shown for the second mode selection. */
    public final boolean showOtherGroupToast(String groupNumber, String name, String frequencyText, String channelText,
                                             String linkText, String action) {
        // Same checks as showGroupToast, but against the second selection and the other beans; the
        // two methods never look at each other's fields.
        ModePickInfoV6Bean otherPickInfo = this.otherPickInfo;
        if (otherPickInfo != null) {
            if (context == null) {
                context = App.instance;
            }

            // A selection can be in a different mode from the first one, so each method reads its
            // own current mode.
            int mode = otherPickInfo.getCurrentMode();
            if (mode == 0) {
                FrequencyV6Bean otherFrequency = this.otherFrequency;
                if (otherFrequency != null && groupNumber.equals(otherFrequency.getGroupNumber())) {
                    HamUtils.showCustomToast(context, name + " " + frequencyText + " " + action, 0);
                    return true;
                }
            } else if (mode == 1) {
                ChannelV6Bean otherChannel = this.otherChannel;
                if (otherChannel != null && groupNumber.equals(otherChannel.getGroupNumber())) {
                    HamUtils.showCustomToast(context, name + " " + channelText + " " + action, 0);
                    return true;
                }
            } else if (mode == 2) {
                // LinkV7Bean exposes its group through getGroup_number, unlike the frequency and
                // channel beans.
                LinkV7Bean otherLink = this.otherLink;
                if (otherLink != null && groupNumber.equals(otherLink.getGroup_number())) {
                    HamUtils.showCustomToast(context, name + " " + linkText + " " + action, 0);
                    return true;
                }
            }
        }
        return false;
    }
}
