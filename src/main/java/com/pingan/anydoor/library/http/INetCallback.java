package com.pingan.anydoor.library.http;

/**
 * Result of one request sent through {@link NetAPI#sendRequest}; called on the main looper.
 */
public interface INetCallback<T> {
    void onSuccess(T body);

    /** code is the HTTP status, or -1 when no response came. */
    void onFailed(int code, String msg);
}
