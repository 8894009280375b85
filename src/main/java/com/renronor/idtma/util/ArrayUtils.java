/*
 * Converts between 16-bit samples and little-endian byte pairs, low byte first: 0x1234 becomes
 * {0x34, 0x12} and back again.
 */
package com.renronor.idtma.util;

public class ArrayUtils {
	public static byte[] toByteArray(short[] src) {

        int count = src.length;
        byte[] dest = new byte[count << 1];
        for (int i = 0; i < count; i++) {

            dest[i*2] = (byte) (src[i]);
            dest[i*2+1] = (byte) (src[i] >> 8);
        }
        return dest;
    }

    /**
     * 将byte[]数组转化为short数组
     * @param src
     * @return
     */
    public static short[] toShortArray(byte[] src) {

        // An odd trailing byte is ignored.
        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            dest[i] = (short) (src[i*2] & 0xff | ((src[i*2 + 1] & 0xff) << 8));
        }
        return dest;
    }
}
