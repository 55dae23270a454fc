package com.pingan.anydoor.library.hfbitmapfun;

/**
 * Why ImageFetcher could not load an image.
 */
public class FailReason {
    public enum FailType {
        IO_ERROR, DECODING_ERROR
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
