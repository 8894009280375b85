/*
 * Runs one member-screen refresh chosen by action code. Code 0 gives the fragment's member list to
 * the adapter, code 1 does nothing, and any other code asks the fragment to reload its members.
 */
package app.callback2;

import app.adapter.MemberAdapter;
import com.zenlelio.ham.fragment.MemberFragment2;

public final class MemberRefreshRunnable implements Runnable {
    public final int action;
    public final MemberFragment2 fragment;
    public MemberRefreshRunnable(MemberFragment2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                MemberFragment2 f1 = fragment;
                MemberAdapter a1 = f1.adapter;
                if (a1 != null) {
                    // This step is skipped when the adapter has not been created yet.
                    a1.setMembers(f1.members);
                }
                break;
            case 1:

                break;
            default:
                fragment.loadMembers();
                break;
        }
    }

    /**
     * This constructor always sets action 1, and the text argument is not stored.
     */
    public MemberRefreshRunnable(MemberFragment2 fragment, String text) {
        this.action = 1;
        this.fragment = fragment;
    }
}
