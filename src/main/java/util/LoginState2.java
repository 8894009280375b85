package util;

/**
 * Login flags shared by the login pages, and the group picked in the group list.
 */
public final class LoginState2 {
    public static volatile boolean loggedIn;
    public static volatile boolean loginSuccess;
    public static String selectedGroupName;
    public static String selectedGroupNum;

    private LoginState2() {
    }
}
