/*
 * Holds one BtSppManager, created once when this class loads, for shared use.
 */
package app.bluetooth;

/**
 * 保存BtSppManager实例
 */
public abstract class SharedBtHolder {
    public static final BtSppManager manager = new BtSppManager();

}
