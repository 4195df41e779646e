/*
 * The callback of a request: a result on success, or a code and message on failure.
 */
package com.blizzard.tool.network.response;

/**
 * The answer to a request: its result, or the failure's code and message.
 */
public interface IResponse<T> {
    void onSuccess(T t);

    void onFailure(String code, String msg);
}
