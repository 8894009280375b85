/*
 * Defers one static call as a Runnable: run reads the four values fixed by the constructor and
 * switches on kind. Kinds 0 and 1 pass code and data to two different ProfileInstaller static
 * methods with the target cast to DiagnosticsCallback. Any other kind casts the target to
 * DeviceProfileWriter and calls its static method.
 */
package androidx.profileinstaller;

public final class ProfileCallbackRunnable implements Runnable {
    // Selects which callback is run.
    public final int kind;
    public final int code;
    public final Object data;
    public final Object target;

    /**
     * The kind comes last here. Kind 0 or 1 needs a DiagnosticsCallback target.
     */
    public ProfileCallbackRunnable(Object target, int code, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.data = data;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int code = this.code;
        Object data = this.data;
        Object target = this.target;
        switch (kind) {
            case 0:
                ProfileInstaller.a((ProfileInstaller.DiagnosticsCallback) target, code, data);
                return;
            case 1:
                ProfileInstaller.b((ProfileInstaller.DiagnosticsCallback) target, code, data);
                return;
            // Every kind other than 0 or 1, negatives included, ends up here.
            default:
                DeviceProfileWriter.a((DeviceProfileWriter) target, code, data);
                return;
        }
    }
}
