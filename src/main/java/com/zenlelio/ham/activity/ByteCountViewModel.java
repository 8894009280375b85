/*
 * Holds seven LiveData byte counters for the byte count screen, each seeded with 0L so observers
 * receive a Long from the start.
 */
package com.zenlelio.ham.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ByteCountViewModel extends ViewModel
{
    public final MutableLiveData totalConsumed;
    public final MutableLiveData sendBefore;
    public final MutableLiveData receiveBefore;
    public final MutableLiveData sendAfter;
    public final MutableLiveData receiveAfter;
    public final MutableLiveData sendConsumed;
    public final MutableLiveData receiveConsumed;

    public ByteCountViewModel() {
        this.totalConsumed = new MutableLiveData();
        this.sendBefore = new MutableLiveData();
        this.receiveBefore = new MutableLiveData();
        this.sendAfter = new MutableLiveData();
        this.receiveAfter = new MutableLiveData();
        this.sendConsumed = new MutableLiveData();
        this.receiveConsumed = new MutableLiveData();
        // One boxed zero is shared by all seven counters, so observers that cast to Long never see
        // null before the first real update.
        final Long value = 0L;
        this.totalConsumed.setValue(value);
        this.sendBefore.setValue(value);
        this.receiveBefore.setValue(value);
        this.sendAfter.setValue(value);
        this.receiveAfter.setValue(value);
        this.sendConsumed.setValue(value);
        this.receiveConsumed.setValue(value);
    }
}
