/*
 * Receives playback events from CSAudioPlay for a TalkService and drives its incoming-audio state.
 * Each frame goes to the registered ReceivedAudioFrameListenersHolder entries and is kept as
 * lastVoiceData; during a call with scoActive clear, it is also appended to voiceInput.
 * audioRecStart clears recStopped and scoActive, while audioRecStop sets recStopped and ready,
 * re-arms pendingTask and cancels the periodic tasks. In this listener ready is set only by
 * audioRecStop and cleared by the first frame that sees it, so audioTask is posted at most once
 * per stop-to-frame cycle rather than once per frame.
 */
package app.ham.wiring;

import android.os.Handler;

import com.renronor.idtma.codec.CSAudioPlay;
import com.zenlelio.ham.fragment.CvFragment;
import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.service.TalkService;
import com.zenlelio.ham.view.VisualizerLineView;

import app.callback2.FragmentIntPair;
import app.data2.ReceiveVolumeListenersHolder;
import app.encode.ListenerHub;
import app.data2.ReceivedAudioFrameListenersHolder;
import app.util.CommonUtils;
import app.util.HamUtils3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class TalkAudioRecListener implements CSAudioPlay.AudioRecListener {
    public final TalkService service;

    public TalkAudioRecListener(TalkService talkService) {
        this.service = talkService;
    }

    @Override
    public final void audioRecData(byte[] bArr) {
        // A null frame is ignored entirely: no listener, buffer or task state changes.
        if (bArr == null) {
            return;
        }
        ListenerHub pool21Holder = ReceivedAudioFrameListenersHolder.pool;
        ArrayList arrayList = pool21Holder.listeners;
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                FragmentIntPair fragmentIntPair = (FragmentIntPair) it.next();
                if (fragmentIntPair != null) {
                    // Index 0 marks a CvFragment whose visualizer, if created, draws the frame.
                    // Any other index is cast to GroupFragment3 and only has its pcmBufferA
                    // replaced, so a mismatched index throws ClassCastException.
                    switch (fragmentIntPair.index) {
                        case 0:
                            CvFragment cvFragment = (CvFragment) fragmentIntPair.fragment;
                            VisualizerLineView visualizerLineView = cvFragment.visualizerView;
                            if (visualizerLineView != null) {
                                visualizerLineView.setData(bArr);
                                break;
                            } else {
                                break;
                            }
                        default:
                            ((GroupFragment3) fragmentIntPair.fragment).pcmBufferA = bArr;
                            break;
                    }
                }
            }
        }
        TalkService talkService = this.service;
        talkService.lastVoiceData = bArr;
        try {
            // Frames are accumulated into voiceInput only during a call and only until scoActive
            // is set. TalkTask kind 1 sets scoActive after saving, so appending stops until
            // audioRecStart clears it. A failed write drops the frame from the buffer and
            // processing continues.
            if (!talkService.scoActive) {
                talkService.audioModeState.getClass();
                if (HamUtils3.isInCall()) {
                    talkService.voiceInput.write(bArr);
                }
            }
        } catch (IOException unused) {
        }
        // After a stop, a late frame cancels audioTask and reports zero receive volume instead of
        // restarting it.
        if (talkService.recStopped) {
            talkService.cancelAudioTask();
            ReceiveVolumeListenersHolder.pool.onValueChanged(0.0d);
            return;
        }
        // Clearing ready before posting makes only the first frame start audioTask, and
        // cancelAudioTask runs first so no second posting is queued.
        if (talkService.ready) {
            talkService.ready = false;
            talkService.cancelAudioTask();
            talkService.audioHandler.post(talkService.audioTask);
        }
    }

    @Override
    public final void audioRecStart() {
        CommonUtils.logInfo("ham_TalkService", "audioRecStart 音频接收开始");
        ListenerHub pool21Holder = ReceivedAudioFrameListenersHolder.pool;
        ArrayList arrayList = pool21Holder.listeners;
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                FragmentIntPair fragmentIntPair = (FragmentIntPair) it.next();
            }
        }
        TalkService talkService = this.service;
        talkService.recStopped = false;
        talkService.scoActive = false;
    }

    @Override
    public final void audioRecStop() {
        CommonUtils.logInfo("ham_TalkService", "audioRecStop 音频接收停止");
        ListenerHub pool21Holder = ReceivedAudioFrameListenersHolder.pool;
        ArrayList arrayList = pool21Holder.listeners;
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                FragmentIntPair fragmentIntPair = (FragmentIntPair) it.next();
            }
        }
        TalkService talkService = this.service;
        talkService.recStopped = true;
        talkService.ready = true;
        Handler handler = talkService.pendingHandler;
        TalkTask runnable = talkService.pendingTask;
        // Removing any pending posting before postDelayed keeps a single pendingTask queued, which
        // runs 320 ms after the latest stop.
        handler.removeCallbacks(runnable, null);
        handler.postDelayed(runnable, 320L);
        talkService.cancelMainTask();
        talkService.cancelAudioTask();
        ReceiveVolumeListenersHolder.pool.onValueChanged(0.0d);
    }
}
