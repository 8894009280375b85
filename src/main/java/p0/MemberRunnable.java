package p0;

import com.zenlelio.ham.fragment.MemberFragment;

/**
 * Kind 0 queries the members again; any other kind redraws the rows, e.g. after a flag is known.
 */
public final class MemberRunnable implements Runnable {
    public final MemberFragment fragment;
    public final int kind;

    public MemberRunnable(MemberFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            fragment.submitQueryTask();
        } else if (fragment.memberAdapter != null) {
            fragment.memberAdapter.notifyDataSetChanged();
        }
    }
}
