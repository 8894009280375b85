package app.map.listener;

/**
 * Single-method callback that receives one int value.
 */
public interface IntCallback {
    void onInt(int value);
}
