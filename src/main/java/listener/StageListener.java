package listener;

/**
 * A screen that shows the two stages and can rebuild them; kept in StageListeners.
 */
public interface StageListener {
    void refreshStages();
}
