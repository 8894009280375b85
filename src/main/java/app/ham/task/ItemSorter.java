/*
 * Orders items for Collections.sort in one of two ways, chosen by mode. Modes 0 and 1 treat the
 * items as device status entries and order them by last-active time, parsed with the
 * SimpleDateFormat passed as arg, earliest first. Any other mode treats them as continent entries
 * and orders them by the integer rank each continent code maps to in the HashMap passed as arg.
 * Codes missing from the map go last.
 */
package app.ham.task;

import com.zenlelio.ham.bean.ContinentEntity;
import com.zenlelio.ham.bean.DeviceStatusItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * 排序器: 0 和 1 按最后活跃时间排序设备状态, 其余按映射表中的顺序排序大洲
 */
public final class ItemSorter implements Comparator {
    /**
     * 0 and 1 both compare by last-active time; any other value compares by continent rank.
     */
    public final int mode;
    /**
     * A SimpleDateFormat in modes 0 and 1, or a HashMap from continent code to Integer rank
     * otherwise. compare() casts it on every call.
     */
    public final Object arg;

    public ItemSorter(int mode, Object arg) {
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (mode) {
            case 0:
                DeviceStatusItem dItemA = (DeviceStatusItem) a;
                DeviceStatusItem dItemB = (DeviceStatusItem) b;
                SimpleDateFormat sdfItem = (SimpleDateFormat) arg;
                int result = 0;
                // If either item is null, the result stays 0, so a null compares equal to
                // anything.
                if (dItemA != null && dItemB != null) {
                    Date dateA = null;
                    Date dateB = null;
                    try {
                        // SimpleDateFormat keeps internal state, so one sorter should not be
                        // shared across threads. DeviceTask creates a new format for each sort.
                        dateA = sdfItem.parse(dItemA.getLastActive());
                    } catch (ParseException e) {
                    }
                    try {
                        dateB = sdfItem.parse(dItemB.getLastActive());
                    } catch (ParseException e) {
                    }

                    // If a lastActive fails to parse, its date stays null and the item sorts
                    // after every parsed one; two such items compare equal.
                    if (dateA == null && dateB == null) {
                        result = 0;
                    } else if (dateA == null) {
                        result = 1;
                    } else if (dateB == null) {
                        result = -1;
                    } else {
                        // Ascending order: an earlier lastActive sorts first.
                        result = dateA.compareTo(dateB);
                    }
                }
                return result;
            // Same comparison as mode 0.
            case 1:
                DeviceStatusItem dItemA_ = (DeviceStatusItem) a;
                DeviceStatusItem dItemB_ = (DeviceStatusItem) b;
                SimpleDateFormat sdfItem_ = (SimpleDateFormat) arg;
                int result_ = 0;
                if (dItemA_ != null && dItemB_ != null) {
                    Date dateA = null;
                    Date dateB = null;
                    try {
                        dateA = sdfItem_.parse(dItemA_.getLastActive());
                    } catch (ParseException e) {
                    }
                    try {
                        dateB = sdfItem_.parse(dItemB_.getLastActive());
                    } catch (ParseException e) {
                    }

                    if (dateA == null && dateB == null) {
                        result_ = 0;
                    } else if (dateA == null) {
                        result_ = 1;
                    } else if (dateB == null) {
                        result_ = -1;
                    } else {
                        result_ = dateA.compareTo(dateB);
                    }
                }
                return result_;
            default:
                ContinentEntity continentEntityA = (ContinentEntity) a;
                ContinentEntity continentEntityB = (ContinentEntity) b;
                String strA = continentEntityA.getContinentCode();
                HashMap hashMap = (HashMap) arg;
                // Integer.MAX_VALUE ranks unmapped codes after every mapped one, and two unmapped
                // codes compare equal. With map {AS:0, EU:1}: AS against EU gives -1, and EU
                // against an unmapped code gives -1.
                int level1 = Integer.MAX_VALUE;
                if (hashMap.containsKey(strA)) {
                    // Unboxes the stored value, so every map value has to be an Integer.
                    level1 = (int) hashMap.get(continentEntityA.getContinentCode());
                }
                int level2 = Integer.MAX_VALUE;
                if (hashMap.containsKey(continentEntityB.getContinentCode())) {
                    level2 = (int)   hashMap.get(continentEntityB.getContinentCode());
                }

                // Comparing ranks directly, instead of subtracting them, avoids overflow:
                // MAX_VALUE minus a negative rank would wrap around.
                if (level1 < level2) {
                    return -1;
                } else if (level1 == level2) {
                    return 0;
                } else {
                    return 1;
                }
        }
    }
}
