/*
 * Holds a final reference to one MainActivity, nothing more.
 */
package com.zenlelio.ham.activity;

public final class MainActivityHolder {

    public final MainActivity activity;

    public MainActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

}
