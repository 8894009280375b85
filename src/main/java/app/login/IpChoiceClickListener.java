/*
 * Handles taps on three IP choice rows, stores the chosen address under "ip_picked" and redraws
 * each row's background and ring icon. ipList, rowViews and iconViews are parallel by index, and
 * activity must be set before a click arrives.
 */
package app.login;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import app.res.Drawable2;
import app.res.ViewIds;
import app.util.CommonUtils;

/**
 * 选择 IP 的点击回调.
 */
public final class IpChoiceClickListener implements View.OnClickListener {

    public AppCompatActivity activity;
    public String[] ipList;
    public String ipMei;
    public String ipYa;
    public String ipDongYa;
    public String ipSpare1;
    public String ipSpare2;
    public String ipSpare3;

    public AppCompatTextView meiLabel;
    public AppCompatTextView yaLabel;
    public AppCompatTextView dongYaLabel;
    public AppCompatImageView[] iconViews;

    public View meiRow;
    public View yaRow;
    public View dongYaRow;
    public AppCompatImageView meiIconLeft;
    public AppCompatImageView yaIconLeft;
    public AppCompatImageView dongYaIconLeft;
    public AppCompatImageView meiIconRight;
    public AppCompatImageView yaIconRight;
    public AppCompatImageView dongYaIconRight;
    public View[] rowViews;

    /**
     * Compares case-insensitively, saves the list's own spelling of the match and marks only that
     * index as selected.
     */
    public final void selectIp(String ip) {
        if (ipList == null) {
            return;
        }

        // Each drawable is loaded once per call and shared by every row it is applied to.
        Resources res = activity.getResources();
        Resources.Theme theme = activity.getTheme();
        Drawable bgUnselected = ResourcesCompat.getDrawable(res, Drawable2.shape_radio_normal, theme);
        Drawable bgSelected = ResourcesCompat.getDrawable(res, Drawable2.shape_radio_checked, theme);
        Drawable iconUnselected = ResourcesCompat.getDrawable(res, Drawable2.shape_ring, theme);
        Drawable iconSelected = ResourcesCompat.getDrawable(res, Drawable2.shape_ring_solid, theme);

        // Both view arrays are indexed by i, so each must be at least as long as ipList. If
        // nothing matches, as with a null ip, every row is drawn unselected and nothing is saved;
        // if several entries match, each is saved and the last stays.
        for (int i = 0; i < ipList.length; i++) {
            if (ipList[i].equalsIgnoreCase(ip)) {
                //选中 IP
                CommonUtils.logInfo("ham_PickIpHelpV2", "保存的ip是" + ipList[i] + ",对应的位置是" + i);
                CommonUtils.saveString("ip_picked", ipList[i]);
                if (rowViews != null) rowViews[i].setBackground(bgSelected);
                if (iconViews != null) iconViews[i].setImageDrawable(iconSelected);
            } else {
                //非选中 IP.
                if (rowViews != null) rowViews[i].setBackground(bgUnselected);
                if (iconViews != null) iconViews[i].setImageDrawable(iconUnselected);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the three IP row ids are handled; any other id does nothing.
        int id = view.getId();
        if (id == ViewIds.pick_ip_mei) {
            selectIp(ipMei);
        } else if (id == ViewIds.pick_ip_ya) {
            selectIp(ipYa);
        } else if (id == ViewIds.pick_ip_dong_ya) {
            selectIp(ipDongYa);
        }
    }
}
