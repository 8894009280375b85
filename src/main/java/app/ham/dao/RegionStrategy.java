package app.ham.dao;

import android.text.TextUtils;

import com.zenlelio.ham.bean.RegionMeta;

import java.util.List;
import java.util.Set;

/**
 * The group number rules of one region. The editors pass the eight typed digits (six frequency
 * digits and the two-digit virtual code); the check answers 0 for a valid number, 1 for an empty
 * one, 2 for one that is not eight digits, 3 for a blacklisted one and 4 for one outside every
 * range. The conversion puts the region's group number prefix in front. Blacklist, ranges and
 * prefix come from the region's RegionMeta; a strategy made without one has none of them.
 * Every role field points at this object, which does all of them.
 */
public class RegionStrategy {

    public RegionMeta meta;

    public final RegionStrategy converter = this;
    public final RegionStrategy validator = this;
    public final RegionStrategy checker = this;
    public final RegionStrategy resolver = this;
    public final RegionStrategy formatter = this;
    public final RegionStrategy numberChecker = this;
    public final RegionStrategy numberFormatter = this;

    public final int check(String number) {
        if (TextUtils.isEmpty(number)) {
            return 1;
        }
        if (number.length() != 8 || !TextUtils.isDigitsOnly(number)) {
            return 2;
        }
        if (meta == null) {
            return 0;
        }
        long value = Long.parseLong(number);
        Set<Long> blackList = meta.getBlackList();
        if (blackList != null && blackList.contains(value)) {
            return 3;
        }
        List<long[]> rangeList = meta.getRangeList();
        if (rangeList != null && !rangeList.isEmpty()) {
            for (long[] range : rangeList) {
                if (value >= range[0] && value <= range[1]) {
                    return 0;
                }
            }
            return 4;
        }
        return 0;
    }

    public final int validate(String number) {
        return check(number);
    }

    public final String convert(String number) {
        String prefix = meta == null ? null : meta.getGroupNumberPrefix();
        return TextUtils.isEmpty(prefix) ? number : prefix + number;
    }

    public final String resolve(String number) {
        return convert(number);
    }

    public final String format(String number) {
        return convert(number);
    }

    public final String formatForDisplay(String number) {
        return convert(number);
    }

    @Override
    public String toString() {
        return "RegionStrategy{" + (meta == null ? "" : meta.getRegionCode()) + "}";
    }
}
