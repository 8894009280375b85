package com.renronor.idtma.util;

public class NetUtils {
    /**
     * Set by IdsReceiver on connectivity changes; FTP transfers stop when it is false.
     */
    public static boolean mIsNetworkConn = true;
}
