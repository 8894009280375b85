/*
 * Holds per-service state shared by five TalkReceivers, built with kinds 0 to 4, and by two
 * delayed group-refresh tasks, each with its own handler. The channel receiver sets leftContext
 * and rightContext before it posts the matching task.
 */
package app.receiver;

import android.content.Context;
import android.os.Handler;

import com.zenlelio.ham.service.TalkService;

public final class ReceiverState {

    public final TalkService service;
    public final TalkReceiver pttReceiver;
    public final Handler leftHandler;
    public final GroupRefreshTask leftTask;
    public Context leftContext;
    public Context rightContext;
    public final GroupRefreshTask rightTask;
    public final Handler rightHandler;
    public final TalkReceiver channelReceiver;
    public final TalkReceiver b1Receiver;
    public final TalkReceiver b2Receiver;
    public final TalkReceiver sosReceiver;

    public ReceiverState(TalkService service) {
        this.service = service;

        this.pttReceiver = new TalkReceiver(this, 0);
        // The no-argument Handler constructor binds to the current thread's Looper, so this object
        // must be constructed on a thread that has one.
        this.leftHandler = new Handler();
        this.leftTask = new GroupRefreshTask(this, 0);
        this.rightTask = new GroupRefreshTask(this, 1);
        this.rightHandler = new Handler();
        this.channelReceiver = new TalkReceiver(this, 1);
        this.b1Receiver = new TalkReceiver(this, 2);
        this.b2Receiver = new TalkReceiver(this, 3);
        this.sosReceiver = new TalkReceiver(this, 4);
    }
}
