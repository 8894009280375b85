/*
 * Saves the label of the checked radio button under "ip_picked"; ipValues holds view ids and
 * ipLabels the labels at the same indexes.
 */
package app.login;

import android.widget.RadioGroup;

import app.util.CommonUtils;

/**
 * 选择了某个 IP 后, 保存到本地.
 */
public final class IpPickListener implements RadioGroup.OnCheckedChangeListener {

    public final int[] ipValues;
    public final String[] ipLabels;

    public IpPickListener(int[] ipValues, String[] ipLabels) {
        this.ipValues = ipValues;
        this.ipLabels = ipLabels;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int length = ipValues.length;
        for (int i = 0; i < length; i++) {
            // The first matching id wins; an id absent from the array saves nothing.
            if (ipValues[i] == checkedId) {
                CommonUtils.logInfo("ham_PickIpHelp", "选择的Ip是" + ipLabels[i]);
                group.check(checkedId);
                CommonUtils.saveString("ip_picked", ipLabels[i]);
                return;
            }
        }
    }
}
