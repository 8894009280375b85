/*
 * Receives transmit events from CSAudioSend for a TalkService and drives its outgoing-audio state,
 * mirroring the receive listener with its own fields. Each sent frame goes to the
 * SentAudioFrameListenersHolder entries and is kept as voiceBuffer; during a call with
 * bluetoothMode clear, it is also appended to voiceOutput. audioSendStart clears running and
 * bluetoothMode, while audioSendStop sets running and enabled, re-arms idleTask and cancels both
 * periodic tasks. A frame arriving while running is set cancels mainTask; otherwise, one arriving
 * while enabled is set clears it and posts mainTask once.
 */
package app.ham.wiring;

import android.os.Handler;

import com.renronor.idtma.codec.CSAudioSend;
import com.zenlelio.ham.fragment.CvFragment;
import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.service.TalkService;
import com.zenlelio.ham.view.VisualizerLineView;

import app.callback2.FragmentIndexPair;
import app.data2.SendVolumeListenersHolder;
import app.encode.ListenerHub;
import app.data2.SentAudioFrameListenersHolder;
import app.util.CommonUtils;
import app.util.HamUtils3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class TalkAudioSendListener implements CSAudioSend.AudioSendListener {
    public final TalkService service;

    public TalkAudioSendListener(TalkService talkService) {
        this.service = talkService;
    }

    @Override
    public final void audioSendData(byte[] bArr) {
        // Null frames are dropped before any listener or service state is touched.
        if (bArr == null) {
            return;
        }
        ListenerHub pool22Holder = SentAudioFrameListenersHolder.pool;
        ArrayList arrayList = pool22Holder.listeners;
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                FragmentIndexPair fragmentIndexPair = (FragmentIndexPair) it.next();
                if (fragmentIndexPair != null) {
                    // Index 0 feeds a CvFragment visualizer when one exists; every other index is
                    // treated as GroupFragment3 and gets its pcmBufferB replaced.
                    switch (fragmentIndexPair.index) {
                        case 0:
                            CvFragment cvFragment = (CvFragment) fragmentIndexPair.fragment;
                            VisualizerLineView visualizerLineView = cvFragment.visualizerView;
                            if (visualizerLineView != null) {
                                visualizerLineView.setData(bArr);
                                break;
                            } else {
                                break;
                            }
                        default:
                            ((GroupFragment3) fragmentIndexPair.fragment).pcmBufferB = bArr;
                            break;
                    }
                }
            }
        }
        TalkService talkService = this.service;
        talkService.voiceBuffer = bArr;
        try {
            // voiceOutput grows only during a call and until TalkTask kind 0 sets bluetoothMode
            // after saving it. An IOException from the write is swallowed, so that frame is simply
            // not recorded.
            if (!talkService.bluetoothMode) {
                talkService.audioModeState.getClass();
                if (HamUtils3.isInCall()) {
                    talkService.voiceOutput.write(bArr);
                }
            }
        } catch (IOException unused) {
        }
        // running is set by audioSendStop, so frames arriving after a stop cancel mainTask and
        // report zero send volume.
        if (talkService.running) {
            talkService.cancelMainTask();
            SendVolumeListenersHolder.pool.onValueChanged(0.0d);
            return;
        }
        // enabled acts as a one-shot: the first qualifying frame clears it and starts mainTask,
        // after cancelling any earlier posting.
        if (talkService.enabled) {
            talkService.enabled = false;
            talkService.cancelMainTask();
            talkService.mainHandler.post(talkService.mainTask);
        }
    }

    @Override
    public final void audioSendStart() {
        CommonUtils.logInfo("ham_TalkService", "audioSendStart 音频发射开始");
        ListenerHub pool22Holder = SentAudioFrameListenersHolder.pool;
        ArrayList arrayList = pool22Holder.listeners;
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                FragmentIndexPair fragmentIndexPair = (FragmentIndexPair) it.next();
            }
        }
        TalkService talkService = this.service;
        talkService.running = false;
        talkService.bluetoothMode = false;
    }

    @Override
    public final void audioSendStop() {
        CommonUtils.logInfo("ham_TalkService", "audioSendStart 音频发射结束");
        ListenerHub pool22Holder = SentAudioFrameListenersHolder.pool;
        ArrayList arrayList = pool22Holder.listeners;
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                FragmentIndexPair fragmentIndexPair = (FragmentIndexPair) it.next();
            }
        }
        TalkService talkService = this.service;
        talkService.running = true;
        talkService.enabled = true;
        Handler handler = talkService.idleHandler;
        TalkTask runnable = talkService.idleTask;
        // Any earlier idleTask posting is removed first, so only one fires, 340 ms after the most
        // recent stop.
        handler.removeCallbacks(runnable, null);
        handler.postDelayed(runnable, 340L);
        talkService.cancelMainTask();
        talkService.cancelAudioTask();
        // Both periodic tasks are cancelled, not just mainTask, before the send volume is reset to
        // zero.
        SendVolumeListenersHolder.pool.onValueChanged(0.0d);
    }
}
