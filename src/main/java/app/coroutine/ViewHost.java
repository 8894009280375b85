package app.coroutine;

import android.os.Handler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Runs coroutine blocks on its handler's thread. HandlerDisposable and RemoveCallbackAction drop
 * posts from the handler; DispatchRunnable resumes continuations on this dispatcher.
 */
public final class ViewHost extends CoroutineDispatcher {
    public final Handler handler;

    public ViewHost(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        handler.post(block);
    }
}
