/*
 * Serves one of two roles, chosen by the constructor, through the untyped helper and database
 * fields. As a Glide file encoder it wraps a drawable resource's bitmap in a BitmapResource backed
 * by the held bitmap pool and passes it to the held BitmapEncoder, with the TRANSFORMED strategy.
 * As a database holder, made by getInstance, it opens a readable database through HamDbHelper on
 * the first open and shares it until a matching close. Each method casts the fields to its own
 * role's types, so it works only on an instance built for that role.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;

import app.option.Options;
import app.option.StrategyFileEncoder;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.zenlelio.ham.service.TalkService;

import java.io.File;

public final class BitmapFileEncoder implements StrategyFileEncoder {
    public final Object helper;
    public Object database;
    /** Set by the TalkService constructor: the service that registers and unregisters receiver. */
    public TalkService service;
    /** The broadcast receiver this helper keeps registered for the service. */
    public Object receiver;

    /**
     * Encoder role: helper is the pool that encode wraps bitmaps with, and encoder must be a Glide
     * BitmapEncoder, since encode casts database to one.
     */
    public BitmapFileEncoder(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, Object encoder) {
        helper = bitmapPool;
        database = encoder;
    }

    /**
     * Service role: helper and service point at the same TalkService and database stays null; open
     * expects a HamDbHelper in helper, so it is not for such an instance.
     */
    public BitmapFileEncoder(TalkService talkService) {
        this.helper = talkService;
        this.service = talkService;
    }

    public BitmapFileEncoder(Context context) {
        // Database role used by getInstance; only the helper is made here, and the database is
        // fetched later by the first open.
        helper = new HamDbHelper(context, 3);
    }

    /**
     * 每次打开方法＋1,保证打开次数与关闭次数成正比,当打开次数为0时才真正关闭数据库
     */
    public static int openCount = 0;
    public static BitmapFileEncoder instance = null;

    /**
     * Synchronized on the class, so two concurrent first calls still build a single instance; the
     * context of later calls is ignored.
     */
    public static synchronized BitmapFileEncoder getInstance(Context context) {
        if (null == instance) {
            instance = new BitmapFileEncoder(context);
        }
        return instance;
    }

    /**
     * Only an open at count 0 asks the helper for a readable database; nested opens reuse the
     * stored one. Example: open, open, close leaves the count at 1 and the database open.
     */
    public synchronized SQLiteDatabase open() {
        if (openCount == 0) {
            if (helper != null) {
                database = ((HamDbHelper) helper).getReadableDatabase();
            }
        }
        openCount++;
        return (SQLiteDatabase) database;
    }

    /**
     * The database is closed only when the count falls back to 0, so each open must be matched by
     * exactly one close.
     */
    public synchronized void close() {
        openCount--;
        if (openCount == 0) {
            if (database != null) {
                ((SQLiteDatabase) database).close();
            }
        }
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // TRANSFORMED tells Glide this encoder writes the transformed resource rather than the
        // source data.
        return EncodeStrategy.TRANSFORMED;
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        // data must be a Glide Resource holding a BitmapDrawable; its bitmap is wrapped with the
        // held pool so the BitmapEncoder receives a bitmap resource.
        com.bumptech.glide.load.resource.bitmap.BitmapResource resource =
                new com.bumptech.glide.load.resource.bitmap.BitmapResource(((BitmapDrawable) ((Resource) data).get()).getBitmap(),
                        (com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool) helper);
        // app.option.Options carries no Glide option, so the encoder gets empty Glide options.
        return ((com.bumptech.glide.load.resource.bitmap.BitmapEncoder) database).encode(resource, file, new com.bumptech.glide.load.Options());
    }
}
