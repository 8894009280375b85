package app.util;

/**
 * A plain object the activities keep as a lock and as a non-null marker; it carries no state.
 */
public final class ConnectionState {
}
