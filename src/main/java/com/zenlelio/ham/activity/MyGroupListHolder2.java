/*
 * Holds a single final MyGroupListActivity reference and adds no behaviour.
 */
package com.zenlelio.ham.activity;

public final class MyGroupListHolder2 {

    public final MyGroupListActivity activity;

    public MyGroupListHolder2(MyGroupListActivity myGroupListActivity) {
        this.activity = myGroupListActivity;
    }
}
