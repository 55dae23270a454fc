package com.pingan.anydoor.anydoorui.module.buleswitch.model;

/**
 * The switches and the version of their data.
 */
public class BlueSwitchBody {
    private BlueSwitchData data;
    private String dataVersion;

    public BlueSwitchData getData() {
        return data;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    @Override
    public String toString() {
        return "BlueSwitchBody{data=" + data + ", dataVersion=" + dataVersion + "}";
    }
}
