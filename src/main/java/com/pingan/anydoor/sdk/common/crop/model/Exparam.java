package com.pingan.anydoor.sdk.common.crop.model;

import java.io.Serializable;

public class Exparam implements Serializable {
    /** 1 camera, 2 gallery; anything else lets the user choose. */
    public int actionType;

    @Override
    public String toString() {
        return "Exparam{actionType=" + actionType + "}";
    }
}
