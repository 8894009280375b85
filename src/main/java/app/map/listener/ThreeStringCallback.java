package app.map.listener;

/**
 * Callback that receives three strings as one result.
 */
public interface ThreeStringCallback {
    void onResult(String first, String second, String third);
}
