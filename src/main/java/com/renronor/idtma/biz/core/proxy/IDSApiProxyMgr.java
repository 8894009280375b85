package com.renronor.idtma.biz.core.proxy;

/**
 * Holds the proxy the app talks to the engine through.
 */
public class IDSApiProxyMgr {
    private static IDSApiProxy curProxy;

    public static synchronized IDSApiProxy getCurProxy() {
        if (curProxy == null) {
            curProxy = new Proxy();
        }
        return curProxy;
    }
}
