/*
 * Holds a single final ChainListActivity reference and adds no behaviour.
 */
package com.zenlelio.ham.activity;

public final class ChainListHolder {

    public final ChainListActivity activity;

    public ChainListHolder(ChainListActivity chainListActivity) {
        this.activity = chainListActivity;
    }
}
