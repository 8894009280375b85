package com.zenlelio.ham.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The sixteen untyped LiveData values of WlCardActivity's card view, kept as long as this ViewModel,
 * so they survive configuration changes. None has an initial value, so observers get nothing until the first set
 * or post.
 */
public final class DownloadViewModel extends ViewModel {
    public final MutableLiveData iccid = new MutableLiveData();
    public final MutableLiveData notOfficialSim = new MutableLiveData();
    public final MutableLiveData statusText = new MutableLiveData();
    public final MutableLiveData statusColor = new MutableLiveData();
    public final MutableLiveData networkStateText = new MutableLiveData();
    public final MutableLiveData networkStateColor = new MutableLiveData();
    public final MutableLiveData planName = new MutableLiveData();
    public final MutableLiveData totalFlow = new MutableLiveData();
    public final MutableLiveData usedFlow = new MutableLiveData();
    public final MutableLiveData remainingFlow = new MutableLiveData();
    public final MutableLiveData expireTime = new MutableLiveData();
    public final MutableLiveData dgTaoCanStatus = new MutableLiveData();
    public final MutableLiveData dgTaoCanPrice = new MutableLiveData();
    public final MutableLiveData dgTaoCanValidPeriod = new MutableLiveData();
    public final MutableLiveData dgConfirmOrder = new MutableLiveData();
    public final MutableLiveData loading = new MutableLiveData();

}
