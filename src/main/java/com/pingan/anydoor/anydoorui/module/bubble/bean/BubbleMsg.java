package com.pingan.anydoor.anydoorui.module.bubble.bean;

import java.io.Serializable;

/**
 * Reply of the guide bubble request, kept on disk as it came.
 */
public class BubbleMsg implements Serializable {
    private String code;
    private String message;
    private Bubble[] body;

    public Bubble[] getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "BubbleMsg{code=" + code + ", message=" + message + ", body=" + java.util.Arrays.toString(body) + "}";
    }
}
