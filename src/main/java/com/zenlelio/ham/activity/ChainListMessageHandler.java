/*
 * Routes Handler messages for ChainListV2Activity, with the type fixed at construction choosing
 * one of two message tables. Type 0 receives data loaded for two sides, A and B, and writes each
 * msg.obj into the matching activity field; it also shows or ends the loading state. Any other
 * type receives the link info response and passes its data to showLinks. Every branch returns
 * true, so the Handler treats each message as consumed.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkInfoResponse;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

/**
 * Handler callbacks of ChainListV2Activity: type 0 stores the loaded mode, frequency,
 * channel and link data; any other type handles the link info request.
 */
public final class ChainListMessageHandler implements Handler.Callback {

    /**
     * Fixed for the life of the instance: 0 selects the data-loading table below, and every other
     * value selects the link info table.
     */
    public final int type;

    public final ChainListV2Activity activity;

    public ChainListMessageHandler(ChainListV2Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (type) {
            case 0: {
                int DEFAULT_FLAG;
                switch (msg.what) {
                    // Code 0 starts a load, and the loading dialog is shown only if the activity
                    // has already created progressDialog.
                    case 0:
                        DEFAULT_FLAG = ChainListV2Activity.DEFAULT_FLAG;
                        if (activity.progressDialog != null) {
                            activity.progressDialog.showLoading();
                        }
                        return true;
                    // Codes 1 and 2 take the same path and end the load with releaseLoader;
                    // neither reads msg.obj.
                    case 1:
                        DEFAULT_FLAG = ChainListV2Activity.DEFAULT_FLAG;
                        activity.releaseLoader();
                        return true;
                    case 2:
                        DEFAULT_FLAG = ChainListV2Activity.DEFAULT_FLAG;
                        activity.releaseLoader();
                        return true;
                    // Codes 3 to 12 come in A/B pairs: 3 and 4 carry mode picks, 5 and 6
                    // frequencies, 9 and 10 channels, and 11 and 12 links. msg.obj must have the
                    // type named in the cast, or the cast throws ClassCastException; a null obj is
                    // stored as null.
                    case 3:
                        activity.modePickInfoA = (ModePickInfoV6Bean) msg.obj;
                        return true;
                    case 4:
                        activity.modePickInfoB = (ModePickInfoV6Bean) msg.obj;
                        return true;
                    case 5:
                        activity.frequencyA = (FrequencyV6Bean) msg.obj;
                        return true;
                    case 6:
                        activity.frequencyB = (FrequencyV6Bean) msg.obj;
                        return true;
                    case 7:
                        ChannelPickInfoV6Bean pickInfoA = (ChannelPickInfoV6Bean) msg.obj;
                        DEFAULT_FLAG = ChainListV2Activity.DEFAULT_FLAG;
                        return true;
                    case 8:
                        ChannelPickInfoV6Bean pickInfoB = (ChannelPickInfoV6Bean) msg.obj;
                        DEFAULT_FLAG = ChainListV2Activity.DEFAULT_FLAG;
                        return true;
                    case 9:
                        activity.channelA = (ChannelV6Bean) msg.obj;
                        return true;
                    case 10:
                        activity.channelB = (ChannelV6Bean) msg.obj;
                        return true;
                    case 11:
                        activity.linkA = (LinkV7Bean) msg.obj;
                        return true;
                    case 12:
                        activity.linkB = (LinkV7Bean) msg.obj;
                        return true;
                    // Unknown codes are still reported as handled, so the Handler's own
                    // handleMessage never sees them.
                    default:
                        return true;
                }
            }
            default: {
                int DEFAULT_FLAG;
                switch (msg.what) {
                    case 0:
                        DEFAULT_FLAG = ChainListV2Activity.DEFAULT_FLAG;
                        if (activity.progressDialog != null) {
                            activity.progressDialog.showLoading();
                        }
                        return true;
                    case 1:
                        DEFAULT_FLAG = ChainListV2Activity.DEFAULT_FLAG;
                        activity.releaseLoader();
                        return true;
                    // msg.obj must be a non-null LinkInfoResponse. showLinks runs before
                    // releaseLoader, so the list is filled while loading is still shown; if
                    // showLinks throws, releaseLoader is not reached.
                    case 2:
                        LinkInfoResponse resultInfoA = (LinkInfoResponse) msg.obj;
                        activity.showLinks(resultInfoA.getData());
                        activity.releaseLoader();
                        return true;
                    default:
                        return true;
                }
            }
        }
    }
}
