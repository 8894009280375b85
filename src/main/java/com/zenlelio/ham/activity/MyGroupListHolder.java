/*
 * Holds a reference to one MyGroupListActivity; the shown code only stores it.
 */
package com.zenlelio.ham.activity;

public final class MyGroupListHolder {
    public final MyGroupListActivity activity;

    public MyGroupListHolder(MyGroupListActivity activity){
        this.activity = activity;
    }
}
