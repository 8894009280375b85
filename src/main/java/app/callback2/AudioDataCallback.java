/*
 * Receives audio callbacks for one group-call stage of GroupFragment3 and turns them into call
 * actions or UI updates. onInt releases the active audio call and stops the group call, and its
 * warning log reports how many short receipts came in a row. That log names stage A when kind is 2
 * and stage B otherwise. onFloatArray and dispatchFloats hand spectrum arrays to the activity's UI
 * thread inside SpectrumUpdateTask, with mode 0 and mode 1 respectively. Every path reads
 * fragment.mainActivity at call time and skips the activity work when it is null.
 */
package app.callback2;

import android.app.Activity;

import app.map.listener.FloatArrayCallback;
import app.map.listener.IntCallback;
import app.util.CallHelper;
import app.util.CommonUtils;

import com.renronor.idtma.media.CSAudio;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class AudioDataCallback implements FloatArrayCallback, IntCallback {
    public final int kind;
    public final GroupFragment3 fragment;

    public AudioDataCallback(GroupFragment3 fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onInt(int count) {
        switch (this.kind) {
            case 2: {
                // The audio call is released before mainActivity is checked, so the call ends even
                // when there is no activity left to stop the group call on.
                CallHelper.releaseAudioCall(CSAudio.getAudioCallId(), 9L, 22);
                CommonUtils.logWarning("ham_ft_group3", "A舞台接收,对方信号不佳,我方已经连续" + count + "次收到小于660字节了,主动挂断组呼");
                MainActivity mainActivity = this.fragment.mainActivity;
                if (mainActivity == null) {
                    return;
                }
                mainActivity.stopGroupCall();
                return;
            }
            default: {
                CallHelper.releaseAudioCall(CSAudio.getAudioCallId(), 9L, 22);
                CommonUtils.logWarning("ham_ft_group3", "B舞台接收,对方信号不佳,我方已经连续" + count + "次收到小于660字节了,主动挂断组呼");
                MainActivity mainActivity2 = this.fragment.mainActivity;
                if (mainActivity2 == null) {
                    return;
                }
                mainActivity2.stopGroupCall();
                return;
            }
        }
    }

    @Override
    public void onFloatArray(float[] spectrum) {
        switch (this.kind) {
            case 0 -> {
                Activity activity = this.fragment.mainActivity;
                if (activity != null) {
                    // Both branches pass mode 0, whatever kind is. When the activity is null, this
                    // spectrum frame is dropped.
                    activity.runOnUiThread(new SpectrumUpdateTask(this.fragment, spectrum, 0));
                }
            }
            default -> {
                Activity activity2 = this.fragment.mainActivity;
                if (activity2 != null) {
                    activity2.runOnUiThread(new SpectrumUpdateTask(this.fragment, spectrum, 0));
                }
            }
        }
    }

    public void dispatchFloats(float[] spectrum) {
        switch (this.kind) {
            case 1 -> {
                Activity activity = this.fragment.mainActivity;
                if (activity != null) {
                    // Both branches pass mode 1. The array is handed to the task as received, with
                    // no copy made here.
                    activity.runOnUiThread(new SpectrumUpdateTask(this.fragment, spectrum, 1));
                }
            }
            default -> {
                Activity activity2 = this.fragment.mainActivity;
                if (activity2 != null) {
                    activity2.runOnUiThread(new SpectrumUpdateTask(this.fragment, spectrum, 1));
                }
            }
        }
    }

}
