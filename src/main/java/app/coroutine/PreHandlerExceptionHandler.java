/*
 * A coroutine exception handler that, only on API 26 and 27, finds Thread's
 * getUncaughtExceptionPreHandler by reflection and passes each exception to the handler that
 * method returns. The lookup runs once, and its result, possibly null, is cached in _preHandler,
 * whose initial value of this marks the lookup as not yet done. On any other API level, or when no
 * handler is found, the exception is not reported here. handleException wraps reflection access
 * failures from the invoke in a RuntimeException.
 */
package app.coroutine;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    // 初始值为 this 表示尚未通过反射查找
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        try {
            e(exception, context);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void e(Throwable exception, CoroutineContext context) throws IllegalAccessException, InvocationTargetException {
        // Android O is 26
        // Thread.getUncaughtExceptionPreHandler 仅在 API 26 （8.0） ~ API 27（8.1） 上调用
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Method method;
            if (_preHandler != this) {
                method = (Method) _preHandler; // 使用上一次缓存的反射结果，可能为 null
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static method can be called below with a null receiver, so
                    // anything else is treated as not found.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (final Throwable ignored) {
                        method = null;
                }
                // Caching null as well means a failed lookup is never retried; volatile makes the
                // result visible to other threads, though racing threads may each do the lookup
                // once.
                _preHandler = method;
            }
            Object invoke = (method != null) ? method.invoke(null) : null;
            // A null return, or a return that is not an UncaughtExceptionHandler, leaves handler
            // null, and the exception is then not passed on.
            Thread.UncaughtExceptionHandler handler = (invoke instanceof Thread.UncaughtExceptionHandler) ? (Thread.UncaughtExceptionHandler) invoke : null;
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
