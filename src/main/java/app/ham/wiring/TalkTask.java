/*
 * Runnable whose kind picks one of four jobs on a TalkService. Kinds 0 and 1 act only during a
 * call: they save voiceOutput or voiceInput through saveVoice, flagged true for the send side and
 * false for the receive side. They then reset that buffer and set bluetoothMode or scoActive, so
 * the audio listeners stop appending to it. Kind 2 and any other value hand the latest send or
 * receive frame to a SensorDataTask on an executor. They then re-post mainTask or audioTask after
 * frameSize or frameSizeLimit milliseconds.
 */
package app.ham.wiring;

import com.zenlelio.ham.service.TalkService;

import app.ham.task.SensorDataTask;
import app.util.HamUtils3;

import java.io.ByteArrayOutputStream;

public final class TalkTask implements Runnable {
    public final int kind;
    public final TalkService service;

    public TalkTask(TalkService talkService, int i) {
        this.kind = i;
        this.service = talkService;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TalkService talkService = this.service;
                talkService.audioModeState.getClass();
                if (HamUtils3.isInCall()) {
                    talkService.bluetoothMode = true;
                    ByteArrayOutputStream byteArrayOutputStream = talkService.voiceOutput;
                    talkService.saveVoice(byteArrayOutputStream.toByteArray(), true);
                    // toByteArray returns a copy, so resetting after saveVoice leaves the saved
                    // bytes intact and the buffer starts empty for the next recording.
                    byteArrayOutputStream.reset();
                    return;
                }
                return;
            case 1:
                TalkService talkService2 = this.service;
                talkService2.audioModeState.getClass();
                if (HamUtils3.isInCall()) {
                    talkService2.scoActive = true;
                    ByteArrayOutputStream byteArrayOutputStream2 = talkService2.voiceInput;
                    talkService2.saveVoice(byteArrayOutputStream2.toByteArray(), false);
                    byteArrayOutputStream2.reset();
                    return;
                }
                return;
            case 2:
                TalkService talkService3 = this.service;
                byte[] bArr = talkService3.voiceBuffer;
                SensorDataTask sensorDataTask = new SensorDataTask(1);
                sensorDataTask.data = bArr;
                talkService3.executor.submit(sensorDataTask);
                // Re-posting mainTask on mainHandler after frameSize ms is what repeats the work.
                // The delay is read on each run, so a changed frameSize takes effect on the next
                // cycle.
                talkService3.mainHandler.postDelayed(talkService3.mainTask, talkService3.frameSize);
                return;
            default:
                TalkService talkService4 = this.service;
                byte[] bArr2 = talkService4.lastVoiceData;
                SensorDataTask sensorDataTask2 = new SensorDataTask(0);
                sensorDataTask2.data = bArr2;
                talkService4.workExecutor.submit(sensorDataTask2);
                // Receive-side counterpart of kind 2: the SensorDataTask is built with 0 instead
                // of 1 and runs on workExecutor, and audioTask is re-posted after frameSizeLimit
                // ms.
                talkService4.audioHandler.postDelayed(talkService4.audioTask, talkService4.frameSizeLimit);
                return;
        }
    }
}
