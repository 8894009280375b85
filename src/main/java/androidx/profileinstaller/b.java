package androidx.profileinstaller;

public final class b implements Runnable {
    // Selects which callback is run.
    public final int a;
    public final int c;
    public final Object d;
    public final Object b;

    /**
     * The kind comes last here but is stored in a. Code 0 or 1 needs a DiagnosticsCallback target.
     */
    public b(Object target, int code, Object data, int kind) {
        this.a = kind;
        this.b = target;
        this.c = code;
        this.d = data;
    }

    @Override
    public final void run() {
        int kind = this.a;
        int code = this.c;
        Object data = this.d;
        Object target = this.b;
        // Any kind other than 0 or 1 casts the target to DeviceProfileWriter.
        switch (kind) {
            case 0:
                ProfileInstaller.a((ProfileInstaller.DiagnosticsCallback) target, code, data);
                return;
            case 1:
                ProfileInstaller.b((ProfileInstaller.DiagnosticsCallback) target, code, data);
                return;
            default:
                DeviceProfileWriter.a((DeviceProfileWriter) target, code, data);
                return;
        }
    }
}
