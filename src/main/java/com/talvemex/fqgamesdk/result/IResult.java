/*
 * Either one success call with a typed result, or a failure message.
 */
package com.talvemex.fqgamesdk.result;

//游戏接收 SDK 结果的回调
public interface IResult<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
