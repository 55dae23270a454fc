package com.pingan.anydoor.anydoorui.module.bulemsg.model;

import java.util.List;

/**
 * The operation messages and the version of their data.
 */
public class BlueOperationMsgBody {
    private String dataVersion;
    private List<BlueOperationMsgVo> data;

    public String getDataVersion() {
        return dataVersion;
    }

    public List<BlueOperationMsgVo> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BlueOperationMsgBody{dataVersion=" + dataVersion + ", data=" + data + "}";
    }
}
