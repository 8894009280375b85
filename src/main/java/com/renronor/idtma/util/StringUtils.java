package com.renronor.idtma.util;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    /**
     * Turns the engine's byte strings into text: UTF-8, up to the first 0 byte. null gives "".
     */
    public static String byteToHexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int len = 0;
        while (len < bytes.length && bytes[len] != 0) {
            len++;
        }
        return new String(bytes, 0, len, StandardCharsets.UTF_8);
    }
}
