package com.pingan.anydoor.anydoorui.module.configure;

/**
 * Reply of the toggle request: body.isOpen is "false" when the bar is switched off.
 */
public class AnyDoorSwitch {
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
        return "AnyDoorSwitch{code=" + code + ", message=" + message + ", body=" + body + "}";
    }

    /**
     * The toggle's value.
     */
    public static class Body {
        private String isOpen;

        public String getIsOpen() {
            return isOpen;
        }

        @Override
        public String toString() {
            return "Body{isOpen=" + isOpen + "}";
        }
    }
}
