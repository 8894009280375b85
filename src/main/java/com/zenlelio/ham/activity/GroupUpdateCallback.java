package com.zenlelio.ham.activity;

/**
 * A group update listener kept in manager.GroupEvents: kind selects the screen, target is it.
 */
public final class GroupUpdateCallback {
    public final int kind;
    public final Object target;

    public GroupUpdateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
