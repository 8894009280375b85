package app.map.listener;

/**
 * Marker for listeners kept in the group event list.
 */
public interface GroupEventListener {
}
