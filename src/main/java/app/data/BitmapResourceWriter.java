package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import app.io.ExceptionHolder;

import com.bumptech.glide.load.resource.bitmap.p_2;
import com.bumptech.glide.load.resource.bitmap.x_2;
import com.zenlelio.ham.service.TalkService;

import java.io.IOException;

/**
 * 最新发言表操作类
 */
public final class BitmapResourceWriter implements p_2 {
    /**
     * Fields change role by constructor: a database helper and the opened database, or an x_2 and
     * an ExceptionHolder for j and a.
     */
    public Object helper;
    public Object database;

    public static BitmapResourceWriter instance = null;
    public static int m_nOpenCount = 0;

    public BitmapResourceWriter() {
    }

    public static synchronized BitmapResourceWriter getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapResourceWriter(context);
        }
        return instance;
    }

    /**
     * Requires the Context constructor, since helper is cast without a null check. The count is
     * static, so it is shared by every instance.
     */
    public synchronized SQLiteDatabase open() {
        if (m_nOpenCount == 0) {
            database = ((HamDbHelper) helper).getReadableDatabase();
        }
        m_nOpenCount++;
        return (SQLiteDatabase) database;
    }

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
    }

    public BitmapResourceWriter(x_2 stream, ExceptionHolder source) {
        this.helper = stream;
        database = source;
    }

    @Override
    public final void j() {
        x_2 stream = (x_2) helper;
        synchronized (stream) {
            stream.c = stream.a.length;
        }
    }

    @Override
    public final void a(Bitmap bitmap, com.bumptech.glide.load.engine.bitmap_recycle.b source) {
        try {
            IOException exception = ((ExceptionHolder) database).exception;
            if (exception != null) {
                if (bitmap != null) {
                    source.f(bitmap);
                }

                throw exception;
            }
        } catch (Throwable e) {
            // The unchecked cast in the helper lets the checked IOException leave a method that
            // declares none, with its original type kept.
            throw rethrowUnchecked(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
