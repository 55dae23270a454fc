package com.pingan.anydoor.anydoorui.module.app.model;

import java.util.List;

/**
 * Reply of the app list request; the field names are the JSON keys.
 */
public class AppContent {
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
        return "AppContent{code=" + code + ", message=" + message + ", body=" + body + "}";
    }

    /**
     * The list itself, with its display flag and data version.
     */
    public static class Body {
        private String cfgIsShow;
        private List<AppInfo> data;
        private String dataVersion;

        public List<AppInfo> getData() {
            return data;
        }

        @Override
        public String toString() {
            return "Body{cfgIsShow=" + cfgIsShow + ", data=" + data + ", dataVersion=" + dataVersion + "}";
        }
    }
}
