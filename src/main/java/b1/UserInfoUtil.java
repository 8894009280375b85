package b1;

import app.data.DbManager;

/**
 * The logged-in user's own data for the older group page.
 */
public final class UserInfoUtil {
    private UserInfoUtil() {
    }

    /**
     * Queries the account's own user data from the PTT engine on the shared pool, as the main
     * screens do when they open.
     */
    public static void prepare() {
        new DbManager(3).scheduleTask();
    }
}
