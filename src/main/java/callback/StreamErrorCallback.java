package callback;

import app.map.listener.IntCallback;
import app.util.CallHelper;
import app.util.CommonUtils;

import com.renronor.idtma.media.CSAudio;
import com.zenlelio.ham.activity.MainMiniActivity;
import com.zenlelio.ham.fragment.GroupFragmentMini;

/**
 * Called by the weak-signal count of the compact main screen: after a run of short receive
 * reports the group call is hung up and stopped.
 */
public final class StreamErrorCallback implements IntCallback {
    public final GroupFragmentMini fragment;

    public StreamErrorCallback(GroupFragmentMini fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInt(int count) {
        CallHelper.releaseAudioCall(CSAudio.getAudioCallId(), 9L, 22);
        CommonUtils.logWarning("ham_GroupFragmentMini", "接收时对方信号不佳,我方已经连续" + count + "次收到小于660字节了,主动挂断组呼");
        MainMiniActivity mainActivity = fragment.mainActivity;
        if (mainActivity == null) {
            return;
        }
        mainActivity.stopGroupCall();
    }
}
