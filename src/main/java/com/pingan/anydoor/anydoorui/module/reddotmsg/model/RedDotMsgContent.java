package com.pingan.anydoor.anydoorui.module.reddotmsg.model;

/**
 * Reply of the red dot request: body.isDisplay is "Y" to show the dot.
 */
public class RedDotMsgContent {
    private String code;
    private String message;
    private Body body;

    public String getCode() {
        return code;
    }

    public Body getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "RedDotMsgContent{code=" + code + ", message=" + message + ", body=" + body + "}";
    }

    /**
     * Whether the dot shows.
     */
    public static class Body {
        private String isDisplay;

        public String getIsDisplay() {
            return isDisplay;
        }

        @Override
        public String toString() {
            return "Body{isDisplay=" + isDisplay + "}";
        }
    }
}
