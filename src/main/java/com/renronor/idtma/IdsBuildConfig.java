/*
 * Holds build metadata as public static final String constants, which the compiler inlines into
 * any class that reads them.
 */
package com.renronor.idtma;

public class IdsBuildConfig {

    /**
     * 应用ID
     * */
    public final static String APPLICATION_ID="com.renronor.chatSure";

    /**
     * 版本号
     * */
    public final static String VERSION_CODE="2.2.0";

    /**
     * 编译脚本时的日期
     * */
    public final static String VERSION_NAME="20251122";


}
