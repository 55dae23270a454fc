package cn.veltelio.common.http;

/**
 * Result of an image load, delivered on the main thread.
 */
public interface ImageListener {
    void onResponse(ImageContainer response, boolean isImmediate);

    void onFailure(Exception e);
}
