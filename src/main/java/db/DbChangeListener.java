package db;

/**
 * Listener that DbLineView.setDbChangedListener takes.
 */
public interface DbChangeListener {
}
