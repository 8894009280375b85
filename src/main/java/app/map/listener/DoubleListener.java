package app.map.listener;

/**
 * Single-method callback that receives one double value.
 */
public interface DoubleListener {
    void onDoubleValue(double value);
}
