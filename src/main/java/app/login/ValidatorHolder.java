package app.login;

/**
 * 共用对象的持有类.
 */
public abstract class ValidatorHolder {
    /**
     * 共用的延迟任务投递对象.
     */
    public static final GroupIdValidator validator = new GroupIdValidator();
}
