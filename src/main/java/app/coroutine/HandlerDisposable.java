/*
 * A coroutine DisposableHandle that, when disposed, removes its Runnable from the owner's handler
 * queue so a still-pending post never runs.
 */
package app.coroutine;

import kotlinx.coroutines.DisposableHandle;

public final class HandlerDisposable implements DisposableHandle {
    public final ViewHost owner;
    public final Runnable task;

    public HandlerDisposable(ViewHost owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void dispose() {
        // If the task already ran or was never posted, nothing is removed.
        owner.handler.removeCallbacks(task);
    }
}
