package com.pingan.anydoor.anydoorui.module.banner.model;

import java.io.Serializable;

/**
 * Reply of the banner request, kept on disk as it came.
 */
public class BannerContent implements Serializable {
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
        return "BannerContent{code=" + code + ", message=" + message + ", body=" + body + "}";
    }

    /**
     * The banner and the version of its data.
     */
    public static class Body implements Serializable {
        private String dataVersion;
        private BannerItem data;

        public String getDataVersion() {
            return dataVersion;
        }

        public BannerItem getData() {
            return data;
        }

        @Override
        public String toString() {
            return "Body{dataVersion=" + dataVersion + ", data=" + data + "}";
        }
    }
}
