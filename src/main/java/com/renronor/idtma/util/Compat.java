/*
 * Reads and writes keys in the ini file at IdtLib.iniPath through the current IDS API proxy. The
 * three-argument readIni returns defaultValue for both null and empty results, while the
 * two-argument one turns only null into an empty string.
 */
package com.renronor.idtma.util;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;

public class Compat {

    public static int WriteIni(String section, String key, String value) {

        return IDSApiProxyMgr.getCurProxy().IDT_WriteIni(IdtLib.iniPath, section, key, value);
    }

    public static String readIni(String section, String key, String defaultValue) {
        String value = IDSApiProxyMgr.getCurProxy().IDT_ReadIni(IdtLib.iniPath, section, key);
        if (value == null || "".equals(value)) {
            return defaultValue;
        }
        return value;
    }

    public static String readIni(String section, String key) {
        String value = IDSApiProxyMgr.getCurProxy().IDT_ReadIni(IdtLib.iniPath, section, key);
        if (value == null) {
            return "";
        }
        return value;
    }
}
