package cn.veltelio.common.http;

/**
 * Result of a request, delivered on the main thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
