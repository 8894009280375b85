package app.map.listener;

/**
 * Single-method callback that receives one double value.
 */
public interface DoubleCallback {
    void onDouble(double value);
}
