package com.zenlelio.ham.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The fields are raw MutableLiveData, so the compiler does not check what is posted into them.
 * Each starts at 0L, so a first observer sees a Long and not null.
 */
public final class ByteCountViewModel extends ViewModel
{
    public final MutableLiveData totalBytes;
    public final MutableLiveData sentBytes;
    public final MutableLiveData receivedBytes;
    public final MutableLiveData uploadBytes;
    public final MutableLiveData downloadBytes;
    public final MutableLiveData cacheBytes;
    public final MutableLiveData fileBytes;

    public ByteCountViewModel() {
        this.totalBytes = new MutableLiveData();
        this.sentBytes = new MutableLiveData();
        this.receivedBytes = new MutableLiveData();
        this.uploadBytes = new MutableLiveData();
        this.downloadBytes = new MutableLiveData();
        this.cacheBytes = new MutableLiveData();
        this.fileBytes = new MutableLiveData();
        // LiveData.setValue requires the main thread, so this ViewModel must be constructed there.
        // One boxed 0L seeds every counter.
        final Long value = 0L;
        this.totalBytes.setValue(value);
        this.sentBytes.setValue(value);
        this.receivedBytes.setValue(value);
        this.uploadBytes.setValue(value);
        this.downloadBytes.setValue(value);
        this.cacheBytes.setValue(value);
        this.fileBytes.setValue(value);
    }
}
