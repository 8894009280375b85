/*
 * Fills and opens the marker info popup when a single marker on the Google map is tapped. It
 * writes the user name and snippet into the info text and stores the tapped item as the call
 * icon's tag. The call icon is shown only for an online user who is not the local user. If the
 * popup is not already showing, it opens centred over its anchor with the background dimmed.
 */
package app.callback2;

import android.view.Gravity;
import android.view.View;

import app.util.CommonUtils;
import app.util.MorePopupWindow;
import com.google.maps.android.clustering.ClusterManager;
import com.zenlelio.ham.bean.MarkerItemGoogle;
import com.zenlelio.ham.fragment.MapGoogleFragment;

public final class MapGoogleClusterClickListener implements ClusterManager.OnClusterItemClickListener<MarkerItemGoogle> {
    public final MapGoogleFragment fragment;
    public MapGoogleClusterClickListener(MapGoogleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onClusterItemClick(MarkerItemGoogle item) {
        if (item != null) {
            if (fragment.infoText != null) {
                // The text is two lines: the user name, then the snippet on the next line.
                String convertString = item.getUserName() + "\n" + item.getSnippet();
                fragment.infoText.setText(convertString);
            }
            CommonUtils.logInfo("ham_MapGoogleFt", "imageViewMapMarkerVoiceHalfCall==" + fragment.infoCallImage);
            View callImage = fragment.infoCallImage;
            if (callImage != null) {
                // The tag holds the tapped item for any code that later reads the call icon's tag.
                callImage.setTag(item);
            }
            if (fragment.infoCallImage != null) {
                // Offline users and the local user both get no call icon. Only an online user
                // other than the local one makes it visible.
                if (!item.isUserOnline()) {
                    CommonUtils.logInfo("ham_MapGoogleFt", "item.getUserName()==" + item.getUserName() + ",不在线");
                    fragment.infoCallImage.setVisibility(View.GONE);
                } else {
                    if (item.isMe()) {
                        CommonUtils.logInfo("ham_MapGoogleFt", "item.isMe()==" + item.isMe());
                        fragment.infoCallImage.setVisibility(View.GONE);
                    } else {
                        fragment.infoCallImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (fragment.infoPopupHelper != null) {
                MorePopupWindow helper = fragment.infoPopupHelper;
                if (helper.popupWindow != null) {
                    // The isShowing check stops an already open popup from being shown again.
                    if (!helper.popupWindow.isShowing()) {
                        helper.popupWindow.showAtLocation(helper.anchorView, Gravity.CENTER, 0, 0);
                        helper.setBackgroundAlpha(0.5f);
                    }
                }
            }
        }
        // Returning true reports the tap as consumed.
        return true;
    }
}
