/*
 * Acts either as the shared holder of the speak_info database or as Glide Downsampler decode
 * callbacks, depending on the constructor. In the database role, getInstance builds one instance
 * whose helper is a HamDbHelper; open fetches a readable database only on the first of nested
 * calls, and close shuts it when the static count returns to 0. DataUtils queries speak_info
 * through this holder. In the callback role, helper is the buffered stream being decoded and
 * database the ExceptionPassthroughInputStream, whose recorded IOException is rethrown after
 * decoding finishes.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import com.zenlelio.ham.service.TalkService;

import java.io.IOException;

/**
 * 最新发言表操作类
 */
public final class BitmapResourceWriter implements Downsampler.DecodeCallbacks {
    /**
     * Fields change role by constructor: a database helper and the opened database, or a
     * RecyclableBufferedInputStream and an ExceptionPassthroughInputStream for the decode callbacks.
     */
    public Object helper;
    public Object database;
    /** Set by the TalkService constructor: the service that registers and unregisters receiver. */
    public TalkService service;
    /** The broadcast receiver this helper keeps registered for the service. */
    public Object receiver;

    public static BitmapResourceWriter instance = null;
    /**
     * Static, so opens and closes are counted across every instance, while database is stored per
     * instance.
     */
    public static int m_nOpenCount = 0;

    public BitmapResourceWriter() {
    }

    /**
     * Always uses the Context constructor, so the singleton is in the database role.
     */
    public static synchronized BitmapResourceWriter getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapResourceWriter(context);
        }
        return instance;
    }

    /**
     * helper is cast without a null check, so this needs an instance made by the Context
     * constructor; only the first of nested opens fetches the database.
     */
    public synchronized SQLiteDatabase open() {
        if (m_nOpenCount == 0) {
            database = ((HamDbHelper) helper).getReadableDatabase();
        }
        m_nOpenCount++;
        return (SQLiteDatabase) database;
    }

    /**
     * Closes only when the last matching close brings the count to 0; the stale reference is kept
     * and replaced by the next first open.
     */
    public synchronized void close() {
        m_nOpenCount--;
        if (m_nOpenCount == 0) {
            if (database != null) {
                ((SQLiteDatabase) database).close();
            }
        }
    }

    public BitmapResourceWriter(Context context) {
        helper = new HamDbHelper(context, 4);
    }

    public BitmapResourceWriter(TalkService talkService) {
        this.helper = talkService;
        this.service = talkService;
    }

    /**
     * Callback role: onObtainBounds works on stream and onDecodeComplete on source.
     */
    public BitmapResourceWriter(RecyclableBufferedInputStream stream, ExceptionPassthroughInputStream source) {
        this.helper = stream;
        database = source;
    }

    @Override
    public final void onObtainBounds() {
        // Holds the stream's own monitor while fixing its mark limit once the bounds pass is done,
        // so no other synchronized stream call runs in between.
        RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) helper;
        synchronized (stream) {
            stream.fixMarkLimit();
        }
    }

    @Override
    public final void onDecodeComplete(BitmapPool source, Bitmap bitmap) {
        try {
            // An IOException that the passthrough stream recorded during decoding is looked up
            // here; if there is one, the decoded bitmap goes back to the pool before the rethrow,
            // so it is not lost to the pool.
            IOException exception = ((ExceptionPassthroughInputStream) database).getException();
            if (exception != null) {
                if (bitmap != null) {
                    source.put(bitmap);
                }

                throw exception;
            }
        } catch (Throwable e) {
            // The caught Throwable is the same IOException, rethrown unchanged through
            // rethrowUnchecked so this override needs no throws clause.
            throw rethrowUnchecked(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original Throwable propagates as is; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
