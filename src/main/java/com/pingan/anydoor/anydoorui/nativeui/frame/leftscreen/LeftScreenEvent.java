/*
 * Thin BusEvent subclass carrying an int type, an Object parameter and optionally an int
 * parameter, which AppItemView reads as download progress.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen;

import com.pingan.anydoor.sdk.common.eventbus.BusEvent;

public class LeftScreenEvent extends BusEvent {

    public LeftScreenEvent(int type, Object param) {
        super(type, param);
    }

    public LeftScreenEvent(int type, Object param, int intParam) {
        super(type, param, intParam);
    }

}
