package com.zenlelio.ham.activity;

/**
 * Keeps a reference to a MyGroupListMiniActivity.
 */
public final class MyGroupListMiniHolder {

    /**
     * Final, so the held activity is fixed once constructed.
     */
    public final MyGroupListMiniActivity activity;

    public MyGroupListMiniHolder(MyGroupListMiniActivity activity) {
        this.activity = activity;
    }
}
