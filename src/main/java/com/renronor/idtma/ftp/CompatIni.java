/*
 * Reads and writes values by key and section in the INI file at IdtLib.iniPath, through whichever
 * proxy IDSApiProxyMgr currently returns. It also copies the bundled raw resource into the app's
 * private IDT.ini. The two readIni overloads differ only in what they return when the proxy gives
 * nothing back.
 */
package com.renronor.idtma.ftp;

import android.content.Context;

import com.renronor.chatSure.R;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.util.IdsLog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CompatIni {


    /**
     * Key is passed before section, together with IdtLib.iniPath, and the proxy's int result is
     * returned unchanged.
     */
    public static int WriteIni(String key, String section, String value) {
        return IDSApiProxyMgr.getCurProxy().IDT_WriteIni(IdtLib.iniPath, key, section, value);
    }

    /**
     * A null from the proxy becomes an empty string, so a missing value and an empty stored value
     * look the same to the caller.
     */
    public static String readIni(String key, String section) {
        String ini = IDSApiProxyMgr.getCurProxy().IDT_ReadIni(IdtLib.iniPath, key, section);
        return ini == null ? "" : ini;
    }



    /**
     * Overwrites the app-private IDT.ini with raw resource idt, copying 1024 bytes at a time.
     * Failures are only logged, so the caller cannot tell whether the copy worked.
     */
    public static void saveIniFile(Context context) {
        //创建一个输出流对象
        FileOutputStream fileOutputStream = null;
        InputStream is = null;
        try {
            //初始化
            fileOutputStream = context.openFileOutput("IDT.ini", Context.MODE_PRIVATE);
            is = context.getResources().openRawResource(R.raw.idt);
            //写入文件操作 创建缓冲区
            byte[] bytes = new byte[1024];
            //输入流读取的字节数组
            int len;
            //循环读取输入流的内容
            while ((len = is.read(bytes)) != -1) {
                //循环写入到文件中
                fileOutputStream.write(bytes, 0, len);
            }
            //关闭输入流、输出流
            fileOutputStream.close();
            is.close();
            IdsLog.d("CompatIni", "IDT.ini文件保存成功");
        } catch (FileNotFoundException e) {
            IdsLog.d("CompatIni", "文件未找到");

        } catch (IOException e) {
            IdsLog.d("CompatIni", "文件操作异常");
        } finally {
            // Closes the streams here as well, in case an exception skipped the closes in the try
            // block; an IOException from this second close is ignored.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Both null and an empty string fall back to defValue. For example, an empty stored value with
     * defValue "0" returns "0".
     */
    public static String readIni(String key, String section, String defValue) {
        String s = IDSApiProxyMgr.getCurProxy().IDT_ReadIni(IdtLib.iniPath, key, section);
        if (s == null || "".equals(s)) {
            return defValue;
        }
        return s;
    }
}
