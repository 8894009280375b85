/*
 * Sorts MemberEntity items by the Member.MemberBean found for each account. Null entities,
 * accounts with no member and empty names go last, a higher status comes first, and names are then
 * grouped by their first character and compared within the group. Chinese names are compared
 * through a pinyin string built from a Properties table that maps hex char codes to readings; the
 * other groups use case-insensitive, collator or plain ordering.
 */
package app.util;

import android.text.TextUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.MemberEntity;

import app.util2.AppConstants;
import app.digest.AppHelper;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Properties;

public final class MemberComparator implements Comparator<MemberEntity> {
    /**
     * Collator for Locale.CHINA, used only for Thai names and names that start with a symbol.
     */
    public final Collator collator = Collator.getInstance(Locale.CHINA);

    /**
     * Ranks a name by its first character: other letters 1, CJK ideographs 2, Thai 3, anything
     * else 4, digits 5; for example "Anna" (1) sorts before "9lives" (5). The name must not be
     * empty, which compare checks first.
     */
    public static int getCharGroup(String str) {
        char firstChar = str.charAt(0);

        // 判断是否为字母
        if (Character.isLetter(firstChar)) {
            if (Character.UnicodeBlock.of(firstChar) == Character.UnicodeBlock.THAI) {
                return 3; // 泰语
            }
            else if (Character.UnicodeBlock.of(firstChar) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || Character.UnicodeBlock.of(firstChar) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || Character.UnicodeBlock.of(firstChar) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || Character.UnicodeBlock.of(firstChar) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B){
                return 2; // 中文
            }
            else
                return 1; // 其他字母
        }
        // 判断是否为数字
        else if (Character.isDigit(firstChar))
            return 5; // 数字
        return 4;   // 符号
    }

    public static String toPinyin(String s) {
        StringBuilder pinyin = new StringBuilder();
        char[] array = s.toCharArray();

        for (char c : array) {
            // 判断每个字符是否为中文字符
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) {
                // 将中文字符转换为拼音, 取表中的第一个读音
                AppHelper table = AppConstants.ENTRY_LIMIT;
                // The key is the char code in upper-case hex with no padding, so char 0x5B57 looks
                // up "5B57".
                String s1 = Integer.toHexString(c).toUpperCase();
                String property = ((Properties) table.target).getProperty(s1);
                String[] arr = null;
                // Only values shaped like "(r1,r2,...)" are used, and the first reading r1 is
                // appended; a missing key, "(none0)" or any other shape drops that character from
                // the result.
                if (property == null || property.equals("(none0)") || !property.startsWith("(")
                        || !property.endsWith(")")) {
                    property = null;
                }
                if (property != null) {
                    arr = property.substring(property.indexOf("(") + 1, property.lastIndexOf(")")).split(",");
                }
                if (arr != null && arr.length > 0) {
                    pinyin.append(arr[0]);
                }
            }
            else {
                pinyin.append(c);
            }
        }

        return pinyin.toString();
    }

    @Override
    public final int compare(MemberEntity person1, MemberEntity person2) {
        if (person1 == null || person2 == null) {
            // Nulls sort after non-null entries, and two nulls compare equal.
            return person1 == person2 ? 0 : (person1 == null ? 1 : -1);
        }
        Member.MemberBean member1 = ContactUtils.findMemberByNum(person1.getAccount());
        Member.MemberBean member2 = ContactUtils.findMemberByNum(person2.getAccount());
        if (member1 == null || member2 == null) {
            return member1 == member2 ? 0 : (member1 == null ? 1 : -1);
        }
        String name1 = member1.getName();
        String name2 = member2.getName();
        if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
            boolean empty1 = TextUtils.isEmpty(name1);
            return empty1 == TextUtils.isEmpty(name2) ? 0 : (empty1 ? 1 : -1);
        }
        if (member1.getStatus() != member2.getStatus()) {
            // The arguments are swapped so the larger status comes first: status 2 sorts before
            // status 1.
            return Integer.compare(member2.getStatus(), member1.getStatus());
        }
        int charGroup1 = getCharGroup(name1);
        int charGroup2 = getCharGroup(name2);
        if(charGroup1 != charGroup2)
            return Integer.compare(charGroup1, charGroup2);

        int result = 0;
        switch (charGroup1) {
            case 1: // 其他字母
                result = name1.compareToIgnoreCase(name2);
                break;
            case 2: // 中文
                String pinyin1 = toPinyin(name1);
                String pinyin2 = toPinyin(name2);
                // Pinyin strings compare by char code, so case matters here, unlike in group 1.
                result = pinyin1.compareTo(pinyin2);
                break;
            case 3: // 泰语
            case 4: // 符号
                result = collator.compare(name1, name2);
                break;
            case 5: // 数字
                // Plain String ordering goes char by char, so "10" sorts before "9".
                result = name1.compareTo(name2);
                break;
        }

        return result;
    }
}
