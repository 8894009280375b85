/*
 * Delivers one character to a digit-input target as a Runnable. The type picks the target:
 * appendDigit on MyGroupAddMiniV2Activity for 0, inputDigit on MyGroupEditMiniV2Activity for 1,
 * and addDigit on GroupNumberInput otherwise.
 */
package com.zenlelio.ham.activity;

import app.login.GroupNumberInput;

public final class CharInputRunnable implements Runnable {
    /**
     * Not set by the constructor and still the null character until assigned, so callers must set
     * it before the runnable is posted.
     */
    public char digit;
    public final int type;
    public final Object target;

    public CharInputRunnable(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                char c = this.digit;
                int i = MyGroupAddMiniV2Activity.DEFAULT_INDEX;
                ((MyGroupAddMiniV2Activity) obj).appendDigit(c);
                return;
            case 1:
                char c2 = this.digit;
                int i2 = MyGroupEditMiniV2Activity.defaultFlag;
                ((MyGroupEditMiniV2Activity) obj).inputDigit(c2);
                return;
            default:
                ((GroupNumberInput) obj).addDigit(this.digit);
                return;
        }
    }
}
