/*
 * Immutable pair of a result code and the AccountLoginHelper it belongs to.
 */
package app.login;

/**
 * 结果码与其回调对象的持有类.
 */
public final class ResultHolder {

    public final int resultCode;

    public final AccountLoginHelper callback;

    public ResultHolder(AccountLoginHelper task, int resultCode) {
        this.resultCode = resultCode;
        callback = task;
    }
}
