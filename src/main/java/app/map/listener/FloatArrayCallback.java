package app.map.listener;

/**
 * Single-method callback that receives an array of floats.
 */
public interface FloatArrayCallback {

    void onFloatArray(float[] array);
}
