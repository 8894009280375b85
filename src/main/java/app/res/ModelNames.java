/*
 * Maps int keys 0 and 1 to name strings in a SparseArray filled once at class initialization.
 */
package app.res;

import android.util.SparseArray;

public abstract class ModelNames {

    public static final SparseArray keys;
    static {
        SparseArray sparseArray = new SparseArray(2);
        keys = sparseArray;
        sparseArray.put(1, "MainData");
        sparseArray.put(0, "_all");
    }
}
