/*
 * Holds several data structures selected by the type field and the constructor used. Type 0 wraps
 * a HamDbHelper with a static reference-counted readable database. Types other than 2 and 3 keep a
 * circular doubly linked list headed by a sentinel entry, plus a HashMap from key to entry: put2
 * appends new keys at the tail, pollValue moves a key to the head and pops its newest value, and
 * evictOne drains from the tail. Type 3 maps string keys to lists and remembers the order in which
 * keys were first added. decodeAnimated is a standalone image-decoding helper.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.bitmap_recycle.LinkedEntry;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.PoolableKey;
import com.bumptech.glide.load.resource.bitmap.BytesOrDrawableResource;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.load.Options;
import app.registry.ModelDataFactoryTriple;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class GroupedLinkedMap {
    /**
     * map is the SQLiteDatabase for type 0, a HashMap for the linked and registry types, and the
     * ArrayPool for type 2.
     */
    public Object map;
    /**
     * The open count is static, so every instance shares one counter.
     */
    public static int instanceCount;
    public static GroupedLinkedMap instance;
    /**
     * keys is the HamDbHelper, the sentinel LinkedEntry, or the ordered ArrayList of string keys,
     * depending on type.
     */
    public final Object keys;
    public final int type;

    /**
     * ImageDecoder calls the header listener before decoding, which lets it apply the given sizes
     * and options.
     */
    public static BytesOrDrawableResource decodeAnimated(
        ImageDecoder.Source source
        , int isa
        , int k
        , Options customTransformation
    )
            throws IOException {
        Drawable drawable =
            ImageDecoder.decodeDrawable(
                source
                , new DefaultOnHeaderDecodedListener(isa, k, customTransformation)
            )
        ;
        // A still image decodes to a plain Drawable and is rejected here, so callers only ever
        // receive animated results.
        if (!(drawable instanceof AnimatedImageDrawable)) {
            throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
        } else {
            return new BytesOrDrawableResource(2, (AnimatedImageDrawable)drawable);
        }
    }

    /**
     * The singleton always uses the type 0 database constructor.
     */
    public static synchronized GroupedLinkedMap getInstance(Context ctx) {
        if (null == instance) {
            instance = new GroupedLinkedMap(ctx);
        }
        return instance;
    }

    /**
     * Closes the database only when the last getDatabase caller releases it.
     */
    public synchronized void close() {
        if (--instanceCount == 0) {
            if (map != null) {
                ((SQLiteDatabase) map).close();
            }
        }
    }

    /**
     * Schema version 2 is passed to the helper, whereas DatabaseManager uses 1.
     */
    public GroupedLinkedMap(Context ctx) {
        type = 0;
        keys = new HamDbHelper(ctx, 2);
    }

    /**
     * For a key seen before, the stored entry is reused and offer() is called on the passed key,
     * which is never stored. For a new key, the fresh entry is added to the map with no values, so
     * the call returns null.
     */
    public Object pollValue(PoolableKey key) {
        Object returnValue = null;
        LinkedEntry entry = (LinkedEntry)((HashMap) map).get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            ((HashMap) map).put(key, entry);
        } else {
            key.offer();
        }

        // 把刚查询的key对应的节点移动到头部
        LinkedEntry prev = entry.prev;
        // The entry is unlinked from its current position and relinked right after the sentinel,
        // so recently polled keys sit furthest from where evictOne starts.
        prev.next = entry.next;
        entry.next.prev = prev;
        entry.prev = (LinkedEntry) keys;
        entry.next = ((LinkedEntry) keys).next;
        entry.next.prev = entry;
        entry.prev.next = entry;
        // Values come off the end of the list, so the value added last is returned first.
        int index = entry.values == null ? 0 : entry.values.size();
        if (index > 0) {
            returnValue = entry.values.remove(index - 1);
        }
        return returnValue;
    }

    /**
     * Type 3 gives the string-key registry; any other value gives the sentinel-headed linked list.
     */
    public GroupedLinkedMap(int i) {
        type = i;
        switch (type) {
            case 3:
                keys = new ArrayList();
                map = new HashMap();
                break;
            default:
                keys = new LinkedEntry(null);
                map = new HashMap();
        }
    }

    /**
     * Type 2 only stores the given list and pool; the other methods' casts do not match these
     * fields.
     */
    public GroupedLinkedMap(ArrayList list, ArrayPool g2) {
        type = 2;
        keys = list;
        map = g2;
    }

    /**
     * Keys are recorded once, in first-seen order, and the returned list is the live one stored in
     * the map, so callers append directly to it.
     */
    public synchronized List getOrAddKey(String key) {
        if (!((ArrayList) keys).contains(key)) {
            ((ArrayList) keys).add(key);
        }

        List providers = (List) ((HashMap) map).get(key);
        if (providers == null) {
            providers = new ArrayList();
            ((HashMap) map).put(key, providers);
        }
        return providers;
    }

    /**
     * Walks the keys in insertion order and collects each distinct data class whose triple accepts
     * cls as its model and whose data class is assignable to cls2.
     */
    public synchronized ArrayList findMatchingValues(Class cls, Class cls2) {
        ArrayList result = new ArrayList();
        for (Iterator it =
            ((ArrayList) keys).iterator(); it.hasNext();
        ) {
            List list = (List) ((HashMap) map).get((String) it.next());
            if (list == null) {
                continue;
            }

            for (Iterator it2 =
                list.iterator(); it2.hasNext();
            ) {
                ModelDataFactoryTriple triple = (ModelDataFactoryTriple) it2.next();
                // For example, a triple with model Object and data InputStream matches cls String
                // and cls2 InputStream, but it does not match cls2 FileInputStream.
                boolean isModelValid = triple.modelClass.isAssignableFrom(cls);
                boolean isDataValid = cls2.isAssignableFrom(triple.dataClass);
                if (isModelValid && isDataValid) {
                    if (!result.contains(triple.dataClass)) {
                        result.add(triple.dataClass);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The first caller opens the readable database through the helper, and every call raises the
     * shared count.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (0 == instanceCount) {
            if (keys != null) {
                map = ((HamDbHelper) keys).getReadableDatabase();
            }
        }

        instanceCount++;
        return (SQLiteDatabase) map;
    }

    /**
     * A new key is linked just before the sentinel, at the tail, so it is the first one evictOne
     * looks at until a pollValue moves it.
     */
    public void put2(PoolableKey key, Object value) {
        LinkedEntry entry =
            (LinkedEntry)((HashMap) map).get(key)
        ;
        if (entry == null) {
            entry = new LinkedEntry(key);
            entry.prev = entry;
            entry.prev = ((LinkedEntry) keys).prev;
            entry.next = (LinkedEntry) keys;
            entry.next.prev = entry;
            entry.prev.next = entry;
            ((HashMap) map).put(key, entry);
        } else {
            key.offer();
        }

        // The values list is created on first use, and duplicate values are kept.
        if (entry.values == null) {
            entry.values = new ArrayList();
        }
        entry.values.add(value);
    }

    @Override
    public String toString() {
        StringBuilder sb;
        // Only type 1 prints entries, as key and value count; for example, two keys print as
        // GroupedLinkedMap( {a:2}, {b:0} ).
        switch (this.type) {
            case 1:
                sb = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry entry = ((LinkedEntry) keys).next;
                boolean set = false;
                while (!entry.equals(keys)) {
                    set = true;
                    sb.append('{');
                    sb.append(entry.key);
                    sb.append(':');
                    sb.append(entry.values != null ? entry.values.size() : 0);
                    sb.append("}, ");
                    entry = entry.next;
                }

                // Removes the trailing comma and space left by the last entry.
                if (set) {
                    int length = sb.length();
                    sb.delete(length - 2, length);
                }
                sb.append(" )");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Starts from the tail, the least recently polled key, and returns the first value it can pop.
     */
    public Object evictOne() {
        LinkedEntry node = ((LinkedEntry) keys).prev;
        while (true) {
            // Reaching the sentinel means every entry was empty, so null is returned.
            if (node.equals(keys)) {
                return null;
            }
            Object obj = null;
            int index = node.values != null ? node.values.size() : 0;
            if (index > 0) {
                obj = node.values.remove(index - 1);
            }
            if (obj != null) {
                return obj;
            }
            // An entry with no values left is unlinked, dropped from the map, and its key handed
            // to offer().
            LinkedEntry prev = node.prev;
            prev.next = node.next;
            node.next.prev = prev;

            ((HashMap) map).remove(node.key);
            node.key.offer();
            // The unlinked node still points at its old predecessor, so the walk continues toward
            // the head.
            node = node.prev;
        }
    }
}
