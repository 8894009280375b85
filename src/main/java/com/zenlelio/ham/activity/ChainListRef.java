/*
 * Holds a reference to one ChainListActivity and nothing more.
 */
package com.zenlelio.ham.activity;

public final class ChainListRef {
    public final ChainListActivity activity;

    public ChainListRef(ChainListActivity chainListActivity) {
        this.activity = chainListActivity;
    }
}
