/*
 * Maps one layout key string to the value LayoutIds.activity_test_2 holds when this class
 * initializes.
 */
package app.res;

import java.util.HashMap;

public abstract class LayoutIdMap {

    public static final HashMap layoutIds;
    static {
        HashMap hashMap = new HashMap(1);
        layoutIds = hashMap;
        hashMap.put("layout/activity_test_2_0", Integer.valueOf(LayoutIds.activity_test_2));
    }
}
