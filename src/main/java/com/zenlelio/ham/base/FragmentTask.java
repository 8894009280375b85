package com.zenlelio.ham.base;

/**
 * Runnable posted by BasePttFragment; kind 0 refreshes the stages, 1 syncs the groups and any
 * other kind shows the online member counts.
 */
public final class FragmentTask implements Runnable {
    public final BasePttFragment fragment;
    public final int kind;

    public FragmentTask(BasePttFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fragment.refreshStages();
                return;
            case 1:
                fragment.syncGroups();
                return;
            default:
                fragment.updateWaitCounts();
        }
    }
}
