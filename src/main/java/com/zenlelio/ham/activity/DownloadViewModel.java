package com.zenlelio.ham.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Sixteen untyped LiveData holders that live as long as this ViewModel, so they survive
 * configuration changes. None has an initial value, so observers get nothing until the first set
 * or post.
 */
public final class DownloadViewModel extends ViewModel {
    public final MutableLiveData liveData1 = new MutableLiveData();
    public final MutableLiveData liveData2 = new MutableLiveData();
    public final MutableLiveData liveData3 = new MutableLiveData();
    public final MutableLiveData liveData4 = new MutableLiveData();
    public final MutableLiveData liveData5 = new MutableLiveData();
    public final MutableLiveData liveData6 = new MutableLiveData();
    public final MutableLiveData liveData7 = new MutableLiveData();
    public final MutableLiveData liveData8 = new MutableLiveData();
    public final MutableLiveData liveData9 = new MutableLiveData();
    public final MutableLiveData liveData10 = new MutableLiveData();
    public final MutableLiveData liveData11 = new MutableLiveData();
    public final MutableLiveData liveData12 = new MutableLiveData();
    public final MutableLiveData liveData13 = new MutableLiveData();
    public final MutableLiveData liveData14 = new MutableLiveData();
    public final MutableLiveData liveData15 = new MutableLiveData();
    public final MutableLiveData liveData16 = new MutableLiveData();

}
