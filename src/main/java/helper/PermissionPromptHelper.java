package helper;

/**
 * Kept by the screens that ask for a permission again; it carries no state.
 */
public final class PermissionPromptHelper {
}
