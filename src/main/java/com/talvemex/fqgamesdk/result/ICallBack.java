/*
 * Pairs a typed success call with a failure-message call.
 */
package com.talvemex.fqgamesdk.result;

//SDK 内部把结果交给 FqGameHandler 的回调
public interface ICallBack<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
