/*
 * Keeps one AccountSyncer for the whole process, created when this class is first initialized.
 */
package app.util;

public abstract class SyncAccountHolder {

    /*全局使用的同步账号实例*/
    public static final AccountSyncer instance = new AccountSyncer();
}
