package com.renronor.idtma.biz.core;

/**
 * Receives the engine's IDT_ACTION results: data is the Gson text of the result, type the number
 * IDTNativeApi sent it under.
 */
public interface IdsCallBack {
    void onGetData(String data, int type);
}
