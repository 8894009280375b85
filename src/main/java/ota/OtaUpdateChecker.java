/*
 * sendMessage checks its two strings and passes them to iMSend on the current IDSApiProxyMgr
 * proxy, returning that call's result code unchanged. A null or empty src returns -101 before
 * content is checked; otherwise a null or empty content returns -102.
 */
package ota;

import android.text.TextUtils;

import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;

import app.util.HamUtils3;

public final class OtaUpdateChecker {
    public boolean ready;

    public OtaUpdateChecker() {
        new HamUtils3(false);
    }

    public static int sendMessage(String src, String content) {
        if (TextUtils.isEmpty(src)) {
            return -101;
        }

        if (TextUtils.isEmpty(content)) {
            return -102;
        }

        // All other arguments are fixed: 0 and 1 before the strings, three nulls and 0 after them.
        final int result = IDSApiProxyMgr.getCurProxy().iMSend(0,
                1,
                src,
                content,
                null,
                null,
                null,
                0);
        return result;
    }
}
