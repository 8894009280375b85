/*
 * A Function1 callback that ignores its argument, removes the pending DispatchRunnable from the
 * owner's handler, and returns Unit.
 */
package app.coroutine;

import com.zenlelio.ham.activity.DispatchRunnable;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class RemoveCallbackAction implements Function1 {

    public final ViewHost owner;
    public final DispatchRunnable task;

    public RemoveCallbackAction(ViewHost owner, DispatchRunnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final Object invoke(Object throwable) {
        owner.handler.removeCallbacks(task);
        return Unit.INSTANCE;
    }
}
